/*
 * Builds every image request itself while keeping the rest of Volley's ImageLoader: each download
 * carries the session cookie from PersistentCookieStore.sid, and its result or error goes back to
 * ImageLoader under the request's cache key. ImageLoader's own cache and listener dispatch then
 * handle the result as usual.
 */
package cz.talsazo.myjablotron.network;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import cz.dalmenia.core.comm.api.PersistentCookieStore;

import java.util.HashMap;
import java.util.Map;

/**
 * ImageLoader for pictures served behind the user's session: each image request carries the
 * session cookie, as the API requests do.
 */
public class PictureLoader extends ImageLoader {

    public PictureLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    @Override
    protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
                                               ImageView.ScaleType scaleType, final String cacheKey) {
        // Decodes to RGB_565, two bytes per pixel with no alpha. For example, a 100x100 picture
        // takes 20,000 bytes instead of 40,000 with ARGB_8888.
        return new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                onGetImageSuccess(cacheKey, response);
            }
        }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onGetImageError(cacheKey, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley's base Request returns an empty immutable map, so the headers are copied
                // before the cookie is added. The cookie is sent only while a session id is held.
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                if (PersistentCookieStore.sid != null) {
                    headers.put("Cookie", PersistentCookieStore.sid);
                }
                return headers;
            }
        };
    }
}
