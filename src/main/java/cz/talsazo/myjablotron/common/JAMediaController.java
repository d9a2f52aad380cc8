/*
 * Customizes the platform MediaController so that, once it is attached to an anchor, only a white
 * seek bar remains visible. setAnchorView records the anchor and then walks the controller's view
 * tree recursively, clearing layout backgrounds, hiding buttons and text, and recoloring the seek
 * bar.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.jablonet.mobile.R;

public class JAMediaController extends MediaController
{
	private View anchorView;

	public JAMediaController( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public JAMediaController( Context context, boolean useFastForward ) {
		super( context, useFastForward );
	}

	public JAMediaController( Context context ) {
		super( context );
	}

	@Override
	public void setAnchorView( View view ) {
		// Only the first anchor is accepted; later calls return early, so the view tree is styled
		// only once.
		if( isAnchorViewSet() )
			return;

		super.setAnchorView(view);

		anchorView = view;

		styleMediaController( this );
	}

	public boolean isAnchorViewSet()
	{
		return anchorView != null;
	}

	private void styleMediaController( View view )
	{
		// Recursion descends only into MediaController and LinearLayout containers; children of
		// any other ViewGroup type are left unstyled.
		if( view instanceof MediaController )
		{
			MediaController ll = (MediaController)view;
			for( int i = 0; i < ll.getChildCount(); i++ )
				styleMediaController( ll.getChildAt( i ) );
		}
		else if( view instanceof LinearLayout )
		{
			LinearLayout ll = (LinearLayout)view;
			ll.setBackground( null );
			for( int i = 0; i < ll.getChildCount(); i++ )
				styleMediaController( ll.getChildAt( i ) );
		}
		else if( view instanceof ImageButton )
		{
			view.setVisibility(GONE);
		}
		else if( view instanceof TextView )
		{
			view.setVisibility(GONE);
		}
		else if( view instanceof SeekBar )
		{
			SeekBar sb = (SeekBar)view;
			// mutate() gives this seek bar its own drawable state, so the white filter does not
			// alter other users of the same drawable.
			sb.getProgressDrawable().mutate().setColorFilter( ContextCompat.getColor(getContext(), android.R.color.white), PorterDuff.Mode.SRC_IN);
			
			if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP )
				sb.getThumb().mutate().setColorFilter( ContextCompat.getColor( getContext(), android.R.color.white ), PorterDuff.Mode.SRC_IN );
			else
			{
				// From Lollipop on, the thumb is replaced with an app drawable, and disabling the
				// split track removes the gap the platform draws around the thumb.
				sb.setThumb( ContextCompat.getDrawable( getContext(), R.drawable.media_detail_seekbar_thumb ) );
				sb.setSplitTrack( false );
			}
		}
	}
}
