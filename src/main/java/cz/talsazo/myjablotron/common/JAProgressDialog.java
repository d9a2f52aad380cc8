/*
 * Builds the dialog entirely in code: a centred spinner, with a text line under it only when a
 * message is given. The window background is made transparent, cancelling is turned off and the
 * dialog shows itself. Creating it is enough to display it, so the caller has to keep the instance
 * to dismiss it.
 */
package cz.talsazo.myjablotron.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Full-screen blocking progress indicator, optionally with a message under it. It shows itself
 * when created; the user can't cancel it, the code dismisses it.
 */
public class JAProgressDialog extends Dialog {

    public JAProgressDialog(Context context) {
        this(context, null);
    }

    public JAProgressDialog(Context context, String message) {
        super(context);
        // Must come before setContentView; Android refuses window features once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.addView(new ProgressBar(context));
        if (message != null) {
            TextView text = new TextView(context);
            text.setText(message);
            content.addView(text);
        }
        setContentView(content);

        // A dialog's window can be null, so the background is changed only when one exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        show();
    }
}
