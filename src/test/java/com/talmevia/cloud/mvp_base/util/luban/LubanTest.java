/*
 * Writes a large noisy JPEG into the app files directory and compresses it through Luban's third
 * gear. The result is checked by its size, its first two bytes and its decoded bounds.
 */
package com.talmevia.cloud.mvp_base.util.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The avatar step of the settings job: a large photo becomes a new, smaller JPEG, long side 1280. */
@RunWith(RobolectricTestRunner.class)
public class LubanTest {

    @Test
    public void thirdGearWritesSmallerScaledJpeg() throws Exception {
        int w = 3000, h = 2000;
        int[] pixels = new int[w * h];
        // A fixed seed gives the same pixels on each run. Noise compresses poorly, so the source
        // is large and the smaller-output check means something.
        Random random = new Random(1);
        // The OR makes every pixel fully opaque, while the random value fills the 24 colour bits.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        long photoSize = photo.length();

        // toBlocking().single() waits for the compression and fails unless exactly one file is
        // emitted.
        File file = Luban.get(RuntimeEnvironment.getApplication()).load(photo)
                .putGear(Luban.THIRD_GEAR).launch().asObservable().toBlocking().single();

        assertNotEquals(photo.getCanonicalPath(), file.getCanonicalPath());
        // The source keeps its length, so the result is written to a separate file.
        assertEquals(photoSize, photo.length());
        assertTrue(file.length() > 0 && file.length() < photoSize);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(head);
        }
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF)); // JPEG start marker
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        assertEquals(1280, bounds.outWidth);
        // A 3000x2000 image scaled to a long side of 1280 has a height of 2000*1280/3000 = 853.3.
        // The tolerance of 1 accepts either rounding.
        assertEquals(853, bounds.outHeight, 1);
    }
}
