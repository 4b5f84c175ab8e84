/*
 * Keeps two bitmaps: sourceBitmap, the editor's image on entry, and resultBitmap, the image with
 * the latest overlay, which starts as the same object. Each overlay button builds a new result
 * from the untouched source through BrineNo_FramesActivity.overlayBitmaps, and done publishes
 * resultBitmap to BrineNo_PhotoEditor.sourceBitmap. Clicks on back, on an overlay or on done pass
 * through countClick, whose counter lives in ClickCounter's static fields and so carries over
 * between screens.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Overlays tool, in the frames screen's form: each overlay is drawn over the editor's image, compare
 * shows the image without it while held, done writes the result back and back leaves it.
 */
public class BrineNo_OverlaysActivity extends Activity {

	/**
	 * Parallel to OVERLAYS: BUTTONS[i] applies OVERLAYS[i], so both arrays must keep the same
	 * length and order.
	 */
	private static final int[] BUTTONS = {R.id.ov1, R.id.ov2, R.id.ov3, R.id.ov4};
	private static final int[] OVERLAYS = {R.drawable.ov1, R.drawable.ov2, R.drawable.ov3, R.drawable.ov4};

	Bitmap sourceBitmap, resultBitmap;
	ImageView imageView;

	// Shared ad pacing, as on the frames screen.
	private void countClick() {
		// With adInterval 3 and adCounter 1, two clicks raise the counter to 2 and then 3, and the
		// third click shows the ad and resets the counter to 1.
		if (ClickCounter.adInterval == ClickCounter.adCounter) {
			ClickCounter.adCounter = 1;
			AdInterstitialHelper.showAd(getApplicationContext());
		} else {
			ClickCounter.adCounter++;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_overlays);
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		findViewById(R.id.footer).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up));
		imageView = (ImageView) findViewById(R.id.image);
		sourceBitmap = BrineNo_PhotoEditor.sourceBitmap;
		// Because the result starts as the source, done without picking an overlay writes back the
		// unchanged image.
		resultBitmap = BrineNo_PhotoEditor.sourceBitmap;
		imageView.setImageBitmap(sourceBitmap);

		((TextView) findViewById(R.id.headertext)).setTypeface(Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf"));
		((TextView) findViewById(R.id.compare)).setTypeface(Typeface.createFromAsset(getAssets(), "Aspergit.otf"), Typeface.BOLD);

		findViewById(R.id.btn_bck).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				countClick();
				finish();
			}
		});

		for (int i = 0; i < BUTTONS.length; i++) {
			// Copied to a final local so that each listener keeps its own drawable id; the loop
			// index could not be captured.
			final int overlay = OVERLAYS[i];
			findViewById(BUTTONS[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					countClick();
					// Like a frame, each overlay replaces the previous one instead of stacking on it.
					resultBitmap = BrineNo_FramesActivity.overlayBitmaps(sourceBitmap,
							BitmapFactory.decodeResource(getResources(), overlay));
					imageView.setImageBitmap(resultBitmap);
				}
			});
		}

		findViewById(R.id.done).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				countClick();
				// The editor reads this static field for its image, so this assignment is the only
				// way the result leaves this screen.
				BrineNo_PhotoEditor.sourceBitmap = resultBitmap;
				finish();
			}
		});

		findViewById(R.id.compare).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down shows the original, and up or cancel bring the result back, so the
				// comparison lasts only while the finger stays down. Returning true keeps the
				// later events of the touch coming to this listener.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						imageView.setImageBitmap(sourceBitmap);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						imageView.setImageBitmap(resultBitmap);
						break;
				}
				return true;
			}
		});
	}
}
