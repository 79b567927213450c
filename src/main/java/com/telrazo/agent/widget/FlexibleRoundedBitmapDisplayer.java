/*
 * Turns a loaded bitmap into a new bitmap of the same size with the chosen corners rounded, and
 * hands it to the image view. It does this by filling a rounded-rectangle path with a shader that
 * paints the source image.
 */
package com.telrazo.agent.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the image with rounded corners of radius px; corners picks which, as bit flags:
 * 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left (15 = all four).
 */
public class FlexibleRoundedBitmapDisplayer implements BitmapDisplayer {
    private final int radius;
    private final int corners;

    public FlexibleRoundedBitmapDisplayer(int radius, int corners) {
        this.radius = radius;
        this.corners = corners;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // addRoundRect takes an x and a y radius for each corner in the order top-left, top-right,
        // bottom-right, bottom-left, so bit i sets entries 2i and 2i+1.
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            // Example: corners 3 rounds only the two top corners; 0 leaves a plain rectangle.
            if ((corners & (1 << i)) != 0) {
                radii[2 * i] = radii[2 * i + 1] = radius;
            }
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radii, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Pixels outside the path stay transparent in the new ARGB bitmap, which shows the cut
        // corners.
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(rounded).drawPath(path, paint);
        imageAware.setImageBitmap(rounded);
    }
}
