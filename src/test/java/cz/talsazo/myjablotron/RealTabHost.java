package cz.talsazo.myjablotron;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost run. Robolectric's default TabHost shadow keeps the tabs in a list of its
 * own and puts their indicators into the host itself, so the TabWidget stays empty and a tap on a tab
 * does nothing; with these shadows (@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class}))
 * the tabs behave as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
