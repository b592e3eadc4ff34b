/*
 * Static image effects. Each reads a bitmap's pixels into an ARGB int array, transforms them, and
 * builds a new ARGB_8888 bitmap of the same size; the source is left as it was. Per-pixel colour
 * effects go through colorMatrix and neighbourhood effects through the 3×3 convolute. sketch
 * chains grayscale, invert and gaussian before a dodge blend. Each channel result passes through
 * rgb, which rounds and clamps it to 0–255 and keeps the source pixel's alpha.
 */
package com.dalrira.farmer.photo.frames.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

public class BitmapProcessing {

    public static Bitmap hue(Bitmap src, float degrees) {
        int[] pixels = getPixels(src);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            // Adding 360 after the first modulo brings negative sums back into range: 0 + (-30)
            // gives -30 % 360 = -30, then 330.
            hsv[0] = ((hsv[0] + degrees) % 360 + 360) % 360;
            pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
        }
        return createBitmap(src, pixels);
    }

    public static Bitmap invert(Bitmap src) {
        // Each row computes -1 · channel + 255, so 255 becomes 0 and 0 becomes 255.
        return colorMatrix(src, new double[]{-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255}, 0);
    }

    public static Bitmap grayscale(Bitmap src) {
        // All three rows use the same luma weights, so the result is gray: (200, 100, 50) gives
        // 59.8 + 58.7 + 5.7 = 124.2, which rounds to 124.
        return colorMatrix(src, new double[]{0.299, 0.587, 0.114, 0, 0.299, 0.587, 0.114, 0, 0.299, 0.587, 0.114, 0}, 0);
    }

    public static Bitmap noise(Bitmap src) {
        // Identity matrix, so only the random offset changes a pixel, and the same offset is added
        // to its r, g and b.
        return colorMatrix(src, new double[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0}, 50);
    }

    public static Bitmap sepia(Bitmap src) {
        return colorMatrix(src, new double[]{0.393, 0.769, 0.189, 0, 0.349, 0.686, 0.168, 0, 0.272, 0.534, 0.131, 0}, 0);
    }

    public static Bitmap brightness(Bitmap src, int amount) {
        return colorMatrix(src, new double[]{1, 0, 0, amount, 0, 1, 0, amount, 0, 0, 1, amount}, 0);
    }

    public static Bitmap sharpen(Bitmap src) {
        // The weights sum to 1, so divisor 1 leaves flat areas unchanged and only strengthens
        // differences between neighbours.
        return convolute(src, new int[]{0, -1, 0, -1, 5, -1, 0, -1, 0}, 1);
    }

    public static Bitmap emboss(Bitmap src) {
        return convolute(src, new int[]{-2, -1, 0, -1, 1, 1, 0, 1, 2}, 1);
    }

    public static Bitmap gaussian(Bitmap src) {
        // The weights sum to 16, matching the divisor, so each pixel becomes a weighted average of
        // its neighbourhood.
        return convolute(src, new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16);
    }

    public static Bitmap sketch(Bitmap src) {
        Bitmap gray = grayscale(src);
        int[] pixels = getPixels(gray);
        int[] blurred = getPixels(gaussian(invert(gray)));
        for (int i = 0; i < pixels.length; i++) {
            int g = Color.red(pixels[i]), b = Color.red(blurred[i]);
            // Colour-dodge blend of the gray with its blurred inverse; b == 255 would divide by
            // zero, so it maps straight to white. A flat gray of 124 has an inverse of 131, and
            // 124 · 255 / 124 = 255, so flat areas turn white.
            double dodge = b == 255 ? 255 : g * 255.0 / (255 - b);
            pixels[i] = rgb(pixels[i], dodge, dodge, dodge);
        }
        return createBitmap(src, pixels);
    }

    public static Bitmap vignette(Bitmap src) {
        int width = src.getWidth();
        int[] pixels = getPixels(src);
        double cx = (width - 1) / 2.0, cy = (src.getHeight() - 1) / 2.0;
        // At least 1, so a 1×1 image, whose corner distance is 0, doesn't divide by zero.
        double max = Math.max(Math.hypot(cx, cy), 1);
        for (int i = 0; i < pixels.length; i++) {
            // Index i gives column i % width and row i / width. d is 0 at the centre and 1 at a
            // corner.
            double d = Math.hypot(i % width - cx, i / width - cy) / max;
            // Darkens with the square of the distance, down to a quarter at the corners. On a 5×5
            // image, corner (0,0) gets f = 0.25, so (200, 100, 50) becomes (50, 25, 13), with 12.5
            // rounding up.
            double f = 1 - 0.75 * d * d;
            pixels[i] = rgb(pixels[i], Color.red(pixels[i]) * f, Color.green(pixels[i]) * f, Color.blue(pixels[i]) * f);
        }
        return createBitmap(src, pixels);
    }

    /** Each channel becomes m[4c] r + m[4c+1] g + m[4c+2] b + m[4c+3], plus a random offset up to noise a pixel. */
    private static Bitmap colorMatrix(Bitmap src, double[] m, int noise) {
        int[] pixels = getPixels(src);
        Random random = new Random();
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i], r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            // nextInt(2n + 1) - n spans -n to n, e.g. -50 to 50 for noise 50, and a new value is
            // drawn for each pixel.
            int offset = noise == 0 ? 0 : random.nextInt(2 * noise + 1) - noise;
            pixels[i] = rgb(p, m[0] * r + m[1] * g + m[2] * b + m[3] + offset, m[4] * r + m[5] * g + m[6] * b + m[7] + offset,
                    m[8] * r + m[9] * g + m[10] * b + m[11] + offset);
        }
        return createBitmap(src, pixels);
    }

    private static Bitmap convolute(Bitmap src, int[] kernel, int divisor) {
        int width = src.getWidth(), height = src.getHeight();
        int[] in = getPixels(src);
        // Results go to a separate array so later pixels still read their neighbours unfiltered.
        int[] out = new int[in.length];
        for (int i = 0; i < in.length; i++) {
            double r = 0, g = 0, b = 0;
            for (int k = 0; k < 9; k++) {
                // k % 3 - 1 and k / 3 - 1 give x and y offsets of -1 to 1. Coordinates past an
                // edge are clamped, so border pixels reuse their own edge row or column.
                int x = Math.min(width - 1, Math.max(0, i % width + k % 3 - 1));
                int y = Math.min(height - 1, Math.max(0, i / width + k / 3 - 1));
                int p = in[y * width + x];
                r += kernel[k] * Color.red(p);
                g += kernel[k] * Color.green(p);
                b += kernel[k] * Color.blue(p);
            }
            out[i] = rgb(in[i], r / divisor, g / divisor, b / divisor);
        }
        return createBitmap(src, out);
    }

    private static int rgb(int pixel, double r, double g, double b) {
        return Color.argb(Color.alpha(pixel), clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(double value) {
        // Rounds half up, then bounds the value: 300 becomes 255 and -45 becomes 0.
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    private static int[] getPixels(Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private static Bitmap createBitmap(Bitmap src, int[] pixels) {
        return Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
