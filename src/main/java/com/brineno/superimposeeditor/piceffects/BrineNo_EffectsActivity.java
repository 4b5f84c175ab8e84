/*
 * Shows the bitmap found in BrineNo_PhotoEditor.sourceBitmap on a GPU-rendered view. The user
 * picks one of 25 filters from thumbnail buttons and tunes it with a seek bar; Done captures the
 * rendered result and writes it back to that same static field. onCreate wires the views and then
 * starts ThumbnailTask. That task builds a 200x200 copy of the source, runs every filter over it
 * off the UI thread with its own GPUImage, and sets each result, framed by addBorder, as a button
 * background. applyFilter and the seek bar listener share currentFilter and filterAdjuster, so the
 * bar always drives whichever filter was applied last.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class BrineNo_EffectsActivity extends Activity {

	/**
	 * Filter now set on gpuImageView, or null before any button is pressed; applyFilter compares
	 * its class against each new choice.
	 */
	private GPUImageFilter currentFilter;
	/**
	 * Wraps currentFilter so the seek bar's 0-100 progress can be handed to it; null until the
	 * first applyFilter call, which the seek bar listener checks for.
	 */
	private FilterFactory.FilterAdjuster filterAdjuster;

	GPUImageView gpuImageView;
	/**
	 * Same object as BrineNo_PhotoEditor.sourceBitmap when onCreate ran; ThumbnailTask scales it
	 * and previewImage shows it unfiltered.
	 */
	Bitmap sourceBitmap;
	Animation bottomUpAnimation, bottomDownAnimation;

	/**
	 * Offscreen renderer used only by ThumbnailTask; it is created in onPreExecute and reused for
	 * every thumbnail in doInBackground.
	 */
	GPUImage gpuImage;

	SeekBar intensitySeekBar;
	Button posterizeButton, embossButton, highlightShadowButton, rgbButton;
	Button monochromeButton, whiteBalanceButton, vignetteButton, toneCurveButton;
	Button lookupAmatorkaButton, gaussianBlurButton, dilationButton, kuwaharaButton;
	Button rgbDilationButton, toonButton, hueButton, bulgeButton;
	Button exposureButton, swirlButton, falseColorButton, colorBalanceButton;
	Button levelsMinButton, pixelationButton, sepiaButton, grayscaleButton,gammaButton;
	Button doneButton, compareButton;
	RelativeLayout footerLayout, headerLayout, contentLayout;
	TextView headerText;
	ImageView previewImage;
	Typeface buttonTypeface, headerTypeface;

	/**
	 * Renders one preview per filter button. onPreExecute and onPostExecute run on the UI thread,
	 * and doInBackground runs on a worker thread, so the slow GPU passes stay off the UI thread
	 * while the button updates happen on it.
	 */
	class ThumbnailTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Each field ends up holding one filter's bordered thumbnail; they all start out pointing
		 * to the same scaled bitmap.
		 */
		Bitmap sepiaThumb, monochromeThumb, whiteBalanceThumb, vignetteThumb,
				toneCurveThumb, lookupAmatorkaThumb, gaussianBlurThumb, dilationThumb, kuwaharaThumb,
				rgbDilationThumb, toonThumb, hueThumb, bulgeThumb,
				exposureThumb, swirlThumb, falseColorThumb, colorBalanceThumb,
				levelsMinThumb, pixelationThumb, grayscaleThumb, gammaThumb,posterizeThumb,embossThumb,highlightShadowThumb,rgbThumb;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Scales to a fixed 200x200 whatever the source shape, so a 1200x800 photo is squeezed
			// in width; false turns off bilinear filtering during the scale.
			Bitmap thumbBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200,
					200, false);
			// Every field shares one bitmap here; each later step reassigns only its own field, so
			// each filter still reads the plain scaled image rather than another filter's output.
			sepiaThumb = thumbBitmap;
			monochromeThumb = thumbBitmap;
			whiteBalanceThumb = thumbBitmap;
			vignetteThumb = thumbBitmap;
			toneCurveThumb = thumbBitmap;
			lookupAmatorkaThumb = thumbBitmap;
			gaussianBlurThumb = thumbBitmap;
			dilationThumb = thumbBitmap;
			kuwaharaThumb = thumbBitmap;
			rgbDilationThumb = thumbBitmap;
			toonThumb = thumbBitmap;
			hueThumb = thumbBitmap;
			bulgeThumb = thumbBitmap;
			exposureThumb = thumbBitmap;
			swirlThumb = thumbBitmap;
			falseColorThumb = thumbBitmap;
			colorBalanceThumb = thumbBitmap;
			levelsMinThumb = thumbBitmap;
			pixelationThumb = thumbBitmap;
			grayscaleThumb = thumbBitmap;
			gammaThumb = thumbBitmap;
			posterizeThumb=thumbBitmap;
			embossThumb=thumbBitmap;
			highlightShadowThumb=thumbBitmap;
			rgbThumb=thumbBitmap;
			// Built on the UI thread before doInBackground starts; it uses the application
			// context, so it does not hold onto this activity.
			gpuImage = new GPUImage(getApplicationContext());
		}

		/**
		 * Repeats one pattern per filter: set a fresh filter from FilterFactory on the shared
		 * gpuImage, render the thumbnail through it, then wrap the result in a 3-pixel white
		 * frame. The calls run one after another on a single GPUImage, so each setFilter must come
		 * before its own getBitmapWithFilterApplied.
		 */
		protected Void doInBackground(Void... params) {
			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.SEPIA));
			sepiaThumb = gpuImage.getBitmapWithFilterApplied(sepiaThumb);
			// addBorder returns a new 206x206 bitmap (200 plus 3 on each side), so the button
			// shows a white frame around the filtered preview.
			sepiaThumb = addBorder(sepiaThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.HUE));
			hueThumb = gpuImage.getBitmapWithFilterApplied(hueThumb);
			hueThumb = addBorder(hueThumb, 3, Color.WHITE);


			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.PIXELATION));
			pixelationThumb = gpuImage.getBitmapWithFilterApplied(pixelationThumb);
			pixelationThumb = addBorder(pixelationThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.GRAYSCALE));
			grayscaleThumb = gpuImage.getBitmapWithFilterApplied(grayscaleThumb);
			grayscaleThumb = addBorder(grayscaleThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.GAMMA));
			gammaThumb = gpuImage.getBitmapWithFilterApplied(gammaThumb);
			gammaThumb = addBorder(gammaThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.POSTERIZE));
			posterizeThumb = gpuImage.getBitmapWithFilterApplied(posterizeThumb);
			posterizeThumb=addBorder(posterizeThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.EMBOSS));
			embossThumb = gpuImage.getBitmapWithFilterApplied(embossThumb);
			embossThumb = addBorder(embossThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.HIGHLIGHT_SHADOW));
			highlightShadowThumb = gpuImage.getBitmapWithFilterApplied(highlightShadowThumb);
			highlightShadowThumb = addBorder(highlightShadowThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.RGB));
			rgbThumb = gpuImage.getBitmapWithFilterApplied(rgbThumb);
			rgbThumb = addBorder(rgbThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.MONOCHROME));
			monochromeThumb = gpuImage.getBitmapWithFilterApplied(monochromeThumb);
			monochromeThumb = addBorder(monochromeThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.WHITE_BALANCE));
			whiteBalanceThumb = gpuImage
					.getBitmapWithFilterApplied(whiteBalanceThumb);
			whiteBalanceThumb = addBorder(whiteBalanceThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.VIGNETTE));
			vignetteThumb = gpuImage.getBitmapWithFilterApplied(vignetteThumb);
			vignetteThumb = addBorder(vignetteThumb, 3, Color.WHITE);

			gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					FilterFactory.FilterType.TONE_CURVE));
			toneCurveThumb = gpuImage
					.getBitmapWithFilterApplied(toneCurveThumb);
			toneCurveThumb = addBorder(toneCurveThumb, 3, Color.WHITE);


			 gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					  FilterFactory.FilterType.LOOKUP_AMATORKA));
			 lookupAmatorkaThumb=gpuImage.getBitmapWithFilterApplied(lookupAmatorkaThumb);
			 lookupAmatorkaThumb = addBorder(lookupAmatorkaThumb, 3, Color.WHITE);


			 gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					  FilterFactory.FilterType.GAUSSIAN_BLUR));
			 gaussianBlurThumb=gpuImage.getBitmapWithFilterApplied(gaussianBlurThumb);
			 gaussianBlurThumb = addBorder(gaussianBlurThumb, 3, Color.WHITE);

		    gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					       FilterFactory.FilterType.DILATION));
					 dilationThumb=gpuImage.getBitmapWithFilterApplied(dilationThumb);
					 dilationThumb = addBorder(dilationThumb, 3, Color.WHITE);

		    gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					       FilterFactory.FilterType.KUWAHARA));
					 kuwaharaThumb=gpuImage.getBitmapWithFilterApplied(kuwaharaThumb);
					 kuwaharaThumb = addBorder(kuwaharaThumb, 3, Color.WHITE);

		    gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					       FilterFactory.FilterType.RGB_DILATION));
					 rgbDilationThumb=gpuImage.getBitmapWithFilterApplied(rgbDilationThumb);
					 rgbDilationThumb = addBorder(rgbDilationThumb, 3, Color.WHITE);

		    gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					       FilterFactory.FilterType.TOON));
					 toonThumb=gpuImage.getBitmapWithFilterApplied(toonThumb);
					 toonThumb = addBorder(toonThumb, 3, Color.WHITE);

		    gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					       FilterFactory.FilterType.BULGE_DISTORTION));
					 bulgeThumb=gpuImage.getBitmapWithFilterApplied(bulgeThumb);
					 bulgeThumb = addBorder(bulgeThumb, 3, Color.WHITE);

		    gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					       FilterFactory.FilterType.EXPOSURE));
					 exposureThumb=gpuImage.getBitmapWithFilterApplied(exposureThumb);
					 exposureThumb = addBorder(exposureThumb, 3, Color.WHITE);

		    gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					       FilterFactory.FilterType.SWIRL));
					 swirlThumb=gpuImage.getBitmapWithFilterApplied(swirlThumb);
					 swirlThumb = addBorder(swirlThumb, 3, Color.WHITE);

				  gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
					       FilterFactory.FilterType.FALSE_COLOR));
					 falseColorThumb=gpuImage.getBitmapWithFilterApplied(falseColorThumb);
					 falseColorThumb = addBorder(falseColorThumb, 3, Color.WHITE);

		     gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
				FilterFactory.FilterType.COLOR_BALANCE));
				colorBalanceThumb=gpuImage.getBitmapWithFilterApplied(colorBalanceThumb);
				colorBalanceThumb = addBorder(colorBalanceThumb, 3, Color.WHITE);

				gpuImage.setFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
				FilterFactory.FilterType.LEVELS_FILTER_MIN));
				levelsMinThumb=gpuImage.getBitmapWithFilterApplied(levelsMinThumb);
				levelsMinThumb = addBorder(levelsMinThumb, 3, Color.WHITE);

			// The task type is Void, so nothing is returned; the results reach onPostExecute
			// through the thumbnail fields.
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// View.setBackground only exists from API 16 (Jelly Bean), so older devices take the
			// deprecated setBackgroundDrawable path; both branches assign the same 25 thumbnails
			// to the same buttons.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// Each thumbnail gets its own BitmapDrawable tied to the app resources, so the
				// drawable is scaled for the screen density when drawn as a background.
				sepiaButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), sepiaThumb));
				hueButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), hueThumb));
				pixelationButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), pixelationThumb));
				grayscaleButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), grayscaleThumb));
				gammaButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), gammaThumb));
				posterizeButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), posterizeThumb));
				embossButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), embossThumb));
				highlightShadowButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), highlightShadowThumb));
				rgbButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), rgbThumb));
				monochromeButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), monochromeThumb));
				whiteBalanceButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), whiteBalanceThumb));
				vignetteButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), vignetteThumb));
				toneCurveButton.setBackgroundDrawable(new BitmapDrawable(
						getResources(), toneCurveThumb));
				 lookupAmatorkaButton.setBackgroundDrawable(new
				 BitmapDrawable(getResources(), lookupAmatorkaThumb));
				 gaussianBlurButton.setBackgroundDrawable(new
				 BitmapDrawable(getResources(), gaussianBlurThumb));
				 dilationButton.setBackgroundDrawable(new
						  BitmapDrawable(getResources(), dilationThumb));
				 kuwaharaButton.setBackgroundDrawable(new
						  BitmapDrawable(getResources(), kuwaharaThumb));
				 rgbDilationButton.setBackgroundDrawable(new
						  BitmapDrawable(getResources(), rgbDilationThumb));
				 toonButton.setBackgroundDrawable(new
						  BitmapDrawable(getResources(), toonThumb));
				 bulgeButton.setBackgroundDrawable(new
						  BitmapDrawable(getResources(), bulgeThumb));
				 exposureButton.setBackgroundDrawable(new
						  BitmapDrawable(getResources(), exposureThumb));
		      swirlButton.setBackgroundDrawable(new
						  BitmapDrawable(getResources(), swirlThumb));
		      falseColorButton.setBackgroundDrawable(new
						  BitmapDrawable(getResources(), falseColorThumb));
		      colorBalanceButton.setBackgroundDrawable(new
						  BitmapDrawable(getResources(), colorBalanceThumb));
		      levelsMinButton.setBackgroundDrawable(new
						  BitmapDrawable(getResources(), levelsMinThumb));

			} else {
				// API 16 and later: same mapping of thumbnail to button as the branch above.
				sepiaButton.setBackground(new BitmapDrawable(getResources(),
						sepiaThumb));
				hueButton.setBackground(new BitmapDrawable(getResources(),
						hueThumb));
				pixelationButton.setBackground(new BitmapDrawable(getResources(),
						pixelationThumb));
				grayscaleButton.setBackground(new BitmapDrawable(getResources(),
						grayscaleThumb));
				gammaButton.setBackground(new BitmapDrawable(getResources(),
						gammaThumb));
				posterizeButton.setBackground(new BitmapDrawable(getResources(),
						posterizeThumb));
				embossButton.setBackground(new BitmapDrawable(getResources(),
						embossThumb));
				highlightShadowButton.setBackground(new BitmapDrawable(getResources(),
						highlightShadowThumb));
				rgbButton.setBackground(new BitmapDrawable(getResources(),
						rgbThumb));
				monochromeButton.setBackground(new BitmapDrawable(getResources(),
						monochromeThumb));
				whiteBalanceButton.setBackground(new BitmapDrawable(getResources(),
						whiteBalanceThumb));
				vignetteButton.setBackground(new BitmapDrawable(getResources(),
						vignetteThumb));
				toneCurveButton.setBackground(new BitmapDrawable(getResources(),
						toneCurveThumb));
				 lookupAmatorkaButton.setBackground(new
				  BitmapDrawable(getResources(), lookupAmatorkaThumb));
				 gaussianBlurButton.setBackground(new
				  BitmapDrawable(getResources(),gaussianBlurThumb));
				 dilationButton.setBackground(new
						  BitmapDrawable(getResources(),dilationThumb));
				 kuwaharaButton.setBackground(new
						  BitmapDrawable(getResources(),kuwaharaThumb));
				 rgbDilationButton.setBackground(new
						  BitmapDrawable(getResources(),rgbDilationThumb));
				 toonButton.setBackground(new
						  BitmapDrawable(getResources(),toonThumb));
				 bulgeButton.setBackground(new
						  BitmapDrawable(getResources(),bulgeThumb));
				 exposureButton.setBackground(new
						  BitmapDrawable(getResources(),exposureThumb));
		       swirlButton.setBackground(new
						  BitmapDrawable(getResources(),swirlThumb));
		      falseColorButton.setBackground(new
						  BitmapDrawable(getResources(),falseColorThumb));
		      colorBalanceButton.setBackground(new
						  BitmapDrawable(getResources(),colorBalanceThumb));
		      levelsMinButton.setBackground(new
						  BitmapDrawable(getResources(),levelsMinThumb));

			}
		}

	}

	/**
	 * Switches the live filter only when none is set yet or when the new filter has a different
	 * class from the current one. Choosing the same filter twice therefore keeps the old instance
	 * and the user's seek bar position. Because the test is by class, two filter types that
	 * FilterFactory builds from the same class also count as the same choice. On a switch it
	 * installs the filter, builds an adjuster for it, shows the seek bar only if the filter can be
	 * adjusted, and resets the strength to the midpoint.
	 */
	private void applyFilter(GPUImageFilter filter) {
		if (currentFilter == null
				|| (filter != null && !currentFilter.getClass().equals(
						filter.getClass()))) {
			currentFilter = filter;
			gpuImageView.setFilter(currentFilter);
			// A fresh adjuster is needed because the old one wraps the previous filter; the seek
			// bar listener reads this field on every move.
			filterAdjuster = new FilterFactory.FilterAdjuster(currentFilter);
			intensitySeekBar
					.setVisibility(filterAdjuster.isAdjustable() ? View.VISIBLE
							: View.GONE);
			// Resetting to 50 gives each new filter a midpoint strength. SeekBar fires
			// onProgressChanged only when the value actually changes, so the explicit adjust on
			// the next line is what applies 50 when the bar already sat there.
			intensitySeekBar.setProgress(50);
			filterAdjuster.adjust(intensitySeekBar.getProgress());
			// Redraws the view with the new filter at its starting strength.
			gpuImageView.requestRender();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_effects);

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView)this.findViewById(R.id.adView);
		// Default request with no extra targeting; the banner loads on its own once it is asked.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		headerLayout = (RelativeLayout) findViewById(R.id.header);
		contentLayout = (RelativeLayout) findViewById(R.id.rel);
		footerLayout = (RelativeLayout) findViewById(R.id.footer);
		// Hidden first, then shown below with the slide-up animation so the footer appears by
		// animating in rather than popping.
		footerLayout.setVisibility(View.INVISIBLE);
		gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
		doneButton = (Button) findViewById(R.id.done);
		intensitySeekBar = (SeekBar) findViewById(R.id.seek);
		// Starts the bar at the midpoint; applyFilter resets it to this value for every new
		// filter.
		intensitySeekBar.setProgress(50);
		headerText = (TextView) findViewById(R.id.headertext);
		compareButton = (Button) findViewById(R.id.compare);
		previewImage = (ImageView) findViewById(R.id.image1);

		// Buttons e1 to e25 are tied to filters in this fixed order; ThumbnailTask and the click
		// listeners rely on these fields being set before they use them.
		sepiaButton = (Button) findViewById(R.id.e1);
		hueButton = (Button) findViewById(R.id.e2);
		pixelationButton = (Button) findViewById(R.id.e3);
		grayscaleButton = (Button) findViewById(R.id.e4);
		gammaButton = (Button) findViewById(R.id.e5);
		posterizeButton = (Button) findViewById(R.id.e6);
		embossButton = (Button) findViewById(R.id.e7);
		highlightShadowButton= (Button) findViewById(R.id.e8);
		rgbButton= (Button) findViewById(R.id.e9);
		monochromeButton = (Button) findViewById(R.id.e10);
		whiteBalanceButton = (Button) findViewById(R.id.e11);
		vignetteButton = (Button) findViewById(R.id.e12);
		toneCurveButton = (Button) findViewById(R.id.e13);
		lookupAmatorkaButton = (Button) findViewById(R.id.e14);
		gaussianBlurButton = (Button) findViewById(R.id.e15);
		dilationButton = (Button) findViewById(R.id.e16);
		kuwaharaButton = (Button) findViewById(R.id.e17);
		rgbDilationButton = (Button) findViewById(R.id.e18);
		toonButton = (Button) findViewById(R.id.e19);
		bulgeButton = (Button) findViewById(R.id.e20);
		exposureButton = (Button) findViewById(R.id.e21);
		swirlButton = (Button) findViewById(R.id.e22);
		falseColorButton = (Button) findViewById(R.id.e23);
		colorBalanceButton = (Button) findViewById(R.id.e24);
		levelsMinButton = (Button) findViewById(R.id.e25);

		bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
		bottomDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);

		// The footer becomes visible and slides up from the bottom using the animation loaded just
		// above.
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.startAnimation(bottomUpAnimation);

		// Precondition: the editor's static bitmap must be set before this activity starts,
		// because its width and height are read right away.
		sourceBitmap = BrineNo_PhotoEditor.sourceBitmap;
		// Gives the view the source aspect ratio so it is not stretched; a 1200x800 image gives
		// 1200/800 = 1.5. The float cast stops integer division, which would give 1.
		gpuImageView.setRatio((float) sourceBitmap.getWidth()
				/ sourceBitmap.getHeight());
		gpuImageView.setImage(sourceBitmap);
		// Holds the unfiltered original for the compare button; it stays hidden until that button
		// is pressed.
		previewImage.setImageBitmap(sourceBitmap);
		previewImage.setVisibility(View.INVISIBLE);

		// Both fonts are loaded from the APK assets folder; Typeface.createFromAsset throws if a
		// file is missing, which would stop onCreate.
		buttonTypeface = Typeface.createFromAsset(getAssets(),
				"Aspergit.otf");
		headerTypeface = Typeface.createFromAsset(getAssets(),
				"AdamGorry_Inline.ttf");

         headerText.setTypeface(headerTypeface);
		compareButton.setTypeface(buttonTypeface, Typeface.BOLD);

		// Started only after sourceBitmap is set and all 25 buttons are looked up, because
		// onPreExecute scales the bitmap and onPostExecute writes to every button.
		ThumbnailTask thumbnailTask = new ThumbnailTask();
		thumbnailTask.execute();

		// Back closes the screen without capturing, so BrineNo_PhotoEditor.sourceBitmap keeps the
		// image it had before this activity opened.
		findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdInterstitialHelper.showAd(getApplicationContext());
				finish();
			}
		});

		// Filter buttons follow one pattern: count the click toward an interstitial ad, then apply
		// the filter. When adCounter has reached adInterval it goes back to 1 and an ad shows;
		// otherwise it goes up by one. For example, with adInterval 3 and adCounter 1, the first
		// two counted clicks raise it to 2 and then 3, and the third shows an ad and resets it to
		// 1.
		sepiaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				// FilterFactory builds a new filter object on every click; applyFilter throws it
				// away if its class matches the current filter.
				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.SEPIA));
				// Renders even when applyFilter changed nothing, such as when the same filter is
				// pressed again.
				gpuImageView.requestRender();
			}
		});
		hueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.HUE));
				gpuImageView.requestRender();
			}
		});
		pixelationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.PIXELATION));
				gpuImageView.requestRender();
			}
		});
		grayscaleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.GRAYSCALE));
				gpuImageView.requestRender();
			}
		});
		gammaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.GAMMA));
				gpuImageView.requestRender();
			}
		});

		// Same ad-count-then-apply pattern as the sepia button, for the posterize filter.
		posterizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.POSTERIZE));
				gpuImageView.requestRender();
			}
		});
		embossButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.EMBOSS));
				gpuImageView.requestRender();
			}
		});
		highlightShadowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.HIGHLIGHT_SHADOW));
				gpuImageView.requestRender();
			}
		});
		rgbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.RGB));
				gpuImageView.requestRender();
			}
		});
		// Same pattern, for monochrome; this counter is the same one every counted filter button
		// uses.
		monochromeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.MONOCHROME));
				gpuImageView.requestRender();
			}
		});
		whiteBalanceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.WHITE_BALANCE));
				gpuImageView.requestRender();
			}
		});
		vignetteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.VIGNETTE));
				gpuImageView.requestRender();
			}
		});
		toneCurveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.TONE_CURVE));
				gpuImageView.requestRender();
			}
		});

		// Unlike most buttons, this one skips the ad counter and applies the filter straight away,
		// so its clicks never move adCounter.
		lookupAmatorkaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.LOOKUP_AMATORKA));
				gpuImageView.requestRender();
			}
		});

		// Counted click, as in the sepia handler, followed by the Gaussian blur filter.
		gaussianBlurButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.GAUSSIAN_BLUR));
				gpuImageView.requestRender();
			}
		});

		dilationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.DILATION));
				gpuImageView.requestRender();
			}
		});

		// No ad counting here; the click only applies the Kuwahara filter.
		kuwaharaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.KUWAHARA));
				gpuImageView.requestRender();
			}
		});

		rgbDilationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.RGB_DILATION));
				gpuImageView.requestRender();
			}
		});

		// No ad counting; it applies the toon filter and redraws.
		toonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.TOON));
				gpuImageView.requestRender();
			}
		});

		// No ad counting; it applies the bulge distortion filter and redraws.
		bulgeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.BULGE_DISTORTION));
				gpuImageView.requestRender();
			}
		});

		// Counted click, then the exposure filter, following the same steps as the other counted
		// buttons.
		exposureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					// AdMob Interstitial ad Display
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter++;
				}

				applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.EXPOSURE));
				gpuImageView.requestRender();
			}
		});

		 // This and the next three buttons (swirl, false color, color balance, levels) skip the ad
		 // counter entirely.
		 swirlButton.setOnClickListener(new View.OnClickListener()
		 {
		 @Override
		 public void onClick(View v)
		 {
		 applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.SWIRL));
				gpuImageView.requestRender();
		 }
		 });

		 falseColorButton.setOnClickListener(new View.OnClickListener()
		 {
		 @Override
		 public void onClick(View v)
		 {
		 applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.FALSE_COLOR));
				gpuImageView.requestRender();
		 }
		 });

		 colorBalanceButton.setOnClickListener(new View.OnClickListener()
		 {
		 @Override
		 public void onClick(View v)
		 {
		 applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.COLOR_BALANCE));
				gpuImageView.requestRender();
		 }
		 });

		 // Last filter button; like the three before it, it does not touch adCounter.
		 levelsMinButton.setOnClickListener(new View.OnClickListener()
		 {
		 @Override
		 public void onClick(View v)
		 {
		 applyFilter(FilterFactory.create(BrineNo_EffectsActivity.this,
						FilterFactory.FilterType.LEVELS_FILTER_MIN));
				gpuImageView.requestRender();
		 }
		 });

		// Passes every progress change, from the user or from applyFilter's setProgress, to the
		// current adjuster. Before any filter is chosen the adjuster is null, so moving the bar
		// only asks for a redraw.
		intensitySeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (filterAdjuster != null) {
							filterAdjuster.adjust(progress);
						}
						// Renders outside the null check, so the view redraws even when no
						// adjuster exists yet.
						gpuImageView.requestRender();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

		// Shows an interstitial ad, then captures what the GPU view currently renders, filter and
		// strength included, and writes it back as the editor's bitmap.
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdInterstitialHelper.showAd(getApplicationContext());
				Bitmap resultBitmap = null;
				try {
					// capture() waits for the GL thread to finish the frame, which is why it can
					// throw InterruptedException.
					resultBitmap = gpuImageView.capture();
					// The next screen that reads this static field sees the filtered image;
					// assigning it before finish() means it is in place before this activity
					// closes.
					BrineNo_PhotoEditor.sourceBitmap = resultBitmap;
					finish();
				} catch (InterruptedException e) {
					// If capture is interrupted, the static bitmap is not replaced and the
					// activity stays open, so the user can press Done again.
					e.printStackTrace();
				}
			}
		});

		// Press-and-hold compare: the unfiltered preview is shown over the result while the finger
		// is down. Returning true for every event claims the whole gesture, so the button gets no
		// ordinary click.
		compareButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_MOVE and other actions match no case and fall through to the final
				// return, leaving the preview as it is.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// PRESSED
					previewImage.setVisibility(View.VISIBLE);
					return true;
				case MotionEvent.ACTION_CANCEL:
				// CANCEL is handled like UP so the original is hidden again if the gesture is
				// taken away mid-press.
				case MotionEvent.ACTION_UP:
					// RELEASED
					previewImage.setVisibility(View.INVISIBLE);
					return true;
				}
				return true;
			}
		});

	}

	/**
	 * Returns a new bitmap that is borderSize larger on every side: the canvas is filled with
	 * color, then bmp is drawn at (borderSize, borderSize). A 200x200 input with borderSize 3
	 * gives 206x206 with a 3-pixel frame. The input bitmap is left as it was.
	 */
	private Bitmap addBorder(Bitmap bmp, int borderSize, int color) {

		int twoBorder = 2 * borderSize;

		// Uses the input's config so the framed copy keeps the same pixel format as the filtered
		// thumbnail.
		Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth()
				+ twoBorder, bmp.getHeight() + twoBorder,
				bmp.getConfig());

		Canvas canvas = new Canvas(bmpWithBorder);
		canvas.drawColor(color);
		// A null Paint draws the bitmap as-is; only the margin left around it keeps the fill
		// color.
		canvas.drawBitmap(bmp, borderSize, borderSize, null);
		return bmpWithBorder;
	}

}
