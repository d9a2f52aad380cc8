package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for the legacy pictures.
 */
public class PictureUtils {

    /**
     * Decodes a picture saved in the app's private file fileName, sampled down by powers of two
     * until it is no larger than about twice maxWidth x maxHeight. Returns null when the file holds
     * no decodable image.
     */
    public static Bitmap decodeImage(int maxWidth, int maxHeight, Context context, String fileName) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.openFileInput(fileName);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }

        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= maxWidth && bounds.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = context.openFileInput(fileName);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * A request for pictures of the old gallery (OldGalleryView.downloadPictures).
     */
    public static class PictureRequest {
    }
}
