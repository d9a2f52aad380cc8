package cz.talsazo.myjablotron.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.legacy.app.ActionBarDrawerToggle;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.activity.MainActivity;
import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.common.StoreHelper;

import java.util.ArrayList;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Saved state key of the current menu item.
	 */
	private static final String STATE_MENU_ITEM_ID_CURRENT = "navigation_drawer_main_menu_item_id_current";

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private ArrayList<DrawerMenuItem> mMenuItems;
	private View mFragmentContainerView;

	private NavigationDrawerCallbacks mCallbacks;
	private MenuItemType menuItemIdCurrent = MenuItemType.getDefault();
	private TextView textViewUsername, textViewBtnSignout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onAttach runs before onCreate, so the callbacks are normally set here. When they are
		// not, no initial selection is reported.
		if (mCallbacks == null) {
			return;
		}

		// A fresh start always selects SERVICES. On restore, a missing or unknown saved string
		// also resolves to SERVICES, because fromString falls back to the default.
		if (savedInstanceState == null) {
			mCallbacks.onNavigationDrawerItemSelected(MenuItemType.SERVICES);
		} else {
			menuItemIdCurrent = MenuItemType.fromString(savedInstanceState.getString(STATE_MENU_ITEM_ID_CURRENT));
			mCallbacks.onNavigationDrawerItemSelected(menuItemIdCurrent);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Indicate that this fragment would like to influence the set actions in the action bar.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

		mDrawerListView = (ListView) view.findViewById(R.id.navigationDrawerListView);

		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position indexes mMenuItems directly because the adapter serves this same
				// list in the same order.
				MenuItemType menuItemId = mMenuItems.get(position).id;

				// Sign-out is not passed to the callbacks. It asks for confirmation first and
				// leaves the drawer open; cancelling does nothing.
				if (menuItemId == MenuItemType.SIGNOUT) {

					new AlertDialog.Builder(getActivity()).setPositiveButton(R.string.dialog_confirm_btn_continue, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							JAAuthorization.logOut();
						}
					}).setNegativeButton(R.string.dialog_confirm_btn_cancel, null).setMessage(R.string.app_menu_main_item_signout_easylogin_warning_text).show();
				} else {

					menuItemIdCurrent = menuItemId;
					// callback
					mCallbacks.onNavigationDrawerItemSelected(menuItemId);
					// close drawer
					closeDrawer();
				}
			}
		});

		textViewUsername = (TextView) view.findViewById(R.id.textViewUsername);
		// This must come after mDrawerListView is assigned, because initializeMenuItems sets the
		// adapter on it.
		initializeMenuItems();

		return view;
	}

	private void initializeMenuItems() {
		if (mMenuItems != null) {
			return;
		}

		// Positions follow this add order, not the enum order. Without the subscriptions entry,
		// SETTINGS is position 1, and TERMS_AND_CONDITIONS is never listed.
		mMenuItems = new ArrayList<DrawerMenuItem>(){{
			add(new DrawerMenuItem(MenuItemType.SERVICES, getString(R.string.app_menu_main_item_devices), R.drawable.ic_btn_circular_my_idevices_grey));
			// The build flag and the stored MY_ACCOUNT_VISIBLE value must both be true. They are
			// read only when the list is built.
			if (BuildConfig.FEATURE_MY_ACCOUNT && StoreHelper.INSTANCE.getBoolean("MY_ACCOUNT_VISIBLE")) {
				add(new DrawerMenuItem(MenuItemType.SUBSCRIPTIONS, getString(R.string.account_item_subscriptions), R.drawable.ic_btn_circular_my_subscriptions_grey));
			}
			add(new DrawerMenuItem(MenuItemType.SETTINGS, getString(R.string.app_menu_main_item_settings), R.drawable.ic_btn_circular_settings_grey));
			add(new DrawerMenuItem(MenuItemType.ABOUT, getString(R.string.app_menu_main_item_about), R.drawable.ic_btn_circular_about_grey));
			add(new DrawerMenuItem(MenuItemType.SIGNOUT, getString(R.string.app_menu_main_item_signout), R.drawable.ic_btn_circular_sign_out_grey));
		}};

		NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(getActivity());

		mDrawerListView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// This runs on every resume, so the account name shown reflects changes made while the
		// fragment was paused.
		textViewUsername.setText(JAAuthorization.getAccountName());
	}

	public boolean isDrawerOpen() {
		// Returns false until setUp has supplied the drawer layout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void closeDrawer() {
		// Does nothing before setUp has run.
		if (mDrawerLayout == null) {
			return;
		}

		mDrawerLayout.closeDrawer(mFragmentContainerView);
	}

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 *
	 * @param fragmentId   The android:id of this fragment in its activity's layout.
	 * @param drawerLayout The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Needs the fragment to be attached to a JAActivity, since getActionBar casts the host to
		// that type.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		ActionBar actionBar = getActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// ActionBarDrawerToggle ties together the the proper interactions between the navigation drawer and
		// the action bar app icon.
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), /* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
				0,  /* "open drawer" description for accessibility */
				0  /* "close drawer" description for accessibility */
		) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Drawer events can arrive after the fragment is detached, when getActivity
				// returns null.
				if (NavigationDrawerFragment.this.isAdded()) {
					getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);

				if (NavigationDrawerFragment.this.isAdded()) {
					getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
				}
			}
		};

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});

		// Registering the toggle as the listener is what delivers the open and close events
		// overridden above.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			// Rethrown with a message naming the interface the host activity must implement.
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		// Cleared so callbacks are never made into an activity that is no longer attached.
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The host's selection also follows screens changed outside the drawer, such as Back to the list.
		if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).selectedMenuItemId != null) {
			menuItemIdCurrent = ((MainActivity) getActivity()).selectedMenuItemId;
		}
		// Stores the enum's string value, which onCreate reads back through fromString.
		outState.putString(STATE_MENU_ITEM_ID_CURRENT, menuItemIdCurrent.toString());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// drawer
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button click to open or close the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the support {@link ActionBar} to use with the navigation drawer.
	 */
	private ActionBar getActionBar() {
		return ((JAActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 *
		 * @param id Main menu item id [MenuItemType]
		 */
		void onNavigationDrawerItemSelected(MenuItemType id);
		/**
		 * Sets navigation drawer current item
		 *
		 * @param id Main menu item id [MenuItemType]
		 */
		void setNavigationDrawerCurrentItem(MenuItemType id);
	}

	/**
	 * An inner class so it reads the enclosing fragment's mMenuItems. The list must be built
	 * before the list view asks for its count.
	 */
	public class NavigationDrawerAdapter extends BaseAdapter {
		private Context mContext;

		public NavigationDrawerAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mMenuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mMenuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.navigation_drawer_item, null);

				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				// A recycled view without a ViewHolder tag is returned unbound.
				if (convertView.getTag() instanceof ViewHolder) {
					holder = (ViewHolder) convertView.getTag();
				}
			}

			if (holder != null) {
				holder.itemIcon.setImageResource(mMenuItems.get(position).icon);
				holder.itemIcon.setBackgroundResource(kswr.libs.utils.R.drawable.circle_element);
				holder.itemText.setText(mMenuItems.get(position).text);
				// The item travels as the view's tag so the listener reads it from the clicked
				// view, not from a captured position. This matters because the listener is
				// replaced on every bind.
				holder.itemText.setTag(mMenuItems.get(position));
				holder.itemText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						MenuItemType menuItemId = ((DrawerMenuItem)v.getTag()).id;

						if (menuItemId == MenuItemType.SIGNOUT) {
							new AlertDialog.Builder(getActivity())
								.setPositiveButton(R.string.dialog_confirm_btn_continue, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										JAAuthorization.logOut();
									}
								})
								.setNegativeButton(R.string.dialog_confirm_btn_cancel, null)
								.setMessage(R.string.app_menu_main_item_signout_easylogin_warning_text).show();
						} else {
							menuItemIdCurrent = menuItemId;
							// callback
							mCallbacks.onNavigationDrawerItemSelected(menuItemId);
							// close drawer
							closeDrawer();
						}
					}
				});
			}

			return convertView;
		}

		class ViewHolder {
			TextView itemText;
			ImageView itemIcon;

			public ViewHolder(View view) {
				itemText = (TextView) view.findViewById(R.id.itemText);
				itemIcon = (ImageView) view.findViewById(R.id.itemIcon);
			}
		}
	}

	class DrawerMenuItem {
		public MenuItemType id;
		public String text;
		public int icon;

		public DrawerMenuItem(MenuItemType id, String s, int icon) {
			this.id = id;
			this.text = s;
			this.icon = icon;
		}
	}

	/**
	 * Optional menu items for main window
	 */
	public enum MenuItemType {
		// order by menu position
		SERVICES("SERVICES"),
		SUBSCRIPTIONS("SUBSCRIPTIONS"),
		SETTINGS("SETTINGS"),
		ABOUT("ABOUT"),
		TERMS_AND_CONDITIONS("TERMS_AND_CONDITIONS"),
		SIGNOUT("SIGNOUT");

		/**
		 * This string is what gets written to saved state. Renaming it makes older saved state
		 * resolve to the default.
		 */
		private final String id;

		private MenuItemType(final String id) {
			this.id = id;
		}

		public static MenuItemType getDefault() {
			return SERVICES;
		}

		/**
		 * Gets MenuItemType by string value, falling back to the default when not found
		 *
		 * @param value string value of the item
		 * @return MenuItemType
		 */
		public static MenuItemType fromString(String value) {
			return fromString(value, true);
		}

		/**
		 * Gets MenuItemType by string value
		 *
		 * @param value string value of the item
		 * @param fallbackToDefault return the default item when not found, otherwise throw
		 * @return MenuItemType
		 */
		public static MenuItemType fromString(String value, boolean fallbackToDefault) {
			for (MenuItemType menuItemType : values()) {
				// Matching ignores case, so "services" finds SERVICES. A null value matches
				// nothing.
				if (menuItemType.getValue().equalsIgnoreCase(value)) return menuItemType;
			}

			if (!fallbackToDefault) {
				throw new IllegalArgumentException("No such value [" + value + "] found");
			}

			return getDefault();
		}

		public String getValue() {
			return this.id;
		}

		@Override
		public String toString() {
			return getValue();
		}
	}
}
