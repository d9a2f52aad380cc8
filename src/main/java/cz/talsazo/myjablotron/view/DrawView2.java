/*
 * Draws and edits an area shape over other content. It paints a circle or square centred on
 * mPosX/mPosY, and it also holds polygon and handwriting point lists that it moves but onDraw does
 * not paint. typeAreas picks the mode. onTouchEvent passes every event to a pinch detector first,
 * then uses the time since the finger went down to tell taps (200 ms or less) from drags. Drags
 * move the centre, one selected vertex, the whole polygon or stroke, or add stroke points, and
 * changes are reported through RadiusListener. Both typeAreas and the listener are read without
 * null checks, so they must be set before the first draw or touch.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class DrawView2 extends View {
    /**
     * Mode of the view; onDraw paints only circle and rectangle, and the other modes only change
     * how touches edit the point lists.
     */
    public enum TypeAreas {circle, handwrite, rectangle, polygon, none}

    public TypeAreas typeAreas;
    /**
     * Centre of the circle or square in view pixels; every accepted drag, in any mode, shifts it
     * by the finger's delta.
     */
    private float mPosX;
    private float mPosY;
    private Drawable mIcon;
    /**
     * Unscaled circle radius; drawing and getRadius multiply it by mScaleFactor.
     */
    private float radius;
    private int squareHalfSide;
    /**
     * Pinch zoom applied to radius and squareHalfSide, kept within 0.1 to 5 by ScaleListener.
     */
    private float mScaleFactor = 1.f;
    private ScaleGestureDetector mScaleDetector;
    private float mFocusX = 0f;
    private float mFocusY = 0f;
    private int x;
    private int y;
    /**
     * In handwrite mode, true means a drag adds points to draw a stroke and false means it moves
     * the existing stroke. setTypeAreas sets it, and a finger lift or setHandWritePoints clears
     * it.
     */
    private boolean moveEnought;
    private boolean endWriting;
    private ArrayList<BitmapPoint> handWritePoints = new ArrayList<>();
    private ArrayList<BitmapPoint> polygonPoints = new ArrayList<>();
    /**
     * Radius from the listener and centre seen by the previous drawCircle; 0 and -1 mean nothing
     * has been drawn yet, so the first draw reports no change.
     */
    int saveRadius = 0;
    private boolean moveEvent;
    /**
     * Set on ACTION_DOWN when the touch lands within 40 px of a polygon vertex, whose index goes
     * into saveActivePoint.
     */
    private boolean selectActive;
    private int saveActivePoint;

    private float savePosX = -1;
    private float savePosY = -1;

    public DrawView2(Context context) {
        this(context, null, 0);
        x = 0;
        y = 0;
    }

    public DrawView2(Context context, AttributeSet attr) {
        this(context, attr, 0);
        setFocusable(true);
        x = 0;
        y = 0;
    }

    /**
     * The shorter constructors chain here, so the pinch detector exists before any touch arrives.
     */
    public DrawView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }


    public ArrayList<BitmapPoint> getHandWritePoints() {
        return handWritePoints;
    }

    /**
     * Keeps the given list itself rather than a copy, and turns drawing off so later drags move
     * this stroke instead of extending it.
     */
    public void setHandWritePoints(ArrayList<BitmapPoint> handWritePoints) {
        this.moveEnought = false;
        this.handWritePoints = handWritePoints;

    }

    public ArrayList<BitmapPoint> getPolygonPoints() {
        return polygonPoints;
    }

    /**
     * Keeps the given list itself; later drags edit these point objects in place.
     */
    public void setPolygonPoints(ArrayList<BitmapPoint> polygonPoints) {
        this.polygonPoints = polygonPoints;

    }

    public float getmScaleFactor() {
        return mScaleFactor;
    }

    public TypeAreas getTypeAreas() {
        return typeAreas;
    }

    /**
     * Switching to polygon or handwrite empties that mode's list, and handwrite also starts in
     * drawing mode so the next drag begins a fresh stroke. Other modes leave both lists as they
     * are.
     */
    public void setTypeAreas(TypeAreas typeAreas) {
        this.typeAreas = typeAreas;

        if (typeAreas == TypeAreas.polygon)
            polygonPoints.clear();
        if (typeAreas == TypeAreas.handwrite) {
            handWritePoints.clear();
            moveEnought = true;
        }
    }

    /**
     * Callbacks from this view: setChangeImage when the shape moves or resizes, getRadiusLanLng
     * for the radius drawCircle compares, and changeSaveStatus when a point is added.
     */
    public interface RadiusListener {

        void setChangeImage();

        int getRadiusLanLng();

        void changeSaveStatus();

        int getMapLength(int startLat, int startLon, int stopLat, int stopLon);
    }

    private RadiusListener listener;

    public void setListener(RadiusListener listener) {
        this.listener = listener;
    }

    public float getmPosY() {
        return mPosY;
    }

    public void setmPosY(float mPosY) {

        this.mPosY = mPosY;

    }

    public float getmPosX() {

        return mPosX;
    }


    public void setmPosX(float mPosX) {
        this.mPosX = mPosX;
    }

    /**
     * Returns the on-screen radius: radius 100 at scale 1.5 gives 150.
     */
    public float getRadius() {
        return radius * mScaleFactor;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // typeAreas must be non-null here, because a switch on a null enum throws.
        switch (typeAreas) {
            case circle:
                drawCircle(canvas);
                break;
            case handwrite:
                break;
            case none:
                break;
            case rectangle:
                drawRectangle(canvas);
                break;
            case polygon:

                break;
        }

        canvas.restore();
    }

    public int getSquareHalfSide() {
        return squareHalfSide;
    }

    public void setSquareHalfSide(int squareHalfSide) {
        this.squareHalfSide = squareHalfSide;
    }

    /**
     * Paints a square with a translucent fill and a 2 px border around the centre. Half side 50 at
     * scale 2 gives a 200 px side, from mPosX - 100 to mPosX + 100.
     */
    private void drawRectangle(Canvas canvas) {
        Paint activeCircleFill = new Paint();
        activeCircleFill.setStyle(Paint.Style.FILL);
        activeCircleFill.setColor(getResources().getColor(R.color.blue));
        activeCircleFill.setAlpha(50);
        Paint activeCircleBorder = new Paint();
        activeCircleBorder.setStyle(Paint.Style.STROKE);
        activeCircleBorder.setColor(getResources().getColor(R.color.blue));
        activeCircleBorder.setStrokeWidth(2);
        Paint activeCircleCenter = new Paint();
        activeCircleCenter.setColor(getResources().getColor(R.color.blue));
        canvas.drawRect(mPosX - squareHalfSide * mScaleFactor, mPosY - squareHalfSide * mScaleFactor, mPosX + squareHalfSide * mScaleFactor, mPosY + squareHalfSide * mScaleFactor, activeCircleFill);
        canvas.drawRect(mPosX - squareHalfSide * mScaleFactor, mPosY - squareHalfSide * mScaleFactor, mPosX + squareHalfSide * mScaleFactor, mPosY + squareHalfSide * mScaleFactor, activeCircleBorder);


    }

    /**
     * Paints the translucent circle, its border and a 10 px centre dot. It then compares the
     * listener's radius and the centre with the values from the previous draw and calls
     * setChangeImage for each one that differs.
     */
    private void drawCircle(Canvas canvas) {

        //DRAW ACTIVE CIRCLE
        Paint activeCircleFill = new Paint();
        activeCircleFill.setStyle(Paint.Style.FILL);
        activeCircleFill.setColor(getResources().getColor(R.color.blue));
        activeCircleFill.setAlpha(50);
        Paint activeCircleBorder = new Paint();
        activeCircleBorder.setStyle(Paint.Style.STROKE);
        activeCircleBorder.setColor(getResources().getColor(R.color.blue));
        activeCircleBorder.setStrokeWidth(2);
        Paint activeCircleCenter = new Paint();
        activeCircleCenter.setColor(getResources().getColor(R.color.blue));

        Paint contentText = new Paint();
        contentText.setTextSize(30);
        contentText.setColor(Color.WHITE);

        Paint.FontMetrics textFontMetrics = contentText.getFontMetrics();

        contentText.setTextAlign(Paint.Align.CENTER);
        canvas.drawCircle(mPosX, mPosY, radius * mScaleFactor, activeCircleFill);
        canvas.drawCircle(mPosX, mPosY, radius * mScaleFactor, activeCircleBorder);
        canvas.drawCircle(mPosX, mPosY, 10, activeCircleCenter);

        // The listener must be set before the first circle draw.
        int realRadius = listener.getRadiusLanLng();

        // The sentinel checks skip the first draw. After that, moving the centre from 100,100 to
        // 120,100 gives one call, and a changed radius and both coordinates give three.
        if (saveRadius != 0 & saveRadius != realRadius) {
            listener.setChangeImage();
        }
        if (savePosX != -1 & savePosX != mPosX) {
            listener.setChangeImage();
        }
        if (savePosY != -1 & savePosY != mPosY) {
            listener.setChangeImage();
        }

        // Saved after the checks so the next draw compares against this frame.
        saveRadius = realRadius;
        savePosX = mPosX;
        savePosY = mPosY;

    }

    private static final int INVALID_POINTER_ID = -1;
    private float mLastTouchX;
    private float mLastTouchY;
    private int mActivePointerId = INVALID_POINTER_ID;
    private long downTime;
    private long eventTime;

    /**
     * Always returns true, so this view keeps receiving the MOVE and UP events of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        int pointerIndex;
        float x, y;
        // Every event goes to the pinch detector first; its isInProgress flag then blocks drags
        // while a pinch runs.
        mScaleDetector.onTouchEvent(ev);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                x = ev.getX();
                y = ev.getY();

                downTime = ev.getDownTime();
                moveEvent = false;

                mLastTouchX = x;
                mLastTouchY = y;


                mActivePointerId = ev.getPointerId(0);
                selectActive = false;
                // Tests each vertex with an 80 x 80 px box centred on it; the first hit wins, so
                // overlapping vertices resolve to the lower index.
                if (typeAreas == TypeAreas.polygon)
                    for (int i = 0; i < polygonPoints.size(); i++) {
                        RectF selectPoint = new RectF(polygonPoints.get(i).getX() - 40, polygonPoints.get(i).getY() - 40, polygonPoints.get(i).getX() + 40, polygonPoints.get(i).getY() + 40);

                        if (selectPoint.contains(x, y)) {
                            selectActive = true;
                            saveActivePoint = i;
                            Log.e(null, "jeden bod");
                            break;
                        } else {
                            selectActive = false;
                            Log.e(null, "vice  bodů");
                        }
                    }
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // A move counts only after the finger has been down over 200 ms. Until then
                // mLastTouchX/Y stay at the down point, so the first accepted move applies the
                // whole delta at once: down at x 100 and at x 130 after 250 ms gives dx 30.
                if (ev.getEventTime() - ev.getDownTime() > 200) {
                    moveEvent = true;

                    pointerIndex = ev.findPointerIndex(mActivePointerId);
                    x = ev.getX(pointerIndex);
                    y = ev.getY(pointerIndex);


                    // Only move if the ScaleGestureDetector isn't processing a gesture.
                    if (!mScaleDetector.isInProgress()) {
                        final float dx = x - mLastTouchX;
                        final float dy = y - mLastTouchY;

                        // Vertex coordinates are cut to int after the delta is added, so a 0.7 px
                        // step on a vertex at 10 leaves it at 10.
                        if (typeAreas == TypeAreas.polygon) {

                            if (selectActive) {


                                BitmapPoint p = polygonPoints.get(saveActivePoint);
                                int bx = (int) (p.getX() + dx);
                                int by = (int) (p.getY() + dy);
                                p.setX(bx);
                                p.setY(by);
                                polygonPoints.set(saveActivePoint, p);
                                listener.setChangeImage();
                            } else {
                                for (int i = 0; i < polygonPoints.size(); i++) {
                                    BitmapPoint p = polygonPoints.get(i);
                                    int bx = (int) (p.getX() + dx);
                                    int by = (int) (p.getY() + dy);
                                    p.setX(bx);
                                    p.setY(by);
                                    polygonPoints.set(i, p);
                                    listener.setChangeImage();
                                }
                            }
                        } else if (typeAreas == TypeAreas.handwrite) {
                            if (moveEnought) {
                                listener.changeSaveStatus();
                                pointerIndex = ev.findPointerIndex(mActivePointerId);
                                x = ev.getX(pointerIndex);
                                y = ev.getY(pointerIndex);
                                Point p = new Point((int) x, (int) y);
                                handWritePoints.add(new BitmapPoint(getContext(), 0, p));
                                endWriting = true;
                                invalidate();
                            } else {
                                for (int i = 0; i < handWritePoints.size(); i++) {
                                    BitmapPoint p = handWritePoints.get(i);
                                    int bx = (int) (p.getX() + dx);
                                    int by = (int) (p.getY() + dy);
                                    p.setX(bx);
                                    p.setY(by);
                                    handWritePoints.set(i, p);
                                    endWriting = true;
                                    listener.setChangeImage();
                                }

                            }


                        }
                        // The centre moves in every mode, so the circle and square follow any
                        // drag.
                        mPosX += dx;
                        mPosY += dy;

                        invalidate();

                    }

                    // Updated even while a pinch runs, so the first drag after a pinch starts from
                    // the current finger position and does not jump.
                    mLastTouchX = x;
                    mLastTouchY = y;
                }


                break;
            }

            case MotionEvent.ACTION_UP: {
                // Lifting the finger ends the stroke; the next drag moves it instead of extending
                // it.
                if (typeAreas == TypeAreas.handwrite) {
                    moveEnought = false;
                    endWriting = false;
                    invalidate();
                }
                if (typeAreas == TypeAreas.polygon) {
                    long up = ev.getEventTime();
                    // A press of 200 ms or less counts as a tap and adds a vertex where the finger
                    // lifted, even if the tap began on an existing vertex.
                    if (up - ev.getDownTime() <= 200) {
                        pointerIndex = ev.findPointerIndex(mActivePointerId);
                        x = ev.getX(pointerIndex);
                        y = ev.getY(pointerIndex);
                        Point p = new Point((int) x, (int) y);
                        polygonPoints.add(new BitmapPoint(getContext(), 0, p));
                        invalidate();
                        listener.changeSaveStatus();
                    }
                }

                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Takes the index of the lifting pointer from the action bits.
                final int pointerIndex2 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex2);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }
        }

        return true;
    }

    public void invalideteCircle() {
        invalidate();
    }

    public void invalidatePolygon() {
        invalidate();
    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The gesture's factor multiplies the current one before clamping; 4.0 times 1.5 gives
            // 6, which is held at 5.
            mScaleFactor *= detector.getScaleFactor();

            mFocusX = detector.getFocusX();
            mFocusY = detector.getFocusY();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

            invalidate();
            return true;
        }
    }


}
