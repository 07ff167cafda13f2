/*
 * Shows a local picture in the image picker in three steps. A first decode reads only the image
 * size, a power-of-two sample size is chosen from it, and a second decode loads the reduced bitmap
 * into the ImageView.
 */
package com.talmevia.cloud.yoga_x.setting;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

/**
 * The picker's image loader: decodes the local file, sampled down to about the requested size.
 */
public class MyImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving once more still leaves both sides at least the
        // requested size. A 4000x3000 file for a 500x500 view goes 2, then 4, and stops there
        // because 3000/8 is 375. A zero or negative requested size keeps sample at 1.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    @Override
    public void clearMemoryCache() {
        // nothing is cached
    }
}
