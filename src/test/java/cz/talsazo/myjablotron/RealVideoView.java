package cz.talsazo.myjablotron;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.SurfaceHolder;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;

/**
 * Lets Android's own VideoView run. Robolectric's default VideoView shadow only records the path it is
 * given, and no SurfaceView gets a surface, so the view never opens its player nor hands it to its
 * MediaController as on a phone. With this shadow (@Config(shadows = RealVideoView.class)) the view gets
 * its surface when it is attached to a window and loses it when detached, as the system does, and the
 * player (Robolectric's) plays whatever video it is given: 10 s long, ready at once. (media)
 */
@Implements(VideoView.class)
public class RealVideoView extends ShadowSurfaceView {

    @RealObject
    private VideoView realView;

    /** In place of VideoView's own, which only calls SurfaceView's (that Robolectric's shadow skips) and subtitles'. */
    @Implementation
    protected void onAttachedToWindow() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(getFakeSurfaceHolder());
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceDestroyed(getFakeSurfaceHolder());
        }
        reflector(VideoViewReflector.class, realView).onDetachedFromWindow();
    }

    @ForType(VideoView.class)
    interface VideoViewReflector {
        @Direct
        void onDetachedFromWindow();
    }
}
