/*
 * Shows the image finished by one of two editors and offers sharing it, a developer page, rating
 * and feedback. onCreate picks the bitmap from the static result field of the editor named by the
 * "way" extra, then wires up every button. Back, home and share each advance the shared
 * ClickCounter before acting, so interstitials are spread over clicks made across screens. Sharing
 * writes the bitmap to a fixed PNG file on a worker thread and offers it through a chooser via the
 * app's FileProvider. A blocking progress dialog stays up until that thread ends.
 */
package com.brineno.superimposeeditor.piceffects;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brineno.superimposeeditor.piceffects.eraser.AddBackgroundActivity;

import java.io.File;
import java.io.FileOutputStream;

public class BrineNo_ShareActivity extends Activity {
	
	Button shareButton, moreButton, rateButton;
	ImageButton homeButton;
	ImageView imageView;
	TextView pathText,headerText;
	Typeface asperFont, headerFont;
	/**
	 * Holds the same object as the chosen editor's static result bitmap, not a copy; both the
	 * preview and the shared file are built from it.
	 */
	Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_share);
		 AdView mAdView = (AdView) findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        mAdView.loadAd(adRequest);
		imageView = (ImageView) findViewById(R.id.image);
		
		pathText = (TextView) findViewById(R.id.path_text);
		// The path extra is set on this view below, but the view stays hidden.
		pathText.setVisibility(View.GONE);
		
		homeButton = (ImageButton) findViewById(R.id.home);
		shareButton = (Button) findViewById(R.id.share);
		moreButton = (Button) findViewById(R.id.more);
		rateButton = (Button) findViewById(R.id.rate);
		headerText=(TextView)findViewById(R.id.headertext);
		asperFont= Typeface.createFromAsset(getAssets(), "Aspergit.otf");
		headerFont= Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
		headerText.setTypeface(headerFont);
		pathText.setTypeface(asperFont, Typeface.BOLD);
		moreButton.setTypeface(asperFont, Typeface.BOLD);
		shareButton.setTypeface(asperFont, Typeface.BOLD);
		rateButton.setTypeface(asperFont, Typeface.BOLD);
		
		Intent shareIntent = getIntent();

		pathText.setText(shareIntent.getStringExtra("path"));
		String way= shareIntent.getStringExtra("way");
		// Any value other than "addBack" takes the photo editor's result; only "addBack" reads
		// AddBackgroundActivity.resultBitmap.
		if(way.equals("addBack"))
		{
			bitmap=AddBackgroundActivity.resultBitmap;
		}
		else{
			bitmap=BrineNo_PhotoEditor.resultBitmap;
		}
		
		imageView.setImageBitmap(bitmap);
		
		findViewById(R.id.btn_bck).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Show an interstitial ad once the click count reaches the limit
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					// Resetting to 1 rather than 0 makes the interval a count of clicks. If the
					// interval were 3 and the counter 1, two clicks raise the counter to 3, and
					// the third click shows the ad and starts over at 1.
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				// Returns to whichever screen started this one.
				finish();
				
				
			}
		});

		homeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				
				Intent i = new Intent(getApplicationContext(), BrineNo_HomeActivity.class);
				// Together with CLEAR_TOP, this brings an existing home instance to the front and
				// closes every activity above it, instead of stacking a new home; this screen then
				// finishes as well.
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				if(ClickCounter.adInterval == ClickCounter.adCounter) {
					ClickCounter.adCounter = 1;
					AdInterstitialHelper.showAd(getApplicationContext());
				} else {
					ClickCounter.adCounter ++;
				}
				// The dialog is indeterminate and cannot be cancelled; only the worker thread
				// dismisses it, after the chooser starts or a failure is swallowed.
				final ProgressDialog progressDialog = ProgressDialog.show(BrineNo_ShareActivity.this,"",getString(R.string.plzwait), true);
				progressDialog.setCancelable(false);

				Thread thread = new Thread(new Runnable() {

                    public void run() {

                        try {

                        File outputDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);			
                		// Every share writes to the same file name in DCIM, so each new share
                		// overwrites the previous image.
                		File f = new File(outputDirectory +"/"+ "share"+".png");
                		try {
                			// The file is created only when it is missing; opening the stream then
                			// truncates any older content.
                			if(!f.exists())
                			{
                				f.createNewFile();
                			}
                			FileOutputStream outStream = new FileOutputStream(f);
							// PNG is lossless, so the quality value 10 does not lower the image
							// quality.
							bitmap.compress(Bitmap.CompressFormat.PNG, 10, outStream);
							outStream.flush();
							outStream.close();
							
                		} catch (Exception e) {
							// On a write failure, only the stack trace is printed, and the share
							// still goes ahead with whatever the file holds.
							e.printStackTrace();
						}

                            // The app's FileProvider hands out f itself, with read access for the
                            // app that is chosen.
                            final Uri uri = FileProvider.getUriForFile(BrineNo_ShareActivity.this, getPackageName() + ".fileprovider", f);
                        	final Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        	
                			// The wildcard image type lets any app that accepts images appear in
                			// the chooser.
                			share.setType("image/*");
                			share.putExtra(android.content.Intent.EXTRA_SUBJECT, BrineNo_ShareActivity.this.getResources().getString(R.string.app_name));
                			// The message is built from string resources: sharetext, the app name,
                			// sharetext1, then the store listing link.
                			share.putExtra(android.content.Intent.EXTRA_TEXT, BrineNo_ShareActivity.this.getResources().getString(R.string.sharetext) + " "+ BrineNo_ShareActivity.this.getResources().getString(R.string.app_name) + ". "+ BrineNo_ShareActivity.this.getResources().getString(R.string.sharetext1) +"https://play.google.com/store/apps/details?id=com.brineno.superimposeeditor.piceffects");
                			share.putExtra(Intent.EXTRA_STREAM, uri);
                			// Without this flag, the chosen app could not open the content URI.
                			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                			BrineNo_ShareActivity.this.startActivity(Intent.createChooser(share, getString(R.string.shareusing)));
                            
                        } catch (Exception e) {
                        }
                        // Reached after success or after any swallowed exception, so the dialog
                        // closes whenever the thread ends normally.
                        progressDialog.dismiss();
                    }

                });

                thread.start();
                progressDialog.setOnDismissListener(new OnDismissListener() {          
                       @Override
                       public void onDismiss(DialogInterface dialog) {
                       
                       }
                });
                
			}
		});

		moreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// Opens the developer's store page, whose id comes from the acc string resource.
				i.setData(Uri.parse("https://play.google.com/store/apps/developer?id="+getResources().getString(R.string.acc)+""));
				startActivity(i);
			}
		});
		
		rateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Yes opens the store listing; no leads to a second dialog that offers feedback by
				// email.
				AlertDialog ad = new AlertDialog.Builder(BrineNo_ShareActivity.this).create();
				ad.setTitle(getResources().getString(R.string.rate_us));
				ad.setIcon(R.mipmap.ic_launcher);
                ad.setMessage(getResources().getString(R.string.rate_msg));
                ad.setButton(getResources().getString(R.string.yes1),new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog,int which) {
    					Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.brineno.superimposeeditor.piceffects"));
						startActivity(i);	
  	                	dialog.cancel();
  	                }
    	        });
                
                 ad.setButton2(getResources().getString(R.string.no1),new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog,int which) {
	    			AlertDialog ad2 = new AlertDialog.Builder(BrineNo_ShareActivity.this).create();
	                  ad2.setMessage(getResources().getString(R.string.sugg_msg));
	                  ad2.setButton(getResources().getString(R.string.yes1),new DialogInterface.OnClickListener() {
	      				public void onClick(DialogInterface dialog,int which) {
	      					Intent email = new Intent(Intent.ACTION_SEND);
	      					// Targets one mail app's compose activity by package and class name.
	      					// If that app is absent, startActivity throws
	      					// ActivityNotFoundException and the toast below is shown instead.
	      					email.setClassName("com.google.android.gm","com.google.android.gm.ComposeActivityGmail");
	      					email.setData(Uri.parse("mailto:"));
	      					email.setType("text/plain");
	      					// The recipient and subject are fixed; the body comes from the
	      					// email_msg resource.
	      					email.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
	      					email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
	      					email.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.email_msg));
	      					try {
	      						startActivity(email);
	      					} catch (ActivityNotFoundException ex) {
	      						Toast.makeText(BrineNo_ShareActivity.this, getResources().getString(R.string.email_error),Toast.LENGTH_SHORT).show();
	      					}
	  	                	dialog.cancel();
	  	                }
	      	        });
                  
	                  ad2.setButton2(getResources().getString(R.string.no1),new DialogInterface.OnClickListener() {
	  	    			public void onClick(DialogInterface dialog,int which) {
	  	                	dialog.cancel();
	  	                }
	  	        });
	
	            // The second dialog is shown before the first is cancelled, so the user moves
	            // straight from one to the other.
	            ad2.show();          	
	            dialog.cancel();
	        }
	});
            ad.show();	
						}
					});
	}
}
