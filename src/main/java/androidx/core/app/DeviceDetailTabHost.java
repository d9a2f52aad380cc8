package androidx.core.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host of the device detail screens. Each tab shows its fragment, but for the menu tab (the tag given
 * to setup), which has no fragment: choosing it only tells the tab change listener, which opens the menu.
 */
public class DeviceDetailTabHost extends FragmentTabHost {

    private FragmentManager fragmentManager;
    private String menuTabId;
    private OnTabChangeListener onTabChangeListener;
    private final List<String> tags = new ArrayList<>();

    public DeviceDetailTabHost(Context context) {
        super(context);
    }

    public DeviceDetailTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId, String menuTabId) {
        super.setup(context, manager, containerId);
        this.fragmentManager = manager;
        this.menuTabId = menuTabId;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tags.add(tabSpec.getTag());
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        super.setOnTabChangedListener(listener);
        onTabChangeListener = listener;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId != null && tabId.equals(menuTabId)) {
            if (onTabChangeListener != null) {
                onTabChangeListener.onTabChanged(tabId);
            }
        } else {
            super.onTabChanged(tabId);
        }
    }

    /** The fragment the tab at this index shows, or null while it has none. */
    public Fragment getFragmentFromTabHost(int index) {
        if (fragmentManager == null || index < 0 || index >= tags.size()) {
            return null;
        }
        return fragmentManager.findFragmentByTag(tags.get(index));
    }
}
