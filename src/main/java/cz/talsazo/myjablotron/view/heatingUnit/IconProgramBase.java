/*
 * Renders one ventilation program button as an icon plus title inside a RelativeLayout, with
 * subclasses supplying only the layout to inflate. Construction inflates that layout, dims the
 * view to 0.4 alpha and shows any icon and title given as XML attributes. setAttributes then
 * copies id, status, title, message and properties from a program control, and the bind methods
 * pick a drawable and opacity from the program id and status. The stored status drives the is*
 * queries. setActiveIcon changes only the picture, while setStatus and setProgram change only the
 * fields.
 */
package cz.talsazo.myjablotron.view.heatingUnit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.jablonet.mobile.R;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgram;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControls;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControlsID;

/**
 * Abstract so each subclass picks its own layout through getLayoutResource; that layout must hold
 * views with the icon and title ids looked up in init.
 */
public abstract class IconProgramBase extends RelativeLayout {

    private String title;
    private String message;
    /**
     * Defaults to DISABLED, so isDisabled returns true on a fresh view until setAttributes
     * supplies a real status.
     */
    private HeatingUnitDataControlsStatus status = HeatingUnitDataControlsStatus.DISABLED;

    private ImageView iconView;
    private TextView titleView;
    /**
     * Drawable read from the programIcon XML attribute; it is shown only by the default binding in
     * init and is replaced by program-specific resources once a program is bound.
     */
    private Drawable icon;
    /**
     * Holds the control's properties cast to the program type; null until setAttributes runs with
     * a non-null control.
     */
    private HeatingUnitDataControlsExtendedPropertiesProgram programProperties;
    private HeatingUnitHRVDataControlsID program;

    public IconProgramBase(Context context) {
        super(context);
        init(null);
    }

    public IconProgramBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IconProgramBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Copies the control's fields and rebinds title and icon in one step. A null control leaves
     * every field as it was and only dims the view to 0.4. The properties cast throws
     * ClassCastException if the control carries another properties type. Example: id PROGRAM_PARTY
     * with status LOCKED ends in bindPartyIcon(LOCKED), which shows the plain party drawable at
     * alpha 0.4.
     */
    public void setAttributes(HeatingUnitHRVDataControls programControls) {
        if (programControls != null) {
            this.program = programControls.id;
            this.status = programControls.status;
            this.title = programControls.title;
            this.message = programControls.message;

            programProperties = (HeatingUnitDataControlsExtendedPropertiesProgram) programControls.getProperties();

            // Title is set before the icon. A null title from the control keeps whatever text the
            // title view already showed, while the title field itself becomes null.
            bindIconAndTitle();
        } else {
            setAlpha(0.4f);
        }
    }

    /**
     * Returns null until setAttributes has run with a non-null control.
     */
    public HeatingUnitDataControlsExtendedPropertiesProgram getProperties() {
        return programProperties;
    }

    /**
     * Each of these queries compares only the stored status field, not what the icon currently
     * shows.
     */
    public boolean isNotAvailable() {
        return status == HeatingUnitDataControlsStatus.NOT_AVAILABLE;
    }

    public boolean isDisabled() {
        return status == HeatingUnitDataControlsStatus.DISABLED;
    }

    public boolean isLocked() {
        return status == HeatingUnitDataControlsStatus.LOCKED;
    }

    public boolean isActive() {
        return status == HeatingUnitDataControlsStatus.ACTIVE;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public HeatingUnitHRVDataControlsID getProgram() {
        return program;
    }

    /**
     * Only stores the id; the icon is not rebound until setAttributes or a bind method is called.
     */
    public void setProgram(HeatingUnitHRVDataControlsID program) {
        this.program = program;
    }

    /**
     * Called from init during the superclass constructor, before subclass field initializers run,
     * so implementations should return a constant resource id rather than read subclass instance
     * fields.
     */
    protected abstract int getLayoutResource();

    /**
     * Runs from every constructor. attrs is null only for the code-only constructor, and then no
     * XML icon or title is read and the inflated layout is shown as it is.
     */
    protected void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this);

        // Starts dimmed, matching the default DISABLED status, until a bind method sets full
        // opacity.
        setAlpha(0.4f);

        // Both lookups depend on the inflated layout using these ids. If either is missing, the
        // field is null and the later setText or setImage calls throw.
        iconView = findViewById(androidx.media.R.id.icon);
        titleView = findViewById(androidx.media.R.id.title);

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.IconProgramBase);

            icon = attributes.getDrawable(R.styleable.IconProgramBase_programIcon);
            title = attributes.getString(R.styleable.IconProgramBase_programTitle);

            // The TypedArray must be recycled after the last read; the drawable and string already
            // copied out remain usable.
            attributes.recycle();
        }

        bindDefaultIconAndTitle();
    }

    private void bindDefaultIconAndTitle() {
        setIconTitle();
        setDefaultIcon();
    }

    private void setIconTitle() {
        if (title != null) {
            titleView.setText(title);
        }
    }

    private void setDefaultIcon() {
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    private void bindIconAndTitle() {
        setIconTitle();
        setIcon();
    }

    /**
     * Uses the stored status. A null program leaves the current icon untouched, and any id without
     * a case here also changes nothing.
     */
    private void setIcon() {
        if (program != null) {
            switch (program) {
                case PROGRAM_BOOST:
                    bindBoostIcon(status);
                    break;

                case PROGRAM_OVERPRESSURE:
                    bindOverpressureIcon(status);
                    break;

                case PROGRAM_AIR_CIRCULATION:
                    bindCirculationIcon(status);
                    break;

                case PROGRAM_STANDBY:
                    bindStandbyIcon(status);
                    break;

                case PROGRAM_NIGHTMODE:
                    bindNightModeIcon(status);
                    break;

                case PROGRAM_PARTY:
                    bindPartyIcon(status);
                    break;

                case PROGRAM_VACATION:
                    bindVacationIcon(status);
                    break;
            }
        }
    }

    /**
     * Shows the ACTIVE drawable for the given id without touching the stored status or program, so
     * isActive and getProgram still report the old values afterwards.
     */
    public void setActiveIcon(HeatingUnitHRVDataControlsID program) {
        if (program != null) {
            switch (program) {
                case PROGRAM_BOOST:
                    bindBoostIcon(HeatingUnitDataControlsStatus.ACTIVE);
                    break;

                case PROGRAM_OVERPRESSURE:
                    bindOverpressureIcon(HeatingUnitDataControlsStatus.ACTIVE);
                    break;

                case PROGRAM_AIR_CIRCULATION:
                    bindCirculationIcon(HeatingUnitDataControlsStatus.ACTIVE);
                    break;

                case PROGRAM_STANDBY:
                    bindStandbyIcon(HeatingUnitDataControlsStatus.ACTIVE);
                    break;

                case PROGRAM_NIGHTMODE:
                    bindNightModeIcon(HeatingUnitDataControlsStatus.ACTIVE);
                    break;

                case PROGRAM_PARTY:
                    bindPartyIcon(HeatingUnitDataControlsStatus.ACTIVE);
                    break;

                case PROGRAM_VACATION:
                    bindVacationIcon(HeatingUnitDataControlsStatus.ACTIVE);
                    break;
            }
        }
    }

    /**
     * Each bind method follows one pattern. ACTIVE and WAITING use their own drawables at full
     * opacity, and ENABLED uses the plain drawable at full opacity. LOCKED, DISABLED and
     * NOT_AVAILABLE reuse the plain drawable dimmed to 0.4, so those three look identical. For
     * example, NOT_AVAILABLE gives the plain night-mode circle at 0.4.
     */
    public void bindNightModeIcon(HeatingUnitDataControlsStatus status) {
        switch (status) {
            case ACTIVE:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_night_circle_active);
                setAlpha(1.0f);
                break;

            case ENABLED:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_night_circle);
                setAlpha(1.0f);
                break;

            case LOCKED:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_night_circle);
                setAlpha(0.4f);
                break;

            case DISABLED:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_night_circle);
                setAlpha(0.4f);
                break;

            case NOT_AVAILABLE:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_night_circle);
                setAlpha(0.4f);
                break;

            case WAITING:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_night_circle_waiting);
                setAlpha(1.0f);
                break;
        }
    }

    public void bindPartyIcon(HeatingUnitDataControlsStatus status) {
        switch (status) {
            case ACTIVE:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_party_circle_active);
                setAlpha(1.0f);
                break;

            case ENABLED:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_party_circle);
                setAlpha(1.0f);
                break;

            case LOCKED:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_party_circle);
                setAlpha(0.4f);
                break;

            case DISABLED:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_party_circle);
                setAlpha(0.4f);
                break;

            case NOT_AVAILABLE:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_party_circle);
                setAlpha(0.4f);
                break;

            case WAITING:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_party_circle_waiting);
                setAlpha(1.0f);
                break;
        }
    }

    public void bindVacationIcon(HeatingUnitDataControlsStatus status) {
        switch (status) {
            case ACTIVE:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_vacation_circle_active);
                setAlpha(1.0f);
                break;

            case ENABLED:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_vacation_circle);
                setAlpha(1.0f);
                break;

            case LOCKED:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_vacation_circle);
                setAlpha(0.4f);
                break;

            case DISABLED:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_vacation_circle);
                setAlpha(0.4f);
                break;

            case NOT_AVAILABLE:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_vacation_circle);
                setAlpha(0.4f);
                break;

            case WAITING:
                iconView.setImageResource(R.drawable.icon_sidebar_hrv_mode_vacation_circle_waiting);
                setAlpha(1.0f);
                break;
        }
    }

    /**
     * Same status mapping as the circle icons above. Boost uses its enabled-button drawable as the
     * plain image for ENABLED and for the three dimmed states.
     */
    public void bindBoostIcon(HeatingUnitDataControlsStatus status) {
        switch (status) {
            case ACTIVE:
                iconView.setImageResource(R.drawable.icon_hrv_boost_active_button);
                setAlpha(1.0f);
                break;

            case ENABLED:
                iconView.setImageResource(R.drawable.icon_hrv_boost_enabled_button);
                setAlpha(1.0f);
                break;

            case LOCKED:
                iconView.setImageResource(R.drawable.icon_hrv_boost_enabled_button);
                setAlpha(0.4f);
                break;

            case DISABLED:
                iconView.setImageResource(R.drawable.icon_hrv_boost_enabled_button);
                setAlpha(0.4f);
                break;

            case NOT_AVAILABLE:
                iconView.setImageResource(R.drawable.icon_hrv_boost_enabled_button);
                setAlpha(0.4f);
                break;

            case WAITING:
                iconView.setImageResource(R.drawable.icon_hrv_boost_waiting_button);
                setAlpha(1.0f);
                break;
        }
    }

    public void bindOverpressureIcon(HeatingUnitDataControlsStatus status) {
        switch (status) {
            case ACTIVE:
                iconView.setImageResource(R.drawable.icon_hrv_overpressure_active_button);
                setAlpha(1.0f);
                break;

            case ENABLED:
                iconView.setImageResource(R.drawable.icon_hrv_overpressure_enabled_button);
                setAlpha(1.0f);
                break;

            case LOCKED:
                iconView.setImageResource(R.drawable.icon_hrv_overpressure_enabled_button);
                setAlpha(0.4f);
                break;

            case DISABLED:
                iconView.setImageResource(R.drawable.icon_hrv_overpressure_enabled_button);
                setAlpha(0.4f);
                break;

            case NOT_AVAILABLE:
                iconView.setImageResource(R.drawable.icon_hrv_overpressure_enabled_button);
                setAlpha(0.4f);
                break;

            case WAITING:
                iconView.setImageResource(R.drawable.icon_hrv_overpressure_waiting_button);
                setAlpha(1.0f);
                break;
        }
    }

    public void bindCirculationIcon(HeatingUnitDataControlsStatus status) {
        switch (status) {
            case ACTIVE:
                iconView.setImageResource(R.drawable.icon_hrv_circulation_active_button);
                setAlpha(1.0f);
                break;

            case ENABLED:
                iconView.setImageResource(R.drawable.icon_hrv_circulation_enabled_button);
                setAlpha(1.0f);
                break;

            case LOCKED:
                iconView.setImageResource(R.drawable.icon_hrv_circulation_enabled_button);
                setAlpha(0.4f);
                break;

            case DISABLED:
                iconView.setImageResource(R.drawable.icon_hrv_circulation_enabled_button);
                setAlpha(0.4f);
                break;

            case NOT_AVAILABLE:
                iconView.setImageResource(R.drawable.icon_hrv_circulation_enabled_button);
                setAlpha(0.4f);
                break;

            case WAITING:
                iconView.setImageResource(R.drawable.icon_hrv_circulation_waiting_button);
                setAlpha(1.0f);
                break;
        }
    }

    public void bindStandbyIcon(HeatingUnitDataControlsStatus status) {
        switch (status) {
            case ACTIVE:
                iconView.setImageResource(R.drawable.icon_hrv_standby_active_button);
                setAlpha(1.0f);
                break;

            case ENABLED:
                iconView.setImageResource(R.drawable.icon_hrv_standby_enabled_button);
                setAlpha(1.0f);
                break;

            case LOCKED:
                iconView.setImageResource(R.drawable.icon_hrv_standby_enabled_button);
                setAlpha(0.4f);
                break;

            case DISABLED:
                iconView.setImageResource(R.drawable.icon_hrv_standby_enabled_button);
                setAlpha(0.4f);
                break;

            case NOT_AVAILABLE:
                iconView.setImageResource(R.drawable.icon_hrv_standby_enabled_button);
                setAlpha(0.4f);
                break;

            case WAITING:
                iconView.setImageResource(R.drawable.icon_hrv_standby_waiting_button);
                setAlpha(1.0f);
                break;
        }
    }

    /**
     * Reflects the last value from setAttributes or setStatus, which may differ from the icon
     * after setActiveIcon.
     */
    public HeatingUnitDataControlsStatus getStatus() {
        return status;
    }

    /**
     * Only stores the value; the icon and opacity keep showing the previous status until a bind
     * method runs.
     */
    public void setStatus(HeatingUnitDataControlsStatus status) {
        this.status = status;
    }

    /**
     * True only when the stored program id is PROGRAM_VACATION; a null program gives false.
     */
    public boolean isVacation() {
        return getProgram() == HeatingUnitHRVDataControlsID.PROGRAM_VACATION;
    }
}
