/*
 * Runs the superimpose editing screen. A background (a bundled sample, a camera shot, a gallery
 * pick or a solid colour) is shown through imageView and canvasLayout. Each foreground photo,
 * cropped by BrineNo_CropActivity1 or handed over from EraserActivity, becomes a layer in
 * editLayout that shows a blur-feathered copy through a BlurMaskView. Pictures arrive through
 * startActivityForResult with request codes 1 to 5, which onActivityResult routes to the crop or
 * load helpers, and all of them pass through fitBitmapToCanvas. The alpha, side-blur, clear, undo,
 * redo and delete controls act on the static currentMask, and most taps also step the shared
 * ClickCounter interstitial counter. A tutorial stored as the integer preference "tut" enables and
 * disables buttons step by step, and Done snapshots canvasLayout into the static finalBitmap
 * before opening BrineNo_PhotoEditor.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brineno.superimposeeditor.piceffects.eraser.BitmapUtils;
import com.brineno.superimposeeditor.piceffects.eraser.EraserActivity;

import java.io.File;
import java.io.IOException;

public class BrineNo_MainActivity extends Activity implements Animation.AnimationListener{
	
	/**
	 * Request code for BrineNo_CropActivity1; onActivityResult answers it by adding the cropped
	 * result as a new layer. Codes 1 and 2 reach it through a crop, while codes 3 and 4 load a
	 * background directly without cropping.
	 */
	private final int PH_CROP = 5;
	
	private String getPathFromUri(Uri uri){
	    
		  Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		  
		  if(cursor == null){
		    return uri.getPath();
		  } 
		  else{
			  cursor.moveToFirst();
		      int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		      String path = cursor.getString(idx);
		      cursor.close();
		      return path;
		  }
	}
	
	/**
	 * croppedBitmap holds the latest foreground picture passed to addBitmapLayer. currentBitmap
	 * holds the fitted background shown in imageView, and its width and height become
	 * canvasLayout's size.
	 */
	Bitmap croppedBitmap, currentBitmap;
  	/**
  	 * canvasLayout takes the background colour or the background bitmap's size, and Done snapshots
  	 * it. editLayout receives one RelativeLayout per added layer, and its size less forCalLayout's
  	 * height is the area fitBitmapToCanvas scales to.
  	 */
  	RelativeLayout canvasLayout,editLayout;
  	/**
  	 * Static, like the other static views here, so the static showTouchToClearTutorial can reach
  	 * them without an activity reference. All of them are assigned in onCreate, so they are null
  	 * before it runs.
  	 */
  	static RelativeLayout seekLayout,tutorialLayout,tutorialLayout2;
	ImageView imageView;
	LinearLayout footerLayout;
	static RelativeLayout backsLayout, clearLayout;

	RelativeLayout forCalLayout,headerLayout;
	/**
	 * Snapshot of canvasLayout made by the Done button and fitted to the editing area. It is
	 * static, so it stays reachable from other classes once BrineNo_PhotoEditor has been started.
	 */
	static Bitmap finalBitmap;
	// Bitmap the side blur mask is rendered from
	static Bitmap sourceBitmap;
	/**
	 * pickedUri feeds the crop path: it is the dialog camera's UPM.jpg output or the gallery
	 * result stored by cropGalleryImage. capturedUri feeds the direct background path: it is
	 * cameraButton's UPM.jpg output or the gallery result stored by loadGalleryImage.
	 */
	Uri pickedUri,capturedUri;
	
	/**
	 * Request codes used by the camera-or-gallery dialog; both lead to BrineNo_CropActivity1
	 * before a layer is added.
	 */
	private static final int GALLERY = 1, CAMERA = 2;	
		
	/**
	 * The layer that the alpha and side-blur bars, undo, redo, clear and delete act on. This class
	 * only ever sets it to null (Start Over, Delete). While it is null, the clear and opacity
	 * buttons show a toast and delete does nothing.
	 */
	static BlurMaskView currentMask;
	/**
	 * bgColor is the last colour picked and is passed back to the picker as its starting colour.
	 * blurRadius is the side-blur radius in pixels: 150 until a layer is added, then a sixth of
	 * that layer's short side, and afterwards the side-blur bar's progress (1 at progress 0).
	 */
	int bgColor = Color.WHITE, blurRadius=150;
	
	static Button camGalButton,backsButton,opacityButton, doneButton,
	deleteButton,startOverButton,undoButton,redoButton,clearButton;
	Button colorBackButton,cameraButton,galleryButton;
	
	/**
	 * Set to true whenever a handler hides the panel, together with the normal icon. While true,
	 * the next tap on the panel's button shows the panel. backsShown goes with backsLayout and
	 * adjustShown with seekLayout.
	 */
	static Boolean backsShown = true, adjustShown = true;
	
	/**
	 * Twenty-five sample background buttons, wired in onCreate to the drawables b1 to b25.
	 */
	Button sampleButton1,sampleButton2,sampleButton3,sampleButton4,sampleButton5,sampleButton6,sampleButton7,sampleButton8,sampleButton9,sampleButton10,
	sampleButton11,sampleButton12,sampleButton13,sampleButton14,sampleButton15,sampleButton16,sampleButton17,sampleButton18,sampleButton19,sampleButton20,
	sampleButton21,sampleButton22,sampleButton23,sampleButton24,sampleButton25;
	
	/**
	 * alphaSeek runs from 0 to 255 and is inverted into the mask alpha. sideBlurSeek sets the
	 * feathering radius, and addBitmapLayer resets its maximum for each new layer.
	 */
	static SeekBar alphaSeek, sideBlurSeek, clearSeek;
	TextView appNameText;
	Animation bottomUpAnim;
	
	Typeface adamFont, asperFont;
	
	/**
	 * Kept in a field so addBitmapLayer can detach and re-attach this same listener around its
	 * setMax and setProgress calls.
	 */
	SeekBar.OnSeekBarChangeListener sideBlurListener;

	 /**
	  * Tutorial hint labels; they are static so showTouchToClearTutorial can switch them.
	  */
	 static TextView clickBackText, clickPhotoText, clickPhoto1Text, clickAdjustText, clickClearText, touchToClearText,
     clickStartOverText, clickDeleteText, clickDoneText, clickOnPhotoText, clickSeekText;
	 /**
	  * Default shared preferences, loaded in onCreate. The tutorial step is stored under "tut",
	  * read as 0 when absent. This class writes the values 1, 2, 4 and 5 and checks 0 to 4.
	  */
	 static SharedPreferences prefs;

	/**
	 * Public and static so other code can advance the tutorial from step 4. It shows the
	 * start-over and delete hints, disables the main buttons, and arms tutorialLayout so that the
	 * next touch re-enables them, hides the hints and reveals tutorialLayout2 with the clickPhoto1
	 * hint; tutorialLayout2 then hides on its own next touch. Step 5 is written at once, before
	 * any touch, so later calls do nothing.
	 */
	public static void showTouchToClearTutorial(){
		
		if(prefs.getInt("tut", 0)==4){
      	  
			clickBackText.setVisibility(View.GONE);
			clickPhotoText.setVisibility(View.GONE);
			clickAdjustText.setVisibility(View.GONE);
			clickOnPhotoText.setVisibility(View.GONE);
			clickSeekText.setVisibility(View.GONE);
			clickClearText.setVisibility(View.GONE);
			
			touchToClearText.setVisibility(View.GONE);
			clickStartOverText.setVisibility(View.VISIBLE);
			clickDeleteText.setVisibility(View.VISIBLE);
      	  
      	  backsButton.setEnabled(false);
      	  camGalButton.setEnabled(false);
      	  opacityButton.setEnabled(false);
      	  startOverButton.setEnabled(false);
      	  deleteButton.setEnabled(false);
      	  doneButton.setEnabled(false);
      	  
      	  // The touch listeners return true so the touch is consumed by the overlay and not passed
      	  // on.
      	  tutorialLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				backsButton.setEnabled(true);
	      		 camGalButton.setEnabled(true);
	      		 opacityButton.setEnabled(true);
	      		 clearButton.setEnabled(true);
	      		 startOverButton.setEnabled(true);
	      		 deleteButton.setEnabled(true);
	      		 doneButton.setEnabled(true);
				
		    	clickBackText.setVisibility(View.GONE);
				clickPhotoText.setVisibility(View.GONE);
				clickAdjustText.setVisibility(View.GONE);
				clickOnPhotoText.setVisibility(View.GONE);
				clickStartOverText.setVisibility(View.GONE);
				clickDoneText.setVisibility(View.GONE);
				clickDeleteText.setVisibility(View.GONE);
				clickSeekText.setVisibility(View.GONE);
				touchToClearText.setVisibility(View.GONE);
				tutorialLayout.setVisibility(View.GONE);
				tutorialLayout2.setVisibility(View.VISIBLE);
				clickPhoto1Text.setVisibility(View.VISIBLE);
				
				// Registered only after the first overlay is dismissed, so the second overlay
				// needs a separate touch to close.
				tutorialLayout2.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						tutorialLayout2.setVisibility(View.GONE);
						return true;
					}
				});
				
				return true;
			}
		});
      	  
      	  // commit writes synchronously, so step 5 is stored before this method returns.
      	  SharedPreferences.Editor editor = prefs.edit();
        	editor.putInt("tut", 5);
        	editor.commit();
		}
	}
	/**
	 * Camera branch of the crop flow. pickedUri was set to the UPM.jpg output Uri when the camera
	 * was launched, and the result Intent is not read. The path is handed to ImageCopier.saveAsPng
	 * with the fixed MUS.png target, and that target path goes to BrineNo_CropActivity1 as the
	 * "uri" extra under PH_CROP. An exception from saveAsPng is printed, and the crop activity is
	 * started regardless.
	 */
	private void cropPickedImage(int resultCode,Intent data){
		
		String realPath = getPathFromUri(pickedUri);
		
		// The same fixed file is used by all four loaders, so each pick overwrites the previous
		// one. The camera/gallery, camera and gallery buttons delete it before launching a picker.
		String outputPath = Environment.getExternalStorageDirectory()+"/MUS.png";
		
		try {
			ImageCopier.saveAsPng(realPath, outputPath);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent(BrineNo_MainActivity.this,BrineNo_CropActivity1.class);
		intent.putExtra("uri", outputPath);
		startActivityForResult(intent, PH_CROP);
		
		
	}
				
	/**
	 * Removes the MediaStore image rows whose DATA column equals this file's path, so the media
	 * index no longer lists the working file. Any exception is printed and otherwise ignored.
	 */
	private void deleteMediaFile(File file)
	{
		try
		{
		getContentResolver().delete( 
		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
		MediaStore.Images.Media.DATA+"=?", new String[]{file.getPath()});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Tutorial step 0 to 1 once a sample background has been chosen. It closes the backgrounds
	 * panel, swaps the back hint for the photo hint, leaves only camGalButton enabled and stores
	 * step 1. At any other step it does nothing. The same steps appear inline in both background
	 * loaders and in the colour picker's onOk.
	 */
	private void showBackgroundTutorial() {
		
		
		if(prefs.getInt("tut", 0)==0){
      	   	backsLayout.setVisibility(View.GONE);
		 backsShown=true;
		 backsButton.setBackgroundResource(R.drawable.backs);
      	   	clickBackText.setVisibility(View.GONE);
			clickPhotoText.setVisibility(View.VISIBLE);
			backsButton.setEnabled(false);
			camGalButton.setEnabled(true);
			opacityButton.setEnabled(false);
			clearButton.setEnabled(false);
			startOverButton.setEnabled(false);
			deleteButton.setEnabled(false);
			doneButton.setEnabled(false);
      	  
      	  SharedPreferences.Editor editor = prefs.edit();
        	editor.putInt("tut", 1);
        	editor.commit();
    	}
	}
	
	/**
	 * Gallery branch of the crop flow. The chosen image's Uri is taken from data, stored in
	 * pickedUri and resolved to a path. From there it follows cropPickedImage: the picture is
	 * written as MUS.png and sent to BrineNo_CropActivity1 under PH_CROP.
	 */
	private void cropGalleryImage(int resultCode,Intent data){
		
	    pickedUri = data.getData();
	    	    
	    String realPath = getPathFromUri(pickedUri);
	    
	    String outputPath = Environment.getExternalStorageDirectory()+"/MUS.png";
	    
	    try {
			ImageCopier.saveAsPng(realPath, outputPath);
		} 
	    catch (Exception e) {
			e.printStackTrace();
		}
	    	    
	    Intent intent = new Intent(BrineNo_MainActivity.this,BrineNo_CropActivity1.class);
    	intent.putExtra("uri", outputPath);
    	startActivityForResult(intent, PH_CROP);		
	   	
		
		
	}
	/**
	 * Direct background path for request code 4; cameraButton set capturedUri to the UPM.jpg
	 * output. The photo is written to MUS.png, decoded, fitted and shown in imageView.
	 * canvasLayout is then resized to the bitmap and made transparent, so the picture replaces any
	 * colour picked before. Both panels close, and tutorial step 0 moves to 1.
	 */
	private void loadCapturedImage(int resultCode,Intent data) throws IOException {
		
		String realPath = getPathFromUri(capturedUri);
		
		String outputPath = Environment.getExternalStorageDirectory()+"/MUS.png";
		
		try {
			ImageCopier.saveAsPng(realPath, outputPath);
		} catch (Exception e1) {
			e1.printStackTrace();
			throw e1;
		}
		
 		// A failed copy has thrown above. A copy that cannot be decoded gives null, which
 		// fitBitmapToCanvas throws on; onActivityResult catches both for request codes 3 and 4.
 		currentBitmap = BitmapFactory.decodeFile(outputPath);
 		
		currentBitmap = fitBitmapToCanvas(currentBitmap);
 		
 		imageView.setImageBitmap(currentBitmap);
 		
 		canvasLayout.setBackgroundColor(Color.TRANSPARENT);	
 		// Sizes canvasLayout to exactly the fitted bitmap, for example 720x480. This replaces the
 		// MATCH_PARENT size a colour background leaves behind, so a Done snapshot covers the
 		// picture area.
 		canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
 		seekLayout.setVisibility(View.INVISIBLE);
 	    adjustShown=true; 
         opacityButton.setBackgroundResource(R.drawable.adjust);
 	    backsLayout.setVisibility(View.GONE);
		 backsShown=true;
		 backsButton.setBackgroundResource(R.drawable.backs);
	
		 // Same step 0 to 1 transition as showBackgroundTutorial, except that clearButton is not
		 // disabled here.
		 if(prefs.getInt("tut", 0)==0){
       	   	backsLayout.setVisibility(View.GONE);
	    backsShown=true;
		 backsButton.setBackgroundResource(R.drawable.backs);
       	   	clickBackText.setVisibility(View.GONE);
			clickPhotoText.setVisibility(View.VISIBLE);
		
			
						
			backsButton.setEnabled(false);
      	  camGalButton.setEnabled(true);
      	  opacityButton.setEnabled(false);
      	  startOverButton.setEnabled(false);
      	  deleteButton.setEnabled(false);
      	  doneButton.setEnabled(false);
			
       	  
       	  SharedPreferences.Editor editor = prefs.edit();
         	editor.putInt("tut", 1);
         	editor.commit();
		}
	
	}
	/**
	 * Direct background path for request code 3. It follows loadCapturedImage step for step,
	 * except that the Uri comes from the gallery result and is first stored in capturedUri.
	 */
	private void loadGalleryImage(int resultCode,Intent data) throws IOException {
		
		
		capturedUri = data.getData();
		
		String realPath = getPathFromUri(capturedUri);
		
		String outputPath = Environment.getExternalStorageDirectory()+"/MUS.png";
		
		try {
			ImageCopier.saveAsPng(realPath, outputPath);
		} catch (Exception e1) {
			e1.printStackTrace();
			throw e1;
		}
		
		currentBitmap = BitmapFactory.decodeFile(outputPath);
 		
		currentBitmap = fitBitmapToCanvas(currentBitmap);
 		
 		imageView.setImageBitmap(currentBitmap);
 		
 		canvasLayout.setBackgroundColor(Color.TRANSPARENT);
 		
 		canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
 	
    	seekLayout.setVisibility(View.INVISIBLE);
    	adjustShown=true;   
        opacityButton.setBackgroundResource(R.drawable.adjust);
	    backsLayout.setVisibility(View.GONE);
		 backsShown=true;
		 backsButton.setBackgroundResource(R.drawable.backs);
			if(prefs.getInt("tut", 0)==0){
	      	   	backsLayout.setVisibility(View.GONE);
	      	    backsShown=true;
			 backsButton.setBackgroundResource(R.drawable.backs);
	      	   	clickBackText.setVisibility(View.GONE);
				clickPhotoText.setVisibility(View.VISIBLE);
			
				
					 backsButton.setEnabled(false);
        	  camGalButton.setEnabled(true);
        	  opacityButton.setEnabled(false);
        	  startOverButton.setEnabled(false);
        	  deleteButton.setEnabled(false);
        	  doneButton.setEnabled(false);
				
	       	  
	       	  SharedPreferences.Editor editor = prefs.edit();
	         	editor.putInt("tut", 1);
	         	editor.commit();
			}	
	}
	
	/**
	 * Feathers a layer's edges. A blank bitmap with src's size and config receives a rectangle
	 * inset by blurVal on every side, drawn with a blur of radius blurVal. src is then drawn over
	 * it with SRC_IN, so it keeps only that soft rectangle's alpha. For a 720x480 src and blurVal
	 * 80, the rectangle spans 80 to 640 across and 80 to 400 down, and its edges fade over about
	 * 80 pixels. The side-blur listener passes 1 instead of 0, so the radius is never zero.
	 */
	Bitmap createBlurredMask(Bitmap src,int blurVal)
	{
		    Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
			Canvas canvas = new Canvas(result);
		    Paint paint = new Paint();
		    
		    paint.setAntiAlias(true);
		    paint.setMaskFilter(new BlurMaskFilter(blurVal, BlurMaskFilter.Blur.NORMAL));
		         
		    Path path = new Path();
		    // The path is a closed rectangle traced corner to corner. At the largest radius the
		    // bar allows, a third of the short side, only the middle third of that side remains
		    // inside it.
		    path.moveTo(blurVal, blurVal);
		    path.lineTo(canvas.getWidth() - blurVal, blurVal);
		    path.lineTo(canvas.getWidth() - blurVal, canvas.getHeight() - blurVal);
		    path.lineTo(blurVal, canvas.getHeight() - blurVal);
		    path.lineTo(blurVal, blurVal);
		    path.close();
		    
		    canvas.drawPath(path, paint);
		    // With SRC_IN, src's pixels are kept only where the blurred rectangle already has
		    // alpha, scaled by that alpha. Everything outside the rectangle stays transparent.
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		    canvas.drawBitmap(src, 0, 0, paint);
		    return result;
	}
	
	/**
	 * Adds one foreground layer. The fitted picture goes into a new RelativeLayout as an invisible
	 * ImageView, which keeps the picture's space in the layout. A BlurMaskView above it shows the
	 * feathered copy at alpha 125 of 255. The container gets a LayoutTouchListener and is appended
	 * to editLayout, so newer layers stack above older ones.
	 */
	public void addBitmapLayer(Bitmap b)
	{		
		b = fitBitmapToCanvas(b);
		RelativeLayout rel = new RelativeLayout(getApplicationContext());
		
		ImageView img = new ImageView(getApplicationContext());
		
		img.setImageBitmap(b);
		img.setVisibility(View.INVISIBLE);
		rel.addView(img);
		
		// The listener is detached first. Otherwise setMax and setProgress could fire
		// onProgressChanged, which redraws currentMask from sourceBitmap rather than this new
		// layer and overwrites blurRadius.
		sideBlurSeek.setOnSeekBarChangeListener(null);
		
		// The short side decides the range: the maximum is a third of it and the start value a
		// sixth. A 720x480 picture gives max 160 and progress and blurRadius 80. A portrait or
		// square picture uses its width.
		if(b.getWidth()>b.getHeight())
		{
			sideBlurSeek.setMax(b.getHeight()/3);
			sideBlurSeek.setProgress(b.getHeight()/6);
			blurRadius = b.getHeight()/6;
		}
		else
		{
			sideBlurSeek.setMax(b.getWidth()/3);
			sideBlurSeek.setProgress(b.getWidth()/6);
			blurRadius = b.getWidth()/6;
		}
		
		BlurMaskView maskView = new BlurMaskView(getApplicationContext());
		
		maskView.setImageBitmap(createBlurredMask(b, blurRadius));
		
		// The radius is stored on the view as text, and the side-blur listener updates it the same
		// way each time it redraws the mask.
		maskView.setContentDescription(""+blurRadius);
		
		// Both calls set the image alpha on a 0 to 255 scale: setAlpha(int) up to Jelly Bean,
		// setImageAlpha above it.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN){
	        maskView.setAlpha(125);
        } else {
        	maskView.setImageAlpha(125);
        }
		
		rel.addView(maskView);
		
		sideBlurSeek.setOnSeekBarChangeListener(sideBlurListener);

		rel.setOnTouchListener(new LayoutTouchListener());
		
		editLayout.addView(rel);
		

	}
	
	/**
	 * Turns clear mode on or off. The clear button's icon, clearLayout's visibility and
	 * currentMask's touch handling all follow flag. The camera/gallery, backgrounds, adjust,
	 * start-over, delete and done handlers call it with false. With no layer selected, only the
	 * icon and the panel change.
	 */
	public void setClearMode(boolean flag){
				
		if(flag){
			clearButton.setBackgroundResource(R.drawable.ic_clear1);
			clearLayout.setVisibility(View.VISIBLE);
			
			if(currentMask!=null)
				currentMask.setTouchEnabled(true);
			
		}
		else{
			clearButton.setBackgroundResource(R.drawable.ic_clear);
			clearLayout.setVisibility(View.INVISIBLE);
			
			if(currentMask!=null)
				currentMask.setTouchEnabled(false);
		}
		
	}
	
	/**
	 * Scales b to the editing area, which is editLayout's size less forCalLayout's height. The
	 * result always spans the full width or the full height, so small pictures are enlarged as
	 * well as large ones shrunk. It reads live view sizes, so it must run after layout; a
	 * zero-sized area would give createScaledBitmap a zero width or height.
	 */
	Bitmap fitBitmapToCanvas(Bitmap b){
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float canvasWidth = editLayout.getWidth();
		float canvasHeight = editLayout.getHeight()-forCalLayout.getHeight();		
		float bmWidth = b.getWidth();
		float bmHeight = b.getHeight();
		float aspectRatio = bmWidth/bmHeight;
		float inverseRatio = bmHeight/bmWidth;
		
		// Fit to the canvas width, otherwise to the canvas height, keeping the aspect ratio; a
		// picture wider than the canvas takes the height when its width-fitted height would not fit
		if((bmWidth>canvasWidth && !(canvasWidth*inverseRatio>canvasHeight)) || (!(bmHeight>canvasHeight) && (aspectRatio>0.75f || !(inverseRatio>1.5f))))
		{
			bmWidth = canvasWidth;
			bmHeight = canvasWidth*inverseRatio;
		}
		else
		{
			bmWidth = canvasHeight*aspectRatio;
			bmHeight = canvasHeight;
		}
		
		// The casts truncate, so 666.7 becomes 666. With filter false the scaling does no bilinear
		// filtering.
		return Bitmap.createScaledBitmap(b, (int)bmWidth, (int)bmHeight, false);
	}
	
	/**
	 * Routes finished pickers: codes 1 and 2 start the crop, 3 and 4 load a background, and 5 adds
	 * the cropped layer. Any result other than RESULT_OK, such as a cancelled camera, is ignored
	 * and the screen stays as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			if (resultCode == RESULT_OK)
			{
				switch(requestCode)
				{
				case GALLERY:
						cropGalleryImage(resultCode,data);
						break;
				        
				case CAMERA:
					
					 try {
					 	 cropPickedImage(resultCode,data);
		               } 
		            catch (Exception e) {
		            	e.printStackTrace();
		            		}      
		           
					break;
				
				// The loader cases catch their exceptions, so a failed copy or an undecodable file
				// is printed and the previous background stays on screen.
				case 3:
					 try {
			        		 loadGalleryImage(resultCode,data);
			               } 
			           catch (Exception e) {
			            	e.printStackTrace();
			            		}      
					break;
			
				case 4:
					 try {
					 	 		loadCapturedImage(resultCode,data);
			               } 
			           catch (Exception e) {
			            	e.printStackTrace();
			            		}      
			          				        
					break;
					

				case PH_CROP:
					
					try {
					// The crop activity leaves its output in its static resultBitmap, which is
					// read here instead of from data.
					croppedBitmap = BrineNo_CropActivity1.resultBitmap;
					addBitmapLayer(croppedBitmap);
					
					
					// Tutorial step 1 to 2 after the first layer is added. Only the adjust button
					// stays enabled, and its hint is shown.
					if(prefs.getInt("tut", 0)==1){

                		 clickBackText.setVisibility(View.GONE);
						clickPhotoText.setVisibility(View.GONE);
						clickAdjustText.setVisibility(View.VISIBLE);
				
						backsButton.setEnabled(false);
                		 camGalButton.setEnabled(false);
                		 opacityButton.setEnabled(true);
          	  		     clearButton.setEnabled(false);
          	  		     startOverButton.setEnabled(false);
          	  		     deleteButton.setEnabled(false);
          	  		     doneButton.setEnabled(false);
           		 
                      	  SharedPreferences.Editor editor = prefs.edit();
                    		editor.putInt("tut", 2);
                    		editor.commit();

                	}
					
					}catch (Exception e) {
						e.printStackTrace();
		            		}
					
					break;
					
			}			
			}
		}
	}

  /**
   * Builds the screen: window flags, the ad banner, view lookups, seek bar ranges, fonts, the
   * footer's slide-up animation and the tutorial's starting state. It also registers every click
   * and seek listener. An EraserActivity result is added as a layer later, from a posted runnable.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // requestWindowFeature must be called before setContentView, so the window is configured
      // first.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.activity_main);
      
      AdView adView = (AdView)this.findViewById(R.id.adView);
   	  AdRequest adRequest = new AdRequest.Builder().build();
   	  adView.loadAd(adRequest);
      
      appNameText = (TextView) findViewById(R.id.appname);

      canvasLayout = (RelativeLayout) findViewById(R.id.rel);

      editLayout = (RelativeLayout) findViewById(R.id.rel1);

      backsLayout = (RelativeLayout) findViewById(R.id.backs_rel);
      seekLayout = (RelativeLayout) findViewById(R.id.seek_rel); clearLayout = (RelativeLayout) findViewById(R.id.clear_rel);

  	  imageView = (ImageView) findViewById(R.id.image);

      camGalButton= (Button) findViewById(R.id.camgal); backsButton= (Button) findViewById(R.id.backs);
      opacityButton = (Button) findViewById(R.id.opacity); doneButton = (Button) findViewById(R.id.done);
      deleteButton = (Button) findViewById(R.id.delete); startOverButton = (Button) findViewById(R.id.startover);

      undoButton = (Button) findViewById(R.id.undo); redoButton = (Button) findViewById(R.id.redo);
      
      colorBackButton = (Button) findViewById(R.id.colorback);
      
      cameraButton = (Button) findViewById(R.id.cam1); galleryButton = (Button) findViewById(R.id.gal1);
      
      forCalLayout = (RelativeLayout) findViewById(R.id.forcalrel); headerLayout = (RelativeLayout) findViewById(R.id.header);
      
      footerLayout = (LinearLayout) findViewById(R.id.footer); footerLayout.setVisibility(View.INVISIBLE);

      // The alpha bar covers the full 0 to 255 range and starts at 125, which the listener turns
      // into alpha 130.
      alphaSeek = (SeekBar) findViewById(R.id.seek); alphaSeek.setMax(255); alphaSeek.setProgress(125);
      
      // The side-blur bar starts at 0 to 300 with progress 150, matching blurRadius, until
      // addBitmapLayer rescales it for the first layer.
      sideBlurSeek = (SeekBar) findViewById(R.id.sideblur_seek); sideBlurSeek.setMax(300); sideBlurSeek.setProgress(blurRadius);
      
      clearSeek = (SeekBar) findViewById(R.id.clear_seek); clearSeek.setMax(30); clearSeek.setProgress(18);
      
      // Posted to editLayout so it runs on a later pass of the UI thread, once editLayout normally
      // has a size, which fitBitmapToCanvas inside addBitmapLayer reads.
      editLayout.post(new Runnable() {
          @Override
          public void run() {
        		  Intent i = getIntent();
  		      Bundle b = i.getExtras();
  		      // Only the extra value "no" adds a layer: EraserActivity's static resultBitmap is
  		      // passed through BitmapUtils.trimBitmap and added. An empty string or any other
  		      // value leaves the canvas empty.
  		      if(!b.getString("main").equals("")){
  		    	  if(b.getString("main").equals("no"))
  		    	  {
  						croppedBitmap = BitmapUtils.trimBitmap(EraserActivity.resultBitmap);
  				  					
  		    		  addBitmapLayer(croppedBitmap);
  		    	  }
  		    	  
  		      }
          }
      });

      sampleButton1= (Button) findViewById(R.id.b1); sampleButton2= (Button) findViewById(R.id.b2);
      sampleButton3= (Button) findViewById(R.id.b3); sampleButton4= (Button) findViewById(R.id.b4);
      sampleButton5= (Button) findViewById(R.id.b5); sampleButton6= (Button) findViewById(R.id.b6);
      sampleButton7= (Button) findViewById(R.id.b7); sampleButton8= (Button) findViewById(R.id.b8);
      sampleButton9= (Button) findViewById(R.id.b9); sampleButton10= (Button) findViewById(R.id.b10);
      sampleButton11= (Button) findViewById(R.id.b11); sampleButton12= (Button) findViewById(R.id.b12);
      sampleButton13= (Button) findViewById(R.id.b13); sampleButton14= (Button) findViewById(R.id.b14);
      sampleButton15= (Button) findViewById(R.id.b15); sampleButton16= (Button) findViewById(R.id.b16);
      sampleButton17= (Button) findViewById(R.id.b17); sampleButton18= (Button) findViewById(R.id.b18);
      sampleButton19= (Button) findViewById(R.id.b19); sampleButton20= (Button) findViewById(R.id.b20);
      sampleButton21= (Button) findViewById(R.id.b21); sampleButton22= (Button) findViewById(R.id.b22);
      sampleButton23= (Button) findViewById(R.id.b23); sampleButton24= (Button) findViewById(R.id.b24);
      sampleButton25= (Button) findViewById(R.id.b25);
      
      clearButton = (Button) findViewById(R.id.btn_clear); tutorialLayout = (RelativeLayout) findViewById(R.id.tutrel);
      
      tutorialLayout2 = (RelativeLayout) findViewById(R.id.tutrel1);

		clickBackText = (TextView) findViewById(R.id.clickback); clickPhotoText = (TextView) findViewById(R.id.clickphoto);
		clickPhoto1Text = (TextView) findViewById(R.id.clickphoto1); clickAdjustText = (TextView) findViewById(R.id.clickadjust);
		clickClearText = (TextView) findViewById(R.id.clickclear); touchToClearText = (TextView) findViewById(R.id.touchtoclear);
		clickStartOverText = (TextView) findViewById(R.id.clickstartover); clickDeleteText = (TextView) findViewById(R.id.clickdelete);
		clickDoneText = (TextView) findViewById(R.id.clickdone); clickOnPhotoText = (TextView) findViewById(R.id.clickonphoto);
		clickSeekText = (TextView) findViewById(R.id.clickseek);
      
    // asperFont is applied to the button labels and hints, and adamFont to the app name and the
    // dialog header.
    asperFont = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
   	adamFont = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
   	appNameText.setTypeface(adamFont);
   	
    doneButton.setTypeface(asperFont,Typeface.BOLD);
    ((TextView)findViewById(R.id.txt_bkgnd)).setTypeface(asperFont,Typeface.BOLD);
    ((TextView)findViewById(R.id.txt_photo)).setTypeface(asperFont,Typeface.BOLD);
    ((TextView)findViewById(R.id.txt_adjust)).setTypeface(asperFont,Typeface.BOLD);
    ((TextView)findViewById(R.id.txt_clear)).setTypeface(asperFont,Typeface.BOLD);
    
    clickBackText.setTypeface(asperFont,Typeface.BOLD);
    clickPhotoText.setTypeface(asperFont,Typeface.BOLD);
    clickPhoto1Text.setTypeface(asperFont,Typeface.BOLD);
    clickAdjustText.setTypeface(asperFont,Typeface.BOLD);
    clickClearText.setTypeface(asperFont,Typeface.BOLD);
    touchToClearText.setTypeface(asperFont,Typeface.BOLD);
    clickStartOverText.setTypeface(asperFont,Typeface.BOLD);
    clickDeleteText.setTypeface(asperFont,Typeface.BOLD);
    clickDoneText.setTypeface(asperFont,Typeface.BOLD);
    clickOnPhotoText.setTypeface(asperFont,Typeface.BOLD);
    clickSeekText.setTypeface(asperFont,Typeface.BOLD);
      
    // The footer slides up on start. Because this activity is the listener, onAnimationEnd then
    // opens the backgrounds panel.
    bottomUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
      bottomUpAnim.setAnimationListener(this);
      footerLayout.setVisibility(View.VISIBLE); footerLayout.startAnimation(bottomUpAnim);
      
      prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

      // Tutorial starting state. Step 0 leaves only the backgrounds button enabled and step 1 only
      // the camera/gallery button; later steps change nothing here.
      if(prefs.getInt("tut", 0)==0){
      	   clickBackText.setVisibility(View.VISIBLE);
      	   backsButton.setEnabled(true);
      	   camGalButton.setEnabled(false);
      	  
      	  opacityButton.setEnabled(false);
      	  clearButton.setEnabled(false);
      	  startOverButton.setEnabled(false);
      	  deleteButton.setEnabled(false);
      	  doneButton.setEnabled(false);
      	  
      	  
      }
      else if(prefs.getInt("tut", 0)==1){
      	     clickPhotoText.setVisibility(View.VISIBLE);
      	     backsButton.setEnabled(false);
      	     camGalButton.setEnabled(true);
      	  opacityButton.setEnabled(false);
      	  clearButton.setEnabled(false);
      	  startOverButton.setEnabled(false);
      	  deleteButton.setEnabled(false);
      	  doneButton.setEnabled(false);
      }
      
      clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {										
				
				// Every tracked tap either shows an interstitial, when adCounter equals adInterval
				// (then adCounter restarts at 1), or advances adCounter by one. This same block is
				// repeated on most buttons.
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
							
					// A tap toggles clear mode. If the selected layer already has touch enabled,
					// clear mode ends; otherwise it starts and both other panels close. At
					// tutorial step 4 the clear button then disables itself and the hint changes
					// to touch-to-clear.
					if(currentMask == null){
						 Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectim), Toast.LENGTH_SHORT).show();
					}
					else if(currentMask.isTouchEnabled()){
						setClearMode(false);
					}
					else{
						
						setClearMode(true);
						seekLayout.setVisibility(View.INVISIBLE); adjustShown=true; opacityButton.setBackgroundResource(R.drawable.adjust);
						backsLayout.setVisibility(View.GONE); backsShown=true; backsButton.setBackgroundResource(R.drawable.backs);
						
						if(prefs.getInt("tut", 0)==4){
							           
							clearButton.setEnabled(false);
							clickClearText.setVisibility(View.INVISIBLE);
							touchToClearText.setVisibility(View.VISIBLE);

		                	}
					}
					 					
			}
		});
        
      // Undo and redo go straight to currentMask, the selected layer's BlurMaskView.
      undoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
							
				
					currentMask.undo();
				
				
			}
		});
        
      redoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
							
				
					currentMask.redo();
				
				
			}
		});
        
      // Opens the choose-camera-or-gallery dialog for adding a foreground layer. Before that it
      // leaves clear mode and closes both panels. It also deletes the working files MUS.png,
      // UPM.jpg and DCIM/share.png along with their media entries.
      camGalButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				setClearMode(false);
				
				seekLayout.setVisibility(View.INVISIBLE); adjustShown=true; opacityButton.setBackgroundResource(R.drawable.adjust);
				backsLayout.setVisibility(View.GONE); backsShown=true; backsButton.setBackgroundResource(R.drawable.backs);
				
				try {

		        	// Each file gets up to three delete attempts: the path as given, then its
		        	// canonical path if the file still exists, then Context.deleteFile with the
		        	// bare name, which looks in the app's private files directory. After that its
		        	// MediaStore row is removed by path.
		        	File dfile1 = new File(Uri.parse(Environment.getExternalStorageDirectory()+"/MUS.png").getPath());
		            		      
		              dfile1.delete();
		              
		              if (dfile1.exists()){
		                  dfile1.getCanonicalFile().delete();
		                  if (dfile1.exists()){
		        	         getApplicationContext().deleteFile(dfile1.getName());
		                  }
		                     
		                  }
		              
		              deleteMediaFile(dfile1);
		              
		              File dfile2 = new File(Uri.parse(Environment.getExternalStorageDirectory()+"/UPM.jpg").getPath());
		            		      
		              dfile2.delete();
		              
		              if (dfile2.exists()){
		                  dfile2.getCanonicalFile().delete();
		                  if (dfile2.exists()){
		        	         getApplicationContext().deleteFile(dfile2.getName());
		                  }
		                     
		                  }
		              
		              deleteMediaFile(dfile2);
		              
		              File dfile3 = new File(Uri.parse("file:///sdcard/DCIM/share.png").getPath());
			              
		              dfile3.delete();
					              
		              if (dfile3.exists()){
			                  dfile3.getCanonicalFile().delete();
			                  if (dfile3.exists()){
			        	         getApplicationContext().deleteFile(dfile3.getName());
			                  }
			                     
			              }
		         
		              deleteMediaFile(dfile3);
		              
		        } catch (java.io.IOException e1) {
		        	e1.printStackTrace();
		        }
				

		      		      		      
				final Dialog dialog = new Dialog(BrineNo_MainActivity.this);
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.camgal_dialog);
				
				TextView headerText = (TextView) dialog.findViewById(R.id.headertext);
				headerText.setTypeface(adamFont);
				
				 Button cam = (Button) dialog.findViewById(R.id.cam);
				    // if button is clicked, close the custom dialog
				 cam.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	
		                	// The camera writes its picture to UPM.jpg through EXTRA_OUTPUT.
		                	// pickedUri keeps that Uri because cropPickedImage does not read the
		                	// result Intent.
		                	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		                    
		                	Uri outputFileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"UPM.jpg"));
		                    
				        	intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				        	
				        	pickedUri = outputFileUri;
				        	
				        	startActivityForResult(intent,CAMERA);								
		                	
				            dialog.dismiss();
				            
				        }
				    });
				 
				  Button gal = (Button) dialog.findViewById(R.id.gal);
				    // if button is clicked, close the custom dialog
				  gal.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {				        	
				        	
				        	// The gallery chooser opens only while external storage is mounted,
				        	// since the picked image is then written to MUS.png there. Otherwise
				        	// the dialog simply closes.
				        	if ( Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) )
							{
								Intent intent = new Intent();
					            intent.setType("image/*");
					            intent.setAction(Intent.ACTION_PICK);
					            startActivityForResult(Intent.createChooser(intent,getApplicationContext().getString(R.string.selectfrom)), GALLERY);
							}
					      
			                
			                dialog.dismiss();
				        }
				    });
				dialog.show();
		   
		   }
		});
     
      // Toggles the backgrounds panel and closes the adjust panel when it opens. The back hint is
      // hidden either way.
      backsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				setClearMode(false);
				
				if(backsShown)
		            {
						backsLayout.setVisibility(View.VISIBLE);
		                backsShown = false; backsButton.setBackgroundResource(R.drawable.backs1);
		                seekLayout.setVisibility(View.INVISIBLE); adjustShown=true; opacityButton.setBackgroundResource(R.drawable.adjust);
		            }
				else 
				{
					backsLayout.setVisibility(View.GONE); backsShown=true; backsButton.setBackgroundResource(R.drawable.backs);
				}
				clickBackText.setVisibility(View.INVISIBLE);
			}
		});

      // Toggles the adjust panel for the selected layer and closes the backgrounds panel when it
      // opens. At tutorial step 2 it also shows the tap-the-photo hint, even when no layer is
      // selected.
      opacityButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				setClearMode(false);
                
				
				if(currentMask == null){
					 Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectim), Toast.LENGTH_SHORT).show();
				}
				else{
					if(adjustShown){
						seekLayout.setVisibility(View.VISIBLE); adjustShown=false; opacityButton.setBackgroundResource(R.drawable.adjust1);
						backsLayout.setVisibility(View.GONE); backsShown=true; backsButton.setBackgroundResource(R.drawable.backs);
					}
					else 
					{
						seekLayout.setVisibility(View.INVISIBLE); adjustShown=true; opacityButton.setBackgroundResource(R.drawable.adjust);
					}
				}
				
				if(prefs.getInt("tut", 0)==2){
												
					clickOnPhotoText.setVisibility(View.VISIBLE);

            	}

			}
		});
      
      alphaSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				// Tutorial step 3 to 4 when the user releases the bar. Only the clear button stays
				// enabled, and its hint is shown. The side-blur bar's handler does the same.
				if(prefs.getInt("tut", 0)==3){
                	  
          	  		clickBackText.setVisibility(View.GONE);
					clickPhotoText.setVisibility(View.GONE);
					clickAdjustText.setVisibility(View.GONE);
					clickOnPhotoText.setVisibility(View.GONE);
					clickSeekText.setVisibility(View.GONE);
					clickClearText.setVisibility(View.VISIBLE);
					backsButton.setEnabled(false);
        			  camGalButton.setEnabled(false);
        			  opacityButton.setEnabled(false);
        			  startOverButton.setEnabled(false);
        			  deleteButton.setEnabled(false);
        			  doneButton.setEnabled(false);
        			  clearButton.setEnabled(true);


                 	  SharedPreferences.Editor editor = prefs.edit();
                   	  editor.putInt("tut", 4);
                   	  editor.commit();
                      

                }
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Inverted scale: progress 0 gives a fully opaque mask (255), progress 255 a
				// transparent one (0), and the starting 125 gives 130.
				int alphaVal = (alphaSeek.getMax() - progress);
	 	  		
	 	  		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN){
	 	 	        currentMask.setAlpha(alphaVal);
	 	         } else {
	 	        	 currentMask.setImageAlpha(alphaVal);
	 	         }
			}
		});
      
      // Assigned into sideBlurListener in the same expression, so addBitmapLayer can re-attach
      // this exact listener.
      sideBlurSeek.setOnSeekBarChangeListener(sideBlurListener = new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				if(prefs.getInt("tut", 0)==3){
              	  
            	  		clickBackText.setVisibility(View.GONE);
						clickPhotoText.setVisibility(View.GONE);
						clickAdjustText.setVisibility(View.GONE);
						clickOnPhotoText.setVisibility(View.GONE);
						clickSeekText.setVisibility(View.GONE);
						clickClearText.setVisibility(View.VISIBLE);
						backsButton.setEnabled(false);
            			  camGalButton.setEnabled(false);
            			  opacityButton.setEnabled(false);
            			  startOverButton.setEnabled(false);
            			  deleteButton.setEnabled(false);
            			  doneButton.setEnabled(false);
            			  clearButton.setEnabled(true);


                     	  SharedPreferences.Editor editor = prefs.edit();
                       	  editor.putInt("tut", 4);
                       	  editor.commit();
                          

                    }
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 is drawn with radius 1 so the blur radius is never zero. blurRadius
				// and the view's description record the value actually used.
				if(progress==0)
				{
					currentMask.setImageBitmap(createBlurredMask(sourceBitmap, 1));
					currentMask.setContentDescription("1");
					blurRadius = 1;
					return;
				}
				
				// Each change re-renders the whole mask from sourceBitmap, so blurs never stack.
				// Moving from 80 to 40 gives a 40-pixel feather, not a blur of a blur.
				Bitmap bitmap = createBlurredMask(sourceBitmap, progress);
				
				Log.i("testings", ((bitmap == null) + " " + (sourceBitmap==null)));
				
				currentMask.setImageBitmap(bitmap);
				
				currentMask.setContentDescription(""+progress);
				
				blurRadius = progress;
			}
		});
      
      colorBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the AmbilWarna colour picker, starting at bgColor; cancelling leaves
				// everything unchanged.
				yuku.ambilwarna.AmbilWarnaDialog colorPicker = new yuku.ambilwarna.AmbilWarnaDialog(BrineNo_MainActivity.this, bgColor, new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
		            @Override
		            public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
		            }
		            @Override
		            public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
		                // Setting background color for image canvas.
		            	canvasLayout.setBackgroundColor(color);		            	
		                bgColor = color;		                
		                // A colour background fills the whole area: canvasLayout is stretched to
		                // MATCH_PARENT and the background image is cleared. This undoes the
		                // picture-sized layout that a background bitmap sets.
		                canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));		                
		                imageView.setImageBitmap(null);
		                		            	
		            	seekLayout.setVisibility(View.INVISIBLE); adjustShown=true; opacityButton.setBackgroundResource(R.drawable.adjust);
					    backsLayout.setVisibility(View.GONE); backsShown=true; backsButton.setBackgroundResource(R.drawable.backs);
					    
						// Same step 0 to 1 transition as showBackgroundTutorial, written inline.
						if(prefs.getInt("tut", 0)==0){
				      	   	backsLayout.setVisibility(View.GONE);
		        	   	backsShown=true;
				      	   	clickBackText.setVisibility(View.GONE);
							clickPhotoText.setVisibility(View.VISIBLE);
							backsButton.setEnabled(false);
			        	  camGalButton.setEnabled(true);
			        	  opacityButton.setEnabled(false);
			        	  clearButton.setEnabled(false);
			        	  startOverButton.setEnabled(false);
			        	  deleteButton.setEnabled(false);
			        	  doneButton.setEnabled(false);
							
				       	  
				       	  SharedPreferences.Editor editor = prefs.edit();
				         	editor.putInt("tut", 1);
				         	editor.commit();
						}
		            }
		        });
		        // Shows the colour picker dialog.
		        colorPicker.show();
		        
			}
		});
        
      // Background from the camera. After removing the working files as the camera/gallery button
      // does, it starts the camera under request 4 with output UPM.jpg, which loadCapturedImage
      // reads through capturedUri.
      cameraButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        try {

		        	File dfile1 = new File(Uri.parse(Environment.getExternalStorageDirectory()+"/MUS.png").getPath());
		            		      
		              dfile1.delete();
		              
		              if (dfile1.exists()){
		                  dfile1.getCanonicalFile().delete();
		                  if (dfile1.exists()){
		        	         getApplicationContext().deleteFile(dfile1.getName());
		                  }
		                     
		                  }
		              
		              deleteMediaFile(dfile1);
		              
		              File dfile2 = new File(Uri.parse(Environment.getExternalStorageDirectory()+"/UPM.jpg").getPath());
		            		      
		              dfile2.delete();
		              
		              if (dfile2.exists()){
		                  dfile2.getCanonicalFile().delete();
		                  if (dfile2.exists()){
		        	         getApplicationContext().deleteFile(dfile2.getName());
		                  }
		                     
		                  }
		              
		              deleteMediaFile(dfile2);
		              
		              File dfile3 = new File(Uri.parse("file:///sdcard/DCIM/share.png").getPath());
			              
		              dfile3.delete();
					              
		              if (dfile3.exists()){
			                  dfile3.getCanonicalFile().delete();
			                  if (dfile3.exists()){
			        	         getApplicationContext().deleteFile(dfile3.getName());
			                  }
			                     
			              }
		         
		              deleteMediaFile(dfile3);
		              
		        } catch (java.io.IOException e1) {
		        	e1.printStackTrace();
		        }
		        
		        
					        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					        
		                	Uri outputFileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"UPM.jpg"));
		                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		                    
				        	capturedUri = outputFileUri;
				        	startActivityForResult(cameraIntent,4);
				        								
			        }
		});

      // Background from the gallery under request 3, handled by loadGalleryImage. Like the
      // dialog's gallery button, it launches only while external storage is mounted.
      galleryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				    try {

			        	File dfile1 = new File(Uri.parse(Environment.getExternalStorageDirectory()+"/MUS.png").getPath());
			            		      
			              dfile1.delete();
			              
			              if (dfile1.exists()){
			                  dfile1.getCanonicalFile().delete();
			                  if (dfile1.exists()){
			        	         getApplicationContext().deleteFile(dfile1.getName());
			                  }
			                     
			                  }
			              
			              deleteMediaFile(dfile1);
			              
			              File dfile2 = new File(Uri.parse(Environment.getExternalStorageDirectory()+"/UPM.jpg").getPath());
			            		      
			              dfile2.delete();
			              
			              if (dfile2.exists()){
			                  dfile2.getCanonicalFile().delete();
			                  if (dfile2.exists()){
			        	         getApplicationContext().deleteFile(dfile2.getName());
			                  }
			                     
			                  }
			              
			              deleteMediaFile(dfile2);
			              
			              File dfile3 = new File(Uri.parse("file:///sdcard/DCIM/share.png").getPath());
				              
			              dfile3.delete();
						              
			              if (dfile3.exists()){
				                  dfile3.getCanonicalFile().delete();
				                  if (dfile3.exists()){
				        	         getApplicationContext().deleteFile(dfile3.getName());
				                  }
				                     
				              }
			         
			              deleteMediaFile(dfile3);
			              
			        } catch (java.io.IOException e1) {
			        	e1.printStackTrace();
			        }
				    
					if ( Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) )
					{
						Intent intent = new Intent();
			            intent.setType("image/*");
			            intent.setAction(Intent.ACTION_PICK);
			            startActivityForResult(Intent.createChooser(intent,getApplicationContext().getString(R.string.selectfrom)), 3);
					}
					
			 
			}
		});

      // Asks for confirmation first. On yes, every layer container is removed from editLayout, the
      // background image and colour are cleared and no layer is selected. On no, the dialog is
      // cancelled and nothing changes.
      startOverButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog alertDialog = new AlertDialog.Builder(BrineNo_MainActivity.this).create();
				
				alertDialog.setTitle(getResources().getString(R.string.startover_alert));
				alertDialog.setMessage(getResources().getString(R.string.startover_msg));
				
				alertDialog.setButton((getResources().getString(R.string.yes)),new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
						seekLayout.setVisibility(View.INVISIBLE); adjustShown=true; opacityButton.setBackgroundResource(R.drawable.adjust);
		                backsLayout.setVisibility(View.GONE); backsShown=true; backsButton.setBackgroundResource(R.drawable.backs);
		                
		                setClearMode(false);
		                		                
		                deleteButton.setVisibility(View.INVISIBLE);
		                
		                editLayout.removeAllViews();
		                imageView.setImageBitmap(null);
		                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
	            	   					
	            	   // Cleared last, so the clear, opacity and delete buttons now find no layer.
	            	   currentMask = null;
					
					dialog.cancel(); 
					
					}
				});
				
				alertDialog.setButton2((getResources().getString(R.string.no)), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						
					}
				});
							
				alertDialog.show();    
		      
			}
		});
      
      // Removes the selected layer: its image is dropped, its container's views and touch listener
      // are removed, and no layer is selected. The emptied container stays in editLayout. With no
      // selection, the tap only advances the ad counter.
      deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				if(currentMask != null){
							
				currentMask.setImageBitmap(null); 
				
				// The mask's parent is the per-layer RelativeLayout built in addBitmapLayer, so
				// the cast holds for layers made there.
				RelativeLayout parentLayout = (RelativeLayout) currentMask.getParent(); 
				
				parentLayout.removeAllViews(); 
				parentLayout.setOnTouchListener(null); 
				
				currentMask = null; 
				
				deleteButton.setVisibility(View.INVISIBLE);
				
				seekLayout.setVisibility(View.INVISIBLE); adjustShown=true; opacityButton.setBackgroundResource(R.drawable.adjust);
                setClearMode(false);
                
					 
			}
		}
		});
      
      doneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				seekLayout.setVisibility(View.INVISIBLE); adjustShown=true; opacityButton.setBackgroundResource(R.drawable.adjust);
                backsLayout.setVisibility(View.GONE); backsShown=true; backsButton.setBackgroundResource(R.drawable.backs);
                
                setClearMode(false);

                // The drawing cache is enabled only for the capture. The snapshot is taken with
                // createBitmap while the cache is on, and the cache is turned off afterwards.
                canvasLayout.setDrawingCacheEnabled(true); 
                
                finalBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache()); 
        
                canvasLayout.setDrawingCacheEnabled(false); 
                
                finalBitmap = fitBitmapToCanvas(finalBitmap);
                
                // The intent carries no extras; the snapshot is left in the static finalBitmap.
                Intent intent = new Intent(BrineNo_MainActivity.this,BrineNo_PhotoEditor.class); 
                
                intent.setAction(Intent.ACTION_MAIN); 
                
                startActivity(intent);
				
			}
		});
        
   //------------ Sample Layout buttons on click listeners -----------------//     
        
      sampleButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){			
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){					
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());				
				}
				else					
					ClickCounter.adCounter++;
				
				// Sample backgrounds share one pattern: decode the drawable, fit it, show it, size
				// canvasLayout to it, drop any colour, then run the step 0 tutorial transition.
				// The other sample buttons repeat this with b2 to b25.
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b1); 
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap); 
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b2);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap); 
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b3);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap); 
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b4);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap); 
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b5);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap); 
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b6);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap); 
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b7);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
			
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b8);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
			
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b9);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b10);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				// No ad-counter step comes before this sample, so tapping it does not move the
				// counter toward an interstitial.
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b11);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton12.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b12);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton13.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b13);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton14.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b14);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton15.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b15);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton16.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b16);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton17.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b17);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton18.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b18);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton19.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b19);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton20.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
			
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b20);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton21.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b21);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton22.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b22);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton23.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
			
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b23);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton24.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b24);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				showBackgroundTutorial();
				
			}
		});
        
      sampleButton25.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				if(ClickCounter.adInterval == ClickCounter.adCounter){
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}
				else
					ClickCounter.adCounter++;
				
				currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b25);
				currentBitmap = fitBitmapToCanvas(currentBitmap);
				imageView.setImageBitmap(currentBitmap);
				
  		        canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(),currentBitmap.getHeight()));
  		        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
				
				// Past tutorial step 0, showBackgroundTutorial changes nothing, so repeated sample
				// picks leave the tutorial as it is.
				showBackgroundTutorial();
				
			}
		});
  }
  
  /**
   * Runs when the footer's slide-up finishes. It opens the backgrounds panel and gives the
   * backgrounds button its active icon.
   */
  @Override
  public void onAnimationEnd(Animation animation) {

      backsLayout.setVisibility(View.VISIBLE);

      backsButton.setBackgroundResource(R.drawable.backs1);

     }

  /**
   * AnimationListener requires the repeat and start callbacks; neither needs any action here.
   */
  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationStart(Animation animation) {

  }
}
