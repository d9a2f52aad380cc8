package cz.talsazo.myjablotron.common;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley ImageLoader for the whole app, with a small in-memory bitmap cache. Made on first use.
 */
public enum ImageLoaderSingleton {
    INSTANCE;

    private ImageLoader imageLoader;

    public synchronized ImageLoader getInstance() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(Volley.newRequestQueue(Application.getApplication()), new ImageLoader.ImageCache() {
                // The cache is sized by entry count.
                private final LruCache<String, Bitmap> cache = new LruCache<>(40);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
