/*
 * Shows a collapsible error panel with a title, a body text and an optional list of message rows,
 * each row an OemApiErrorMessageWindowItem. The panel starts at zero height. show animates the
 * container from its current height down to the bottom of the hide button, then switches it to
 * wrap its content, and hide animates it back to zero. The shown flag records which of the two ran
 * last, and the hide button's click flips between them through toggle. setTitle and setText should
 * run before show, because show refuses to open while either text view is empty.
 */
package cz.talsazo.myjablotron.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.talsazo.myjablotron.common.Utils;

import net.jablonet.mobile.R;

public class OemApiErrorMessageWindow extends LinearLayout implements View.OnClickListener {

    /**
     * Set when show or hide starts its animation, not when the animation ends; toggle relies only
     * on this flag.
     */
    private boolean shown;
    private View container, content;
    private ViewGroup messageContainer;
    private TextView title, text;
    private LimitedHeightScrollView scroll;
    private OemButton hideBtn;

    public OemApiErrorMessageWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.oem_component_api_error_message_window, this);

        this.container = view.findViewById(cz.dalmenia.dynforms.R.id.container);
        this.content = view.findViewById(kswr.libs.utils.R.id.content);
        this.scroll = view.findViewById(cz.dalmenia.dynforms.R.id.scroll);

        this.title = view.findViewById(androidx.media.R.id.title);
        this.text = view.findViewById(androidx.media.R.id.text);
        this.messageContainer = view.findViewById(R.id.message_container);

        this.hideBtn = view.findViewById(R.id.hide_button);
        this.hideBtn.setOnClickListener(this);

        // Keeps the panel collapsed until show, which reads this height as the animation's
        // starting value.
        this.container.getLayoutParams().height = 0;
    }

    public void setTitle(String title) {
        // Null or empty input falls back to the general error string, so the title never ends up
        // empty and passes the check in hasContent.
        if (title == null || title.isEmpty())
            this.title.setText(getResources().getString(R.string.wiz_oem_dvcreg_error_general));
        else
            this.title.setText(title);
    }

    @SuppressLint("StringFormatInvalid")
    public void setText(String text) {
        // Same fallback as setTitle, with the general message formatted using a fixed name as its
        // argument.
        if (text == null || text.isEmpty())
            this.text.setText(String.format(getResources().getString(R.string.app_message_error_general), "Example Energy"));
        else
            this.text.setText(text);
    }

    public void setMessages(String[] messages) {
        // Existing rows are removed first, so each call replaces the list instead of appending to
        // it.
        messageContainer.removeAllViews();
        // An array holding only null or empty entries counts as empty, so {null, ""} hides the
        // container instead of showing it with no rows.
        if (isNullOrEmpty(messages)) {
            messageContainer.setVisibility(View.GONE);
        } else {
            for (String message : messages) {
                // Blank entries in a mixed array are skipped: {"a", ""} produces one row.
                if (message == null || message.isEmpty())
                    continue;
                OemApiErrorMessageWindowItem item = new OemApiErrorMessageWindowItem(getContext());
                item.setText(message);
                messageContainer.addView(item);
            }
            messageContainer.setVisibility(View.VISIBLE);
        }
    }

    private boolean isNullOrEmpty(String[] messages) {
        if (messages == null || messages.length <= 0) {
            return true;
        }
        // Returns false at the first non-blank entry; reaching the end means every entry was null
        // or empty.
        for (String message : messages)
            if (message != null && !message.isEmpty())
                return false;
        return true;
    }

    public void toggle() {
        if (shown)
            hide();
        else
            show();
    }

    public void show() {
        // With an empty title or text nothing animates and shown keeps its old value; the failure
        // is only logged.
        if (hasContent()) {
            recomputeViewAttributes(this);
            // Content and container are animated together to the same height.
            expand(content, container, 400);
            shown = true;
        } else {
            Utils.logError(getClass().getSimpleName(), "no content to show");
        }
    }

    public void hide() {
        // Only the container shrinks. No check on shown is made, so hiding an already collapsed
        // panel animates from 0 to 0.
        collapse(container, 400, 0);
        shown = false;
    }

    /**
     * Reads the text views themselves, so this fails only if a title or text was never set through
     * the setters.
     */
    private boolean hasContent() {
        if (this.title.getText() == null || this.title.getText().toString().isEmpty())
            return false;
        if (this.text.getText() == null || this.text.getText().toString().isEmpty())
            return false;
        return true;
    }

    @Override
    public void onClick(View v) {
        // The hide button is the only view that registers this listener.
        if (v.getId() == R.id.hide_button)
            this.toggle();
    }

    private void expand(View mainView, View container, int duration) {
        // The target height is the hide button's y position inside its parent, plus its height,
        // plus this view's top padding. For example, y 300, height 48 and padding 16 give 364. It
        // is computed from the button's current position before the button is hidden.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(container.getHeight(), (int) hideBtn.getY() + hideBtn.getHeight() + getPaddingTop());

        // The button stays hidden while the height grows and reappears in onAnimationEnd.
        hideBtn.setVisibility(View.GONE);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Each frame gives both views the same pixel height and requests a new layout so
                // the change is drawn.
                mainView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                mainView.requestLayout();

                container.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                container.requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end both views go back to wrapping their content, so later changes to the
                // messages resize the panel instead of keeping the animated pixel height.
                mainView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                hideBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Decelerating: the height changes fast at first and slows toward the target.
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    private void collapse(View container, int duration, int targetHeight) {
        // Starts from the container's current measured height, so a collapse also works from a
        // partly expanded state.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(container.getHeight(), targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                container.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                container.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

}
