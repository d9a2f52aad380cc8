/*
 * Stand-in for hellocharts' AbstractChartView (lecho.lib.hellocharts, its app-changed copy can't be had):
 * a View that draws chart data (columns, then lines over them) inside its axes, showing the current
 * viewport of chart values. The current viewport stays within the maximum viewport and is never narrower
 * (or lower) than the maximum one divided by the max zoom. With viewport calculation on, new data sets
 * both viewports to the data's extent. Dragging scrolls the viewport and a pinch zooms it (in the zoom
 * type's directions) while enabled; a touch that does neither stays a click. Every change of the current
 * viewport is told to the viewport change listener. There is no value selection or value touch.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Everything runs in the view itself: each draw lays out the content rectangle from the padding
 * and the AxesRenderer's margins, then draws the axis lines, the clipped columns and lines, and
 * the labels. Scroll and pinch gestures, moveTo and new data all end in setCurrentViewport, which
 * fits the viewport to the maximum viewport before storing and reporting it.
 */
public abstract class AbstractChartView extends View {

    /**
     * Bar width until ColumnChartData.setColumnWidth, in dp.
     */
    private static final float DEFAULT_COLUMN_WIDTH_DP = 12;

    private final AxesRenderer axesRenderer;
    private final Viewport currentViewport = new Viewport();
    private final Viewport maximumViewport = new Viewport();
    /**
     * The chart area inside the axes, in pixels; set on each draw.
     */
    private final RectF content = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private float maxZoom = 20;
    private ZoomType zoomType = ZoomType.HORIZONTAL_AND_VERTICAL;
    private boolean scrollEnabled = true;
    private boolean zoomEnabled = true;
    private boolean viewportCalculationEnabled = true;
    private ViewportChangeListener viewportChangeListener;
    /**
     * The touch going on has scrolled or zoomed, so it is no click.
     */
    private boolean dragging;

    public AbstractChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        axesRenderer = new AxesRenderer(this);
        // This listener has only scroll and no onFling or onDoubleTap, so the viewport stops when
        // the finger lifts and a double tap does nothing. Hellocharts' touch handler flings the
        // viewport after a quick drag and zooms in on a double tap while zoom is enabled.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (content.isEmpty()) {
                    return false;
                }
                dragging = true;
                Viewport v = new Viewport(currentViewport);
                float dx = distanceX * v.width() / content.width();
                float dy = -distanceY * v.height() / content.height();
                setCurrentViewport(new Viewport(v.left + dx, v.top + dy, v.right + dx, v.bottom + dy));
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (content.isEmpty() || factor <= 0) {
                    return false;
                }
                dragging = true;
                Viewport v = new Viewport(currentViewport);
                float x = v.left + (detector.getFocusX() - content.left) * v.width() / content.width();
                v.left = x - (x - v.left) / factor;
                v.right = x + (v.right - x) / factor;
                if (zoomType == ZoomType.HORIZONTAL_AND_VERTICAL) {
                    float y = v.bottom + (content.bottom - detector.getFocusY()) * v.height() / content.height();
                    v.bottom = y - (y - v.bottom) / factor;
                    v.top = y + (v.top - y) / factor;
                }
                setCurrentViewport(v);
                return true;
            }
        });
    }

    /**
     * The data whose axes are drawn.
     */
    abstract AbstractChartData getChartData();

    abstract LineChartData getLines();

    /**
     * null for a chart without columns.
     */
    abstract ColumnChartData getColumns();

    public AxesRenderer getAxesRenderer() {
        return axesRenderer;
    }

    /**
     * The chart's own viewport: read it, change it through setCurrentViewport.
     */
    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public void setCurrentViewport(Viewport viewport) {
        Viewport v = new Viewport(viewport);
        constrain(v);
        currentViewport.set(v.left, v.top, v.right, v.bottom);
        invalidate();
        if (viewportChangeListener != null) {
            viewportChangeListener.onViewportChanged(currentViewport);
        }
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport.set(viewport.left, viewport.top, viewport.right, viewport.bottom);
        invalidate();
    }

    /**
     * The maximum viewport's width (or height) over the current one's, whichever is larger.
     */
    public float getZoomLevel() {
        float x = currentViewport.width() > 0 ? maximumViewport.width() / currentViewport.width() : 1;
        float y = currentViewport.height() > 0 ? maximumViewport.height() / currentViewport.height() : 1;
        return Math.max(x, y);
    }

    /**
     * The value is stored as given. Hellocharts raises a max zoom below 1 to 1, so there the
     * current viewport may never be wider than the maximum one.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * Centres the current viewport, same size, on x, y.
     */
    public void moveTo(float x, float y) {
        float halfWidth = currentViewport.width() / 2;
        float halfHeight = currentViewport.height() / 2;
        setCurrentViewport(new Viewport(x - halfWidth, y + halfHeight, x + halfWidth, y - halfHeight));
    }

    /**
     * moveTo; this stand-in moves at once.
     */
    public void moveToWithAnimation(float x, float y) {
        moveTo(x, y);
    }

    public void setViewportChangeListener(ViewportChangeListener viewportChangeListener) {
        this.viewportChangeListener = viewportChangeListener;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public void setViewportCalculationEnabled(boolean viewportCalculationEnabled) {
        this.viewportCalculationEnabled = viewportCalculationEnabled;
    }

    /**
     * Nothing to switch: this stand-in selects no values (the app only switches it off).
     */
    public void setValueSelectionEnabled(boolean valueSelectionEnabled) {
    }

    /**
     * Nothing to switch: values here don't take touches (the app only switches it off).
     */
    public void setValueTouchEnabled(boolean valueTouchEnabled) {
    }

    /**
     * Called by the views when their data is replaced.
     */
    void onDataChanged() {
        if (viewportCalculationEnabled) {
            Viewport extent = null;
            for (Line line : getLines().getLines()) {
                for (PointValue p : line.getValues()) {
                    extent = include(extent, p.getX(), p.getY());
                }
            }
            if (getColumns() != null) {
                for (Column column : getColumns().getColumns()) {
                    float sum = 0;
                    extent = include(extent, column.time, 0);
                    for (SubcolumnValue value : column.getValues()) {
                        sum = getColumns().isStacked() ? sum + value.getValue() : value.getValue();
                        extent = include(extent, column.time, sum);
                    }
                }
            }
            if (extent != null) {
                setMaximumViewport(extent);
                setCurrentViewport(extent);
            }
        }
        invalidate();
    }

    private static Viewport include(Viewport extent, float x, float y) {
        if (extent == null) {
            return new Viewport(x, y, x, y);
        }
        extent.set(Math.min(extent.left, x), Math.max(extent.top, y), Math.max(extent.right, x), Math.min(extent.bottom, y));
        return extent;
    }

    private void constrain(Viewport v) {
        Viewport max = maximumViewport;
        float minWidth = max.width() / maxZoom;
        if (v.width() < minWidth) {
            float center = v.centerX();
            v.left = center - minWidth / 2;
            v.right = center + minWidth / 2;
        }
        if (v.width() >= max.width()) {
            v.left = max.left;
            v.right = max.right;
        } else if (v.left < max.left) {
            v.right += max.left - v.left;
            v.left = max.left;
        } else if (v.right > max.right) {
            v.left -= v.right - max.right;
            v.right = max.right;
        }
        float minHeight = max.height() / maxZoom;
        if (v.height() < minHeight) {
            float center = v.centerY();
            v.bottom = center - minHeight / 2;
            v.top = center + minHeight / 2;
        }
        if (v.height() >= max.height()) {
            v.bottom = max.bottom;
            v.top = max.top;
        } else if (v.bottom < max.bottom) {
            v.top += max.bottom - v.bottom;
            v.bottom = max.bottom;
        } else if (v.top > max.top) {
            v.bottom -= v.top - max.top;
            v.top = max.top;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = false;
        }
        boolean wasDragging = dragging;
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (scrollEnabled) {
            gestureDetector.onTouchEvent(event);
        }
        if (dragging) {
            if (!wasDragging) {
                // the press turned into a drag: it won't click, and the parents leave it to the chart
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            return true;
        }
        return super.onTouchEvent(event) || scrollEnabled || zoomEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        content.set(getPaddingLeft() + axesRenderer.getLeftAxisMargin(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - axesRenderer.getBottomAxisMargin());
        if (content.isEmpty()) {
            return;
        }
        axesRenderer.drawLines(canvas, content);
        canvas.save();
        canvas.clipRect(content);
        if (getColumns() != null) {
            drawColumns(canvas, getColumns());
        }
        drawLines(canvas, getLines());
        canvas.restore();
        axesRenderer.drawLabels(canvas, content);
    }

    private void drawColumns(Canvas canvas, ColumnChartData data) {
        float width = data.getColumnWidth() > 0 ? data.getColumnWidth() : dp(DEFAULT_COLUMN_WIDTH_DP);
        paint.setStyle(Paint.Style.FILL);
        for (Column column : data.getColumns()) {
            float left = toPixelX(column.time) - width / 2;
            List<SubcolumnValue> values = column.getValues();
            if (left + width < content.left || left > content.right || values.isEmpty()) {
                continue;
            }
            float sum = 0;
            float subWidth = data.isStacked() ? width : width / values.size();
            for (int i = 0; i < values.size(); i++) {
                SubcolumnValue value = values.get(i);
                float from = data.isStacked() ? sum : 0;
                float to = from + value.getValue();
                sum = to;
                float subLeft = data.isStacked() ? left : left + i * subWidth;
                float top = toPixelY(Math.max(from, to));
                float bottom = toPixelY(Math.min(from, to));
                if (bottom - top < 0.5f) {
                    continue;
                }
                paint.setShader(new LinearGradient(0, top, 0, bottom, value.getColor(), value.getDarkenColor(), Shader.TileMode.CLAMP));
                canvas.drawRect(subLeft, top, subLeft + subWidth, bottom, paint);
            }
        }
        paint.setShader(null);
    }

    private void drawLines(Canvas canvas, LineChartData data) {
        float base = data.getBaseValue();
        float baseY = Float.isInfinite(base) ? (base < 0 ? content.bottom : content.top) : toPixelY(base);
        for (Line line : data.getLines()) {
            List<PointValue> values = line.getValues();
            if (values.isEmpty()) {
                continue;
            }
            Path path = new Path();
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < values.size(); i++) {
                float x = toPixelX(values.get(i).getX());
                float y = toPixelY(values.get(i).getY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (line.isCubic()) {
                    float middle = (lastX + x) / 2;
                    path.cubicTo(middle, lastY, middle, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
            if (line.isFilled()) {
                Path area = new Path(path);
                area.lineTo(lastX, baseY);
                area.lineTo(toPixelX(values.get(0).getX()), baseY);
                area.close();
                paint.setStyle(Paint.Style.FILL);
                int[] gradient = line.getGradientColors();
                if (gradient != null && gradient.length > 1) {
                    paint.setShader(new LinearGradient(0, content.top, 0, content.bottom, gradient, null, Shader.TileMode.CLAMP));
                    paint.setColor(0xFF000000);
                } else {
                    paint.setColor(line.getColor());
                }
                paint.setAlpha(line.getAreaTransparency());
                canvas.drawPath(area, paint);
                paint.setShader(null);
            }
            paint.setColor(line.getColor());
            if (line.hasLines() && line.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(line.getStrokeWidth()));
                canvas.drawPath(path, paint);
            }
            if (line.hasPoints() && line.getPointRadius() > 0) {
                paint.setStyle(Paint.Style.FILL);
                float radius = dp(line.getPointRadius());
                for (PointValue p : values) {
                    float x = toPixelX(p.getX());
                    float y = toPixelY(p.getY());
                    if (line.getShape() == ValueShape.SQUARE) {
                        canvas.drawRect(x - radius, y - radius, x + radius, y + radius, paint);
                    } else {
                        canvas.drawCircle(x, y, radius, paint);
                    }
                }
            }
            if (line.hasLabels()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                float above = dp(line.hasPoints() ? line.getPointRadius() : 0) + dp(4);
                for (PointValue p : values) {
                    canvas.drawText(AxesRenderer.format(p.getY()), toPixelX(p.getX()), toPixelY(p.getY()) - above, paint);
                }
            }
        }
    }

    float toPixelX(float x) {
        Viewport v = currentViewport;
        return v.width() > 0 ? (float) (content.left + ((double) x - v.left) * content.width() / v.width()) : content.left;
    }

    /**
     * Values far above or below the viewport are drawn a few chart heights away, which Canvas draws exactly.
     */
    float toPixelY(float y) {
        Viewport v = currentViewport;
        if (v.height() <= 0) {
            return content.bottom;
        }
        double pixel = content.bottom - ((double) y - v.bottom) * content.height() / v.height();
        return (float) Math.max(content.top - 10 * content.height(), Math.min(content.bottom + 10 * content.height(), pixel));
    }

    float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
