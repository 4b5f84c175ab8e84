/*
 * Robolectric tests, with native graphics so that bitmaps hold real pixels, drive the photo
 * editor's effects and enhance screens. Each of the first two tests opens a tool from the editor
 * on a solid-colour picture through Screens, works its buttons and sliders, and ends with done,
 * which hands a picture back through BrineNo_PhotoEditor.sourceBitmap. The GPUImage views' filters
 * and their strength fields are private, so the tests read them by reflection. The third test
 * calls FilterFactory and FilterAdjuster directly to check how a 0 to 100 percent maps onto each
 * filter kind's range.
 */
package com.brineno.superimposeeditor.piceffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.brineno.superimposeeditor.piceffects.FilterFactory.FilterAdjuster;
import com.brineno.superimposeeditor.piceffects.FilterFactory.FilterType;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The editor's effects and enhance tools, and the filter strengths that their sliders set.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

    @Before
    public void setUp() {
        // ClickCounter.adCounter is static, so it can carry a count over from an earlier test;
        // starting every test at 1 keeps the tool's taps from reaching the interstitial partway
        // through.
        ClickCounter.adCounter = 1;
    }

    /**
     * Reads the view's private "filter" field by reflection, so it suits only views whose class
     * declares that field; any other view makes the read fail.
     */
    private static GPUImageFilter filterOf(View view) {
        return ReflectionHelpers.getField(view, "filter");
    }

    /**
     * The field name must match the one the filter's class declares, for example "intensity" for
     * sepia; the boxed Float is unboxed on return.
     */
    private static float strength(GPUImageFilter filter, String field) {
        return ReflectionHelpers.<Float>getField(filter, field);
    }

    @Test
    public void anEffectSetsItsFilterAtTheSlidersStrengthAndDoneHandsTheImageBack() throws Exception {
        // A 120 by 160 solid blue picture makes any pixel of the picture area read exactly
        // Color.BLUE.
        Bitmap picture = Screens.picture(120, 160, Color.BLUE);
        BrineNo_EffectsActivity effects = Screens.tool(picture, R.id.effects, BrineNo_EffectsActivity.class);
        // The thumbnails are built off the main thread. waitFor sleeps for real and then moves the
        // main looper on by the same 500 ms, so what the worker posted back has run before the
        // backgrounds are read.
        Screens.waitFor(500);
        // Each thumbnail is the picture at 200 by 200 in a 3 pixel white frame.
        Bitmap thumb = ((BitmapDrawable) effects.findViewById(R.id.e1).getBackground()).getBitmap();
        // 206 is 200 plus a 3 pixel frame on each side; (1, 1) falls inside the frame and (100,
        // 100) inside the picture.
        assertEquals(206, thumb.getWidth());
        assertEquals(Color.WHITE, thumb.getPixel(1, 1));
        assertEquals(Color.BLUE, thumb.getPixel(100, 100));

        View image = effects.findViewById(R.id.gpuimage);
        SeekBar intensity = (SeekBar) effects.findViewById(R.id.seek);
        effects.findViewById(R.id.e1).performClick();
        GPUImageFilter sepia = filterOf(image);
        assertTrue(sepia instanceof GPUImageSepiaFilter);
        assertEquals(View.VISIBLE, intensity.getVisibility());
        // A new sepia filter starts at 1, the middle of its 0 to 2 range, and progress 100 moves
        // it to the top of that range, 2.
        assertEquals(1f, strength(sepia, "intensity"), 0.001f);
        intensity.setProgress(100);
        assertEquals(2f, strength(sepia, "intensity"), 0.001f);

        // The same button again keeps the filter and its strength.
        effects.findViewById(R.id.e1).performClick();
        // The click neither makes a new filter nor resets the slider.
        assertSame(sepia, filterOf(image));
        assertEquals(100, intensity.getProgress());

        // Grayscale has no strength: the slider hides.
        effects.findViewById(R.id.e4).performClick();
        assertTrue(filterOf(image) instanceof GPUImageGrayscaleFilter);
        assertEquals(View.GONE, intensity.getVisibility());

        // Compare shows the original only while held.
        View original = effects.findViewById(R.id.image1);
        // Screens.touch gives the event to the compare view through dispatchTouchEvent, so its
        // touch handling sees a press and a release as a finger would make them.
        Screens.touch(effects.findViewById(R.id.compare), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, original.getVisibility());
        Screens.touch(effects.findViewById(R.id.compare), MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.INVISIBLE, original.getVisibility());

        effects.findViewById(R.id.done).performClick();
        assertTrue(effects.isFinishing());
        // Done hands back a new bitmap object whose size, config and pixels match the input, which
        // is what sameAs checks.
        assertNotSame(picture, BrineNo_PhotoEditor.sourceBitmap);
        assertTrue(picture.sameAs(BrineNo_PhotoEditor.sourceBitmap));
    }

    @Test
    public void anEnhanceSliderSetsItsKindAndStrengthOnANewBakedView() throws Exception {
        Bitmap picture = Screens.picture(120, 160, Color.GREEN);
        CBSSActivity enhance = Screens.tool(picture, R.id.enhancer, CBSSActivity.class);
        RelativeLayout container = (RelativeLayout) enhance.findViewById(R.id.rel);
        // The screen's first GPUImage view, kept so the test can check that a slider replaces it.
        View first = enhance.findViewById(R.id.gpuimage);

        SeekBar brightness = (SeekBar) enhance.findViewById(R.id.brseek);
        // Sliding to 80 percent of the bar's width gives a progress that depends on the bar's
        // padding, so the test checks only that it is past the middle and works out the expected
        // strength from the real progress.
        Screens.slide(brightness, 0.8f);
        View baked = container.getChildAt(0);
        assertNotSame(first, baked);
        GPUImageFilter filter = filterOf(baked);
        assertTrue(filter instanceof GPUImageBrightnessFilter);
        assertTrue(brightness.getProgress() > 50);
        // Brightness maps progress p to -1 + 2p/100; for example, 75 gives 0.5.
        assertEquals(-1f + 2f * brightness.getProgress() / 100f, strength(filter, "brightness"), 0.001f);

        // Another slider bakes the result into a new view with its own filter.
        SeekBar contrast = (SeekBar) enhance.findViewById(R.id.coseek);
        Screens.slide(contrast, 0.2f);
        View next = container.getChildAt(0);
        assertNotSame(baked, next);
        assertTrue(filterOf(next) instanceof GPUImageContrastFilter);
        // Contrast maps progress p to 2p/100; for example, 20 gives 0.4.
        assertEquals(2f * contrast.getProgress() / 100f, strength(filterOf(next), "contrast"), 0.001f);

        enhance.findViewById(R.id.done).performClick();
        assertTrue(enhance.isFinishing());
        // The enhanced picture comes back with the same pixels as the input.
        assertTrue(picture.sameAs(BrineNo_PhotoEditor.sourceBitmap));
    }

    @Test
    public void theAdjusterMapsPercentOntoEachKindsRange() {
        // Each row holds one kind's value at 0, 50 and 100 percent, and each row is linear, so its
        // middle entry is the mean of its ends.
        float[][] expected = {
            {0f, 1f, 2f},      // sepia's intensity
            {-1f, 0f, 1f},     // brightness
            {-4f, 0f, 4f},     // sharpness
            {0f, 180f, 360f},  // hue
        };
        FilterType[] types = {FilterType.SEPIA, FilterType.BRIGHTNESS, FilterType.SHARPEN, FilterType.HUE};
        String[] fields = {"intensity", "brightness", "sharpness", "hue"};
        int[] percents = {0, 50, 100};
        // Each kind gets a new filter that is adjusted in place, so the field read back is the one
        // adjust just wrote.
        for (int kind = 0; kind < types.length; kind++) {
            GPUImageFilter filter = FilterFactory.create(RuntimeEnvironment.getApplication(), types[kind]);
            FilterAdjuster adjuster = new FilterAdjuster(filter);
            assertTrue(adjuster.isAdjustable());
            for (int n = 0; n < percents.length; n++) {
                adjuster.adjust(percents[n]);
                // The message names the kind and the percent, so a failure shows which mapping
                // broke.
                assertEquals(types[kind] + " at " + percents[n], expected[kind][n], strength(filter, fields[kind]), 0.001f);
            }
        }

        // Posterize's colour levels are whole numbers from 1 to 50.
        GPUImageFilter posterize = FilterFactory.create(RuntimeEnvironment.getApplication(), FilterType.POSTERIZE);
        FilterAdjuster levels = new FilterAdjuster(posterize);
        // Percent 0 maps to 1 level and 100 to 50, so posterize never falls to zero levels.
        levels.adjust(0);
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(posterize, "colorLevels"));
        levels.adjust(100);
        assertEquals(50, (int) ReflectionHelpers.<Integer>getField(posterize, "colorLevels"));

        // Grayscale has no strength to set; this is why the effects screen hides its slider for
        // it.
        assertFalse(new FilterAdjuster(FilterFactory.create(RuntimeEnvironment.getApplication(),
                FilterType.GRAYSCALE)).isAdjustable());
        // Each kind has its own class, which the screens use to tell filters apart.
        assertNotSame(FilterFactory.create(null, FilterType.LEVELS_FILTER_MIN).getClass(),
                FilterFactory.create(null, FilterType.COLOR_BALANCE).getClass());
    }
}
