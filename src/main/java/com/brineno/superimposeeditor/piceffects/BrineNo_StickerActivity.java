/*
 * Lets the user place stickers over the photo held in BrineNo_PhotoEditor.sourceBitmap and then
 * writes the composed image back into that same static field. On creation the shared bitmap is
 * scaled to fit the display by scaleToScreen, shown in previewImage, and photoLayout is resized to
 * the scaled bitmap's pixel size. Each of the thirty sticker buttons appends a new half-scale
 * ImageView with its own TransformTouchListener to stickerLayout. The stickerIndex counter lets
 * Remove take stickers off in reverse order of adding. Done renders photoLayout into a bitmap and
 * stores it before finishing, while the back button finishes without writing anything. Every click
 * handler first runs the same ClickCounter interstitial pacing step.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Activity whose views all come from R.layout.activity_sticker and are looked up once in onCreate.
 * Its only state outside its own fields is the bitmap passed in and out through
 * BrineNo_PhotoEditor.sourceBitmap and the counters in ClickCounter.
 */
public class BrineNo_StickerActivity extends Activity{

	ImageView previewImage;
	/**
	 * Holds the shared source bitmap only briefly in onCreate. From then on it is the
	 * screen-fitted bitmap returned by scaleToScreen, and its width and height also set
	 * photoLayout's size.
	 */
	Bitmap previewBitmap;
	/**
	 * One button per sticker drawable, st1 to st30. Each button is wired below to the same handler
	 * body, which differs only in the drawable resource it loads.
	 */
	Button removeButton,doneButton,stickerButton1,stickerButton2,stickerButton3,stickerButton4,stickerButton5,stickerButton6,stickerButton7,stickerButton8,stickerButton9,
			stickerButton10,stickerButton11,stickerButton12,stickerButton13,stickerButton14,stickerButton15,stickerButton16,stickerButton17,stickerButton18,stickerButton19,
			stickerButton20,stickerButton21,stickerButton22,stickerButton23,stickerButton24,stickerButton25,stickerButton26,stickerButton27,stickerButton28,stickerButton29,stickerButton30;
	TextView headerText;
	Typeface asperFont,adamFont;
	/**
	 * photoLayout is the area given the preview's exact size and captured on Done. stickerLayout
	 * is the parent that new sticker views are appended to, and Remove takes them out of it by
	 * child position.
	 */
	RelativeLayout headerLayout,photoLayout,footerLayout, stickerLayout;
	Animation bottomUpAnimation,bottomDownAnimation;
	
	
	/*Bitmap handling and important variables*/
	int stickerIndex =-1;
	
	/**
	 * Returns the bitmap scaled so it fits the display while keeping its aspect ratio, up to float
	 * rounding. Offset is subtracted from the display height so that space is left for other
	 * views. Images smaller than the screen are enlarged, not only larger ones shrunk.
	 */
	Bitmap scaleToScreen(Bitmap b, int offset)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Example display: 1080x1920 with the default offset 102 gives screenHeight 1818 and
		// screenWidth 1080. The traces below use these numbers.
		float screenHeight = (metrics.heightPixels - offset);
        float screenWidth = metrics.widthPixels;
   	
     	float height = b.getHeight();
     	float width = b.getWidth();
     	// Both ratios are needed because each branch fixes one edge and derives the other.
     	// heightToWidth turns a target width into a height, and widthToHeight turns a target
     	// height into a width.
     	float widthToHeight = width / height;
     	float heightToWidth = height / width;       	
     	
     	// Fit to the screen width, or to the available height for tall images that fit horizontally
     	// and for wide ones whose width-fitted height would not fit
     	if(width > screenWidth && !(heightToWidth * screenWidth > screenHeight) || !(height > screenHeight) && (widthToHeight > 0.75 || !(heightToWidth > 1.5)))
     	{
	      	// Width-fitting traces on 1080x1818: a 2000x1000 image passes the first test, since
	      	// 2000 > 1080 and 0.5 * 1080 = 540 fits, and becomes 1080x540. An 800x600 image passes
	      	// the second test, since 600 fits and 1.33 > 0.75, and becomes 1080x810.
	      	height = heightToWidth * screenWidth;
	      	width = screenWidth;
     	}
     	else
     	{
	        // Height-fitting traces: a 500x1500 image fails both tests, because it is narrower
	        // than the screen, its ratio 0.33 is not above 0.75 and 3 is above 1.5. It becomes
	        // 1818 high and about 606 wide. A 2000x4000 image also lands here, because 2 * 1080 =
	        // 2160 exceeds 1818, and becomes 909x1818.
	        height = screenHeight;
	        width = height * widthToHeight;
     	}
     	
		// The casts truncate toward zero, so fractional pixels are dropped rather than rounded. A
		// very thin image whose short edge truncates to 0 makes createScaledBitmap throw
		// IllegalArgumentException. Passing false asks for unfiltered scaling.
		return Bitmap.createScaledBitmap(b, (int)width, (int)height, false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Remove notification bar
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Comes after the no-title and fullscreen calls because Android requires
		// requestWindowFeature to run before any content is set, and throws otherwise.
		setContentView(R.layout.activity_sticker);

		//Ad Request
		AdView adView = (AdView)findViewById(R.id.adView);
		// The banner in R.id.adView is requested once per activity creation. loadAd returns at
		// once and the ad arrives later, so the setup below does not wait for it.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Every view field must be assigned here, before any listener below uses it. A missing id
		// in activity_sticker leaves the field null and fails when its listener is set.
		headerLayout = (RelativeLayout)findViewById(R.id.header);
		photoLayout = (RelativeLayout)findViewById(R.id.rel); 
		footerLayout= (RelativeLayout)findViewById(R.id.footer);
		footerLayout.setVisibility(View.INVISIBLE);
		stickerLayout= (RelativeLayout)findViewById(R.id.sticker_rel);
		previewImage = (ImageView)findViewById(R.id.image);
		doneButton = (Button)findViewById(R.id.done);
		removeButton=(Button)findViewById(R.id.remove);
		headerText = (TextView)findViewById(R.id.headertext);
		// The thirty sticker buttons are found by the fixed ids st1 to st30, and each must exist
		// in the layout for its setOnClickListener call below to succeed.
		stickerButton1 = (Button)findViewById(R.id.st1);
		stickerButton2 = (Button)findViewById(R.id.st2);
		stickerButton3 = (Button)findViewById(R.id.st3);
		stickerButton4 = (Button)findViewById(R.id.st4);
		stickerButton5 = (Button)findViewById(R.id.st5);
		stickerButton6 = (Button)findViewById(R.id.st6);
		stickerButton7 = (Button)findViewById(R.id.st7);
		stickerButton8 = (Button)findViewById(R.id.st8);
		stickerButton9 = (Button)findViewById(R.id.st9);
		stickerButton10 = (Button)findViewById(R.id.st10);
		stickerButton11 = (Button)findViewById(R.id.st11);
		stickerButton12 = (Button)findViewById(R.id.st12);
		stickerButton13 = (Button)findViewById(R.id.st13);
		stickerButton14 = (Button)findViewById(R.id.st14);
		stickerButton15 = (Button)findViewById(R.id.st15);
		stickerButton16 = (Button)findViewById(R.id.st16);
		stickerButton17 = (Button)findViewById(R.id.st17);
		stickerButton18 = (Button)findViewById(R.id.st18);
		stickerButton19 = (Button)findViewById(R.id.st19);
		stickerButton20 = (Button)findViewById(R.id.st20);
		stickerButton21 = (Button)findViewById(R.id.st21);
		stickerButton22 = (Button)findViewById(R.id.st22);
		stickerButton23 = (Button)findViewById(R.id.st23);
		stickerButton24 = (Button)findViewById(R.id.st24);
		stickerButton25 = (Button)findViewById(R.id.st25);
		stickerButton26 = (Button)findViewById(R.id.st26);
		stickerButton27 = (Button)findViewById(R.id.st27);
		stickerButton28 = (Button)findViewById(R.id.st28);
		stickerButton29 = (Button)findViewById(R.id.st29);
		stickerButton30 = (Button)findViewById(R.id.st30);
		
		// Both animations are loaded from the application context. Only bottomUpAnimation is
		// started in this activity, on the footer, right after the footer is made visible.
		bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
		bottomDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
		
		
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.startAnimation(bottomUpAnimation);
		
		// The shared static bitmap from BrineNo_PhotoEditor is read here and must already be set
		// before this activity starts. The Done handler writes the edited result back to the same
		// field.
		previewBitmap=BrineNo_PhotoEditor.sourceBitmap;
		// Both typefaces are read from the app's assets by file name, and createFromAsset throws
		// if an asset cannot be loaded.
		asperFont = Typeface.createFromAsset(this.getAssets(), "Aspergit.otf");
 		adamFont = Typeface.createFromAsset(this.getAssets(), "AdamGorry_Inline.ttf");
 		
 		headerText.setTypeface(adamFont);
 		// The intent extra forcal, or 102 if the extra is absent, is the pixel amount
 		// scaleToScreen subtracts from the display height. A null shared bitmap fails here on its
 		// first getHeight call.
 		previewBitmap = scaleToScreen(previewBitmap, getIntent().getIntExtra("forcal", 102));
 		previewImage.setImageBitmap(previewBitmap);
 		
 		//Get params of relative layout
 		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoLayout.getLayoutParams();
 		
 		//Set width and height
 		params.width = previewBitmap.getWidth();
 		// photoLayout is given the scaled bitmap's exact pixel size. The bitmap that Done captures
 		// from photoLayout's drawing cache then has the preview's dimensions, not the original
 		// photo's.
 		params.height =previewBitmap.getHeight();
 		
 		//Re-set params
 		photoLayout.setLayoutParams(params);
		
		// Back leaves BrineNo_PhotoEditor.sourceBitmap untouched, so any stickers placed in this
		// visit are dropped.
		findViewById(R.id.btn_bck).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Shared ad pacing, repeated in the handlers below: when adCounter reaches
				// adInterval, the counter goes back to 1 and an interstitial is shown. Otherwise
				// the counter only goes up by one. Starting from 1, this gives one ad every
				// adInterval clicks. The test is for equality only, so once adCounter is above
				// adInterval no ad is shown again until something else resets it.
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}	
				// finish runs after the pacing step, so leaving by Back still advances or resets
				// the shared ad counter.
				finish();
			}
		});
		
		
		// Pattern shared by all thirty sticker handlers. Each one paces ads, creates a fresh
		// ImageView for its drawable, attaches a new TransformTouchListener, halves the view's
		// scale, appends it to stickerLayout and advances stickerIndex.
		stickerButton1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				// A new view is made per click, so tapping the same button twice places two
				// independent copies, each with its own listener.
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st1);
				view1.setOnTouchListener(new TransformTouchListener());
				// setScaleX and setScaleY only change how the view is drawn, around its centre by
				// default. Its layout bounds stay at the drawable's full size.
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				// addView without an index appends, so the new sticker becomes the last child.
				// That makes it the child drawn over earlier ones and the first one Remove takes
				// out.
				stickerLayout.addView(view1);
				// stickerIndex starts at -1, so after n adds it is n - 1, the position of the last
				// child. This matches child positions only while stickerLayout holds nothing but
				// these stickers.
				stickerIndex++;
				// Shown again on every add. Remove hides it only when it takes out the sticker at
				// position 0.
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st2);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				// Adding a child and incrementing stickerIndex must stay paired. A view added or
				// removed anywhere else in stickerLayout would make Remove take out the wrong
				// child.
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st3);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st4);
				// Each sticker gets its own TransformTouchListener instance rather than a shared
				// one, so instance fields of the listener are never shared between stickers.
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st5);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st6);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st7);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		// Handlers 8 through 30 repeat the same body with only the drawable changed. A change to
		// how stickers are placed has to be made in all thirty handlers.
		stickerButton8.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st8);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton9.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st9);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton10.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st10);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton11.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st11);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton12.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st12);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton13.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st13);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton14.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st14);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton15.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st15);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton16.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st16);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton17.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st17);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton18.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st18);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton19.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st19);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton20.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st20);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton21.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st21);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton22.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st22);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton23.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st23);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton24.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st24);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton25.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st25);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton26.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st26);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton27.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st27);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton28.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st28);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		stickerButton29.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st29);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
				
			}
		});
		
		// Last sticker handler. Nothing limits how many stickers are added, so stickerLayout and
		// stickerIndex keep growing with every tap.
		stickerButton30.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				ImageView view1 = new ImageView(BrineNo_StickerActivity.this);
				view1.setImageResource(R.drawable.st30);
				view1.setOnTouchListener(new TransformTouchListener());
				view1.setScaleX(.5f);
				view1.setScaleY(.5f);
				stickerLayout.addView(view1);
				stickerIndex++;
				removeButton.setVisibility(View.VISIBLE);
			}
		});
		
		// Takes off the most recently added sticker. When stickerIndex is -1 neither branch runs,
		// so extra taps only move the ad counter.
		removeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				// For an index k above 0, child k is removed and the index steps back to k - 1.
				// Example: three stickers give index 2, and three taps remove children 2, 1 and 0
				// in that order.
				if(stickerIndex>0)
				{
					stickerLayout.removeViewAt(stickerIndex);
					stickerIndex--;
				}
				else if(stickerIndex==0)
				{	
					// Same removal as the branch above. The extra step hides the button because no
					// sticker is left, and the index returns to -1 so the next add uses position 0
					// again.
					stickerLayout.removeViewAt(stickerIndex);
					removeButton.setVisibility(View.INVISIBLE);
					stickerIndex--;
				}
			}
		});
		
		// Commits the edit by rendering the whole photoLayout, preview image plus whatever it
		// contains, into the shared bitmap.
		doneButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval==ClickCounter.adCounter)
				{
					ClickCounter.adCounter=1;
					AdInterstitialHelper.showAd(getApplicationContext());
				}else{
					ClickCounter.adCounter++;
				}
				
				// With the drawing cache enabled, getDrawingCache draws photoLayout and its
				// children into a bitmap of the layout's current size.
				photoLayout.setDrawingCacheEnabled(true);
				// The cached bitmap is copied before the cache is switched off, because turning it
				// off discards the cache. The stored result is at the screen-fitted size set in
				// onCreate, not the photo's original resolution.
				BrineNo_PhotoEditor.sourceBitmap = Bitmap.createBitmap(photoLayout.getDrawingCache());
				photoLayout.setDrawingCacheEnabled(false);
				// Finishes only after the shared field has been written, so the composed image is
				// already in BrineNo_PhotoEditor.sourceBitmap when this activity goes away.
				finish();
			}
		});
	}
	
	
}
