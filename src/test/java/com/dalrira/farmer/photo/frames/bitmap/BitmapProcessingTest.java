/*
 * Unit checks of BitmapProcessing on small generated bitmaps under Robolectric: one test for
 * per-pixel colour effects, one for neighbourhood effects on a flat image, where each expected
 * value can be worked out by hand.
 */
package com.dalrira.farmer.photo.frames.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapProcessingTest {
    /**
     * Half-transparent red, used to check that effects keep the alpha channel.
     */
    private static final int RED = Color.argb(128, 255, 0, 0);
    private static final int GRAY = Color.rgb(200, 100, 50);

    private static Bitmap bitmap(int width, int height, int... colors) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Repeats the given colours cyclically: 2×1 with RED, GRAY puts RED at (0,0) and GRAY
            // at (1,0).
            pixels[i] = colors[i % colors.length];
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void colourEffectsKeepAlphaAndClamp() {
        Bitmap src = bitmap(2, 1, RED, GRAY);
        assertEquals(Color.argb(128, 0, 255, 255), BitmapProcessing.invert(src).getPixel(0, 0));
        assertEquals(Color.rgb(124, 124, 124), BitmapProcessing.grayscale(src).getPixel(1, 0));
        assertEquals(Color.rgb(255, 200, 150), BitmapProcessing.brightness(src, 100).getPixel(1, 0));
        assertEquals(Color.argb(128, 0, 0, 0), BitmapProcessing.brightness(src, -300).getPixel(0, 0));
        assertEquals(Color.argb(128, 0, 255, 0), BitmapProcessing.hue(src, 120).getPixel(0, 0));
        // 100 · (0.393 + 0.769 + 0.189) = 135.1, 100 · 1.203 = 120.3 and 100 · 0.937 = 93.7, which
        // round to (135, 120, 94).
        assertEquals(Color.rgb(135, 120, 94), BitmapProcessing.sepia(bitmap(1, 1, Color.rgb(100, 100, 100))).getPixel(0, 0));
        int noisy = BitmapProcessing.noise(src).getPixel(1, 0);
        // The same random offset is added to each channel, so red and green shift by an equal
        // amount, within ±50.
        assertEquals(Color.red(noisy) - 200, Color.green(noisy) - 100);
        assertTrue(Math.abs(Color.red(noisy) - 200) <= 50);
    }

    @Test
    public void neighbourhoodEffectsOnAUniformImage() {
        // On a flat image each weighted average equals the input, even at edges and corners where
        // coordinates are clamped.
        Bitmap src = bitmap(5, 5, GRAY);
        assertEquals(GRAY, BitmapProcessing.sharpen(src).getPixel(2, 2));
        assertEquals(GRAY, BitmapProcessing.emboss(src).getPixel(0, 4));
        assertEquals(GRAY, BitmapProcessing.gaussian(src).getPixel(4, 0));
        assertEquals(Color.WHITE, BitmapProcessing.sketch(src).getPixel(2, 2));
        Bitmap vignette = BitmapProcessing.vignette(src);
        assertEquals(GRAY, vignette.getPixel(2, 2));
        // The corner factor 0.25 applied to (200, 100, 50) gives 12.5 for blue, which rounds up to
        // 13.
        assertEquals(Color.rgb(50, 25, 13), vignette.getPixel(0, 0));
    }
}
