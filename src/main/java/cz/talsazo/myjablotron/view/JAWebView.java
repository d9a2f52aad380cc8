package cz.talsazo.myjablotron.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

import kswr.libs.utils.log.Log;

/**
 * Web view for texts from the server (camera subscription terms). loadData puts the text into an
 * HTML page template from res/raw, in place of the template's first "%s". Links in the text open
 * in the browser from the activity given by setActivity. The listener hears when the page has been
 * shown.
 */
public class JAWebView extends WebView {

    private static final String TAG = "JAWebView";

    public interface OnDataLoadedListener {
        void onDataLoaded();
    }

    private Activity activity;
    private OnDataLoadedListener onDataLoadedListener;

    public JAWebView(Context context) {
        super(context);
        init();
    }

    public JAWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JAWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (activity != null) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "shouldOverrideUrlLoading", e);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onDataLoadedListener != null) {
                    onDataLoadedListener.onDataLoaded();
                }
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnDataLoadedListener(OnDataLoadedListener listener) {
        this.onDataLoadedListener = listener;
    }

    /**
     * Shows content inside the HTML template of the raw resource templateResId.
     */
    public void loadData(int templateResId, String content) {
        String template = readRaw(templateResId);
        String page = template.contains("%s") ? template.replaceFirst("%s", Matcher.quoteReplacement(content)) : template + content;
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    private String readRaw(int resId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = getResources().openRawResource(resId)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("utf-8");
        } catch (IOException e) {
            Log.e(TAG, "readRaw", e);
            return "%s";
        }
    }
}
