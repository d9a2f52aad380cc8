/*
 * Shows a short notice (title, text and icon resource) as a panel along the bottom of the screen,
 * with nothing dimmed behind it. newInstance puts the values into the arguments, onCreateView
 * reads them back, and setupView binds them and sets up the dialog window. Tapping the notice or
 * touching outside it closes the dialog.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import net.jablonet.mobile.R;

public class NoticeDialog extends DialogFragment {

    private NoticeDialogType mDialogType;
    private String headText;
    private String noticeText;
    private int icon;

    /**
     * The values go into the arguments, so they survive when the fragment is recreated;
     * onCreateView reads them back each time.
     */
    public static NoticeDialog newInstance(String head, String notice, int iconID, NoticeDialogType type) {
        NoticeDialog f = new NoticeDialog();
        Bundle args = new Bundle();
        args.putString("headText", head);
        args.putString("noticeText", notice);
        args.putInt("icon", iconID);
        args.putSerializable("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.dialog_notification, container, false);
        mDialogType = (NoticeDialogType) getArguments().getSerializable("type");
        headText = getArguments().getString("headText");
        noticeText = getArguments().getString("noticeText");
        icon = getArguments().getInt("icon");
        switch (mDialogType) {
            case info:
            default:
                break;
        }
        setupView(convertView);
        return convertView;
    }

    /**
     * Runs from onCreateView. requestFeature must be called before the dialog's content is set,
     * and DialogFragment sets that content only after onCreateView returns.
     */
    private void setupView(View convertView) {
        ((TextView) convertView.findViewById(R.id.textHead)).setText(headText);
        ((TextView) convertView.findViewById(R.id.textMain)).setText(noticeText);
        ((ImageView) convertView.findViewById(androidx.media.R.id.icon)).setImageResource(icon);

        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // With this gravity and layout, the window spans the full width, sits at the bottom and is
        // only as tall as its content.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Together with the click listener below, both a tap on the notice and a touch outside it
        // close the dialog.
        getDialog().setCanceledOnTouchOutside(true);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WindowManager.LayoutParams wlp = window.getAttributes();
        // With BOTTOM gravity, y lifts the window up from the bottom edge. For example, at density
        // 2.0 the 75 dp become 150 px.
        wlp.y = dpToPx(75);
        window.setAttributes(wlp);

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dimAmount of 0 leaves the screen behind the notice at full brightness.
        params.dimAmount = 0;
        window.setAttributes(params);
    }

    /**
     * Scales by the display density and truncates the result; for example, 75 dp at density 1.5
     * gives 112.5, which becomes 112.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
    }

    public enum NoticeDialogType {
        info
    }
}
