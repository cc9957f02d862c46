/*
 * Builds 4x5 colour matrices and sets them as a colour filter on an ImageView, which changes only
 * how the view draws its image, not the bitmap itself. Each applyEffect method replaces any
 * earlier filter, so effects never stack. Looks that combine two steps are merged into one matrix
 * with then.
 */
package com.melbera.moviefx.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's photo filters: each puts a colour matrix on the photo's ImageView, laid out like
 * the screen's identity mainMatrix, and applyEffectNone takes it off.
 */
public class Effect {

    private static void apply(ImageView imageView, ColorMatrix colorMatrix) {
        // setColorFilter replaces the view's filter, so only the last effect chosen is shown.
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /** Scales each channel and adds the same offset to all three. */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        // The rows give R, G, B and A from the input's R, G, B, A and a constant, and results are
        // clamped to 0..255; alpha passes through unchanged.
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0,
        });
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // setSaturation(0) gives grey, 1 leaves colours as they are, and values above 1 push
        // colours further from grey.
        colorMatrix.setSaturation(saturation);
        return colorMatrix;
    }

    private static ColorMatrix sepia() {
        // Each output channel mixes all three input channels, while alpha passes through.
        return new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0,
        });
    }

    /**
     * Returns first, changed in place, and the result applies first and then second: in
     * applyEffect20, grey comes before the contrast step.
     */
    private static ColorMatrix then(ColorMatrix first, ColorMatrix second) {
        first.postConcat(second);
        return first;
    }

    public static void applyEffectNone(ImageView imageView) {
        // Clearing the filter, rather than setting an identity matrix, removes it entirely.
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, saturation(0));
    }

    public static void applyEffect2(ImageView imageView) {
        apply(imageView, sepia());
    }

    /** Negative. */
    public static void applyEffect4(ImageView imageView) {
        // Each channel becomes 255 minus itself, so 0 turns into 255 and 200 into 55.
        apply(imageView, scale(-1, -1, -1, 255));
    }

    /** Warmer. */
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, scale(1.2f, 1.05f, 0.8f, 0));
    }

    /** Cooler. */
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, scale(0.8f, 1.05f, 1.2f, 0));
    }

    /** Brighter. */
    public static void applyEffect7(ImageView imageView) {
        // Adds 50 to each channel, so values of 205 and above clip to 255.
        apply(imageView, scale(1, 1, 1, 50));
    }

    /** Darker. */
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, scale(0.65f, 0.65f, 0.65f, 0));
    }

    /** More contrast. */
    public static void applyEffect11(ImageView imageView) {
        // 1.5 times the value less 64: 100 becomes 86 and 200 becomes 236, so dark and light move
        // apart.
        apply(imageView, scale(1.5f, 1.5f, 1.5f, -64));
    }

    /** Less contrast. */
    public static void applyEffect12(ImageView imageView) {
        // Pulls values towards the middle: 0 becomes 51 and 255 becomes 204.
        apply(imageView, scale(0.6f, 0.6f, 0.6f, 51));
    }

    /** Vivid. */
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, saturation(2));
    }

    /** Faded. */
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, saturation(0.4f));
    }

    /** Red tint. */
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, scale(1.3f, 0.85f, 0.85f, 0));
    }

    /** Green tint. */
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, scale(0.85f, 1.3f, 0.85f, 0));
    }

    /** Purple tint. */
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, scale(1.15f, 0.8f, 1.3f, 0));
    }

    /** Red and blue swapped. */
    public static void applyEffect19(ImageView imageView) {
        apply(imageView, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0,
        }));
    }

    /** Hard black and white. */
    public static void applyEffect20(ImageView imageView) {
        // Grey first, then doubled less 255: a grey level of 127 or below turns black, 200 becomes
        // 145 and 255 stays white.
        apply(imageView, then(saturation(0), scale(2, 2, 2, -255)));
    }

    /** Faded sepia. */
    public static void applyEffect21(ImageView imageView) {
        // Sepia first, then scaled by 0.8 and raised by 40, so black becomes 40 and no channel
        // goes above 244.
        apply(imageView, then(sepia(), scale(0.8f, 0.8f, 0.8f, 40)));
    }

    /** Night: dark and blue. */
    public static void applyEffect22(ImageView imageView) {
        // Mostly grey first, then blue kept strongest, so a white pixel ends at about 128, 153 and
        // 230.
        apply(imageView, then(saturation(0.3f), scale(0.5f, 0.6f, 0.9f, 0)));
    }
}
