/*
 * Re-encodes one image file as a JPEG in a folder under the app cache and returns the new file.
 * The builder calls (get, load, putGear, setCompressListener) set instance fields. Then launch
 * runs the work at once and reports through the listener, or asObservable defers it until
 * subscription. Both paths end in compress, which reads the bounds, picks a power-of-two sample
 * size, decodes, optionally scales, and writes the output.
 */
package com.talmevia.cloud.mvp_base.util.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 图片压缩：把图片重新编码成缓存目录里的一个新JPEG文件。
 * FIRST_GEAR keeps the pixel size; THIRD_GEAR also scales the long side down to MAX_SIDE.
 */
public class Luban {

    /**
     * Any gear other than THIRD_GEAR, including this one, keeps the decoded pixel size, because
     * compress checks only for THIRD_GEAR.
     */
    public static final int FIRST_GEAR = 1;
    public static final int THIRD_GEAR = 3;

    private static final String CACHE_DIR = "luban_disk_cache";
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale; MAX_SIDE above is the longer side in
     * pixels under THIRD_GEAR.
     */
    private static final int QUALITY = 60;

    private final File mCacheDir;
    private File mFile;
    private int gear = THIRD_GEAR;
    private OnCompressListener compressListener;

    private Luban(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        return new Luban(new File(context.getCacheDir(), CACHE_DIR));
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        compressListener = listener;
        return this;
    }

    /**
     * With a listener set, compresses now on a background thread and reports on the main thread.
     */
    public Luban launch() {
        // Without a listener launch does nothing, so callers that want the file without a listener
        // use asObservable. onStart runs on the calling thread before the work is scheduled.
        if (compressListener != null) {
            compressListener.onStart();
            asObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<File>() {
                        @Override
                        public void call(File file) {
                            compressListener.onSuccess(file);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            compressListener.onError(throwable);
                        }
                    });
        }
        return this;
    }

    /**
     * Compresses when subscribed, on the subscriber's scheduler, and emits the new file.
     */
    public Observable<File> asObservable() {
        // fromCallable is lazy, so mFile and gear are read at subscription. Calls to load or
        // putGear made before subscribe still count, and each subscription compresses again into a
        // new file.
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress(mFile);
            }
        });
    }

    private File compress(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode fills only outWidth and outHeight, so the sample size is chosen before
        // any pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);

        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: for a 5000 px long side, 5000/2 = 2500 ≥ 1280 doubles inSampleSize to 2, and
        // 5000/4 = 1250 < 1280 stops the loop, so the decode comes out near 2500 px.
        if (gear == THIRD_GEAR) {
            // 先按2的幂粗缩，再精确缩放到MAX_SIDE
            while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // An undecodable file becomes an IOException, which reaches onError or the subscriber's
        // error callback.
        if (bitmap == null) {
            throw new IOException("cannot decode " + file.getPath());
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (gear == THIRD_GEAR && side > MAX_SIDE) {
            // Example: 2500 × 1875 gives scale 0.512 and a 1280 × 960 result, so the aspect ratio
            // holds up to rounding.
            float scale = (float) MAX_SIDE / side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }

        mCacheDir.mkdirs();
        // Naming by the current milliseconds gives each call a new file; earlier outputs stay in
        // the cache folder.
        File out = new File(mCacheDir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            fos.close();
        }
        bitmap.recycle();
        return out;
    }
}
