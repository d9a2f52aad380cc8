package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that can also show a piece of HTML from the server, with its links clickable.
 */
public class KSWRTextView extends AppCompatTextView {

    public KSWRTextView(Context context) {
        super(context);
    }

    public KSWRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSWRTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHtml(String html) {
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
