/*
 * Draws a horizontal time axis for a group of pictures: an orange bar between two side insets, an
 * end cap or a middle notch from bitmaps, time labels under the bar, and a marker child view above
 * it. setCursor reads the rows' imageIndex and imageTime columns, picks a DrawState, computes the
 * marker's x and the pixel step between pictures, then invalidates. onDraw then routes to
 * drawLeft, drawRight or drawMiddle, and setItemPosition later slides the marker by whole steps.
 * All positions come from getWidth(), so setCursor gives meaningful coordinates only after layout.
 */
package cz.talsazo.myjablotron.view.picture;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.TextHelper;

import net.jablonet.mobile.R;

public class PictureGroupTimeAxis extends FrameLayout {

    /**
     * The bitmaps held in left, middle and right are the end caps and the notch drawn on the bar;
     * their heights also set the bar's thickness.
     */
    private final Bitmap left;
    private final Bitmap middle;
    private final Bitmap right;
    private Paint timeLine;
    /**
     * Inset in pixels on each side, kept in addition to one marker width, so the bar spans
     * getDrawableWidth().
     */
    private int padding = Application.getDpInt(14);

    /**
     * X of the main picture on the axis in pixels; drawMiddle centres the middle notch on it.
     */
    private int mainPointLocation;
    /**
     * Number of rows from the main picture's row to the end of the cursor, as counted by the loop
     * in setCursor.
     */
    private int mainIndex;
    private int imageCount;
    /**
     * Pixel distance between neighbouring pictures, used by setItemPosition; a two-row cursor
     * leaves it unchanged.
     */
    private int stepWidth;
    private final TextPaint border;
    private final TextPaint actual;
    private final Bitmap mark;
    private ImageView markImage;
    /**
     * Null until setCursor runs, and onDraw draws nothing while it is null.
     */
    private DrawState state;
    /**
     * A null mainTime means no row after the first had imageIndex 0; drawMiddle then draws an
     * unbroken bar and no main label.
     */
    private String mainTime;
    private String lastTime;
    private String firstTime;

    public PictureGroupTimeAxis(Context context, AttributeSet attrs) {
        super(context, attrs);

        mark = BitmapFactory.decodeResource(getResources(), R.drawable.ic_picture_mark);
        left = BitmapFactory.decodeResource(getResources(), R.drawable.ic_picture_left);
        middle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_picture_middle);
        right = BitmapFactory.decodeResource(getResources(), R.drawable.ic_picture_right);
        timeLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeLine.setStyle(Paint.Style.FILL);
        timeLine.setColor(Color.parseColor("#fa9f00"));

        // Gray paint for the first and last labels, black (actual) for the main time; both are
        // 12sp converted to pixels.
        border = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        border.setColor(Color.parseColor("#b4b5b8"));
        border.setTextSize(fontToSP(12));

        actual = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        actual.setColor(Color.BLACK);
        actual.setTextSize(fontToSP(12));

        markImage = new ImageView(context);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // The bottom margin lifts the vertically centred marker above the bar by the notch height
        // plus half the marker's own height.
        params.bottomMargin = middle.getHeight() + mark.getHeight() / 2;
        markImage.setLayoutParams(params);
        markImage.setImageBitmap(mark);
        addView(markImage);
    }

    /**
     * Converts a size in sp to pixels with the display metrics, so the labels follow the user's
     * font scale.
     */
    private float fontToSP(float size) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    /**
     * Turns mainIndex into steps from the left: with 10 rows and mainIndex 3 it returns 7, the
     * same factor setCursor multiplies the step by for the marker.
     */
    public int getMainIndexPosition() {

        return imageCount - mainIndex;
    }

    public void setCursor(Cursor cursor) {

        cursor.moveToFirst();

        imageCount = cursor.getCount();

        // With exactly two rows only the first row's imageIndex is read, and mainPointLocation
        // becomes the right cap's x or 0; mainIndex, stepWidth and the time strings keep earlier
        // values.
        if (imageCount == 2) {

            if (cursor.getInt(cursor.getColumnIndex("imageIndex")) == 0) {

                state = DrawState.right;

                mainPointLocation = getWidth() - right.getWidth();
            }
            else {

                state = DrawState.left;

                mainPointLocation = 0;
            }
        }
        else {

            firstTime = TextHelper.formatTimeWithSeconds(cursor.getLong(cursor.getColumnIndex("imageTime")));

            mainIndex = 0;
            mainTime = null;

            // The loop starts at the second row. Each row adds one, and the row whose imageIndex
            // is 0 resets the count first. mainIndex therefore ends as the number of rows from
            // that row to the end. If no later row has index 0, mainIndex is imageCount - 1 and
            // mainTime stays null.
            while (cursor.moveToNext()) {

                int mainCursorIndex = cursor.getInt(cursor.getColumnIndex("imageIndex"));

                if (mainCursorIndex == 0) {

                    mainIndex = mainCursorIndex;

                    mainTime = TextHelper.formatTimeWithSeconds(cursor.getLong(cursor.getColumnIndex("imageTime")));
                }

                mainIndex++;
            }

            // Leaves the cursor on its last row.
            cursor.moveToLast();

            lastTime = TextHelper.formatTimeWithSeconds(cursor.getLong(cursor.getColumnIndex("imageTime")));

            // Branches are tested in order and the first match wins; with 20 rows, mainIndex 0 or
            // 1 gives middleLeft and 19 gives middleRight.
            if (mainIndex < imageCount * 0.1) {

                state = DrawState.middleLeft;
            }
            else if (mainIndex > imageCount * 0.9) {

                state = DrawState.middleRight;
            }
            else if (mainIndex == 1) {

                state = DrawState.right;
            }
            else if (mainIndex == imageCount) {

                state = DrawState.left;
            }
            else {

                state = DrawState.middle;
            }

            // Integer division, worked: drawable width 400, 5 rows and mainIndex 2 give 400 / 4 =
            // 100, times 3 = 300, plus padding and a marker width; the marker is then placed at
            // 300 + padding.
            mainPointLocation = ((getDrawableWidth() / (imageCount - 1)) * (imageCount - mainIndex)) + padding + mark.getWidth();

            markImage.setX(mainPointLocation - mark.getWidth());

            stepWidth = getDrawableWidth() / (imageCount - 1);
        }

        invalidate();
    }

    public void setItemPosition(int position) {

        // Position counts steps from the left inset, as getMainIndexPosition returns them; with
        // stepWidth 100 and position 3 the marker slides to 300 + padding.
        markImage.animate().translationX(stepWidth * position + padding);

        invalidate();
    }

    /**
     * Width between the two insets, each made of padding plus a marker width; it is negative
     * before the view is laid out.
     */
    private int getDrawableWidth() {

        return getWidth() - padding * 2 - mark.getWidth() * 2;
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (state == null) {

            return;
        }

        // middleLeft hides the first-time label, middleRight hides the last-time label, and middle
        // allows both.
        switch (state) {

            case left:

                drawLeft(canvas);

                break;

            case middle:

                drawMiddle(canvas, true, true);

                break;

            case right:

                drawRight(canvas);

                break;

            case middleLeft:

                drawMiddle(canvas, false, true);

                break;

            case middleRight:

                drawMiddle(canvas, true, false);

                break;
        }
    }

    private void drawRight(Canvas canvas) {

        float startHeight = getHeight() / 2 - middle.getHeight() / 2;
        float startWidth = padding + mark.getWidth();

        // endWidth works out to getWidth() - padding - marker width - cap width, exactly where the
        // cap is drawn, so bar and cap meet without a gap.
        float endWidth = startWidth + getDrawableWidth() - right.getWidth();

        canvas.drawRect(padding + mark.getWidth(), startHeight, endWidth, getHeight() / 2 + right.getHeight() / 2, timeLine);

        canvas.drawBitmap(right, getWidth() - padding - mark.getWidth() - right.getWidth(), getHeight() / 2 - right.getHeight() / 2, null);
    }

    private void drawLeft(Canvas canvas) {

        float startHeight = getHeight() / 2 - middle.getHeight() / 2;
        float startWidth = padding + mark.getWidth();

        // Left cap at the left inset, then the bar runs from the cap's right edge to the right
        // inset.
        canvas.drawBitmap(left, padding + mark.getWidth(), getHeight() / 2 - left.getHeight() / 2, null);

        canvas.drawRect(startWidth + left.getWidth(), startHeight, getWidth() - padding - mark.getWidth(), getHeight() / 2 + left.getHeight() / 2, timeLine);
    }

    private void drawMiddle(Canvas canvas, boolean showFirst, boolean showLast) {

        float startHeight = getHeight() / 2 - middle.getHeight() / 2;
        // With a main time the bar is split into two rects around the notch centred on
        // mainPointLocation; without one a single rect spans both insets.
        float startMarkX = mainPointLocation - middle.getWidth() / 2;

        if (mainTime != null) {

            canvas.drawRect(padding + mark.getWidth(), startHeight, mainPointLocation - middle.getWidth() / 2, getHeight() / 2 + middle.getHeight() / 2, timeLine);

            canvas.drawBitmap(middle, startMarkX, getHeight() / 2 - middle.getHeight() / 2, null);

            canvas.drawRect(mainPointLocation + middle.getWidth() / 2, startHeight, getWidth() - padding - mark.getWidth(), getHeight() / 2 + middle.getHeight() / 2, timeLine);
        }
        else {

            canvas.drawRect(padding + mark.getWidth(), startHeight, getWidth() - padding - mark.getWidth(), getHeight() / 2 + middle.getHeight() / 2, timeLine);
        }

        // Labels sit one text size below the bar's bottom edge.
        float textY = getHeight() / 2 + middle.getHeight() / 2 + border.getTextSize();
        float rightInsetX = getWidth() - padding - mark.getWidth();
        // rightInsetX is the x of the right inset. The first-time label is hidden while the marker is
        // in the leftmost 20%, and the last-time label while it is past 80%. firstTime and
        // lastTime are set only on the setCursor path that can pick a middle state.
        if (showFirst && startMarkX > rightInsetX * 0.2) {

            canvas.drawText(firstTime, padding + mark.getWidth(), textY, border);
        }

        // lastTime is right-aligned by its measured width, so it ends at the right inset (padding
        // + marker width + drawable width).
        float lastTimeWidth = border.measureText(lastTime);
        if (showLast && startMarkX < rightInsetX * 0.8) {

            canvas.drawText(lastTime, padding + mark.getWidth() + getDrawableWidth() - lastTimeWidth, textY, border);
        }

        if (mainTime != null) {

            // Past 80% the last-time label is hidden, so mainTime takes its right-aligned slot;
            // otherwise it starts padding to the left of the notch's left edge.
            if (startMarkX > rightInsetX * 0.8) {

                canvas.drawText(mainTime, padding + mark.getWidth() + getDrawableWidth() - lastTimeWidth, textY, actual);
            }
            else {

                canvas.drawText(mainTime, mainPointLocation - middle.getWidth() / 2 - padding, textY, actual);
            }
        }
    }

    /**
     * left and right draw a single cap with no labels; the middle kinds draw the notch and labels.
     */
    private enum DrawState {
        left,
        right,
        middle,
        middleLeft,
        middleRight
    }
}
