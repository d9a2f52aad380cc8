/*
 * Custom view that draws a dashed outline of the geofence shape chosen by geofenceType, plus a
 * dashed cross marking its centre; any other type, including none, draws nothing. The circle and
 * square are sized from the view, centred horizontally and lifted by marginBottom from the
 * vertical middle. The rectangle instead uses the corner points passed to setPoints, lifted by
 * half of marginBottom, with the cross lifted by the same amount. The setters only store values
 * and do not invalidate, so the caller must trigger a redraw.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.Geofencing;

import kswr.libs.utils.log.Log;

public class DrawGeofenceView extends View{

	private static final String COLOR ="#0094D3" ;
	private static final String TAG = "DrawGeofenceView";
	/**
	 * Starts as none, so this view draws nothing until a type is set.
	 */
	private Geofencing.AreaType geofenceType = Geofencing.AreaType.none;
	/**
	 * Pixels by which shapes and cross are lifted above the vertical centre; 0 keeps them centred.
	 */
	private int marginBottom;
	/**
	 * Corners in view pixel coordinates; lftBottom.y is the bottom edge and rightTop.y the top
	 * edge, since y grows downward.
	 */
	public Point lftBottom;
	public Point rightTop;

	public Geofencing.AreaType getGeofenceType() {
		return geofenceType;
	}

	public void setGeofenceType(Geofencing.AreaType geofenceType) {
		this.geofenceType = geofenceType;
	}

	public DrawGeofenceView(Context context) {
		super(context);
	}

	public DrawGeofenceView(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (geofenceType){
			case circle:
				drawCircle(canvas);
				break;
			case square:
				drawSquare(canvas);
				break;
			case rectangle:
				drawRectangle(canvas);
				break;
			default:
				break;

		}

		canvas.save();
		canvas.restore();
	}

	/**
	 * Both points must be non-null, because the log line reads their fields.
	 */
	public void setPoints(Point lftBottom, Point rightTop){
		this.lftBottom = lftBottom;
		this.rightTop = rightTop;
		Log.d(TAG, "setPoints - LD - x: " + this.lftBottom.x + ", y: " + this.lftBottom.y + ", " +
				"PH - x: " + this.rightTop.x + ", y: " + this.rightTop.y);
	}




	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	/**
	 * Radius is one third of the shorter side, truncated to whole pixels; a 1080 by 1500 view with
	 * marginBottom 0 gets radius 360 around (540, 750).
	 */
	private void drawCircle(Canvas canvas) {
		Paint paint = getPaintCircleStroke();
		int centerX = getWidth() / 2;
		int centerY = (getHeight() / 2) - marginBottom;
		int circleSide = (getWidth() > getHeight()) ? getHeight():getWidth();
		float circleRadius = (int) ((double) circleSide / 3d);
		canvas.drawCircle(centerX, centerY, circleRadius, paint);
		paintCenterCross(canvas, centerX, centerY);
	}

	@NonNull
	private Paint getPaintCircleStroke() {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor(COLOR));
		paint.setStrokeWidth(Application.getDp(3f));
		paint.setPathEffect(new DashPathEffect(new float[]{25, 10}, 0));
		paint.setAntiAlias(true);
		return paint;
	}

	/**
	 * Draws the outline only when both corners are set, but always draws the cross, at height/2 -
	 * marginBottom + marginBottom/2; with height 1500 and marginBottom 100 the cross sits at y
	 * 700, matching the 50 px lift of the rectangle.
	 */
	private void drawRectangle(Canvas canvas) {
		Paint paint = getPaintCircleStroke();
		getWidth();
		int centerX = getWidth() / 2;
		int centerY = (getHeight() / 2) - marginBottom;
		if ((lftBottom != null) && (rightTop != null)) {
			Log.d(TAG, "drawRectangle - LD - x: " + lftBottom.x + ", y: " + lftBottom.y + ", " +
					"PH - x: " + rightTop.x + ", y: " + rightTop.y);
			canvas.drawRect(lftBottom.x, rightTop.y - (marginBottom / 2), rightTop.x, lftBottom.y - (marginBottom / 2), paint);
		}
		paintCenterCross(canvas, centerX, centerY + marginBottom / 2);
	}



	/**
	 * The side is three fifths of the width regardless of height; width 1000 gives side 600, so
	 * the square spans x 200 to 800.
	 */
	private void drawSquare(Canvas canvas) {
		Paint paint = getPaintCircleStroke();
		double squareRadius = (getWidth() / 5d) * 3;
		int centerX = getWidth() / 2;
		int centerY = (getHeight() / 2) - marginBottom;
		canvas.drawRect(centerX - (int) (squareRadius / 2), centerY - (int) (squareRadius / 2), centerX + (int) (squareRadius / 2), centerY + (int) (squareRadius / 2), paint);
		paintCenterCross(canvas, centerX, centerY);
	}

	/**
	 * Draws four dashed arms, each 20 dp long and starting 8 dp from the centre, which leaves a 16
	 * dp gap where they meet.
	 */
	private void paintCenterCross(Canvas canvas, int centerX, int centerY) {
		Paint paint = new Paint();
		paint.setColor(Color.parseColor(COLOR));
		paint.setStrokeWidth(Application.getDp(3f));
		paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
		float crossWidth = Application.getDp(20f);
		float crossMargin = Application.getDp(8f);
		canvas.drawLine(centerX - crossMargin - crossWidth, centerY, centerX - crossMargin, centerY, paint);
		canvas.drawLine(centerX + crossMargin,  centerY, centerX + crossMargin + crossWidth, centerY, paint);
		canvas.drawLine(centerX, centerY - crossMargin - crossWidth, centerX, centerY - crossMargin, paint);
		canvas.drawLine(centerX, centerY + crossMargin, centerX, centerY + crossMargin + crossWidth, paint);
	}
}
