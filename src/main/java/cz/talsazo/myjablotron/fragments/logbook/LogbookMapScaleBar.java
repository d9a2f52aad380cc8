package cz.talsazo.myjablotron.fragments.logbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.Locale;

/**
 * Scale bar of a map: a line of a round length (m or km) for the map's current zoom and latitude.
 * It is redrawn when invalidated.
 */
public class LogbookMapScaleBar extends View {

    /**
     * Metres per pixel at zoom 0 on the equator, for 256 px map tiles.
     */
    private static final double METERS_PER_PIXEL_ZOOM_0 = 156543.03392;

    public ColorMode mColorMode = ColorMode.COLOR_MODE_DARK;

    private GoogleMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public enum ColorMode {
        COLOR_MODE_DARK
    }

    public LogbookMapScaleBar(Context context) {
        super(context);
    }

    public LogbookMapScaleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The map whose scale is shown.
     */
    public void addTarget(GoogleMap map) {
        mMap = map;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMap == null || mMap.getCameraPosition() == null || mMap.getCameraPosition().target == null) {
            return;
        }
        CameraPosition position = mMap.getCameraPosition();
        float density = getResources().getDisplayMetrics().density;
        double metersPerPixel = METERS_PER_PIXEL_ZOOM_0 * Math.cos(Math.toRadians(position.target.latitude))
                / Math.pow(2, position.zoom) / density;

        // The longest round length (1, 2 or 5 times a power of ten) that fits the view's width.
        double maxMeters = metersPerPixel * (getWidth() - getPaddingLeft() - getPaddingRight());
        if (maxMeters <= 0) {
            return;
        }
        double base = Math.pow(10, Math.floor(Math.log10(maxMeters)));
        double meters = base;
        if (base * 5 <= maxMeters) {
            meters = base * 5;
        } else if (base * 2 <= maxMeters) {
            meters = base * 2;
        }
        float length = (float) (meters / metersPerPixel);
        String label = meters >= 1000
                ? String.format(Locale.getDefault(), "%.0f km", meters / 1000)
                : String.format(Locale.getDefault(), "%.0f m", meters);

        mPaint.setColor(Color.DKGRAY);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setTextSize(12 * density);
        float left = getPaddingLeft();
        float bottom = getHeight() - getPaddingBottom() - mPaint.getStrokeWidth();
        canvas.drawLine(left, bottom, left + length, bottom, mPaint);
        canvas.drawLine(left, bottom, left, bottom - 6 * density, mPaint);
        canvas.drawLine(left + length, bottom, left + length, bottom - 6 * density, mPaint);
        canvas.drawText(label, left, bottom - 8 * density, mPaint);
    }
}
