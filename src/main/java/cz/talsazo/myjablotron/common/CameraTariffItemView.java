/*
 * Builds one selectable row for a camera subscription. It inflates the given layout into itself
 * and fills the plan title, promotion sticker, price and recommended badge from a
 * CameraSubscriptionData. Taps on the whole row go to the group's onButtonClick, and the group
 * then sets the row's radio button through setChecked, so the row never checks itself.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cz.talsazo.myjablotron.fragments.settings.ja100.Camera;
import cz.talsazo.myjablotron.model.CurrencyDecimalPlaces;

import net.jablonet.mobile.R;

public class CameraTariffItemView extends LinearLayout implements IRadioButtonItem {

    public static final String TAG = "CameraTariffItemView";

    public CameraTariffItemView(Context context, int itemLayout, CameraSubscriptionData item, final CameraRadioButtonsGroup group) {
        super(context);
        init(itemLayout, item, group);
    }

    private void init(Integer inflaterId, CameraSubscriptionData item, final IRadioButtonGroup group) {
        if (inflaterId == null) return;

        View v = inflate(this.getContext(), inflaterId, this);

        // The listener sits on the row rather than on the radio button, so a tap anywhere in the
        // row reaches the group.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                group.onButtonClick(CameraTariffItemView.this);
            }
        });

        if (item != null) {

        /* replace text */
            View radioItemText = v.findViewById(R.id.radio_item_button_record_duration);
            if (radioItemText != null) {
                if (radioItemText instanceof TextView) {
                    ((TextView) radioItemText).setText(Camera.getPlanTypeTitle(item.getType()));
                }
            }

        /* promo package view */
            TextView stickerView = v.findViewById(R.id.plan_price_sticker);
            // The sticker is only made visible here and never hidden, so a non-promotional row
            // keeps whatever visibility the layout gives it.
            if (item.isPromotional()) {
                stickerView.setVisibility(VISIBLE);
                String date = item.getPromotionalDate();
                stickerView.setText(Utils.getCameraTariffStickerText(String.valueOf(getContext().getText(R.string.subsc_camera_free_until)), date));
            }

        /* text price */
            TextView text_price = v.findViewById(R.id.radio_item_button_record_price);

            // Null and zero prices both count as free. A whole amount drops its decimals: 5.0
            // gives 5.0 % 1 == 0 and uses CurrencyDecimalPlaces.NONE, while 4.99 uses DEFAULT. The
            // currency follows after a space.
            if (item.getPriceWithVat() != null && item.getPriceWithVat() != 0) {
                Float price = item.getPriceWithVat();
                String currency = item.getCurrency();

                if (price == null) {
                    text_price.setText(null);
                } else if (price % 1 == 0) {
                    text_price.setText(Utils.formatCurrency(price, CurrencyDecimalPlaces.NONE) + " " + currency);
                } else {
                    text_price.setText(Utils.formatCurrency(price, CurrencyDecimalPlaces.DEFAULT) + " " + currency);
                }
            } else {
                text_price.setText(R.string.subsc_camera_free);
            }

            /* recommended package */
            View recommended = v.findViewById(R.id.layoutRecomended);
            // Visibility is set in both branches, and a layout without the badge is tolerated.
            if (item.isRecommended()) {
                if (recommended != null) {
                    recommended.setVisibility(View.VISIBLE);
                }
            } else {
                if (recommended != null) {
                    recommended.setVisibility(View.GONE);
                }
            }

            // An unknown type is treated like a free one and hides the period texts. The
            // short-circuit || keeps a null Boolean from being unboxed.
            if ((item.isFree() == null) || item.isFree()) {
                v.findViewById(R.id.textOnly).setVisibility(View.GONE);
                v.findViewById(R.id.textPeriod).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Expects the inflated layout to hold a RadioButton with this id; the cast fails
        // otherwise.
        View layout = findViewById(R.id.radio_item_button);
        ((RadioButton) layout).setChecked(checked);
    }
}
