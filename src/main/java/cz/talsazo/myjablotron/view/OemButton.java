/*
 * Provides a button made of an optional icon, a label and a loading spinner overlay. Defaults come
 * first from the App_Button style, then any values given in XML override them. The icon and the
 * label are hidden whenever they have nothing to show. One color is applied to the label, the
 * spinner and the icon tint together. showLoader blocks clicks while the spinner is visible, and
 * setEnabled dims the whole button.
 */
package cz.talsazo.myjablotron.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.ybq.android.spinkit.SpinKitView;

import net.jablonet.mobile.R;

public class OemButton extends LinearLayout implements OemButtonInterface {

    private ImageView icon;
    private TextView label;
    private FrameLayout loadingIndicatorContainer;
    private SpinKitView loadingIndicator;


    public OemButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(attributeSet);
    }

    /**
     * setAttributes must run after the child views are looked up, because its setters write to
     * them.
     */
    private void init(AttributeSet attributeSet) {
        View view = inflate(getContext(), R.layout.oem_component_button, this);

        this.icon = view.findViewById(androidx.media.R.id.icon);
        this.label = view.findViewById(R.id.label);
        this.loadingIndicatorContainer = view.findViewById(R.id.loadingIndicatorContainer);
        this.loadingIndicator = view.findViewById(kswr.libs.views.R.id.loadingIndicator);

        setAttributes(attributeSet);

        // Hides the icon when neither the style nor XML supplied a drawable.
        if (icon.getDrawable() == null)
            icon.setVisibility(View.GONE);

        if(label == null || label.getText().toString().isEmpty())
            label.setVisibility(View.GONE);

        // Animates child visibility changes, such as the loader or label appearing or
        // disappearing.
        setLayoutTransition(new LayoutTransition());
    }

    private void setAttributes(@Nullable AttributeSet attributeSet) {
        // Reads the oem_Button attributes from the App_Button style resource itself; the color
        // falls back to black when the style lacks one.
        TypedArray styleArray = getContext().obtainStyledAttributes(kswr.libs.utils.R.style.App_Button, R.styleable.oem_Button);
        setLabelTextColor(styleArray.getColor(R.styleable.oem_Button_oemLabelColor, Color.BLACK));
        setIcon(styleArray.getDrawable(R.styleable.oem_Button_oemIcon));
        styleArray.recycle();

        if (attributeSet != null) {
            // XML attributes are read after the style, so any value present here wins.
            TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.oem_Button);

            String label = array.getString(R.styleable.oem_Button_oemLabel);
            if (label != null)
                setLabelText(label);

            // Only a color actually given in XML overrides the style's color, white included.
            int labelColor = array.getColor(R.styleable.oem_Button_oemLabelColor, -1);
            if (array.hasValue(R.styleable.oem_Button_oemLabelColor))
                setLabelTextColor(labelColor);

            // Only a non-null drawable replaces the style's icon, so XML cannot remove an icon
            // that the style set.
            Drawable icon = array.getDrawable(R.styleable.oem_Button_oemIcon);
            if (icon != null)
                setIcon(icon);

            array.recycle();
        }

        setClickable(true);
    }

    /**
     * Passing null hides the image view; any drawable makes it visible again.
     */
    public void setIcon(Drawable icon) {
        this.icon.setImageDrawable(icon);
        if (this.icon.getDrawable() == null)
            this.icon.setVisibility(View.GONE);
        else
            this.icon.setVisibility(View.VISIBLE);
    }

    public String getLabelText() {
        return this.label.getText().toString();
    }

    public void setLabelText(String label) {
        // The label is hidden first and shown again only for non-empty text, so an empty string
        // leaves it hidden.
        this.label.setVisibility(View.GONE);
        this.label.setText(label);
        if(this.label != null && !this.label.getText().toString().isEmpty())
            this.label.setVisibility(View.VISIBLE);
    }

    public void setLabelTextColor(int color){
        // The same color is used for the label text, the spinner and the icon's color filter.
        this.label.setTextColor(color);
        loadingIndicator.setColor(color);
        icon.setColorFilter(color);
    }

    public void showLoader() {
        this.loadingIndicatorContainer.setVisibility(View.VISIBLE);
        // Taps are ignored while loading. hideLoader makes the button clickable again whatever its
        // clickable state was before showLoader.
        setClickable(false);
    }

    public void hideLoader() {
        this.loadingIndicatorContainer.setVisibility(View.GONE);
        setClickable(true);
    }

    public boolean isLoaderVisible(){
        return this.loadingIndicatorContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when the state is unchanged. A disabled button is drawn at 0.4 alpha and
        // an enabled one at full alpha.
        if(isEnabled() == enabled)
            return;
        super.setEnabled(enabled);
        if(enabled){
            setAlpha(1.0f);
        }else{
            setAlpha(0.4f);
        }
    }
}
