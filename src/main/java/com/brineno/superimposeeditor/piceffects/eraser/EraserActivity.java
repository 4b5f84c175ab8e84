/*
 * Runs the cut-out editing screen. It stacks two SuperimposeView instances in mainLayout: a
 * green-tinted preview underneath and the editable image on top. The screen's buttons all go
 * through one onClick switch, which picks a tool, sets the view's mode and shows that tool's seek
 * bars through selectTool. Seek bars feed offset, radius and threshold into the editing view, and
 * the view calls back to swap the undo and redo icons and to report actions. On first run a
 * tutorial flag read from shared preferences locks the tools and unlocks them one at a time as
 * actions arrive. Saving copies the view's final bitmap into a static field and writes it to disk
 * on a worker thread.
 */
package com.brineno.superimposeeditor.piceffects.eraser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brineno.superimposeeditor.piceffects.R;
import com.brineno.superimposeeditor.piceffects.BrineNo_MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Acts as the click listener for its own buttons and layouts, so every tool switch, panel toggle,
 * undo, redo and save passes through onClick below.
 */
public class EraserActivity extends Activity implements View.OnClickListener {

    private ImageButton addImageButton, saveButton;
    private ImageButton eraseButton, lassoButton,
            restoreButton, autoButton, zoomButton;
    private LinearLayout restoreLayout, offsetLayout, thresholdLayout, lassoCutLayout;
    private RelativeLayout arrowUpLayout, insideCutLayout, outsideCutLayout;
    /**
     * The button layouts, sub-layouts, labels and sub-labels are parallel arrays in the same index
     * order: 0 erase, 1 auto, 2 lasso, 3 restore, 4 zoom. selectTool matches a layout id to an
     * index and styles all four entries at that index together, so a new tool must be added to all
     * four arrays at the same index.
     */
    private View[] eraseBtnLays = new View[5];
    private View[] eraseBtnSubLays = new View[5];
    private ImageButton undoButton, redoButton, upButton;
    private TextView[] labels = new TextView[5];
    private TextView[] subLabels = new TextView[5];
    private SeekBar eraseOffsetBar, lassoOffsetBar,
            autoOffsetBar, radiusSeekBar, thresholdSeekBar;
    private RelativeLayout offsetSeekLayout;
    private RelativeLayout mainLayout;
    private LinearLayout instrLayout,autoLayout;
    private TextView headerText, descText;
    private RelativeLayout upLayout,  downLayout, lassoLayout, 
            zoomLayout, descLayout, upButtonsLayout,colorLayout,downButtonsLayout;
    /**
     * Stays null until loadImage runs after the first layout pass. onClick relies on that null to
     * block every button except add image before an image is in place.
     */
    private SuperimposeView editView = null, previewView;
    private LinearLayout logoLayout;
    private Animation slideUpAnim, slideDownAnim, scaleAnimation;
    Typeface headerFont;
    /**
     * Read once in onCreate from the "needForTut" preference, which defaults to true. It decides
     * which action listener loadImage installs and whether the panel may slide down.
     */
    private boolean showTutorial;
    TextView eraseLabel, autoLabel, lassoLabel, restoreLabel, zoomLabel;
    TextView eraseSubLabel, autoSubLabel, lassoSubLabel,
            restoreSubLabel, zoomSubLabel;
    SharedPreferences prefs;
    /**
     * Static, so the bitmap outlives this activity instance. It is filled on the UI thread by the
     * save button just before saveImage hands it to the worker thread.
     */
    public static Bitmap resultBitmap;
    /**
     * Set by the save worker thread to the written file's path, or to null on any failure. Read by
     * the progress dialog's dismiss listener to choose the toast.
     */
    String savedPath;

    /**
     * Binds the layout's views to fields and wires their listeners. It must run after
     * setContentView, since every lookup goes through findViewById. Undo and redo start disabled
     * here and are enabled only by the editing view's UndoRedoListener.
     */
    private void setupViews() {

        arrowUpLayout = (RelativeLayout) findViewById(R.id.rel_arrow_up);
        autoLayout = (LinearLayout) findViewById(R.id.rel_auto);
        colorLayout=(RelativeLayout)findViewById(R.id.rel_color);
        restoreLayout = (LinearLayout) findViewById(R.id.rel_restore);
        lassoLayout = (RelativeLayout) findViewById(R.id.rel_lasso);
        zoomLayout = (RelativeLayout) findViewById(R.id.rel_zoom);
        descLayout = (RelativeLayout) findViewById(R.id.rel_desc);
        instrLayout=(LinearLayout)findViewById(R.id.rel_instr);
        offsetSeekLayout = (RelativeLayout) findViewById(R.id.offset_seekbar_lay);
        headerText = (TextView) findViewById(R.id.headertext);
        descText = (TextView) findViewById(R.id.txt_desc);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        thresholdLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        offsetLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        lassoCutLayout = (LinearLayout) findViewById(R.id.lay_lasso_cut);
        insideCutLayout = (RelativeLayout) findViewById(R.id.inside_cut_lay);
        outsideCutLayout = (RelativeLayout) findViewById(R.id.outside_cut_lay);
        undoButton = (ImageButton) findViewById(R.id.btn_undo);
        redoButton = (ImageButton) findViewById(R.id.btn_redo);
        upButton = (ImageButton) findViewById(R.id.btn_up);
        upButtonsLayout = (RelativeLayout) findViewById(R.id.rel_up_btns);
        downButtonsLayout=(RelativeLayout)findViewById(R.id.rel_down_btns);
        downLayout = (RelativeLayout) findViewById(R.id.rel_down);
        upLayout = (RelativeLayout) findViewById(R.id.rel_up);

        autoButton = (ImageButton) findViewById(R.id.auto_btn);
        eraseButton = (ImageButton) findViewById(R.id.erase_btn);
        restoreButton = (ImageButton) findViewById(R.id.restore_btn);
        lassoButton = (ImageButton) findViewById(R.id.lasso_btn);
        zoomButton = (ImageButton) findViewById(R.id.zoom_btn);
        addImageButton = (ImageButton) findViewById(R.id.add_image_btn);
        saveButton = (ImageButton) findViewById(R.id.save_image_btn);

        // Set listeners

        upLayout.setOnClickListener(this);
        upButton.setOnClickListener(this);
        downLayout.setOnClickListener(this);
        addImageButton.setOnClickListener(this);

        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        // Nothing can be undone before an image is edited. The UndoRedoListener installed in
        // loadImage later re-enables these buttons and swaps their icons.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);

        saveButton.setOnClickListener(this);

        eraseButton.setOnClickListener(this);
        autoButton.setOnClickListener(this);
        lassoButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        insideCutLayout.setOnClickListener(this);
        outsideCutLayout.setOnClickListener(this);
        eraseBtnLays[0] = findViewById(R.id.erase_btn_lay);
        eraseBtnLays[1] = findViewById(R.id.auto_btn_lay);
        eraseBtnLays[2] = findViewById(R.id.lasso_btn_lay);
        eraseBtnLays[3] = findViewById(R.id.restore_btn_lay);
        eraseBtnLays[4] = findViewById(R.id.zoom_btn_lay);
        eraseBtnSubLays[0] = findViewById(R.id.erase_btn_lay1);
        eraseBtnSubLays[1] = findViewById(R.id.auto_btn_lay1);
        eraseBtnSubLays[2] = findViewById(R.id.lasso_btn_lay1);
        eraseBtnSubLays[3] = findViewById(R.id.restore_btn_lay1);
        eraseBtnSubLays[4] = findViewById(R.id.zoom_btn_lay1);
        labels[0] = (TextView) findViewById(R.id.txt_erase);
        labels[1] = (TextView) findViewById(R.id.txt_auto);
        labels[2] = (TextView) findViewById(R.id.txt_lasso);
        labels[3] = (TextView) findViewById(R.id.txt_restore);
        labels[4] = (TextView) findViewById(R.id.txt_zoom);

        subLabels[0] = (TextView) findViewById(R.id.txt_erase1);
        subLabels[1] = (TextView) findViewById(R.id.txt_auto1);
        subLabels[2] = (TextView) findViewById(R.id.txt_lasso1);
        subLabels[3] = (TextView) findViewById(R.id.txt_restore1);
        subLabels[4] = (TextView) findViewById(R.id.txt_zoom1);

        eraseOffsetBar = (SeekBar) findViewById(R.id.offset_seekbar);
        autoOffsetBar = (SeekBar) findViewById(R.id.offset_seekbar1);
        lassoOffsetBar = (SeekBar) findViewById(R.id.offset_seekbar2);
        // One listener serves the erase, auto and lasso offset bars, so the three share a single
        // offset in editView. Progress maps to a signed offset as progress minus 300: progress 500
        // gives offset 200, and progress 0 gives -300.
        SeekBar.OnSeekBarChangeListener offsetListener=new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Android reports progress changes made in code as well as by touch. So the
                // setProgress calls in loadImage and selectTool also land here and push an offset
                // into the view.
                editView.setOffset(progress - 300);
                editView.invalidate();
            }
        };
        eraseOffsetBar.setOnSeekBarChangeListener(offsetListener);
        autoOffsetBar.setOnSeekBarChangeListener(offsetListener);
        lassoOffsetBar.setOnSeekBarChangeListener(offsetListener);
        // The radius bar writes on every change, unlike the threshold bar below, so the brush size
        // follows the thumb while it is dragged.
        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Adding 10 keeps the radius at least 10 even at progress 0. The initial progress
                // of 18 set in loadImage gives a radius of 28.
                editView.setRadius(progress + 10);
                editView.invalidate();
            }
        });
        thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        thresholdSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // The threshold reaches the view only when the user lifts the thumb, because
                    // onProgressChanged is left empty. A setProgress call in code therefore
                    // changes the bar but not editView's threshold.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Same plus-10 mapping as the radius: progress 20 would give threshold 30,
                        // and progress 0 gives 10.
                        editView.setThreshold(seekBar.getProgress() + 10);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                    }
                });
    }

    /**
     * Advances the tutorial in response to an action code from editView. Each step hides the
     * previous hint, shows the next tool's hint, pulses and enables that tool, and disables the
     * tool just used, so only one tool is live at a time. The work is posted with runOnUiThread
     * because it touches views, which lets the action callback arrive on any thread. Codes other
     * than 1 to 5 change nothing.
     */
    private void showTutorialStep(final int step) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Step 2 follows the auto tool: lasso becomes the only enabled tool.
                if (step == 2) {
                    descLayout.setVisibility(View.GONE);
                    lassoLayout.setVisibility(View.VISIBLE);
                    lassoButton.startAnimation(scaleAnimation);
                    lassoButton.setEnabled(true);
                    autoButton.setEnabled(false);
                }
                // Step 1 follows the erase tool, which the panel slide-up unlocked: auto is
                // enabled and erase is locked.
                if (step == 1) {
                    descLayout.setVisibility(View.GONE);
                    autoLayout.setVisibility(View.VISIBLE);
                    autoButton.startAnimation(scaleAnimation);
                    autoButton.setEnabled(true);
                    eraseButton.setEnabled(false);

                }
                // Step 4 follows restore: zoom is enabled. Its click handler then finishes the
                // tutorial after the first pinch.
                if (step == 4) {
                    descLayout.setVisibility(View.GONE);
                    zoomLayout.setVisibility(View.VISIBLE);
                    zoomButton.startAnimation(scaleAnimation);
                    zoomButton.setEnabled(true);
                    restoreButton.setEnabled(false);

                }
                // Step 3 hides the inside and outside cut instructions that step 5 shows, and
                // hands over from lasso to restore.
                if (step == 3) {
                    instrLayout.setVisibility(View.GONE);
                    restoreLayout.setVisibility(View.VISIBLE);
                    restoreButton.startAnimation(scaleAnimation);
                    restoreButton.setEnabled(true);
                    lassoButton.setEnabled(false);

                }
                // Step 5 asks the user to choose a cut side. It pulses both cut options and hides
                // the offset bar until one of them is tapped in onClick.
                if (step == 5) {
                    descLayout.setVisibility(View.GONE);
                    instrLayout.setVisibility(View.VISIBLE);
                    outsideCutLayout.startAnimation(scaleAnimation);
                    insideCutLayout.startAnimation(scaleAnimation);
                    offsetSeekLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds both editing views, loads and scales the picture, and replaces mainLayout's contents
     * with them. It reads mainLayout's size, so it must run after layout, which is why onCreate
     * posts it to mainLayout. Calling it again discards the old views along with their undo
     * history and any zoom.
     */
    private void loadImage(Uri uri) {

        editView = new SuperimposeView(this);
        previewView = new SuperimposeView(this);
        Bitmap originalBitmap = null;
        try {
            // During the tutorial, a bundled demo image is used and the incoming Uri is ignored.
            if (showTutorial) {
                originalBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.demo_img);
            } else {
                originalBitmap = BitmapUtils.loadBitmap(uri, this);
            }
            // Fits the bitmap to the container's measured width and height. Before layout both
            // would be 0, which is the reason for posting the call.
            originalBitmap = BitmapUtils.resizeBitmap(originalBitmap,
                    mainLayout.getWidth(), mainLayout.getHeight());
            editView.setImageBitmap(originalBitmap);
            // The preview gets a green-washed copy, and editView gets the original.
            previewView.setImageBitmap(tintBitmap(originalBitmap));
            editView.setDrawingEnabled(false);
            editView.setMODE(0);
            editView.invalidate();
            // Sets the starting bar positions: offset 500 minus 300 gives 200, and radius 18 plus
            // 10 gives 28. These apply through the bar listeners above. The threshold stays at the
            // view's own value until that bar is released.
            eraseOffsetBar.setProgress(500);
            radiusSeekBar.setProgress(18);
            thresholdSeekBar.setProgress(20);

        } catch (IOException e) {
            e.printStackTrace();
        }
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.main_rel_parent);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent
                .getLayoutParams();
        params.addRule(RelativeLayout.END_OF);
        // Clears any previous views and resets the scale so a new image starts unzoomed. The
        // preview is added first so it draws beneath editView.
        mainLayout.removeAllViews();
        mainLayout.setScaleX(1);
        mainLayout.setScaleY(1);
        mainLayout.addView(previewView);
        mainLayout.addView(editView);
        parent.setLayoutParams(params);
        // The preview only displays. Mode 5 is its fixed mode, drawing is off, and it stays hidden
        // until selectTool picks restore.
        previewView.setMODE(5);
        previewView.setDrawingEnabled(false);
        editView.invalidate();

        // preview
        previewView.setVisibility(View.GONE);
        // Swaps each button's icon and enabled state whenever the view reports that undo or redo
        // became possible or impossible. The actual view changes go through updateUndoRedoIcon on
        // the UI thread.
        editView.setUndoRedoListener(new SuperimposeView.UndoRedoListener() {

            @Override
            public void onUndoStateChanged(boolean isEnabled) {
                if (isEnabled)
                    updateUndoRedoIcon(undoButton, R.drawable.ic_undo, true);
                else
                    updateUndoRedoIcon(undoButton, R.drawable.ic_undo_1, false);

            }

            @Override
            public void onRedoStateChanged(boolean isEnabled) {
                if (isEnabled)
                    updateUndoRedoIcon(redoButton, R.drawable.ic_redo, true);
                else
                    updateUndoRedoIcon(redoButton, R.drawable.ic_redo_1, false);
            }
        });

        // Only one of two listeners is installed, depending on the tutorial flag read at creation.
        // The tutorial one turns each reported action into the next step.
        if (showTutorial) {
            editView.setActionListener(new SuperimposeView.ActionListener() {

                @Override
                public void onAction(int action) {
                    showTutorialStep(action);
                }
            });
        } else {
            editView.setActionListener(new SuperimposeView.ActionListener() {

                @Override
                public void onAction(final int action) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Outside the tutorial, only action 5 matters here: it hides the
                            // offset bar until the user taps inside or outside cut, which shows
                            // the bar again.
                            if (action == 5) {
                                offsetSeekLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Writes resultBitmap to a new file under the public DCIM directory in a "Superimpose" folder,
     * on a worker thread, behind a non-cancelable progress dialog. The worker records the outcome
     * in savedPath and then dismisses the dialog. The dismiss listener reports that outcome and,
     * on success, opens the follow-up dialog. PNG keeps the bitmap's transparency, while the JPEG
     * branch flattens it first.
     */
    private void saveImage(final boolean saveAsPng) {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "",
                getString(R.string.save_image_), true);
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    File externalPath = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            "/Superimpose");
                    // The folder is reused if it exists or created if not. If it can be neither,
                    // savedPath is set to null and the user sees the directory warning.
                    if (externalPath.exists() || externalPath.mkdirs()) {
                        // The current time in milliseconds keeps names apart, as in "Photo_"
                        // followed by the millis and ".png". Two saves in the same millisecond
                        // would produce the same name.
                        String fileName = "Photo_" + System.currentTimeMillis()
                                + (saveAsPng ? ".png" : ".jpg");
                        savedPath = externalPath.getPath() + File.separator + fileName;
                        File imagePath = new File(savedPath);
                        try {
                            if (!imagePath.exists())
                                imagePath.createNewFile();

                            FileOutputStream fos = new FileOutputStream(imagePath);
                            if(saveAsPng){
                                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            } else{
                                // JPEG stores no alpha, so the cut-out is drawn over a white fill
                                // of the same size and config. Erased areas then come out white.
                                // The temporary bitmap is recycled once it is encoded.
                                Bitmap share;
                                share = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), resultBitmap.getConfig());
                                Canvas canvas = new Canvas(share);
                                canvas.drawColor(Color.WHITE);
                                canvas.drawBitmap(resultBitmap, 0, 0, null);
                                share.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                share.recycle();
                            }
                            fos.flush();
                            fos.close();
                            // Asks the media scanner to index the new file so gallery apps can
                            // list it.
                            sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                    .fromFile(imagePath)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            savedPath = null;
                        }
                    } else {
                        savedPath = null;
                    }
                    // Keeps the dialog up for one more second after the write, whether or not it
                    // succeeded, before dismissing it.
                    Thread.sleep(1000);
                    progressDialog.dismiss();
                } catch (Exception e) {
                    savedPath = null;
                    progressDialog.dismiss();
                }
            }
        }).start();
        // Runs once the worker thread dismisses the dialog. A null path shows the warning toast
        // and stops. Otherwise the saved path is shown and the follow-up dialog opens.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // savedPath is written by the worker thread before the dismiss, so it holds this
                // save's path, or null if the save failed.
                if (savedPath == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.create_dir_warn), Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.saved)+" "+savedPath,
                        Toast.LENGTH_LONG).show();
                showSaveDialog();
            }
        });
    }

    /**
     * Offers two next steps for the saved image. One opens AddBackgroundActivity. The other opens
     * BrineNo_MainActivity with the extra "main" set to "no". Both buttons close the dialog, and
     * both use the header font.
     */
    private void showSaveDialog() {
        final Dialog dialog = new Dialog(EraserActivity.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_save);
        TextView addbg = (TextView) dialog.findViewById(R.id.btn_add_bg);
        addbg.setTypeface(headerFont);
        addbg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(EraserActivity.this,
                        AddBackgroundActivity.class));
            }
        });
        TextView camera = (TextView) dialog.findViewById(R.id.btn_superimpase);
        camera.setTypeface(headerFont);
        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EraserActivity.this,
                        BrineNo_MainActivity.class);
                intent.putExtra("main", "no");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Slides the tool panel up over the bottom bar when shouldUp is true, and back down otherwise.
     * Each direction returns early when the panel is already in that state, so repeated taps do
     * not replay the animation. During the tutorial the panel can only go up, and the end of that
     * slide unlocks the erase tool as the first tutorial step.
     */
    private void toggleButtonPanel(boolean shouldUp) {
        if (shouldUp) {
            if (upButtonsLayout.getVisibility() == View.VISIBLE)
                return;
            upButtonsLayout.setVisibility(View.VISIBLE);
            upButtonsLayout.startAnimation(slideUpAnim);

            // setAnimationListener replaces any listener set on an earlier call, so only this one
            // fires. It is attached after startAnimation but before the first frame, so
            // onAnimationEnd still runs.
            slideUpAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The bottom bar becomes INVISIBLE rather than GONE, so it keeps its space in
                    // the layout while the panel covers it.
                    downButtonsLayout.setVisibility(View.INVISIBLE);
                    if(showTutorial){
                        arrowUpLayout.setVisibility(View.GONE);
                        colorLayout.setVisibility(View.VISIBLE);
                        eraseButton.setEnabled(true);
                        eraseButton.startAnimation(scaleAnimation);}
                }
            });
        } else {
            // The tutorial keeps the panel up so the highlighted tools stay reachable.
            if (showTutorial || upButtonsLayout.getVisibility() != View.VISIBLE)
                return;
            upButtonsLayout.startAnimation(slideDownAnim);
            slideDownAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // The bottom bar reappears as soon as the slide starts, so it is already
                    // visible beneath the panel as it moves away. The panel is removed only when
                    // the animation ends.
                    downButtonsLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    upButtonsLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Returns a new bitmap of the same size and config. The source is drawn first, then green at
     * alpha 80 out of 255 (about 31 percent) is painted over the whole canvas. Colours are kept
     * under a green wash rather than turned gray, and transparent areas of the source become faint
     * green. The source bitmap is left unchanged.
     */
    public Bitmap tintBitmap(Bitmap bitmap) {
        Bitmap grayscale = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getConfig());
        Canvas c = new Canvas(grayscale);
        Paint p = new Paint();
        p.setColor(Color.GREEN);
        p.setAlpha(80);
        c.drawBitmap(bitmap, 0, 0, null);
        c.drawPaint(p);
        return grayscale;
    }

    /**
     * Marks the tool whose layout id is layId as selected and resets the other four, by matching
     * against eraseBtnLays. Passing false for isTitleRequired leaves every tool unhighlighted. It
     * then shows that tool's settings row, sets the header text and syncs the matching offset bar
     * to the view's current offset. An id not found in the array only clears the highlights and
     * hides the preview.
     */
    public void selectTool(int layId, boolean isTitleRequired) {
        int len = eraseBtnLays.length;
        for (int i = 0; i < len; i++) {
            if (eraseBtnLays[i].getId() == layId) {
                if (isTitleRequired) {
                    eraseBtnLays[i].setBackgroundColor(getResources().getColor(
                            R.color.selected));
                    eraseBtnSubLays[i].setBackgroundColor(getResources()
                            .getColor(R.color.selected));
                    labels[i].setTextColor(Color.WHITE);
                    subLabels[i].setTextColor(Color.WHITE);
                } else {
                    eraseBtnLays[i].setBackgroundColor(Color.TRANSPARENT);
                    eraseBtnSubLays[i].setBackgroundColor(Color.TRANSPARENT);
                    labels[i].setTextColor(Color.BLACK);
                    subLabels[i].setTextColor(Color.BLACK);
                }
            } else {
                eraseBtnLays[i].setBackgroundColor(Color.TRANSPARENT);
                eraseBtnSubLays[i].setBackgroundColor(Color.TRANSPARENT);
                labels[i].setTextColor(Color.BLACK);
                subLabels[i].setTextColor(Color.BLACK);
            }
        }
        // The offset bar is synced before its row is shown. Offset 200 becomes progress 500, and
        // the shared listener then writes the same 200 back, so the offset carries across tools.
        if (layId == R.id.erase_btn_lay) {
            eraseOffsetBar.setProgress(editView.getOffset() + 300);
            offsetLayout.setVisibility(View.VISIBLE);
            thresholdLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);


            headerText.setText(getResources().getString(R.string.erase));
        }
        if (layId == R.id.auto_btn_lay) {
            autoOffsetBar.setProgress(editView.getOffset() + 300);
            offsetLayout.setVisibility(View.GONE);
            thresholdLayout.setVisibility(View.VISIBLE);
            lassoCutLayout.setVisibility(View.GONE);

            headerText.setText(getResources().getString(R.string.auto));
        }
        if (layId == R.id.lasso_btn_lay) {
            lassoOffsetBar.setProgress(editView.getOffset() + 300);
            offsetLayout.setVisibility(View.GONE);
            thresholdLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.VISIBLE);
            headerText.setText(getResources().getString(R.string.lasso));
        }
        if (layId == R.id.restore_btn_lay) {
            eraseOffsetBar.setProgress(editView.getOffset() + 300);
            offsetLayout.setVisibility(View.VISIBLE);
            thresholdLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.restore));
        }
        if (layId == R.id.zoom_btn_lay) {
            offsetLayout.setVisibility(View.GONE);
            thresholdLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.zoom));
        }
        // The tinted preview under editView is visible only while restore is the selected tool.
        if (layId == R.id.restore_btn_lay)
            previewView.setVisibility(View.VISIBLE);
        else
            previewView.setVisibility(View.GONE);

        // For every tool except zoom, editView receives mainLayout's current X scale, so a zoom
        // applied earlier is passed on when a drawing tool is picked.
        if (layId != R.id.zoom_btn_lay) {
            editView.setZoomScale(mainLayout.getScaleX());
        }
    }

    /**
     * Sets the button's icon and enabled flag together inside runOnUiThread, so the undo and redo
     * listeners can call it from any thread.
     */
    public void updateUndoRedoIcon(final ImageView view, final int iconId,
                                   final boolean isEnabled) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                view.setBackgroundResource(iconId);
                view.setEnabled(isEnabled);
            }
        });
    }

    /**
     * Order matters here. setContentView comes before setupViews, because every findViewById needs
     * the inflated layout. The tutorial flag is read before the posted loadImage runs, because
     * loadImage chooses its action listener from that flag. loadImage is posted to mainLayout so
     * it runs only once the layout has a size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser);
        // Loads a banner ad into the layout's AdView with a default request.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.scale_anim);

        // Both typefaces are loaded from assets by file name. They throw at startup if those files
        // are missing from the assets folder.
        headerFont = Typeface.createFromAsset(getAssets(), "AdamGorry_Inline.ttf");
        Typeface subHeaderFont = Typeface.createFromAsset(getAssets(),
                "Aspergit.otf");
        setupViews();
        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        // This is the same view as headerText, so the header font also applies to every tool title
        // set later in selectTool.
        TextView logoText = (TextView) findViewById(R.id.headertext);
        logoText.setTypeface(headerFont);
        TextView offsetText = (TextView) findViewById(R.id.txt_offset);
        offsetText.setTypeface(subHeaderFont, Typeface.BOLD);
        TextView OffsetText1 = (TextView) findViewById(R.id.txt_offset1);
        OffsetText1.setTypeface(subHeaderFont, Typeface.BOLD);
        TextView OffsetText2 = (TextView) findViewById(R.id.txt_offset2);
        OffsetText2.setTypeface(subHeaderFont, Typeface.BOLD);

        TextView radiusText = (TextView) findViewById(R.id.txt_radius);
        radiusText.setTypeface(subHeaderFont, Typeface.BOLD);
        TextView thresholdText = (TextView) findViewById(R.id.txt_threshold);
        thresholdText.setTypeface(subHeaderFont, Typeface.BOLD);
        TextView insideText = (TextView) findViewById(R.id.txt_inside);
        insideText.setTypeface(subHeaderFont, Typeface.BOLD);
        TextView outsideText = (TextView) findViewById(R.id.txt_outside);
        outsideText.setTypeface(subHeaderFont, Typeface.BOLD);
        eraseLabel = (TextView) findViewById(R.id.txt_erase);
        autoLabel = (TextView) findViewById(R.id.txt_auto);
        lassoLabel = (TextView) findViewById(R.id.txt_lasso);
        restoreLabel = (TextView) findViewById(R.id.txt_restore);
        zoomLabel = (TextView) findViewById(R.id.txt_zoom);

        eraseSubLabel = (TextView) findViewById(R.id.txt_erase1);
        autoSubLabel = (TextView) findViewById(R.id.txt_auto1);
        lassoSubLabel = (TextView) findViewById(R.id.txt_lasso1);
        restoreSubLabel = (TextView) findViewById(R.id.txt_restore1);
        zoomSubLabel = (TextView) findViewById(R.id.txt_zoom1);

        eraseLabel.setTypeface(subHeaderFont, Typeface.BOLD);
        autoLabel.setTypeface(subHeaderFont, Typeface.BOLD);
        lassoLabel.setTypeface(subHeaderFont, Typeface.BOLD);
        restoreLabel.setTypeface(subHeaderFont, Typeface.BOLD);
        zoomLabel.setTypeface(subHeaderFont, Typeface.BOLD);

        eraseSubLabel.setTypeface(subHeaderFont, Typeface.BOLD);
        autoSubLabel.setTypeface(subHeaderFont, Typeface.BOLD);
        lassoSubLabel.setTypeface(subHeaderFont, Typeface.BOLD);
        restoreSubLabel.setTypeface(subHeaderFont, Typeface.BOLD);
        zoomSubLabel.setTypeface(subHeaderFont, Typeface.BOLD);

        // "needForTut" defaults to true, so a first run shows the tutorial. Only the skip button
        // in onBackPressed and the OK button after the tutorial zoom write it to false.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        showTutorial = prefs.getBoolean("needForTut", true);
        // Posting to mainLayout delays loadImage until after the first layout pass, when the
        // container's width and height used for resizing are known. The Uri comes from the
        // launching intent's data.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                loadImage(getIntent().getData());
            }
        });
        // Locks every tool, plus save and add image, and shows only the up arrow. Tools are then
        // re-enabled one at a time by toggleButtonPanel and showTutorialStep.
        if (showTutorial) {
            upButtonsLayout.setVisibility(View.GONE);
            downButtonsLayout.setVisibility(View.VISIBLE);
            arrowUpLayout.setVisibility(View.VISIBLE);
            autoButton.setEnabled(false);
            eraseButton.setEnabled(false);
            restoreButton.setEnabled(false);
            lassoButton.setEnabled(false);
            zoomButton.setEnabled(false);
            upButtonsLayout.setEnabled(false);
            addImageButton.setEnabled(false);
            saveButton.setEnabled(false);
            headerText.setText(getResources().getString(R.string.tutorial));
        }
    }


    /**
     * During the tutorial, back asks for confirmation. Skip clears the flag and closes the screen,
     * and continue just closes the dialog. Outside the tutorial back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if(showTutorial){
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.tut_ext_title))
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(getResources().getString(R.string.tut_ext_msg))
                    .setPositiveButton(getResources().getString(R.string.skip), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putBoolean("needForTut", false);
                            // commit writes synchronously, so the flag is stored before finish
                            // closes the screen.
                            edit.commit();
                            finish();
                        }
                    }).setNegativeButton(getResources().getString(R.string.cont), null).show();
        } else
            super.onBackPressed();
    }

    /**
     * Handles clicks for every view given this listener. The drawing tools share one pattern:
     * select the tool, enable drawing, detach the zoom listener so touches reach editView, set the
     * view's mode, redraw and lower the panel. In the tutorial each also replaces the pulsing hint
     * with a description.
     */
    @Override
    public void onClick(View v) {
        // Until loadImage has created editView, every button except add image only shows a
        // warning. This keeps the cases below from calling into a null view.
        if (editView == null && v.getId() != R.id.add_image_btn) {
            Toast.makeText(this,
                    getResources().getString(R.string.import_img_warning),
                    Toast.LENGTH_LONG).show();
            return;
        }
        switch (v.getId()) {
            case R.id.add_image_btn:
                // Closes this screen instead of opening a picker, returning to whichever screen
                // started it.
                finish();
                break;
            case R.id.erase_btn:
                selectTool(R.id.erase_btn_lay, true);
                editView.setDrawingEnabled(true);
                mainLayout.setOnTouchListener(null);
                // The activity pairs mode numbers with tools: 1 for erase, 2 for auto, 3 for
                // lasso, 4 for restore and 0 for zoom. loadImage also starts editView in mode 0.
                editView.setMODE(1);
                editView.invalidate();
                toggleButtonPanel(false);
                if (showTutorial) {
                    colorLayout.setVisibility(View.GONE);
                    descText.setText(getResources().getString(R.string.drag_color));
                    descLayout.setVisibility(View.VISIBLE);
                    eraseButton.clearAnimation();
                }
                break;
            case R.id.auto_btn:
                selectTool(R.id.auto_btn_lay, true);
                editView.setDrawingEnabled(true);
                mainLayout.setOnTouchListener(null);
                editView.setMODE(2);
                editView.invalidate();
                toggleButtonPanel(false);
                if (showTutorial) {
                    autoLayout.setVisibility(View.GONE);
                    descText.setText(getResources().getString(R.string.targate_drag));
                    descLayout.setVisibility(View.VISIBLE);
                    autoButton.clearAnimation();
                }
                break;
            case R.id.lasso_btn:
                selectTool(R.id.lasso_btn_lay, true);
                editView.setDrawingEnabled(true);
                mainLayout.setOnTouchListener(null);
                editView.setMODE(3);
                editView.invalidate();
                toggleButtonPanel(false);
                if (showTutorial) {
                    lassoLayout.setVisibility(View.GONE);
                    descText.setText(getResources().getString(R.string.draw_lasso));
                    descLayout.setVisibility(View.VISIBLE);
                    lassoButton.clearAnimation();
                }
                break;

            case R.id.restore_btn:
                selectTool(R.id.restore_btn_lay, true);
                editView.setDrawingEnabled(true);
                mainLayout.setOnTouchListener(null);
                editView.setMODE(4);
                editView.invalidate();
                toggleButtonPanel(false);
                if (showTutorial) {
                    restoreLayout.setVisibility(View.GONE);
                    descText.setText(getResources().getString(R.string.drag_bw));
                    descLayout.setVisibility(View.VISIBLE);
                    restoreButton.clearAnimation();
                }
                break;
            case R.id.zoom_btn:
                // Zoom reverses the drawing pattern. Drawing goes off and a new ZoomTouchListener
                // takes touches on mainLayout, and a drawing tool later removes it again.
                editView.setDrawingEnabled(false);
                 ZoomTouchListener zoomListener = new ZoomTouchListener();
                 mainLayout.setOnTouchListener(zoomListener);
                selectTool(R.id.zoom_btn_lay, true);
                editView.setMODE(0);
                editView.invalidate();
                toggleButtonPanel(false);

                if (showTutorial) {
                    zoomLayout.setVisibility(View.GONE);
                    descText.setText(getResources().getString(R.string.zoom_pinch));
                    descLayout.setVisibility(View.VISIBLE);
                    zoomButton.clearAnimation();
                    // Ends the tutorial after the first zoom gesture. It restores the bottom bar,
                    // hides the hint and shows an instruction dialog whose OK button clears the
                    // flag and closes the screen.
                    zoomListener.setZoomCallback(new ZoomTouchListener.ZoomCallback() {

                        @Override
                        public void onZoomStart(View view) {
                        }

                        @Override
                        public void onZoomEnd(View view) {
                            downButtonsLayout.setVisibility(View.VISIBLE);
                            upButtonsLayout.setVisibility(View.GONE);
                            descLayout.setVisibility(View.GONE);
                            Dialog dialog = new Dialog(EraserActivity.this);
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.instructiondialog);
                            Button ok = (Button) dialog.findViewById(R.id.ok);
                            ok.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                        SharedPreferences.Editor edit = prefs.edit();
                                        edit.putBoolean("needForTut", false);
                                        edit.commit();
                                        finish();
                                }
                            });
                            dialog.show();
                        }
                    });
                }

                break;
            case R.id.inside_cut_lay:

                // Tapping either cut side passes the choice to editView, shows the offset bar
                // hidden by action 5 and stops the tutorial's pulsing on both options.
                offsetSeekLayout.setVisibility(View.VISIBLE);
                editView.setInsideCut(true);
                insideCutLayout.clearAnimation();
                outsideCutLayout.clearAnimation();
                break;
            case R.id.outside_cut_lay:

                offsetSeekLayout.setVisibility(View.VISIBLE);
                editView.setInsideCut(false);

                insideCutLayout.clearAnimation();
                outsideCutLayout.clearAnimation();
                break;
            case R.id.rel_up:
            case R.id.btn_up:
                toggleButtonPanel(true);
                break;
            case R.id.rel_down:
                toggleButtonPanel(false);
                break;
            case R.id.btn_undo:
                // Shows a non-cancelable dialog, then a worker thread posts editView.undo to the
                // UI thread and sleeps 500 ms before dismissing. The dialog therefore stays up for
                // about half a second whatever undo costs. Redo below follows the same pattern.
                final ProgressDialog progressDialog1 = ProgressDialog.show(this, "",
                        getString(R.string.undoing) + "...", true);
                progressDialog1.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    editView.undo();

                                }
                            });

                            Thread.sleep(500);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog1.dismiss();
                    }
                }).start();
                break;
            case R.id.btn_redo:
                final ProgressDialog progressDialog = ProgressDialog.show(this, "",
                        getString(R.string.redoing) + "...", true);
                progressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    editView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }).start();
                break;
            case R.id.save_image_btn:
                // Captures the final bitmap on the UI thread before the save thread starts. This
                // button always saves as PNG, so transparency is kept.
                resultBitmap = editView.getFinalBitmap();
                saveImage(true);
                break;
            default:
                break;
        }

    }

}
