/*
 * Builds the effect list of the effects screen and turns a 0-100 strength into each effect's own
 * parameter. initFilterType creates one filter per effect and hands it to FilterList.add, which
 * sets it to its default strength through a FilterAdjuster and appends name, filter, default and
 * lock state to four parallel lists. A FilterAdjuster picks its setter once, from adjusterFor, as
 * a lambda that casts the filter and feeds it range(percentage, start, end). LayoutEffects uses
 * the same FilterAdjuster to set a fresh thumbnail filter to the stored default, so the thumbnails
 * and the main filters share one mapping.
 */
package com.renrenix;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter;

/**
 * The effects of the effects screen and the mapping of the strength bar (0-100) onto each
 * effect's own parameter.
 */
public class GPUImageFilterTools {

    /**
     * Builds the effects, each of its own class and already at its default strength. It touches
     * no views and no GL, so it runs off the UI thread. A default of -1 means no strength bar.
     */
    public static FilterList initFilterType() {
        // The order of these calls fixes each effect's index, the same in all four lists.
        FilterList list = new FilterList();
        // Contrast at 60 becomes range(60, 0, 2) = 0 + 2 * 60 / 100 = 1.2; Bright at 55 becomes -1
        // + 2 * 0.55 = 0.1.
        list.add("Contrast", new GPUImageContrastFilter(), 60, false);
        list.add("Bright", new GPUImageBrightnessFilter(), 55, false);
        list.add("Saturate", new GPUImageSaturationFilter(), 75, false);
        list.add("Vibrance", new GPUImageVibranceFilter(), 75, false);
        list.add("Exposure", new GPUImageExposureFilter(), 60, false);
        list.add("Gamma", new GPUImageGammaFilter(), 40, false);
        list.add("Hue", new GPUImageHueFilter(), 25, false);
        list.add("Sharpen", new GPUImageSharpenFilter(), 75, false);
        list.add("Sepia", new GPUImageSepiaToneFilter(), 50, false);
        list.add("Mono", new GPUImageMonochromeFilter(), 100, false);
        // Gray and Invert pass -1: add skips adjusting them, and adjusterFor has no branch for
        // them either, so they keep the library's own settings.
        list.add("Gray", new GPUImageGrayscaleFilter(), -1, false);
        list.add("Invert", new GPUImageColorInvertFilter(), -1, false);
        list.add("Warm", new GPUImageWhiteBalanceFilter(), 75, false);
        list.add("Vignette", new GPUImageVignetteFilter(), 60, false);
        list.add("Haze", new GPUImageHazeFilter(), 70, false);
        list.add("Solarize", new GPUImageSolarizeFilter(), 50, false);
        list.add("Posterize", new GPUImagePosterizeFilter(), 80, false);
        list.add("Emboss", new GPUImageEmbossFilter(), 25, false);
        list.add("Toon", new GPUImageToonFilter(), 80, false);
        // From Sketch on, the last argument is true, so these seven effects start locked; Sketch
        // also has no adjuster branch, hence its -1.
        list.add("Sketch", new GPUImageSketchFilter(), -1, true);
        list.add("Pixel", new GPUImagePixelationFilter(), 20, true);
        list.add("Halftone", new GPUImageHalftoneFilter(), 20, true);
        list.add("Hatch", new GPUImageCrosshatchFilter(), 40, true);
        list.add("Swirl", new GPUImageSwirlFilter(), 50, true);
        list.add("Bulge", new GPUImageBulgeDistortionFilter(), 75, true);
        list.add("Zoom", new GPUImageZoomBlurFilter(), 40, true);
        return list;
    }

    /** Four lists in step: entry i of each belongs to the same effect. */
    public static class FilterList {
        public List<String> names = new ArrayList<>();
        public List<GPUImageFilter> filters = new ArrayList<>();
        public List<Integer> defaultAdjusters = new ArrayList<>();
        public List<LayoutEffects.UnLock> unlocks = new ArrayList<>();

        private void add(String name, GPUImageFilter filter, int defaultAdjuster, boolean locked) {
            // A negative default leaves the filter untouched, but the -1 is still stored in
            // defaultAdjusters for the caller.
            if (defaultAdjuster >= 0) {
                new FilterAdjuster(filter).adjust(defaultAdjuster);
            }
            names.add(name);
            filters.add(filter);
            defaultAdjusters.add(defaultAdjuster);
            // Each effect gets its own UnLock object, so locking or unlocking one never changes
            // another.
            unlocks.add(new LayoutEffects.UnLock(locked));
        }
    }

    /** Sets a filter's strength from a percentage; does nothing for a filter it cannot adjust. */
    public static class FilterAdjuster {
        private final Adjuster adjuster;

        public FilterAdjuster(GPUImageFilter filter) {
            // The lambda captures this very filter, so every later adjust call changes the same
            // instance the caller holds.
            adjuster = adjusterFor(filter);
        }

        /**
         * False for a filter class with no branch in adjusterFor, such as the grayscale, invert
         * and sketch filters above.
         */
        public boolean canAdjust() {
            return adjuster != null;
        }

        /**
         * The percentage is not clamped: range extrapolates past 0..100, so 120 on Contrast gives
         * 2.4.
         */
        public void adjust(int percentage) {
            if (adjuster != null) {
                adjuster.adjust(percentage);
            }
        }
    }

    private interface Adjuster {
        void adjust(int percentage);
    }

    /** percentage 0..100 mapped linearly onto start..end. */
    private static float range(int percentage, float start, float end) {
        // Start may exceed end, which reverses the direction: range(50, 1, 0) = 1 + (0 - 1) * 50 /
        // 100 = 0.5. The division by 100f keeps the result fractional.
        return start + (end - start) * percentage / 100f;
    }

    /** Where one filter class extends another, the subclass is tested first. */
    private static Adjuster adjusterFor(final GPUImageFilter f) {
        if (f instanceof GPUImageContrastFilter) {
            // The first matching branch wins, so the order of these tests decides which setter a
            // filter gets.
            return p -> ((GPUImageContrastFilter) f).setContrast(range(p, 0f, 2f));
        } else if (f instanceof GPUImageBrightnessFilter) {
            return p -> ((GPUImageBrightnessFilter) f).setBrightness(range(p, -1f, 1f));
        } else if (f instanceof GPUImageSaturationFilter) {
            return p -> ((GPUImageSaturationFilter) f).setSaturation(range(p, 0f, 2f));
        } else if (f instanceof GPUImageVibranceFilter) {
            return p -> ((GPUImageVibranceFilter) f).setVibrance(range(p, -1.2f, 1.2f));
        } else if (f instanceof GPUImageExposureFilter) {
            return p -> ((GPUImageExposureFilter) f).setExposure(range(p, -2f, 2f));
        } else if (f instanceof GPUImageGammaFilter) {
            return p -> ((GPUImageGammaFilter) f).setGamma(range(p, 0f, 3f));
        } else if (f instanceof GPUImageHueFilter) {
            // Hue at its default 25 gives 0 + 360 * 0.25 = 90.
            return p -> ((GPUImageHueFilter) f).setHue(range(p, 0f, 360f));
        } else if (f instanceof GPUImageSharpenFilter) {
            return p -> ((GPUImageSharpenFilter) f).setSharpness(range(p, -4f, 4f));
        } else if (f instanceof GPUImageSepiaToneFilter) {
            return p -> ((GPUImageSepiaToneFilter) f).setIntensity(range(p, 0f, 2f));
        } else if (f instanceof GPUImageMonochromeFilter) {
            return p -> ((GPUImageMonochromeFilter) f).setIntensity(range(p, 0f, 1f));
        } else if (f instanceof GPUImageWhiteBalanceFilter) {
            // Warm at 75 gives 2000 + 6000 * 0.75 = 6500.
            return p -> ((GPUImageWhiteBalanceFilter) f).setTemperature(range(p, 2000f, 8000f));
        } else if (f instanceof GPUImageVignetteFilter) {
            // A lower start darkens more of the photo.
            return p -> ((GPUImageVignetteFilter) f).setVignetteStart(range(p, 0.75f, 0f));
        } else if (f instanceof GPUImageHazeFilter) {
            return p -> ((GPUImageHazeFilter) f).setDistance(range(p, -0.3f, 0.3f));
        } else if (f instanceof GPUImageSolarizeFilter) {
            // Solarize and Toon lower their threshold as the strength rises. Posterize's level
            // count is cut toward zero by the int cast: 80 gives 50 - 48 * 0.8 = 11.6, so 11
            // levels.
            return p -> ((GPUImageSolarizeFilter) f).setThreshold(range(p, 1f, 0f));
        } else if (f instanceof GPUImagePosterizeFilter) {
            // Fewer colour levels is the stronger effect.
            return p -> ((GPUImagePosterizeFilter) f).setColorLevels((int) range(p, 50f, 2f));
        } else if (f instanceof GPUImageEmbossFilter) {
            return p -> ((GPUImageEmbossFilter) f).setIntensity(range(p, 0f, 4f));
        } else if (f instanceof GPUImageToonFilter) {
            return p -> ((GPUImageToonFilter) f).setThreshold(range(p, 1f, 0f));
        } else if (f instanceof GPUImagePixelationFilter) {
            // Pixel at its default 20 gives 1 + 49 * 0.2 = 10.8.
            return p -> ((GPUImagePixelationFilter) f).setPixel(range(p, 1f, 50f));
        } else if (f instanceof GPUImageHalftoneFilter) {
            return p -> ((GPUImageHalftoneFilter) f).setFractionalWidthOfAPixel(range(p, 0.001f, 0.05f));
        } else if (f instanceof GPUImageCrosshatchFilter) {
            return p -> ((GPUImageCrosshatchFilter) f).setCrossHatchSpacing(range(p, 0.01f, 0.06f));
        } else if (f instanceof GPUImageSwirlFilter) {
            return p -> ((GPUImageSwirlFilter) f).setAngle(range(p, 0f, 2f));
        } else if (f instanceof GPUImageBulgeDistortionFilter) {
            return p -> ((GPUImageBulgeDistortionFilter) f).setScale(range(p, -1f, 1f));
        } else if (f instanceof GPUImageZoomBlurFilter) {
            // Zoom at its default 40 gives 2.5 * 0.4 = 1.0.
            return p -> ((GPUImageZoomBlurFilter) f).setBlurSize(range(p, 0f, 2.5f));
        }
        // Null marks a filter class with no strength mapping; FilterAdjuster then makes adjust do
        // nothing and canAdjust return false.
        return null;
    }
}
