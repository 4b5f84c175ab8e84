/*
 * Shows a working copy of a bitmap that finger strokes erase to transparency, with undo and redo
 * per stroke. setImageBitmap keeps the input as baseBitmap and points bitmapCanvas at a new
 * overlay bitmap that the view shows. onTouch records each stroke and its width, and currentIndex
 * marks the last applied stroke. onDraw, undo and redo paint strokes through bitmapCanvas, so
 * setImageBitmap must run before any of them.
 */
package com.brineno.superimposeeditor.piceffects;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class BlurMaskView extends ImageView implements View.OnTouchListener{
	private Bitmap baseBitmap;
	private ArrayList<Integer> strokeWidths = new ArrayList<Integer>();
	private int strokeSize = 18;
	private ArrayList<Path> strokePaths = new ArrayList<Path>();
	/**
	 * Index of the last applied stroke, or -1 for none; entries above it form the redo stack.
	 */
	private int currentIndex = -1;
	float lastX=0,lastY=0;
	Canvas bitmapCanvas = null;
	Context context;
	Path allPath = new Path();
	private boolean touchEnabled = false;
	private boolean isDrawing = false;
	Paint paint = new Paint();
	Path currentPath = new Path();

	public BlurMaskView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Converts dp to pixels by the system display density, truncating: 18 at density 2.75 gives
	 * 49.
	 */
	private int toPixels(Context context, int value){
		Resources r = context.getResources();
		return (int) (value * Resources.getSystem().getDisplayMetrics().density);

	}
	private void init(Context context){
		this.context=context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		paint.setAlpha(0);
		paint.setColor(Color.TRANSPARENT);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// CLEAR mode makes every covered pixel fully transparent, so the colour and alpha set
		// above don't tint the stroke.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(toPixels(getContext(),strokeSize));
	}
	/**
	 * Example: with five strokes and currentIndex 2 it removes indices 3 and 4, each time at index
	 * 3, because the list shifts down after each removal.
	 */
	private void discardUndone() {
		int start = currentIndex + 1;
		//discard the "redo stack" behind the cursor:
		int size = strokePaths.size();
		while (size > start) {
			strokePaths.remove(start);
			strokeWidths.remove(start);
			size = strokePaths.size();
		}
	}

	public void setTouchEnabled(boolean touchEnabled){ // turns on and off possibility to draw
		this.touchEnabled = touchEnabled;
		if (touchEnabled){
			this.setOnTouchListener(this);
		}else{
			this.setOnTouchListener(null);
		}
	}
	public boolean isTouchEnabled(){
		return touchEnabled;
	}
	
	/**
	 * Rebuilds from the base image and replays strokes 0 to currentIndex-1 before stepping back;
	 * at currentIndex 0 it replays none and the cursor becomes -1.
	 */
	public void undo(){ 
		setImageBitmap(baseBitmap); 
		for(int i=0;i<this.currentIndex;i++) {
			currentPath = new Path(strokePaths.get(i));
			paint.setStrokeWidth(toPixels(getContext(), strokeWidths.get(i)));
			bitmapCanvas.drawPath(currentPath, paint);
			currentPath.reset();				
		}
		if (this.currentIndex>=0)
			currentIndex--;

	}
	
	/**
	 * Acts only when a redo entry exists; it replays through currentIndex+1 on a fresh copy, then
	 * advances.
	 */
	public void redo(){
		if (currentIndex+1<strokePaths.size()){
			setImageBitmap(baseBitmap);
			for(int i=0;i<=this.currentIndex+1;i++) {
				currentPath = new Path(strokePaths.get(i));	
				paint.setStrokeWidth(toPixels(getContext(), strokeWidths.get(i)));
				bitmapCanvas.drawPath(currentPath, paint);
				currentPath.reset();				
			}
			this.currentIndex++;
		}
	}
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (bitmapCanvas==null)
			return;
	     // While the finger is down, only the path in progress is painted, straight onto the
	     // overlay.
	     if (isDrawing){	     	
	    	bitmapCanvas.drawPath(currentPath, paint);
	     } else if (this.currentIndex>=0){
	    	 for (int i=0; i<=currentIndex; i++) {	
	    		currentPath = new Path(strokePaths.get(i));
	    		paint.setStrokeWidth(toPixels(getContext(), strokeWidths.get(i)));
	 			bitmapCanvas.drawPath(currentPath, paint);
	 			currentPath.reset();
	 		}
	     }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		lastX=event.getX();
		lastY=event.getY();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				isDrawing = true;
				// The width comes from the clear seek bar at touch-down, so each stroke keeps a
				// single width.
				strokeSize = BrineNo_MainActivity.clearSeek.getProgress();
				paint.setStrokeWidth(toPixels(getContext(), strokeSize));
				currentPath = new Path();
				currentPath.moveTo(lastX, lastY);
				allPath.moveTo(lastX, lastY);
				break;
			case MotionEvent.ACTION_MOVE:
				allPath.lineTo(lastX, lastY);
				currentPath.lineTo(lastX, lastY);
				break;
			case MotionEvent.ACTION_UP:
				allPath.lineTo(lastX, lastY);
				currentPath.lineTo(lastX, lastY);
				invalidate();
				// The stroke goes just above the cursor, which then advances; discardUndone then
				// drops the old redo entries pushed in behind it.
				strokePaths.add(currentIndex+1, new Path(currentPath));
				strokeWidths.add(currentIndex+1, strokeSize);
				currentPath.reset();
				currentIndex++;
				isDrawing = false;
				this.discardUndone();
				BrineNo_MainActivity.showTouchToClearTutorial();
				return true;
			default:
				return false;
		}
		invalidate();        
		return true;
	}

	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {  
			// The mutable copy lets undo and redo restart from the unerased image.
			baseBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Bitmap bmOverlayParent = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas();
			bitmapCanvas.setBitmap(bmOverlayParent);
			bitmapCanvas.drawBitmap(bitmap, 0, 0, null);
			super.setImageBitmap(bmOverlayParent);
		}
	}

}
