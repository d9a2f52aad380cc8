/*
 * Notification row built on InlineEditTextPref that pairs its edit field with a label naming the
 * delivery channel. getView inflates R.layout.new_notification_preference, whose root must be a
 * LinearLayout holding prefEdit and prefText, and each bind refreshes both. The channel may be set
 * before or after binding; either way the label shows its name.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;

import net.jablonet.mobile.R;

public class NewNotificationPreference extends InlineEditTextPref {

    private NotificationPage.TargetType mChannel;
    private TextView mTextView;
    private TextView mEditText;

    public NewNotificationPreference(Context context) {
        super(context);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.new_notification_preference, parent, false);
        }
        onBindView(convertView);
        return convertView;
    }

    @Override
    protected void onBindView(View view) {
        // super.onBindView is not called; the base class's field setup runs directly through
        // bindEditText.
        LinearLayout layout = (LinearLayout) view;
        bindEditText(layout.findViewById(R.id.prefEdit));
        bindTextView(layout.findViewById(R.id.prefText));
    }

    private void bindTextView(View view) {
        mTextView = (TextView) view;
        if (mChannel != null) {
            mTextView.setText(getTargetName(mChannel));
        }
    }

    public void setChannel(NotificationPage.TargetType channel) {
        mChannel = channel;
        if (mTextView != null && mChannel != null) {
            mTextView.setText(getTargetName(mChannel));
        }
    }

    /**
     * email and text_message map to string resources; null or any other channel gives an empty
     * string.
     */
    public String getTargetName(NotificationPage.TargetType channel) {
        if (channel == null) {
            return "";
        }

        String res = "";
        if (channel == NotificationPage.TargetType.email) {
            res = Application.getStringData(R.string.sets_notif_email);
        } else if (channel == NotificationPage.TargetType.text_message) {
            res = Application.getStringData(R.string.sets_notif_sms);
        }
        return res;
    }
}
