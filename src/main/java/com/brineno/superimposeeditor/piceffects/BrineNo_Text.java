/*
 * Works on a working copy held in the preview TextView. onCreate seeds it from
 * BrineNo_TextActivity's static textValue, textTypeface and textColor; after that, every edit,
 * font tap and color pick changes only the preview. Nothing shared is written until Done. Done
 * renders the layout holding the preview into a bitmap, puts it into
 * BrineNo_TextActivity.textImage, and copies the preview's text, typeface and color back into the
 * static fields; Cancel just finishes. The color button and most font buttons also advance the
 * shared ClickCounter, which shows an interstitial when it reaches its interval.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Text editing screen: edits the text, font and color held in static fields of
 * BrineNo_TextActivity and renders the result to a bitmap.
 */
public class BrineNo_Text extends Activity {
	
	/**
	 * Fifteen asset fonts, loaded on each onCreate; each one pairs with one of the buttons below,
	 * which both displays it and applies it.
	 */
	Typeface fontAusties,fontBeyondWonderland,fontChristmasSnow, fontChristmasEve, fontChristmasLightness, fontDickensian, fontFrosty, fontGingerbread,
	fontKingthingsChristmas, fontKingthingsEggypeg, fontKrCane, fontMountains, fontPwHappy,fontSantbsb, fontScarsChristmas;
	/**
	 * font1Button to font15Button match tf1 to tf15 in the layout and the fonts above in
	 * declaration order.
	 */
	Button font1Button,font2Button,font3Button,font4Button,font5Button,font6Button,font7Button,font8Button,font9Button,font10Button,font11Button,font12Button,font13Button,font14Button,font15Button;
	Button colorButton, doneButton, cancelButton;
	EditText editText;
	TextView previewText;
	/**
	 * Captured on Done, so the saved image is this layout as drawn, not the bare text.
	 */
	RelativeLayout textLayout; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_textdialog);
		// The window background is replaced with the yellow color resource after the content is
		// set.
		getWindow().setBackgroundDrawableResource(R.color.yellow);

		textLayout = (RelativeLayout) findViewById(R.id.rt);

		previewText = (TextView) findViewById(R.id.text);
		// editText takes the input; previewText is what gets styled, captured and read back on
		// Done.
		editText = (EditText) findViewById(R.id.edtext);

		colorButton = (Button)findViewById(R.id.textcolor);
		doneButton = (Button)findViewById(R.id.done);
		cancelButton = (Button)findViewById(R.id.cancel);
		font1Button=(Button)findViewById(R.id.tf1);
		font2Button=(Button)findViewById(R.id.tf2);		
		font3Button=(Button)findViewById(R.id.tf3);
		font4Button=(Button)findViewById(R.id.tf4);
		font5Button=(Button)findViewById(R.id.tf5);
		font6Button=(Button)findViewById(R.id.tf6);
		font7Button=(Button)findViewById(R.id.tf7);
		font8Button=(Button)findViewById(R.id.tf8);
		font9Button=(Button)findViewById(R.id.tf9);
		font10Button=(Button)findViewById(R.id.tf10);
		font11Button=(Button)findViewById(R.id.tf11);
		font12Button=(Button)findViewById(R.id.tf12);
		font13Button=(Button)findViewById(R.id.tf13);
		font14Button=(Button)findViewById(R.id.tf14);
		font15Button=(Button)findViewById(R.id.tf15);
		// Asset names must match the files exactly, including spaces; createFromAsset fails when a
		// font asset cannot be found.
		fontAusties= Typeface.createFromAsset(getAssets(), "Austie Bost Happy Holly.ttf");
		fontBeyondWonderland= Typeface.createFromAsset(getAssets(), "Beyond Wonderland.ttf");
		fontChristmasSnow= Typeface.createFromAsset(getAssets(), "Christmas Snow.ttf");
		fontChristmasEve= Typeface.createFromAsset(getAssets(), "christmaseve.ttf");
		fontChristmasLightness= Typeface.createFromAsset(getAssets(), "ChristmasLigtness.ttf");
		fontDickensian= Typeface.createFromAsset(getAssets(), "DickensianChristmas.ttf");
		fontFrosty= Typeface.createFromAsset(getAssets(), "FROSTY__.ttf");
		fontGingerbread= Typeface.createFromAsset(getAssets(), "Gingerbread House.ttf");
		fontKingthingsChristmas= Typeface.createFromAsset(getAssets(), "Kingthings Christmas 2.2.ttf");
		fontKingthingsEggypeg= Typeface.createFromAsset(getAssets(), "Kingthings Eggypeg.ttf");
		fontKrCane= Typeface.createFromAsset(getAssets(), "KR Cane Letters.ttf");
		fontMountains= Typeface.createFromAsset(getAssets(), "MountainsofChristmas-Regular.ttf");
		fontPwHappy= Typeface.createFromAsset(getAssets(), "PWHappyChristmas.ttf");
		fontSantbsb= Typeface.createFromAsset(getAssets(), "SANTBSB_.ttf");
		fontScarsChristmas= Typeface.createFromAsset(getAssets(), "Scars before christmas.ttf");
		
		font1Button.setTypeface(fontAusties);
		font2Button.setTypeface(fontBeyondWonderland);	
		font3Button.setTypeface(fontChristmasSnow);
		font4Button.setTypeface(fontChristmasEve);
		font5Button.setTypeface(fontChristmasLightness);
		font6Button.setTypeface(fontDickensian);
		font7Button.setTypeface(fontFrosty);
		font8Button.setTypeface(fontGingerbread);
		font9Button.setTypeface(fontKingthingsChristmas);
		font10Button.setTypeface(fontKingthingsEggypeg);
		font11Button.setTypeface(fontKrCane);
		font12Button.setTypeface(fontMountains);
		font13Button.setTypeface(fontPwHappy);
		font14Button.setTypeface(fontSantbsb);
		font15Button.setTypeface(fontScarsChristmas);
		
		// Both views start from the stored text, so the preview matches the field before any
		// typing.
		previewText.setText(BrineNo_TextActivity.textValue);
		editText.setText(BrineNo_TextActivity.textValue);
		Typeface headerFont= Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
		TextView headerText=(TextView) findViewById(R.id.headertext);

		headerText.setTypeface(headerFont);
		// Null means no typeface has been stored yet, so the layout's own typeface stays.
		if(BrineNo_TextActivity.textTypeface != null) {
			previewText.setTypeface(BrineNo_TextActivity.textTypeface);
		}
		
		// A stored color of 0 counts as unset. 0 is fully transparent black and would make the
		// text invisible, so the layout's color stays instead.
		if(BrineNo_TextActivity.textColor != 0) {
			previewText.setTextColor(BrineNo_TextActivity.textColor);
		}
		
		// Only afterTextChanged does any work; the other two callbacks are required by
		// TextWatcher.
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Copies the whole text on each change rather than the changed range, so the
				// preview always mirrors the field, empty text included.
				previewText.setText(editText.getText().toString());
			}
		});
		
		colorButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Show an interstitial ad once the click count reaches the limit
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					// If the interval were 2 and the counter 1, this click raises the counter to
					// 2, and the next click shows the ad and resets the counter to 1.
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				
				// The picker opens at the stored color; OK updates the preview, and Done stores it.
				AmbilWarnaDialog cp = new AmbilWarnaDialog(BrineNo_Text.this, BrineNo_TextActivity.textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					
					// Cancelling the picker leaves the preview color as it was.
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
					
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						// Only the preview changes here; textColor is written on Done from
						// getCurrentTextColor.
						previewText.setTextColor(color);
					}
				});
				cp.show();
				
			}
		});
		font1Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				// A font tap replaces only the preview's typeface; the stored typeface changes on
				// Done.
				previewText.setTypeface(fontAusties);
			}
			
		});
		
		// Unlike most font buttons, this one changes the typeface without advancing the ad
		// counter.
		font2Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				previewText.setTypeface(fontBeyondWonderland);
			}
		});
		
		font3Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				previewText.setTypeface(fontChristmasSnow);
			}
		});
		
		font4Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				previewText.setTypeface(fontChristmasEve);
			}
		});
		
		font5Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				
				// Each font button follows the same pattern: advance the counter, then swap the
				// preview typeface.
				previewText.setTypeface(fontChristmasLightness);
			}
		});
		
		font6Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				previewText.setTypeface(fontDickensian);
			}
			
		});
		
		font7Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				previewText.setTypeface(fontFrosty);
			}
			
		});
		
		font8Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				previewText.setTypeface(fontGingerbread);
			}
			
		});
		
		font9Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				previewText.setTypeface(fontKingthingsChristmas);
			}
		});
		
		font10Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				previewText.setTypeface(fontKingthingsEggypeg);
			}
		});
		
		font11Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				previewText.setTypeface(fontKrCane);
			}
		});
		
		font12Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				
				previewText.setTypeface(fontMountains);
			}
		});
		
		font13Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				
				previewText.setTypeface(fontPwHappy);
			}
		});
		
		font14Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				
				previewText.setTypeface(fontSantbsb);
			}
		});
		
		// Like font 2, this button does not advance the ad counter.
		font15Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				previewText.setTypeface(fontScarsChristmas);
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves the stored text, typeface and color unchanged.
				finish();
			}
		});
		
		doneButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The drawing cache must be enabled for getDrawingCache to return the rendered
				// layout; the bitmap is taken from it before the cache is disabled again.
				textLayout.setDrawingCacheEnabled(true);
				Bitmap b = Bitmap.createBitmap(textLayout.getDrawingCache());
				textLayout.setDrawingCacheEnabled(false);
				// The rendered image goes straight into the other screen's static ImageView, which
				// must already be set when Done is tapped.
				BrineNo_TextActivity.textImage.setImageBitmap(b);
				// The values are read back from the preview after the capture, so they match the
				// image. For example, after a red pick and a tap on font 4, textColor receives red
				// and textTypeface receives fontChristmasEve.
				BrineNo_TextActivity.textValue = previewText.getText().toString();
				BrineNo_TextActivity.textTypeface = previewText.getTypeface();
				BrineNo_TextActivity.textColor = previewText.getCurrentTextColor();
				// Returns to the previous screen with the shared fields already updated.
				finish();
			}
		});
	}
}
