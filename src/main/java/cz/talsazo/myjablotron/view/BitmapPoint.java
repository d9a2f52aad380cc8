package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.graphics.Point;

/**
 * A point drawn by DrawView2 (a polygon vertex or a handwriting point), at view coordinates.
 */
public class BitmapPoint {

    private int x;
    private int y;

    public BitmapPoint(Context context, int bitmapResource, Point point) {
        this.x = point.x;
        this.y = point.y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
