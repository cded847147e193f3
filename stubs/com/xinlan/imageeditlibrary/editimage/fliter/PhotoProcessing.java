package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

/**
 * Stand-in for the image-edit library's filters, which no registry serves: the one call the
 * editor makes, with the filters the editor lists, written in Java. It changes the pixels of the
 * mutable bitmap it is given and returns it: 1 grey, 2 sepia, 3 negative.
 */
public class PhotoProcessing {

    public static Bitmap filterPhoto(Bitmap bitmap, int index) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int r = pixels[i] >> 16 & 0xFF;
            int g = pixels[i] >> 8 & 0xFF;
            int b = pixels[i] & 0xFF;
            if (index == 1) {
                r = g = b = (r * 299 + g * 587 + b * 114) / 1000;
            } else if (index == 2) {
                int sepiaR = Math.min(255, (r * 393 + g * 769 + b * 189) / 1000);
                int sepiaG = Math.min(255, (r * 349 + g * 686 + b * 168) / 1000);
                b = Math.min(255, (r * 272 + g * 534 + b * 131) / 1000);
                r = sepiaR;
                g = sepiaG;
            } else if (index == 3) {
                r = 255 - r;
                g = 255 - g;
                b = 255 - b;
            }
            pixels[i] = pixels[i] & 0xFF000000 | r << 16 | g << 8 | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
