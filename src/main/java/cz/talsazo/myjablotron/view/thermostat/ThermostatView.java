/*
 * Values flow one way from ThermostatViewInterface into the fields on update(). onDraw paints only
 * from those fields, and touch handling writes setTemperature locally before reporting it back
 * through the interface. The dragging flag links these paths: while it is set, update() leaves
 * setTemperature alone, and endDrag is the only place that clears it. The centre, radius and
 * ringRect set in onSizeChanged are shared by drawing and hit-testing, so a touch is matched
 * against what was drawn. isControllable gates both the knob and the start of a drag.
 */
package cz.talsazo.myjablotron.view.thermostat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.thermostat.ThermostatViewInterface;
import cz.talsazo.myjablotron.model.Indicator;
import cz.talsazo.myjablotron.model.ThermostatMode;
import cz.talsazo.myjablotron.model.ThermostatModeDetail;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;

import java.util.List;

import kswr.libs.utils.log.Log;

/**
 * Circular thermostat dial. The ring runs clockwise from min to max temperature over 270 degrees,
 * the filled part ends at the requested temperature and a dot marks the current temperature.
 * Program temperatures (indicators) are drawn as icons around the ring. In the middle are the
 * requested temperature, the current one, the mode and the detail of the next program.
 * <p>
 * Dragging the ring changes the requested temperature in steps of getStep(); it is handed to
 * ThermostatViewInterface.temperatureChanged when the finger is lifted. A tap on an indicator
 * moves the requested temperature to that program, a tap in the middle opens the graph.
 * All values are read from the ThermostatViewInterface on update().
 */
public class ThermostatView extends View {

    /**
     * Tag passed to Log.e when an icon cannot be drawn.
     */
    private static final String TAG = "ThermostatView";

    /**
     * Canvas angles run clockwise from the positive x axis because y grows downward, so 135 is
     * lower left and 135 + 270 ends at 45, lower right, leaving a 90 degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    /**
     * ARGB colours: the ring background, the three fills chosen by getHeatingColor, and two text
     * shades.
     */
    private static final int COLOR_RING = 0xFFE0E0E0;
    private static final int COLOR_DEFAULT = 0xFF2196F3;
    private static final int COLOR_HEATING = 0xFFFF6F00;
    private static final int COLOR_BLOCKED = 0xFF9E9E9E;
    private static final int COLOR_TEXT = 0xFF212121;
    private static final int COLOR_TEXT_LIGHT = 0xFF757575;

    /**
     * Null until setThermostatViewInterface is called; onTouchEvent ignores every touch while it
     * is null.
     */
    private ThermostatViewInterface thermostatViewInterface;

    /**
     * The range mapped onto the sweep; when max is not above min, every temperature sits at
     * START_ANGLE and the dial cannot be dragged.
     */
    private float minTemperature;
    private float maxTemperature;
    /**
     * Zero or negative turns off step rounding in roundToStep, leaving only the clamp to min..max.
     */
    private float step;
    private String unit;
    private float currentTemperature;
    /**
     * Written by update() when no drag is running, and by touch handling during drags and
     * indicator taps.
     */
    private float setTemperature;
    /**
     * May be null; onDraw and findIndicator check for that before iterating.
     */
    private List<Indicator> indicators;
    private ThermostatViewInterface.Heating heating;
    private ThermostatMode currentMode;
    private ThermostatModeDetail currentDetails;
    private String thermostatName;
    private String timeUpdated;
    /**
     * Only ENABLED allows dragging and a coloured ring; any other value, null included, gives the
     * grey look.
     */
    private HeatingUnitDataControlsStatus sliderStatus;

    /**
     * The dial button is off e.g. in standby: the ring is grey and cannot be dragged.
     */
    private boolean buttonActive = true;
    /**
     * True from startDrag until endDrag; it makes MOVE and UP events update the value instead of
     * counting as a tap.
     */
    private boolean dragging = false;

    /**
     * Configured once in init and reused on every frame; onDraw and its helpers reset the colour
     * and size of textPaint and knobPaint before each use, because earlier steps leave them
     * changed.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    /**
     * ringWidth and iconSize are pixels from init; the rest come from onSizeChanged and stay 0
     * until the first layout.
     */
    private float centerX, centerY, radius, ringWidth, iconSize;

    public ThermostatView(Context context) {
        super(context);
        init();
    }

    public ThermostatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThermostatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sizes are given in dp and converted to pixels once. The round caps give both arcs rounded
     * ends. valuePaint gets its colour on each draw from getHeatingColor.
     */
    private void init() {
        ringWidth = Utils.convertDpToPx(getContext(), 14);
        iconSize = Utils.convertDpToPx(getContext(), 24);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(COLOR_RING);

        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
        valuePaint.setStrokeWidth(ringWidth);

        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(Color.WHITE);
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(COLOR_TEXT);

        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Calls update() at once so the dial shows data without waiting for the next refresh; nothing
     * happens if the interface is not added to an activity.
     */
    public void setThermostatViewInterface(ThermostatViewInterface thermostatViewInterface) {
        this.thermostatViewInterface = thermostatViewInterface;
        update();
    }

    /**
     * Shows the given mode until the next update() reads the mode from the interface again.
     */
    public void setCurrentMode(ThermostatMode mode) {
        this.currentMode = mode;
        invalidate();
    }

    public void activateButton() {
        buttonActive = true;
        invalidate();
    }

    /**
     * An active drag is ended without sending, so the interface still gets onControlEnd and the
     * pager unlock instead of staying locked.
     */
    public void deactivateButton() {
        buttonActive = false;
        if (dragging) {
            endDrag(false);
        }
        invalidate();
    }

    /**
     * Reads every value from the interface again and redraws. The requested temperature is kept
     * while the user drags the dial.
     */
    public void update() {
        // When skipped, the previous values stay and no redraw is requested.
        if (thermostatViewInterface == null || !thermostatViewInterface.isAddedToActivity()) {
            return;
        }

        minTemperature = thermostatViewInterface.getMinTemperature();
        maxTemperature = thermostatViewInterface.getMaxTemperature();
        step = thermostatViewInterface.getStep();
        unit = thermostatViewInterface.getUnit();
        currentTemperature = thermostatViewInterface.getCurrentTemperature();
        // Keeps the value under the user's finger from jumping back to the device value while a
        // refresh arrives mid-drag.
        if (!dragging) {
            setTemperature = thermostatViewInterface.getCurrentSetTemperature();
        }
        indicators = thermostatViewInterface.getIndicators();
        heating = thermostatViewInterface.getCurrentHeating();
        currentMode = thermostatViewInterface.getCurrentMode();
        currentDetails = thermostatViewInterface.getCurrentDetails();
        thermostatName = thermostatViewInterface.getThermostatName();
        timeUpdated = thermostatViewInterface.getTimeUpdatedString();
        sliderStatus = thermostatViewInterface.getSliderStatus();

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square: the height follows the width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The side is the width unless the height is bounded, positive and smaller; e.g. 1080 by
        // 900 gives 900 by 900. When both are 0 it falls back to 300dp.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = width;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > 0 && height < size) {
            size = height;
        }
        if (size == 0) {
            size = (int) Utils.convertDpToPx(getContext(), 300);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // Leaves room outside the ring for the stroke and the indicator icons, which reach out to
        // radius + ringWidth/2 + iconSize. E.g. 300px with ringWidth 14 and iconSize 24 gives 150
        // - 14 - 24 = 112. A very small view gives a radius of 0 or less, which onDraw and
        // onTouchEvent check for.
        radius = Math.min(w, h) / 2f - ringWidth - iconSize;
        ringRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    private boolean isControllable() {
        // Requiring max above min also keeps pointToTemperature from working on an empty range.
        return buttonActive && sliderStatus == HeatingUnitDataControlsStatus.ENABLED && maxTemperature > minTemperature;
    }

    /**
     * Grey wins whenever the button is off or the slider is not enabled, whatever the heating
     * state. Otherwise HEATING gives orange, BLOCKED grey, and anything else, null included, blue.
     */
    private int getHeatingColor() {
        if (!buttonActive || sliderStatus != HeatingUnitDataControlsStatus.ENABLED) {
            return COLOR_BLOCKED;
        }
        if (heating == ThermostatViewInterface.Heating.HEATING) {
            return COLOR_HEATING;
        }
        if (heating == ThermostatViewInterface.Heating.BLOCKED) {
            return COLOR_BLOCKED;
        }
        return COLOR_DEFAULT;
    }

    /**
     * Angle on the ring (degrees, as Canvas.drawArc counts them) of a temperature.
     */
    private float temperatureToAngle(float temperature) {
        // Guards the division below against an empty or inverted range.
        if (maxTemperature <= minTemperature) {
            return START_ANGLE;
        }
        // Clamped first, so values out of range stick to an end. E.g. min 5, max 35, temperature
        // 20: 135 + 270 * 15 / 30 = 270, the top of the dial.
        float t = Math.max(minTemperature, Math.min(maxTemperature, temperature));
        return START_ANGLE + SWEEP_ANGLE * (t - minTemperature) / (maxTemperature - minTemperature);
    }

    /**
     * Temperature at a touch point, rounded to the step and kept within min..max. Points in the
     * gap under the dial go to the nearer end.
     */
    private float pointToTemperature(float x, float y) {
        // atan2 on screen coordinates, where y points down, gives the same clockwise angle that
        // Canvas uses, normalised here to 0..360.
        double angle = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        if (angle < 0) {
            angle += 360;
        }
        // fromStart is the distance along the sweep. E.g. a touch straight above the centre gives
        // angle 270 and fromStart 135, which is halfway, so 20 for a 5..35 range.
        double fromStart = angle - START_ANGLE;
        if (fromStart < 0) {
            fromStart += 360;
        }
        // The gap is 90 degrees wide, so 45 splits it. E.g. angle 80 gives fromStart 305, 35 past
        // the sweep, so max; angle 100 gives fromStart 325, 55 past, so min.
        if (fromStart > SWEEP_ANGLE) {
            // in the gap: nearer to the end or to the start
            fromStart = fromStart - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        float temperature = minTemperature + (float) (fromStart / SWEEP_ANGLE) * (maxTemperature - minTemperature);
        return roundToStep(temperature);
    }

    private float roundToStep(float temperature) {
        float result = temperature;
        if (step > 0) {
            // Steps count from minTemperature, not from zero. E.g. min 5, step 0.5, 21.3: 16.3 /
            // 0.5 = 32.6, rounded to 33, giving 5 + 16.5 = 21.5.
            result = minTemperature + Math.round((temperature - minTemperature) / step) * step;
        }
        // Rounding up can pass max when the range is not a whole number of steps, so the clamp
        // comes after it.
        result = Math.max(minTemperature, Math.min(maxTemperature, result));
        // drop the float noise of the step arithmetic, e.g. 21.499998 -> 21.5
        return Math.round(result * 100f) / 100f;
    }

    /**
     * Converts polar coordinates to view coordinates with the same angle convention as drawArc;
     * pointY is its pair.
     */
    private float pointX(float angle, float r) {
        return centerX + (float) (r * Math.cos(Math.toRadians(angle)));
    }

    private float pointY(float angle, float r) {
        return centerY + (float) (r * Math.sin(Math.toRadians(angle)));
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * The unit is appended as a suffix and left out when it is null.
     */
    private String formatTemperature(float value) {
        return Utils.formatValue(value, 1) + (unit != null ? unit : "");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // radius is 0 before the first layout and can be negative on a very small view.
        if (radius <= 0) {
            return;
        }

        // ring and the requested part of it
        canvas.drawArc(ringRect, START_ANGLE, SWEEP_ANGLE, false, ringPaint);
        float setAngle = temperatureToAngle(setTemperature);
        valuePaint.setColor(getHeatingColor());
        // At the minimum temperature the sweep would be 0, so a tiny non-zero sweep keeps the
        // filled arc drawn.
        canvas.drawArc(ringRect, START_ANGLE, Math.max(0.1f, setAngle - START_ANGLE), false, valuePaint);

        // current temperature on the ring
        float currentAngle = temperatureToAngle(currentTemperature);
        // A dot a quarter of the ring width in radius, on the ring's centre line.
        canvas.drawCircle(pointX(currentAngle, radius), pointY(currentAngle, radius), ringWidth / 4f, currentPaint);

        // knob at the requested temperature
        if (isControllable()) {
            // White outer disc first, then a smaller disc in the ring colour drawn over it, so the
            // order gives the knob its white border.
            knobPaint.setColor(Color.WHITE);
            canvas.drawCircle(pointX(setAngle, radius), pointY(setAngle, radius), ringWidth * 0.8f, knobPaint);
            knobPaint.setColor(getHeatingColor());
            canvas.drawCircle(pointX(setAngle, radius), pointY(setAngle, radius), ringWidth * 0.5f, knobPaint);
        }

        // program marks around the ring
        if (indicators != null) {
            for (Indicator indicator : indicators) {
                float angle = temperatureToAngle(indicator.getTemperature());
                // Icons sit just outside the ring, half the stroke plus half an icon past the
                // radius; findIndicator tests the same radius.
                drawIcon(canvas, indicator.getIcon(), pointX(angle, radius + ringWidth / 2f + iconSize / 2f),
                        pointY(angle, radius + ringWidth / 2f + iconSize / 2f), iconSize);
            }
        }

        // The name's baseline sits 45% of the radius above the centre.
        float y = centerY - radius * 0.45f;

        // thermostat name
        if (thermostatName != null && !thermostatName.isEmpty()) {
            textPaint.setColor(COLOR_TEXT_LIGHT);
            textPaint.setTextSize(spToPx(14));
            canvas.drawText(thermostatName, centerX, y, textPaint);
        }

        // requested temperature, big
        textPaint.setColor(buttonActive ? COLOR_TEXT : COLOR_TEXT_LIGHT);
        textPaint.setTextSize(spToPx(44));
        // The requested temperature's baseline is just below the centre; the lines after it stack
        // downward by adding to y.
        y = centerY + spToPx(8);
        canvas.drawText(formatTemperature(setTemperature), centerX, y, textPaint);

        // current temperature
        textPaint.setColor(COLOR_TEXT_LIGHT);
        textPaint.setTextSize(spToPx(16));
        // Each line below moves y by a fixed sp step; the next-program line adds its step only
        // when it is drawn.
        y += spToPx(24);
        canvas.drawText(formatTemperature(currentTemperature), centerX, y, textPaint);

        // mode: icon and title
        if (currentMode != null) {
            y += spToPx(24);
            drawIconAndText(canvas, currentMode.getIcon(), currentMode.getTitle(), y, COLOR_TEXT);

            // next program
            if (currentMode.isProgramActive() && currentDetails != null) {
                String text = join(currentDetails.getTitle(), currentDetails.getDetails());
                // Drawn when there is either text or an icon to show.
                if (!text.isEmpty() || currentDetails.getIcon() != 0) {
                    y += spToPx(20);
                    drawIconAndText(canvas, currentDetails.getIcon(), text, y, COLOR_TEXT_LIGHT);
                }
            }
        }

        // time of the last update
        if (timeUpdated != null && !timeUpdated.isEmpty()) {
            textPaint.setColor(COLOR_TEXT_LIGHT);
            textPaint.setTextSize(spToPx(12));
            // Placed at the bottom of the ring's circle, inside the gap under the dial.
            canvas.drawText(timeUpdated, centerX, centerY + radius, textPaint);
        }
    }

    /**
     * Skips null or empty parts and adds a space only between two present ones; e.g. ("Comfort",
     * null) gives "Comfort" and (null, null) gives "".
     */
    private static String join(String a, String b) {
        StringBuilder sb = new StringBuilder();
        if (a != null && !a.isEmpty()) {
            sb.append(a);
        }
        if (b != null && !b.isEmpty()) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(b);
        }
        return sb.toString();
    }

    /**
     * Centres icon, gap and text as one block on centerX. The gap exists only when both an icon
     * and text are present. The icon's centre sits a third of its size above the text baseline.
     */
    private void drawIconAndText(Canvas canvas, int icon, String text, float baseline, int color) {
        textPaint.setColor(color);
        textPaint.setTextSize(spToPx(14));
        float textWidth = text != null ? textPaint.measureText(text) : 0;
        float size = spToPx(16);
        float gap = icon != 0 && textWidth > 0 ? spToPx(4) : 0;
        float total = (icon != 0 ? size : 0) + gap + textWidth;
        float left = centerX - total / 2f;
        if (icon != 0) {
            drawIcon(canvas, icon, left + size / 2f, baseline - size / 3f, size);
        }
        if (textWidth > 0) {
            // textPaint is centre aligned, so the x given is the middle of the text.
            canvas.drawText(text, left + (icon != 0 ? size : 0) + gap + textWidth / 2f, baseline, textPaint);
        }
    }

    /**
     * Icon 0 means no icon. A resource error is logged and that icon skipped, so the rest of the
     * frame still draws. The bounds are a square of the given size around the centre, truncated to
     * whole pixels.
     */
    private void drawIcon(Canvas canvas, int icon, float cx, float cy, float size) {
        if (icon == 0) {
            return;
        }
        try {
            Drawable drawable = ContextCompat.getDrawable(getContext(), icon);
            if (drawable != null) {
                int half = (int) (size / 2f);
                drawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
                drawable.draw(canvas);
            }
        } catch (Exception e) {
            Log.e(TAG, "drawIcon", e);
        }
    }

    /**
     * Index of the indicator whose icon is at the point, or -1.
     */
    private int findIndicator(float x, float y) {
        if (indicators == null) {
            return -1;
        }
        for (int i = 0; i < indicators.size(); i++) {
            float angle = temperatureToAngle(indicators.get(i).getTemperature());
            float r = radius + ringWidth / 2f + iconSize / 2f;
            float dx = x - pointX(angle, r);
            float dy = y - pointY(angle, r);
            // The hit circle around each icon centre has a radius of one icon size, twice the
            // icon's half width. Where icons overlap, the first in list order wins.
            if (dx * dx + dy * dy <= iconSize * iconSize) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stops the parent from intercepting, so a scrolling container cannot take over the drag, then
     * locks the pager and calls onControlStart; endDrag undoes each step.
     */
    private void startDrag() {
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        if (thermostatViewInterface != null) {
            thermostatViewInterface.lockPagerIfExists();
            thermostatViewInterface.onControlStart();
        }
    }

    /**
     * The value is sent only when the finger is lifted, and before onControlEnd. The parent is
     * checked for null because this can run from deactivateButton.
     */
    private void endDrag(boolean send) {
        dragging = false;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (thermostatViewInterface != null) {
            if (send) {
                thermostatViewInterface.temperatureChanged(setTemperature);
            }
            thermostatViewInterface.onControlEnd();
            thermostatViewInterface.unlockPagerIfExists();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means no further events of that gesture reach this view.
        if (thermostatViewInterface == null || radius <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float dx = x - centerX;
        float dy = y - centerY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only within two ring widths of the ring's centre line.
                if (isControllable() && Math.abs(distance - radius) <= ringWidth * 2) {
                    startDrag();
                    setTemperature = pointToTemperature(x, y);
                    invalidate();
                }
                // The event is consumed even without a drag, so the matching ACTION_UP still
                // arrives and can be handled as a tap.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    setTemperature = pointToTemperature(x, y);
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The lift position is taken before sending, so the value sent matches where
                    // the finger ended.
                    setTemperature = pointToTemperature(x, y);
                    endDrag(true);
                    invalidate();
                } else {
                    onTap(x, y, distance);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // nothing is sent, the dial goes back to the value of the device
                    endDrag(false);
                    // Restores the requested value from the interface, discarding the dragged one.
                    setTemperature = thermostatViewInterface.getCurrentSetTemperature();
                    invalidate();
                }
                return true;
        }
        // Other actions, such as extra pointers, fall through to the default handling.
        return super.onTouchEvent(event);
    }

    /**
     * An indicator hit is checked before the centre. The matching message is shown, and only when
     * the dial is controllable is the value moved and sent at once, with no drag. A tap that hits
     * neither the indicators nor the inner 60% of the radius does nothing.
     */
    private void onTap(float x, float y, float distance) {
        int index = findIndicator(x, y);
        if (index >= 0) {
            Indicator indicator = indicators.get(index);
            switch (indicator.getName()) {
                case Economy:
                    thermostatViewInterface.showMessageEconomy();
                    break;
                case Comfort:
                    thermostatViewInterface.showMessageComfort();
                    break;
                case Extracomfort:
                    thermostatViewInterface.showMessageExtracomfort();
                    break;
            }
            // roundToStep snaps an indicator temperature that lies off the step grid or outside
            // the range.
            if (isControllable()) {
                setTemperature = roundToStep(indicator.getTemperature());
                invalidate();
                thermostatViewInterface.temperatureChanged(setTemperature);
            }
        } else if (distance < radius * 0.6f) {
            performClick();
            thermostatViewInterface.showGraph();
        }
    }

    @Override
    public boolean performClick() {
        // Overridden so tap handling can go through the standard click path; it only delegates.
        return super.performClick();
    }
}
