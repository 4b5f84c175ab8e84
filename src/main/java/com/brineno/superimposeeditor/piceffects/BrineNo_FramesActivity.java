/*
 * Lets the user place one of thirty frame images over the photo held in the static
 * BrineNo_PhotoEditor.sourceBitmap, preview the result, and either keep it or leave without
 * saving. onCreate copies that shared photo into two fields, sourceBitmap as the untouched base
 * and resultBitmap as the current composite, and then wires every button. Each frame button
 * decodes its drawable and passes it with sourceBitmap to overlayBitmaps, then stores and shows
 * the composite. The compare button swaps the two bitmaps on screen while it is held. Done writes
 * resultBitmap back to the shared field. The back button and most frame buttons also advance a
 * static ad counter that is shared across all of these handlers.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The activity keeps no lasting state of its own. The photo comes in through
 * BrineNo_PhotoEditor.sourceBitmap at creation, and only the Done handler writes a new value back
 * to that field.
 */
public class BrineNo_FramesActivity extends Activity {

	/**
	 * sourceBitmap is the photo as it was on entry; it is the base for every overlay and the image
	 * the compare button shows. resultBitmap is the latest composite and is what Done returns.
	 * Both start as the same reference, so pressing Done before any frame returns the unchanged
	 * photo.
	 */
	Bitmap sourceBitmap,resultBitmap;
	ImageView imageView;
	/**
	 * Button N is found by view id fN and overlays drawable fN, for N from 1 to 30.
	 */
	Button compareButton,doneButton,frameButton1,frameButton2,frameButton3,frameButton4,frameButton5,frameButton6,frameButton7,frameButton8,frameButton9,frameButton10,frameButton11,frameButton12,frameButton13,frameButton14,frameButton15,frameButton16,frameButton17,frameButton18,frameButton19,frameButton20,frameButton21,frameButton22,frameButton23,frameButton24,frameButton25,frameButton26,frameButton27,frameButton28,frameButton29,frameButton30;
	 SeekBar seekBar;
	Typeface aspergitTypeface,adamTypeface;
	RelativeLayout headerLayout,contentLayout,footerLayout;
	TextView headerText;
	
	Animation slideUpAnimation,slideDownAnimation;
	
	// Draws secondBitmap over firstBitmap into a new bitmap of firstBitmap's size
	static Bitmap overlayBitmaps(Bitmap firstBitmap, Bitmap secondBitmap) {	{
			
			// The output takes its size from the photo, not from the frame, so the photo's
			// dimensions are kept. ARGB_8888 uses 4 bytes per pixel, so a 1000x800 photo costs
			// 3,200,000 bytes, and that much is allocated again on every frame press.
			Bitmap bitmapToReturn = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), 
					Bitmap.Config.ARGB_8888);

			// Layer order sets stacking: index 0 is drawn first and index 1 on top of it, so the
			// second argument covers the first wherever the second is opaque.
			Drawable[] layers = new Drawable[2];
			layers[0] = new BitmapDrawable(firstBitmap);
			layers[1] = new BitmapDrawable(secondBitmap);
			LayerDrawable layerDrawable = new LayerDrawable(layers);
			
			Canvas canvas = new Canvas(bitmapToReturn);
			// A LayerDrawable passes its bounds to each layer, and the bounds here are the whole
			// canvas, so both bitmaps are scaled to the photo's size whatever their own size. For
			// example, a 1080x1080 frame over a 720x1280 photo is stretched to 720x1280, which
			// changes its proportions.
			layerDrawable.setBounds(0,0, canvas.getWidth(), canvas.getHeight());
			// Drawing only reads the two input bitmaps and writes into bitmapToReturn, so
			// sourceBitmap stays usable as the clean base for later overlays.
			layerDrawable.draw(canvas);

			return bitmapToReturn;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Builds the screen, takes the photo and registers every listener; nothing is composed
		// until a frame button is pressed.
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been added. The fullscreen flag hides the status bar behind
		// the editing view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_frames);
		// The banner request uses default options and is loaded as soon as the layout exists; the
		// load runs asynchronously and does not hold up the rest of onCreate.
		AdView view = (AdView)findViewById(R.id.adView); 
		AdRequest re =new AdRequest.Builder().build();
 		view.loadAd(re);
		
		headerLayout=(RelativeLayout)findViewById(R.id.header);
		contentLayout=(RelativeLayout)findViewById(R.id.rel);
		footerLayout=(RelativeLayout)findViewById(R.id.footer);
		footerLayout.setVisibility(View.INVISIBLE);
		
		imageView = (ImageView)findViewById(R.id.image);

		doneButton = (Button)findViewById(R.id.done);
		seekBar = (SeekBar)findViewById(R.id.seek);
		headerText = (TextView)findViewById(R.id.headertext);
		compareButton = (Button)findViewById(R.id.compare);
		
		
		frameButton1 = (Button)findViewById(R.id.f1);
		frameButton2 = (Button)findViewById(R.id.f2);
		frameButton3 = (Button)findViewById(R.id.f3);
		frameButton4 = (Button)findViewById(R.id.f4);
		frameButton5 = (Button)findViewById(R.id.f5);
		frameButton6 = (Button)findViewById(R.id.f6);
		frameButton7 = (Button)findViewById(R.id.f7);
		frameButton8 = (Button)findViewById(R.id.f8);
		frameButton9 = (Button)findViewById(R.id.f9);
		frameButton10 = (Button)findViewById(R.id.f10);
		frameButton11 = (Button)findViewById(R.id.f11);
		frameButton12 = (Button)findViewById(R.id.f12);
		frameButton13 = (Button)findViewById(R.id.f13);
		
		frameButton14 = (Button)findViewById(R.id.f14);
		frameButton15 = (Button)findViewById(R.id.f15);
		frameButton16 = (Button)findViewById(R.id.f16);
		frameButton17 = (Button)findViewById(R.id.f17);
		frameButton18 = (Button)findViewById(R.id.f18);
		frameButton19 = (Button)findViewById(R.id.f19);
		frameButton20 = (Button)findViewById(R.id.f20);
		frameButton21 = (Button)findViewById(R.id.f21);
		frameButton22 = (Button)findViewById(R.id.f22);
		frameButton23 = (Button)findViewById(R.id.f23);
		frameButton24 = (Button)findViewById(R.id.f24);
		frameButton25 = (Button)findViewById(R.id.f25);
		frameButton26 = (Button)findViewById(R.id.f26);
		frameButton27 = (Button)findViewById(R.id.f27);
		frameButton28 = (Button)findViewById(R.id.f28);
		frameButton29 = (Button)findViewById(R.id.f29);
		frameButton30 = (Button)findViewById(R.id.f30);
		
		slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
		 slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
	                R.anim.bottom_down);
		 
		 // The footer was set INVISIBLE earlier in this same onCreate, before anything was drawn,
		 // so that state never shows; the footer first appears through the slide-up animation
		 // started on the next line.
		 footerLayout.setVisibility(View.VISIBLE);
		 footerLayout.startAnimation(slideUpAnimation);
		 
		// Both fields are plain reference assignments of the shared editor bitmap, so sourceBitmap
		// and resultBitmap are the same object until a frame is applied.
		sourceBitmap = BrineNo_PhotoEditor.sourceBitmap;
		resultBitmap = BrineNo_PhotoEditor.sourceBitmap;
		
		imageView.setImageBitmap(sourceBitmap);
		
		aspergitTypeface=Typeface.createFromAsset(getAssets(), "Aspergit.otf"); //aspergit is name of font asset file in "assets" folder
		// Both fonts are read from the app's assets each time the activity is created. The header
		// gets the inline face and the compare button gets the aspergit face in bold.
		adamTypeface=Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
		headerText.setTypeface(adamTypeface);
		compareButton.setTypeface(aspergitTypeface,Typeface.BOLD);
		// Back finishes without writing to BrineNo_PhotoEditor.sourceBitmap, so any frame applied
		// here is dropped and the editor keeps the photo it had.
		findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// show an interstitial every ClickCounter.adInterval clicks
	            	if(ClickCounter.adInterval == ClickCounter.adCounter){
	        			// Resetting to 1 rather than 0 keeps the cycle exactly adInterval clicks
	        			// long. With adInterval 3 and adCounter at 1, two clicks raise it to 2 and
	        			// then 3; the third click matches, shows the ad and resets the counter to
	        			// 1.
	        			ClickCounter.adCounter = 1;
	        			AdInterstitialHelper.showAd(getApplicationContext());
	        		}else{
	        			ClickCounter.adCounter++;
	        		}
	            	// finish is reached on both branches of the counter check, so leaving the
	            	// screen does not depend on whether an ad was shown.
	            	finish();
	            }
	        });	
		
		// Each frame handler advances the shared ad counter, decodes its own drawable and overlays
		// it on sourceBitmap. The later handlers differ only in the drawable id, except those for
		// buttons 24 and 27 to 30, which have no counter step.
		frameButton1.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				// The counter fields are static and also changed by the back and Done handlers, so
				// frame taps and navigation taps all count toward the same interval.
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				
				
				// The frame is decoded again on every press rather than cached, so repeated taps
				// on the same button repeat the decode and allocate a fresh bitmap each time.
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f1);
				// The overlay is built on sourceBitmap, not on resultBitmap, so frames replace
				// each other instead of stacking: pressing button 1 and then button 2 shows only
				// frame 2 over the photo.
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				// Showing the composite right away keeps the preview and the value Done would save
				// as the same bitmap.
				imageView.setImageBitmap(resultBitmap);
			}
		});
		
		frameButton2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f2);
				// Pressing a frame button again simply rebuilds the same composite from the
				// original photo, so a frame can never be applied twice.
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		
		frameButton3.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				
				

				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f3);
				// Any earlier resultBitmap is replaced here; the field holds only the most recent
				// choice.
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
			
			
			
		});
		
		frameButton4.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f4);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		
		
		frameButton5.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f5);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});

		frameButton6.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f6);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});

		frameButton7.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f7);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});

		
		frameButton8.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f8);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});

		
		frameButton9.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f9);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		
		frameButton10.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f10);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		
		frameButton11.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f11);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		
		frameButton12.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f12);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		
		frameButton13.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f13);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		frameButton14.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f14);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		frameButton15.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f15);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		frameButton16.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f16);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		frameButton17.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f17);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		frameButton18.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f18);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		frameButton19.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f19);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		frameButton20.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f20);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		frameButton21.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f21);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		frameButton22.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f22);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		
		frameButton23.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f23);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		frameButton24.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				
				// This handler has no counter step, so taps on frame 24 neither advance adCounter
				// nor trigger an interstitial.
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f24);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		frameButton25.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f25);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		frameButton26.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f26);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
		});
		
		
		frameButton27.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				// Buttons 27 to 30 also go straight to decoding, like button 24, and leave the ad
				// counter as it was.
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f27);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
			
			
		});
		
		frameButton28.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f28);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
			
			
		});
		frameButton29.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f29);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
			
			
		});
		frameButton30.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View arg0) {
				// The last frame button follows the same overlay path. Adding a frame means adding
				// a button, a view id and a drawable, and wiring them the same way.
				Bitmap foregroundBitMap = BitmapFactory.decodeResource(
						getResources(), R.drawable.f30);
				resultBitmap = overlayBitmaps(sourceBitmap,foregroundBitMap);
				imageView.setImageBitmap(resultBitmap);
			}
			
			
		});
		
		doneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Done counts toward the ad interval the same way as the back button does.
				if(ClickCounter.adInterval == ClickCounter.adCounter){
        			ClickCounter.adCounter = 1;
        			AdInterstitialHelper.showAd(getApplicationContext());
        		}else{
        			ClickCounter.adCounter++;
        		}
				// This assignment is the only place that passes the edit back to the editor's
				// shared field. It runs before finish so the new value is already in place when
				// the activity closes.
				BrineNo_PhotoEditor.sourceBitmap = resultBitmap;
				finish();
				
			}
		});
		
		// show the original photo while the compare button is held down
		compareButton.setOnTouchListener(new OnTouchListener() {
			
			// Reads only the action code. Touch coordinates are ignored, so a press anywhere on
			// the button toggles the view.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Only press and release (or a cancelled press) are handled. Any other action, such
				// as a move, leaves the current image as it is.
				switch(event.getAction())
			    {

			        case MotionEvent.ACTION_DOWN:
			            // While the button is held, the original photo is shown. resultBitmap
			            // itself is not changed, so releasing the button brings the composite
			            // back.
			            imageView.setImageBitmap(sourceBitmap);
			            break;
								        
			        // ACTION_CANCEL shares the release branch, so a press taken over by a parent
			        // view still restores the composite instead of leaving the original on screen.
			        case MotionEvent.ACTION_CANCEL:
			        case MotionEvent.ACTION_UP:
			        	imageView.setImageBitmap(resultBitmap);
			        	
			            break;
			        
			    }

				// Returning true consumes the gesture. If ACTION_DOWN returned false, the view
				// would get no ACTION_UP for that press and the original photo would stay
				// displayed.
				return true;
				
			}
		});
		
	
	}

}
