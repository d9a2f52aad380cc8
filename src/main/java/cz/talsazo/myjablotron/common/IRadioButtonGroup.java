package cz.talsazo.myjablotron.common;

import android.view.View;

import io.swagger.client.model.CameraSubscriptionType;

/**
 * A group of radio items of which one is checked; the items report their clicks to it.
 */
public interface IRadioButtonGroup {

    void onButtonClick(IRadioButtonItem button);

    void addHeaderView(View header);

    void setChecked(CameraSubscriptionType type);
}
