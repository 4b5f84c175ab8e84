/*
 * Adjusts contrast, brightness, saturation and sharpness of the bitmap in
 * BrineNo_PhotoEditor.sourceBitmap with GPUImage filters, one slider per effect. Only one filter
 * is installed at a time. Starting a drag on a slider other than the last one used first captures
 * the current render and loads it into a fresh GPUImageView, so earlier adjustments are kept and
 * the new filter applies on top. The flags record which slider was last released to decide when
 * that capture happens. Done captures the final render into the shared field. Compare reveals an
 * unfiltered ImageView copy while pressed.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brineno.superimposeeditor.piceffects.FilterFactory.FilterAdjuster;
import com.brineno.superimposeeditor.piceffects.FilterFactory.FilterType;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class CBSSActivity extends Activity {

	Button compareButton,doneButton;
	RelativeLayout container;
	SeekBar brightnessSeek,contrastSeek,saturationSeek,sharpenSeek;
	/**
	 * True means a drag starting on that slider must first capture the current render into a new
	 * view. Releasing a slider sets its own flag false and the other three true. All start true,
	 * so the first drag on any slider also captures, at that point the plain image.
	 */
	Boolean brightnessFlag = true,contrastFlag = true, saturationFlag = true, sharpenFlag = true;
	GPUImageView gpuImageView;
	ImageView originalImage;
	Bitmap bitmap;
	/**
	 * Wraps currentFilter so slider progress can be applied to it. It is replaced whenever
	 * applyFilter installs a new filter, and it stays null until the first drag starts.
	 */
	private FilterAdjuster filterAdjuster;
	TextView headerText,contrastLabel,brightnessLabel,saturationLabel,sharpenLabel;
	Typeface regularFont, headerFont;
	
	private GPUImageFilter currentFilter;
	
	/**
	 * Installs the filter only when none is set or its class differs from the current one.
	 * Dragging the same slider again therefore keeps the existing filter and adjuster, and the
	 * fresh instance from FilterFactory is discarded.
	 */
	private void applyFilter(final GPUImageFilter filter) {
		
		if (currentFilter == null || (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
			
			currentFilter = filter;
			gpuImageView.setFilter(currentFilter);
			filterAdjuster = new FilterAdjuster(currentFilter);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_cbss);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		
		gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
		container = (RelativeLayout) findViewById(R.id.rel);
		contrastSeek = (SeekBar) findViewById(R.id.coseek);
		brightnessSeek = (SeekBar) findViewById(R.id.brseek);
		saturationSeek = (SeekBar) findViewById(R.id.saseek);
		sharpenSeek = (SeekBar) findViewById(R.id.shseek);
		doneButton = (Button) findViewById(R.id.done);
		compareButton = (Button) findViewById(R.id.compare);
		originalImage = (ImageView) findViewById(R.id.image1);
		
		// All four sliders start at 50. onProgressChanged forwards progress to whatever filter is
		// installed, so a slider's position only matches its effect while its own filter is
		// current.
		contrastSeek.setProgress(50);
		brightnessSeek.setProgress(50);
		saturationSeek.setProgress(50);
		sharpenSeek.setProgress(50);

		
		headerText = (TextView) findViewById(R.id.headertext);
		contrastLabel = (TextView) findViewById(R.id.cotext);
		brightnessLabel = (TextView) findViewById(R.id.brtext);
		saturationLabel = (TextView) findViewById(R.id.satext);
		sharpenLabel = (TextView) findViewById(R.id.shtext);
		
		regularFont = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
		headerFont = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
		headerText.setTypeface(headerFont);
		compareButton.setTypeface(regularFont , Typeface.BOLD);
		contrastLabel.setTypeface(regularFont , Typeface.BOLD);
		brightnessLabel.setTypeface(regularFont , Typeface.BOLD);
		saturationLabel.setTypeface(regularFont , Typeface.BOLD);
		sharpenLabel.setTypeface(regularFont , Typeface.BOLD);
		
		bitmap = BrineNo_PhotoEditor.sourceBitmap;
		// The width/height ratio keeps the view at the bitmap's proportions, for example 1200/800
		// gives 1.5.
		gpuImageView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
		gpuImageView.setImage(bitmap);
		originalImage.setImageBitmap(bitmap);
		// Kept hidden behind the filtered view and shown only while compare is held.
		originalImage.setVisibility(View.INVISIBLE);
		
		findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		contrastSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Marks contrast as the last slider used, so dragging it again resumes on the same
				// view and filter, while any other slider will capture first.
				contrastFlag = false;
				brightnessFlag = true;
				saturationFlag = true;
				sharpenFlag = true;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				// Bakes the current render into a bitmap. The container is cleared and a new
				// GPUImageView shows that bitmap, so switching to the contrast filter does not
				// discard the previous slider's effect. The capture call waits for the render.
				if (contrastFlag) {
					Bitmap  bmp = null;

					try {
						bmp = gpuImageView.capture();
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
					
					container.removeAllViews();


					gpuImageView = new GPUImageView(getApplicationContext());

					gpuImageView.setRatio((float) bmp.getWidth() / bmp.getHeight());
					gpuImageView.setImage(bmp);
					gpuImageView.requestRender();
					container.addView(gpuImageView);
					
				}
				// On the fresh view currentFilter is still the previous slider's filter, whose
				// class differs, so applyFilter installs contrast on the new view.
				applyFilter(FilterFactory
						.create(CBSSActivity.this,FilterType.CONTRAST));
				gpuImageView.requestRender();

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Before any drag has installed a filter, the adjuster is null and only a
				// re-render is requested.
				if (filterAdjuster != null) {
					filterAdjuster.adjust(progress);
				}
				gpuImageView.requestRender();

			}
		});

		brightnessSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Same bookkeeping as the contrast slider: brightness becomes the slider that can
				// resume without capturing.
				contrastFlag = true;
				brightnessFlag = false;
				saturationFlag = true;
				sharpenFlag = true;

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				// Same capture-and-replace step as the contrast slider, run only when brightness
				// was not the last slider released.
				if (brightnessFlag) {
					
					Bitmap  bmp = null;

					try {
						bmp = gpuImageView.capture();
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
					
					container.removeAllViews();


					gpuImageView = new GPUImageView(getApplicationContext());

					gpuImageView.setRatio((float) bmp.getWidth() / bmp.getHeight());
					gpuImageView.setImage(bmp);
					gpuImageView.requestRender();
					container.addView(gpuImageView);
				}
				applyFilter(FilterFactory
						.create(CBSSActivity.this,FilterType.BRIGHTNESS));
				gpuImageView.requestRender();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Progress goes to the installed filter, which is brightness once
				// onStartTrackingTouch has run for this slider.
				if (filterAdjuster != null) {
					filterAdjuster.adjust(progress);
				}
				gpuImageView.requestRender();

			}
		});

		saturationSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Saturation becomes the only slider that resumes without a capture.
				contrastFlag = true;
				brightnessFlag = true;
				saturationFlag = false;
				sharpenFlag = true;

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				// Captures the current render into a new view so saturation stacks on earlier
				// adjustments.
				if (saturationFlag) {
					Bitmap  bmp = null;

					try {
						bmp = gpuImageView.capture();
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
					
					container.removeAllViews();


					gpuImageView = new GPUImageView(getApplicationContext());

					gpuImageView.setRatio((float) bmp.getWidth() / bmp.getHeight());
					gpuImageView.setImage(bmp);
					gpuImageView.requestRender();
					container.addView(gpuImageView);
					}
				applyFilter(FilterFactory
						.create(CBSSActivity.this,FilterType.SATURATION));
				gpuImageView.requestRender();

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Progress is applied to whatever filter is current, normally saturation after its
				// drag started.
				if (filterAdjuster != null) {
					filterAdjuster.adjust(progress);
				}
				gpuImageView.requestRender();
			}
		});

		sharpenSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Sharpen becomes the only slider that resumes without a capture.
				contrastFlag = true;
				brightnessFlag = true;
				saturationFlag = true;
				sharpenFlag = false;

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				// Captures the current render before installing sharpen, skipped when sharpen was
				// the last slider released.
				if (sharpenFlag) {
					Bitmap  bmp = null;

					try {
						bmp = gpuImageView.capture();
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
					
					container.removeAllViews();


					gpuImageView = new GPUImageView(getApplicationContext());

					gpuImageView.setRatio((float) bmp.getWidth() / bmp.getHeight());
					gpuImageView.setImage(bmp);
					gpuImageView.requestRender();
					container.addView(gpuImageView);
				}
				applyFilter(FilterFactory
						.create(CBSSActivity.this,FilterType.SHARPEN));
				gpuImageView.requestRender();

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Progress is applied to the current filter, which is sharpen during its own drag.
				if (filterAdjuster != null) {
					filterAdjuster.adjust(progress);
				}
				gpuImageView.requestRender();

			}
		});
		
		doneButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The ad is requested first. The capture then reads the filtered render from
				// whichever GPUImageView is current.
				AdInterstitialHelper.showAd(getApplicationContext());

				
				try {
					// If the capture is interrupted, the shared bitmap keeps its old value and the
					// activity stays open.
					BrineNo_PhotoEditor.sourceBitmap = gpuImageView.capture();
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		compareButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press shows the unfiltered original over the filtered view, and release or
				// cancel hides it. Returning true keeps the gesture so UP arrives here.
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					originalImage.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					originalImage.setVisibility(View.INVISIBLE);
					break;
				}
				return true;
			}
		});

	}
}
