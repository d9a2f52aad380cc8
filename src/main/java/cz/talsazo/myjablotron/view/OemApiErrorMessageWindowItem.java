/*
 * Builds one row of the error window's message list by inflating its item layout into this
 * LinearLayout; setText writes the message into the text view found there.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media.R;

public class OemApiErrorMessageWindowItem extends LinearLayout {

    private TextView text;

    public OemApiErrorMessageWindowItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = inflate(getContext(), net.jablonet.mobile.R.layout.oem_component_api_error_message_window_item, this);
        this.text = view.findViewById(R.id.text);
    }

    public void setText(String text) {
        this.text.setText(text);
    }

}
