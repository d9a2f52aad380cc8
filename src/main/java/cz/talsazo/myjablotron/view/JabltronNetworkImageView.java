package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Image view that loads its picture from a url through a Volley ImageLoader.
 */
public class JabltronNetworkImageView extends NetworkImageView {

    public JabltronNetworkImageView(Context context) {
        super(context);
    }

    public JabltronNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JabltronNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
