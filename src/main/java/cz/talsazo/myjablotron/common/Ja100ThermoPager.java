package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Ja100ThermoPager extends ViewPager
{
    private View[] views;
    private int[] heights;
    /**
     * When false, both touch handling and interception return false, so pages can't be swiped but
     * can still be changed in code.
     */
    public boolean swipeAllowed = true;

    public Ja100ThermoPager( Context context )
    {
        super( context );
        init();
    }

    public Ja100ThermoPager( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return swipeAllowed && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return swipeAllowed && super.onInterceptTouchEvent(event);
    }


    /**
     * finish initialization
     */
    private void init()
    {
        views = new View[0];
        heights = new int[0];
    }

    /**
     * override the measure method to fix the viewPager height
     */
    @SuppressWarnings( "SuspiciousNameCombination" )
    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        try
        {
            // An IllegalStateException from the pager's own measuring is swallowed, and child
            // measuring below still runs.
            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        }
        catch( IllegalStateException e )
        {
            ToastLocalDebug.showShort( "Ja100ThermoPager -> Exception" );
        }

        // measure all children and determine their heights
        for( int i = 0; i < views.length; i++ )
        {
            View child = views[i];

            // An empty slot in the views array falls back to the child view at the same index.
            if( child == null )
                child = getChildAt( i );

            heights[i] = 0;
            if( child != null )
            {
                // An unspecified height lets each page report its full natural height.
                child.measure( widthMeasureSpec, MeasureSpec.makeMeasureSpec( 0, MeasureSpec.UNSPECIFIED ) );
                heights[i] = child.getMeasuredHeight();
            }
        }

        // set the viewPager height to be equal to the height of the actual view-page
        if( heights.length > getCurrentItem() )
        {
            setMeasuredDimension( widthMeasureSpec, MeasureSpec.makeMeasureSpec( heights[getCurrentItem()], MeasureSpec.EXACTLY ) );
        }
    }

    /**
     * set the array of all views
     *
     * @param views the array of all views
     */
    public void setViews( View[] views )
    {
        this.views = views;
        // Heights are resized with the views array, so the indices of the two arrays always match.
        heights = new int[views.length];
    }
}
