/*
 * Two parts that work together. create turns a FilterType into a new GPUImage filter built with
 * its no-argument constructor. FilterAdjuster later maps a 0..100 slider value onto one setting of
 * whichever filter it wraps. The adjuster chooses that setting by the filter's runtime class, not
 * by FilterType, so it also works on filter objects made elsewhere. None of the classes that
 * isAdjustable rejects has its own branch in adjust, so calling adjust on them changes nothing.
 */
package com.brineno.superimposeeditor.piceffects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Makes the GPUImage filter of each kind that the effects and enhance screens offer, and sets a
 * filter's strength from a slider's percentage.
 */
public class FilterFactory {

    /**
     * create switches on these constants, and FilterAdjuster never sees them; it works only from
     * the filter object that create returns.
     */
    public enum FilterType {
        SEPIA, HUE, PIXELATION, GRAYSCALE, GAMMA, POSTERIZE, EMBOSS, HIGHLIGHT_SHADOW, RGB, MONOCHROME,
        WHITE_BALANCE, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, GAUSSIAN_BLUR, DILATION, KUWAHARA, RGB_DILATION,
        TOON, BULGE_DISTORTION, EXPOSURE, SWIRL, FALSE_COLOR, COLOR_BALANCE, LEVELS_FILTER_MIN, CONTRAST,
        BRIGHTNESS, SATURATION, SHARPEN
    }

    /**
     * A new filter of the given kind; each kind has its own filter class.
     */
    public static GPUImageFilter create(Context context, FilterType type) {
        // Switching on an enum reads its ordinal, so a null type throws a NullPointerException
        // here rather than reaching the default.
        switch (type) {
            case SEPIA: return new GPUImageSepiaFilter();
            case HUE: return new GPUImageHueFilter();
            case PIXELATION: return new GPUImagePixelationFilter();
            case GRAYSCALE: return new GPUImageGrayscaleFilter();
            case GAMMA: return new GPUImageGammaFilter();
            case POSTERIZE: return new GPUImagePosterizeFilter();
            case EMBOSS: return new GPUImageEmbossFilter();
            case HIGHLIGHT_SHADOW: return new GPUImageHighlightShadowFilter();
            case RGB: return new GPUImageRGBFilter();
            case MONOCHROME: return new GPUImageMonochromeFilter();
            case WHITE_BALANCE: return new GPUImageWhiteBalanceFilter();
            case VIGNETTE: return new GPUImageVignetteFilter();
            case TONE_CURVE: return new GPUImageToneCurveFilter();
            case LOOKUP_AMATORKA: return new GPUImageLookupFilter();
            case GAUSSIAN_BLUR: return new GPUImageGaussianBlurFilter();
            case DILATION: return new GPUImageDilationFilter();
            case KUWAHARA: return new GPUImageKuwaharaFilter();
            case RGB_DILATION: return new GPUImageRGBDilationFilter();
            case TOON: return new GPUImageToonFilter();
            case BULGE_DISTORTION: return new GPUImageBulgeDistortionFilter();
            case EXPOSURE: return new GPUImageExposureFilter();
            case SWIRL: return new GPUImageSwirlFilter();
            case FALSE_COLOR: return new GPUImageFalseColorFilter();
            case COLOR_BALANCE: return new GPUImageColorBalanceFilter();
            case LEVELS_FILTER_MIN: return new GPUImageLevelsFilter();
            case CONTRAST: return new GPUImageContrastFilter();
            case BRIGHTNESS: return new GPUImageBrightnessFilter();
            case SATURATION: return new GPUImageSaturationFilter();
            // SHARPEN reaches this line through the default, and so would any constant added to
            // FilterType without its own case, which would silently get a sharpen filter.
            default: return new GPUImageSharpenFilter();
        }
    }

    /**
     * Sets the strength of one filter: adjust(percent) maps 0..100 onto that kind's range.
     */
    public static class FilterAdjuster {
        /**
         * adjust writes to this object itself, so every holder of the same filter object sees the
         * new setting; nothing here copies it.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /** Whether the filter's kind has a strength to set. */
        public boolean isAdjustable() {
            // The seven classes listed here are the ones without a branch in adjust. Adding a
            // branch for one of them means removing it here as well. A filter class named in
            // neither place counts as adjustable even though adjust leaves it untouched.
            return !(filter instanceof GPUImageGrayscaleFilter || filter instanceof GPUImageToneCurveFilter
                    || filter instanceof GPUImageLookupFilter || filter instanceof GPUImageDilationFilter
                    || filter instanceof GPUImageRGBDilationFilter || filter instanceof GPUImageToonFilter
                    || filter instanceof GPUImageFalseColorFilter);
        }

        /**
         * Each kind maps the same 0..100 scale onto its own range through range. White balance
         * temperature spans 2000..8000, so percent 25 gives 3500. Posterize levels and the
         * Kuwahara radius are rounded to whole numbers: posterize at 50 gives 25.5, rounded to 26,
         * and Kuwahara at 33 gives 3.3, rounded to 3.
         */
        public void adjust(int percent) {
            // Branches are tried in order and the first instanceof match wins, so a class that
            // extends another listed class must come before it. percent is not clamped, so 150 on
            // sepia gives 3, beyond the 0..2 span. Highlight-shadow gets the same value for
            // shadows and highlights, and the RGB filter has only its red channel set.
            if (filter instanceof GPUImageSepiaFilter) {
                ((GPUImageSepiaFilter) filter).setIntensity(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percent, 0f, 360f));
            } else if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(percent, 1f, 100f));
            } else if (filter instanceof GPUImageGammaFilter) {
                ((GPUImageGammaFilter) filter).setGamma(range(percent, 0f, 3f));
            } else if (filter instanceof GPUImagePosterizeFilter) {
                ((GPUImagePosterizeFilter) filter).setColorLevels(Math.round(range(percent, 1f, 50f)));
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(range(percent, 0f, 4f));
            } else if (filter instanceof GPUImageHighlightShadowFilter) {
                ((GPUImageHighlightShadowFilter) filter).setShadows(range(percent, 0f, 1f));
                ((GPUImageHighlightShadowFilter) filter).setHighlights(range(percent, 0f, 1f));
            } else if (filter instanceof GPUImageRGBFilter) {
                ((GPUImageRGBFilter) filter).setRed(range(percent, 0f, 1f));
            } else if (filter instanceof GPUImageMonochromeFilter) {
                ((GPUImageMonochromeFilter) filter).setIntensity(range(percent, 0f, 1f));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percent, 2000f, 8000f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percent, 0f, 1f));
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percent, 0f, 1f));
            } else if (filter instanceof GPUImageKuwaharaFilter) {
                ((GPUImageKuwaharaFilter) filter).setRadius(Math.round(range(percent, 0f, 10f)));
            } else if (filter instanceof GPUImageBulgeDistortionFilter) {
                ((GPUImageBulgeDistortionFilter) filter).setScale(range(percent, -1f, 1f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percent, -10f, 10f));
            } else if (filter instanceof GPUImageSwirlFilter) {
                ((GPUImageSwirlFilter) filter).setAngle(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageColorBalanceFilter) {
                // One shift feeds two channels with opposite signs: percent 75 gives 0.5, so
                // setMidtones receives {0.5, 0, -0.5}, and percent 50 gives 0 in all three.
                float shift = range(percent, -1f, 1f);
                ((GPUImageColorBalanceFilter) filter).setMidtones(new float[] {shift, 0f, -shift});
            } else if (filter instanceof GPUImageLevelsFilter) {
                ((GPUImageLevelsFilter) filter).setMin(range(percent, 0f, 1f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1f, 1f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percent, -4f, 4f));
            }
        }

        /** 0 gives start, 100 gives end, and 50 the middle between them. */
        private static float range(int percent, float start, float end) {
            // end - start is a float, so the product with percent and the division stay in float
            // and keep fractions. Percent 25 from -1 to 1 gives -1 + 2 * 25 / 100 = -0.5.
            return start + (end - start) * percent / 100f;
        }
    }
}
