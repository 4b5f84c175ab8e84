/*
 * Adds a solid-color frame around the bitmap held in BrineNo_PhotoEditor.sourceBitmap and lets the
 * user tune it before saving it back. Each change to the width or color rebuilds the framed copy
 * from the unframed sourceBitmap. The width comes from the seek bar, and the color comes from the
 * color-picker dialog. Done publishes the framed copy to the shared field and closes. Holding the
 * compare button shows the unframed image until release.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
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
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class BrineNo_BorderActivity extends Activity{
	
	ImageView imageView;
	Button doneButton,compareButton,colorButton;
	RelativeLayout container,header,footer;
	SeekBar borderSeek ;
	Bitmap sourceBitmap,borderedBitmap;
	Animation showAnimation,hideAnimation;
	private Typeface regularFont, headerFont;
	TextView headerText;
	/**
	 * The color is an opaque ARGB value used until the dialog returns another. The width of 5
	 * pixels per side is both the first frame drawn and the seek bar's starting progress.
	 */
	int borderColor = 0xffb7b3b3,borderWidth = 5;
	
	/**
	 * Builds a bitmap 2*borderSize wider and taller, fills it with the color and draws the source
	 * at (borderSize, borderSize), so the color shows only in the margin. For example, 100x80 with
	 * size 5 gives 110x90, with the image covering 5..104 by 5..84. Size 0 gives a same-size copy
	 * with no visible frame.
	 */
	private Bitmap createBorderedBitmap(Bitmap bitmap, int borderSize, int color) { 
		Bitmap border = Bitmap.createBitmap(bitmap.getWidth()+ 2*borderSize, bitmap.getHeight() +2*borderSize, bitmap.getConfig()); 
		Canvas c = new Canvas(border); 
		c.drawColor(color); 
		c.drawBitmap(bitmap, borderSize, borderSize, null);
		return border; 
		} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView(R.layout.activity_borber);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		header  = (RelativeLayout) findViewById(R.id.header);
		container = (RelativeLayout) findViewById(R.id.rel);
		footer = (RelativeLayout) findViewById(R.id.footer);
		footer.setVisibility(View.INVISIBLE);
		imageView = (ImageView) findViewById(R.id.image);
		doneButton = (Button) findViewById(R.id.done);
		
		colorButton = (Button) findViewById(R.id.color_button);
		borderSeek = (SeekBar) findViewById(R.id.seek);
		headerText = (TextView) findViewById(R.id.headertext);
		compareButton = (Button) findViewById(R.id.compare);
		
		showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
		hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
		footer.setVisibility(View.VISIBLE);
		footer.startAnimation(showAnimation);
		
		// sourceBitmap is never reassigned here, so every rebuild starts from the unframed image
		// and frames never stack. The shared field must be set before this activity starts.
		sourceBitmap = BrineNo_PhotoEditor.sourceBitmap;
		borderedBitmap = BrineNo_PhotoEditor.sourceBitmap;
		borderedBitmap = createBorderedBitmap(sourceBitmap, borderWidth, borderColor);
		imageView.setImageBitmap(borderedBitmap);
		
		// Progress maps directly to frame width in pixels, 0..100, and 0 removes the frame.
		borderSeek.setMax(100);
		borderSeek.setProgress(borderWidth);
		
		regularFont = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
		headerFont = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
		headerText.setTypeface(headerFont);
		compareButton.setTypeface(regularFont , Typeface.BOLD);
		TextView t = (TextView) findViewById(R.id.txt3);
		t.setTypeface(regularFont , Typeface.BOLD);

		findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		colorButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The dialog opens on the current color. Only onOk changes state, keeping the
				// current width, and cancel leaves the frame as it was.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(BrineNo_BorderActivity.this, borderColor, new OnAmbilWarnaListener() {
            		@Override
            		public void onCancel(AmbilWarnaDialog dialog) {
            		}
            		@Override
            		public void onOk(AmbilWarnaDialog dialog, int color) {
            			// color is the color selected by the user.
            			borderColor = color;
            			borderedBitmap = createBorderedBitmap(sourceBitmap, borderWidth, borderColor);
            			imageView.setImageBitmap(borderedBitmap);
            		}
            	});
        dialog.show();
			}
		});
		
		borderSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Every progress step allocates a new full-size framed bitmap, built from the
				// unframed source with the last chosen color.
				borderWidth = progress;
				borderedBitmap = createBorderedBitmap(sourceBitmap, borderWidth, borderColor);
				imageView.setImageBitmap(borderedBitmap);
				
			}
		});
		
		doneButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AdInterstitialHelper.showAd(getApplicationContext());
				
				// Writes the result to the shared field so the editor picks up the framed image
				// after finish; without Done, the shared bitmap is left unchanged.
				BrineNo_PhotoEditor.sourceBitmap = borderedBitmap;
				
				finish();
				
			}
		});
		
		compareButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press swaps in the unframed source, and release or cancel restores the framed
				// copy. Returning true consumes the touch so the UP event still reaches this
				// listener.
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					imageView.setImageBitmap(sourceBitmap);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					imageView.setImageBitmap(borderedBitmap);
					break;
				}
				return true;
			}
		});
		
	}

}
