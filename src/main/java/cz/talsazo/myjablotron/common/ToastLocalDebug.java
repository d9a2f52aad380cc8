/*
 * Shows a debug toast with a custom layout only when Application reports local debug mode;
 * otherwise calls do nothing. The view is built on the calling thread and the toast is posted to
 * the main looper, so showShort and showLong also work from background threads.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.jablonet.mobile.R;

public class ToastLocalDebug {

    private static void show(String text, final int duration){
        if (Application.isLocalDebug()){
            final Context context = Application.getApplication().getApplicationContext();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The layout must hold a TextView with the id android.R.id.message.
            View layout = inflater.inflate(R.layout.toast_local_debug, null);
            TextView txt = layout.findViewById(android.R.id.message);
            txt.setText(text);

            final View view = layout;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run()
                {
                    final Toast toast = Toast.makeText(context, "", duration);
                    toast.setView(view);
                    toast.show();
                }
            });
        }
    }

    public static void showShort(String text){
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text){
        show(text, Toast.LENGTH_LONG);
    }
}
