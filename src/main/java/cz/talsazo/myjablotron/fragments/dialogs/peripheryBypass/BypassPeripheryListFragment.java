/*
 * Shows the peripheries of one service in a searchable list and lets the user change a periphery's
 * status on the server. A cursor loader, keyed by the host's service id, fills the inner adapter.
 * The adapter keeps the full list as a backup and filters it by the search phrase into the list it
 * displays, with a header row and a footer row around the items. Tapping a row toggles an animated
 * detail panel whose buttons call onButtonClick, which sends the request and, when the server asks
 * for a code, opens a code dialog and repeats the call with the code entered. The clicksBlocked
 * flag makes row taps do nothing while an expand or collapse animation runs.
 */
package cz.talsazo.myjablotron.fragments.dialogs.peripheryBypass;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.DeviceDataInterface;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.CodeDialogOld;
import cz.talsazo.myjablotron.fragments.dialogs.InfoDialog;
import cz.talsazo.myjablotron.fragments.dialogs.OnDialogEndListener;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.model.Periphery;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.provider.PeripheryMeta;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BypassPeripheryListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private static final String TAG = "BypassPeripheryListFragment";
	/**
	 * Host activity cast in onAttach; supplies the service id, device type and fallback
	 * authorization and card codes used by the loader and by onButtonClick.
	 */
	DeviceDataInterface mInterface;
	private RecyclerView list;
	private PeripheralsAdapter adapter;
	private TextView emptyText;
	/**
	 * Last text typed or submitted in the search view; reapplied in onResume and whenever the
	 * adapter receives a new list, so a reload keeps the current filter.
	 */
	private String searchPhrase;
	private SearchView searchView;

	/**
	 * Codes entered in the code dialogs. Once set they are reused by every later onButtonClick in
	 * this fragment instance, ahead of the host's codes, unless a call passes its own code.
	 */
	private String userCode;
	private String cardCode;
	/**
	 * Set when an expand or collapse starts and cleared only in the final onAnimationEnd of its
	 * second stage, so taps on rows are ignored until both stages finish.
	 */
	private boolean clicksBlocked;

	public BypassPeripheryListFragment() {
	}

	public static BypassPeripheryListFragment newInstance() {
		return new BypassPeripheryListFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement DeviceDataInterface,
		// so this fragment can only be hosted by such an activity.
		mInterface = (DeviceDataInterface) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bypass_periphery_list_fragment, container, false);

		// Needed so onCreateOptionsMenu is called and the search item is added.
		setHasOptionsMenu(true);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("{DeviceType}", String.valueOf(mInterface.getDeviceType()));
		FirebaseAnalyticsHelper.sendScreenName(FAScreen.ServiceDeviceTypeManagePeripheries, map, getActivity());

		list = (RecyclerView) view.findViewById(R.id.peripheriesList);
		list.setLayoutManager(new LinearLayoutManager(getContext()));

		emptyText = (TextView) view.findViewById(R.id.emptyText);

		// Starts with no list, so getItemCount is 0 and not even the header and footer rows show
		// until the loader delivers data.
		adapter = new PeripheralsAdapter(null);
		list.setAdapter(adapter);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restart rather than init, so a new cursor is queried each time the activity is created;
		// onCreateLoader builds it for the host's current service id.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return PeripheryMeta.getLoader(getActivity(), mInterface.getServiceId());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Copies every cursor row into a Periphery list in cursor order. A null or empty cursor
		// skips the update, so the adapter keeps whatever list it had.
		if (data != null && data.moveToFirst()) {
			List<Periphery> peripheries = new ArrayList<>();
			peripheries.add(PeripheryMeta.make(data));
			while (data.moveToNext()) {
				peripheries.add(PeripheryMeta.make(data));
			}
			adapter.setPeripheries(peripheries);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// A null list makes getItemCount return 0, so no rows bind to a released cursor.
		adapter.setPeripheries(null);
	}

	private void showEmptyView() {
		list.setVisibility(View.INVISIBLE);
		emptyText.setVisibility(View.VISIBLE);
	}

	private void hideEmptyView() {
		list.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.GONE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.search, menu);

		final MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		searchView.setQueryHint(getString(R.string.sets_bypass_periphery_list_search_placeholder));

		SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(kswr.libs.utils.R.id.search_src_text);
		if (searchAutoComplete != null) {
			searchAutoComplete.setHintTextColor(Color.WHITE);
			searchAutoComplete.setTextColor(Color.WHITE);
		}

		View v = searchView.findViewById(kswr.libs.utils.R.id.search_plate);
		if (v != null) {
			v.setBackgroundColor(Color.TRANSPARENT);
		}

		// When the search box collapses, the last phrase is written back into it without
		// submitting, so the view shows the phrase that is still filtering the list.
		MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.action_search), new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				searchView.setQuery(searchPhrase, false);
				return true;
			}
		});

		// Both typing and submitting store the phrase and filter the full backup list; filtering
		// runs on the Filter's worker thread and the results are published on the UI thread.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchPhrase = query;
				adapter.getFilter().filter(searchPhrase);
				// Returning false leaves the submit to the SearchView's default handling.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				searchPhrase = newText;
				adapter.getFilter().filter(searchPhrase);
				return true;
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reapplies the stored phrase when returning to the fragment, since the list may have been
		// replaced while the fragment was paused.
		if (adapter != null && searchPhrase != null) {
			adapter.getFilter().filter(searchPhrase);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnActivate:
			// Each status button carries the periphery's index as its tag (set in
			// setDetailSection); the enum constant's string form becomes the periphery_status
			// parameter.
			onButtonClick((int) v.getTag(), Periphery.PeripheryStatus.active.toString(), null, null);
			break;
		case R.id.btnBlock:
			onButtonClick((int) v.getTag(), Periphery.PeripheryStatus.inactive.toString(), null, null);
			break;
		case R.id.btnOff:
			onButtonClick((int) v.getTag(), Periphery.PeripheryStatus.disabled.toString(), null, null);
			break;
		case R.id.peripheryItem:
			hideKeyboard();
			// The row's tag is the Periphery object set in bindView.
			if (!clicksBlocked) {
				Periphery p = (Periphery)v.getTag();

				// The periphery's message is toasted only when the detail panel is closed at the
				// time of the tap, that is when the tap is about to open it or when the row has no
				// detail.
				if (!TextHelper.isEmpty(p.message) && !isExpanded(v)) {
					Toast.makeText(getContext(), p.message, Toast.LENGTH_LONG).show();
				}

				// Rows without detail permission never expand; setDetailSection hides their arrow.
				if (p.permissionDetail) {
					toggleDetailView(v);
				}
			}
			break;
		default:
		}
	}

	/**
	 * Opens a row's detail in two 200 ms stages: first the row's root view grows by the detail's
	 * height, then the detail, made visible, slides down from above into place. The row's tag is
	 * its periphery id.
	 */
	private void expand(final View v) {
		clicksBlocked = true;
		// Recording the id lets setDetailSection show the row as expanded again when the view is
		// recycled and rebound.
		adapter.expanded.add((String) v.getTag());

		final View rootView = v.findViewById(R.id.rootView);
		final View peripheryItem = v.findViewById(R.id.peripheryItem);
		final ImageView arrow = (ImageView) peripheryItem.findViewById(R.id.arrow);
		final ViewGroup detail = (ViewGroup) v.findViewById(R.id.peripheryDetail);

		// Measures the still hidden detail at most as wide as the item and with unbounded height,
		// to get the height it needs before it is shown.
		detail.measure(View.MeasureSpec.makeMeasureSpec(peripheryItem.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);

		final int start = rootView.getHeight();
		// Example: a 72 px row with a detail that measures 120 px animates the root height from 72
		// to 192.
		final int end = rootView.getHeight() + detail.getMeasuredHeight();
		// The detail's resting offset; the slide in the second stage ends here.
		final int targetY = (int) detail.getTranslationY();

		ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);

		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Setting the height directly and calling requestLayout on the list makes the
				// neighbouring rows move along with each frame.
				rootView.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
				list.requestLayout();
			}
		});

		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				ToastLocalDebug.showShort("tohle se nestalo");
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Moves the detail up by its full height, just above its resting place, before
				// making it visible. With targetY 0 and height 120, it slides from -120 to 0.
				detail.setTranslationY(targetY - detail.getMeasuredHeight());
				detail.setVisibility(View.VISIBLE);

				ValueAnimator valueAnimator = ValueAnimator.ofInt((int) detail.getTranslationY(), targetY);

				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						detail.setTranslationY((Integer) valueAnimator.getAnimatedValue());
					}
				});
				valueAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationCancel(Animator animation) {
						super.onAnimationCancel(animation);
						ToastLocalDebug.showShort("tohle se nestalo");
					}
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);

						// scrollUp for full expansion of view
						DisplayMetrics displayMetrics = new DisplayMetrics();
						getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
						int screenHeight = displayMetrics.heightPixels;

						int[] location = new int[2];
						v.getLocationOnScreen(location);
						// Screen y of the row's bottom edge. Example: bottom 2000 on a 1920 px
						// tall display scrolls the list up by 80 px so the whole expanded row is
						// visible.
						int bottom = location[1] + v.getHeight();

						// if not fully visible
						if (bottom > screenHeight) {
							list.smoothScrollBy(0, bottom - screenHeight);
						}

						// Raises the item and its detail by 1 dp, animated, once the row is fully
						// open.
						setTranslationZ(true, v, true);

						// Only here, after both stages, do row taps work again.
						clicksBlocked = false;
					}
				});

				valueAnimator.setDuration(200);
				valueAnimator.start();

				arrow.animate().rotation(180).setDuration(200).start();
			}
		});

		valueAnimator.setDuration(200);
		valueAnimator.start();
	}

	/**
	 * Closes a row in reverse: the detail slides up by its own height, is hidden and returned to
	 * its start offset, and then the root view shrinks to the item's height. The arrow turns back
	 * during the first stage.
	 */
	private void collapse(final View v) {
		clicksBlocked = true;
		// Removing the id keeps the row closed when the view is rebound later.
		adapter.expanded.remove(v.getTag());

		// Drops the elevation at once, before the slide starts.
		setTranslationZ(false, v, false);

		final View rootView = v.findViewById(R.id.rootView);
		final View peripheryItem = v.findViewById(R.id.peripheryItem);
		final ImageView arrow = (ImageView) peripheryItem.findViewById(R.id.arrow);
		final ViewGroup detail = (ViewGroup) v.findViewById(R.id.peripheryDetail);
		final int start = (int) detail.getTranslationY();
		// Example: a detail at offset 0 and 120 px tall slides to -120.
		final int end = start - detail.getHeight();

		ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);

		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				detail.setTranslationY((Integer) valueAnimator.getAnimatedValue());
			}
		});

		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				ToastLocalDebug.showShort("tohle se nestalo");
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				detail.setVisibility(View.GONE);
				// Resets the offset so the next expand starts from the same resting position.
				detail.setTranslationY(start);

				// change rootView height
				ValueAnimator valueAnimator = ValueAnimator.ofInt(rootView.getHeight(), peripheryItem.getHeight());

				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						rootView.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
						list.requestLayout();
					}
				});

				valueAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationCancel(Animator animation) {
						super.onAnimationCancel(animation);
						ToastLocalDebug.showShort("tohle se nestalo");
					}
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						// Taps are re-enabled only after the height animation ends.
						clicksBlocked = false;
					}
				});

				valueAnimator.setDuration(200);
				valueAnimator.start();
			}
		});

		valueAnimator.setDuration(200);
		valueAnimator.start();

		arrow.animate().rotation(0).setDuration(200).start();
	}

	private void toggleDetailView(final View v) {
		// v is the tapped item; its parent is the row that contains the detail panel and the root
		// view that expand and collapse animate.
		final ViewGroup rootView = (ViewGroup)v.getParent();

		if (isExpanded(rootView)) {
			collapse(rootView);
		} else {
			expand(rootView);
		}
	}

	/**
	 * A row counts as expanded exactly while its detail panel is visible, which covers both the
	 * animated state and the state restored in setDetailSection.
	 */
	private boolean isExpanded(ViewGroup rootView) {
		return rootView.findViewById(R.id.peripheryDetail).getVisibility() == View.VISIBLE;
	}

	/**
	 * Resolves the tapped item to its parent row, the same row toggleDetailView uses.
	 */
	private boolean isExpanded(View v) {
		return isExpanded((ViewGroup) v.getParent());
	}

	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		// The home (up) button closes the whole activity; other items go to the default handling.
		case android.R.id.home:
			if (getActivity() != null) {
				getActivity().finish();
			}
			break;
		default: return super.onOptionsItemSelected(menuItem);
		}

		return true;
	}

	/**
	 * Shows peripheries between a header row and a footer row. It holds two lists: the full backup
	 * from setPeripheries, and the displayed list, which the filter replaces.
	 */
	private class PeripheralsAdapter extends RecyclerView.Adapter implements Filterable {
		private final int TYPE_HEADER_FOOTER = 0;
		private final int TYPE_PERIPHERY = 1;
		private List<Periphery> peripheries;
		/**
		 * Full list from the last setPeripheries call; every filter pass starts from it.
		 */
		private List<Periphery> peripheriesBackup;
		/**
		 * Ids of rows whose detail is open. It is a list, but expand and collapse add and remove
		 * each id in turn.
		 */
		private ArrayList<String> expanded;

		public PeripheralsAdapter(List<Periphery> peripheries) {
			this.peripheries = peripheries;
			expanded = new ArrayList<>();
		}

		/**
		 * Both fields refer to the same list until a filter publishes a new one. If a phrase is
		 * active, it is applied again at once, so a reloaded list does not show unfiltered.
		 */
		public void setPeripheries(List<Periphery> peripheries) {
			this.peripheries = peripheries;
			this.peripheriesBackup = peripheries;
			notifyDataSetChanged();
			if (peripheries != null && searchPhrase != null) getFilter().filter(searchPhrase);
		}

		@Override
		@NonNull
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			if (viewType == TYPE_PERIPHERY) {
				return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.periphery_item, parent, false));
			} else {
				return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_footer_margin_content, parent, false));
			}
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// first and last positions are header and footer
			int index = position-1;
			// Only middle positions bind. Example: 3 peripheries give 5 positions; positions 1 to
			// 3 map to indexes 0 to 2, and positions 0 and 4 fall outside the guard.
			if (index >= 0 && index < getItemCount()-2 && peripheries != null && index < peripheries.size()) {
				Periphery p = peripheries.get(index);
				if (p != null) {
					bindView(holder.itemView, p);
				}
			}
		}

		@Override
		public int getItemCount() {
			// With no list there is no header or footer either; with n items there are n + 2 rows.
			return peripheries == null ? 0 : peripheries.size() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The first and last positions use the header/footer margin layout; every other
			// position is a periphery row.
			if (position == 0 || position == getItemCount()-1) {
				return TYPE_HEADER_FOOTER;
			} else {
				return TYPE_PERIPHERY;
			}
		}

		private void bindView(View view, Periphery periphery) {
			// The row's tag holds the periphery id, which expand and collapse use as the key in
			// expanded; the item's tag holds the Periphery object used by onClick.
			view.setTag(periphery.peripheryId);
			view.findViewById(R.id.peripheryItem).setTag(periphery);
			ImageView peripheryIcon = (ImageView) view.findViewById(R.id.peripheryIcon);

			switch(periphery.status) {
			case active:
				peripheryIcon.setImageResource(R.drawable.ic_periphery_active);
				break;
			case inactive:
				peripheryIcon.setImageResource(R.drawable.ic_periphery_blocked);
				break;
			case disabled:
				peripheryIcon.setImageResource(R.drawable.ic_periphery_turned_off);
				break;
			case loading:
				peripheryIcon.setImageResource(R.drawable.icon_dialog_status_periphery_loading_1080);
				break;
			case control_panel:
				peripheryIcon.setImageResource(R.drawable.ic_switchboard);
				break;
			case unknown:
				peripheryIcon.setImageDrawable(null);
				break;
			default: peripheryIcon.setImageDrawable(null);
			}

			TextView peripheryType = (TextView) view.findViewById(R.id.peripheryType);

			// Showing the type text and its separator dot is a build-time switch.
			if (BuildConfig.FEATURE_PERIFERIES_TYPE) {
				peripheryType.setText(periphery.peripheryType);
				peripheryType.setVisibility(View.VISIBLE);
				view.findViewById(R.id.dot).setVisibility(View.VISIBLE);
			} else {
				peripheryType.setVisibility(View.GONE);
				view.findViewById(R.id.dot).setVisibility(View.GONE);
			}

			((TextView) view.findViewById(R.id.peripheryName)).setText(periphery.peripheryName);
			TextView sectionName = (TextView) view.findViewById(R.id.sectionName);

			// Clears the text explicitly because row views are recycled and could still show
			// another periphery's location.
			if (!TextHelper.isEmpty(periphery.locationTitle)) {
				sectionName.setText(periphery.locationTitle);
			} else {
				sectionName.setText("");
			}

			((TextView) view.findViewById(R.id.peripheryPosition)).setText(String.format(getString(R.string.devices_detail_more_peripherals_periphery_position), String.valueOf(periphery.peripheryIndex)));

			setDetailSection(view, periphery);
		}

		private void setDetailSection(View v, Periphery periphery) {
			ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
			final View peripheryItem = v.findViewById(R.id.peripheryItem);
			// Every branch sets the arrow, detail visibility and elevation, because recycled views
			// keep the state of the previous periphery.
			if (periphery.permissionDetail) {
				// Restores a row the user opened before it scrolled away.
				if (expanded.contains(periphery.peripheryId)) {
					arrow.setRotation(180);
					v.findViewById(R.id.peripheryDetail).setVisibility(View.VISIBLE);
					setTranslationZ(true, v, false);
				} else {
					arrow.setRotation(0);
					v.findViewById(R.id.peripheryDetail).setVisibility(View.GONE);
					// Resets the row height to wrap its content, so a pixel height left by an
					// earlier binding or animation does not carry over.
					v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					setTranslationZ(false, v, false);
				}

				arrow.setVisibility(View.VISIBLE);

				((TextView) v.findViewById(R.id.detailTitle)).setText(periphery.summaryHeadline);
				((TextView) v.findViewById(R.id.detailText)).setText(periphery.summaryText);

				View btnDetail = v.findViewById(R.id.btnActivate);
				// A status button appears only with the matching permission and when the periphery
				// is not already in that status, so at most the two other statuses are offered.
				if (periphery.permissionChangeStatusActivate && periphery.status != Periphery.PeripheryStatus.active) {
					btnDetail.setVisibility(View.VISIBLE);
					// The tag carries the periphery index that onClick passes to onButtonClick as
					// periphery_id.
					btnDetail.setTag(periphery.peripheryIndex);
					btnDetail.setOnClickListener(BypassPeripheryListFragment.this);
				} else {
					btnDetail.setVisibility(View.GONE);
				}

				btnDetail = v.findViewById(R.id.btnBlock);
				if (periphery.permissionChangeStatusDeactivate && periphery.status != Periphery.PeripheryStatus.inactive) {
					btnDetail.setVisibility(View.VISIBLE);
					btnDetail.setTag(periphery.peripheryIndex);
					btnDetail.setOnClickListener(BypassPeripheryListFragment.this);
				} else {
					btnDetail.setVisibility(View.GONE);
				}

				btnDetail = v.findViewById(R.id.btnOff);
				if (periphery.permissionChangeStatusDisable && periphery.status != Periphery.PeripheryStatus.disabled) {
					btnDetail.setVisibility(View.VISIBLE);
					btnDetail.setTag(periphery.peripheryIndex);
					btnDetail.setOnClickListener(BypassPeripheryListFragment.this);
				} else {
					btnDetail.setVisibility(View.GONE);
				}
			} else {
				arrow.setVisibility(View.INVISIBLE);
				v.findViewById(R.id.peripheryDetail).setVisibility(View.GONE);
				v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				// Drops any stale open state for a periphery that no longer has detail permission.
				expanded.remove(periphery.peripheryId);
				setTranslationZ(false, v, false);
			}

			peripheryItem.setOnClickListener(BypassPeripheryListFragment.this);
		}

		@Override
		public Filter getFilter() {
			// Returns a new Filter on each call; its work runs on a worker thread and its results
			// are published on the UI thread.
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// If no list has ever been set, it returns null and publishResults keeps the
					// displayed list.
					List<Periphery> source = peripheriesBackup;
					if (source == null) return null;

					// The backup holds the full list last set on the adapter.
					// Every phrase filters that backup, not the already filtered list, so
					// narrowing and widening both work.
					List<Periphery> filtered;

					// Compared in lower case after conversion by Utils.getASCIIString, so the
					// match ignores case and whatever that conversion normalizes. An empty phrase
					// shows the full backup list.
					String filterText = Utils.getASCIIString(constraint.toString()).toLowerCase();

					if(filterText.isEmpty()){
						filtered = source;
					}else{
						filtered = new ArrayList<>();
						// A periphery matches when its name, type or location contains the phrase;
						// for example "door" matches a location named "Front Door".
						for (Periphery item : source){
							String name = Utils.getASCIIString(item.peripheryName).toLowerCase();
							String type = Utils.getASCIIString(item.peripheryType).toLowerCase();
							String location = Utils.getASCIIString(item.locationTitle).toLowerCase();

							if (name.contains(filterText) || type.contains(filterText) || location.contains(filterText)) {
								filtered.add(item);
							}
						}
					}

					FilterResults filterResults = new FilterResults();
					filterResults.values = filtered;
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Results are moved into the adapter's own field here, on the UI thread.
					// An empty match shows the empty text.
					if (results != null) peripheries = (List<Periphery>) results.values;
					// No matches, or no list at all, hides the list and shows the empty text.
					if (peripheries == null || peripheries.size() == 0) {
						showEmptyView();
					} else {
						hideEmptyView();
					}
					notifyDataSetChanged();
				}
			};
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View itemView) {
				super(itemView);
			}
		}
	}

	/**
	 * Sends a status change for one periphery. Each code parameter is taken from the argument
	 * first, then from the stored field, then from the host; if all are null the parameter is left
	 * out of the request.
	 */
	public void onButtonClick(int pIndex, String newStatus, String userCodeArg, String cardCodeArg){
		// Parameters are joined as plain text with no encoding, so codes and ids appear in the
		// query exactly as given.
		String server_call = "service_id=" + mInterface.getServiceId() + "&service=" + mInterface.getDeviceType() + "&periphery_id=" + pIndex;

		if (userCodeArg != null){
			server_call = server_call + "&authorization_code=" + userCodeArg;
		} else if (userCode != null) {
			server_call = server_call + "&authorization_code=" + userCode;
		} else if (mInterface.getAuthorizationCode() != null) {
			server_call = server_call + "&authorization_code=" + mInterface.getAuthorizationCode();
		}

		if (cardCodeArg != null){
			server_call = server_call + "&card_code=" + cardCodeArg;
		} else if(cardCode != null) {
			server_call = server_call + "&card_code=" + cardCode;
		} else if(mInterface.getCardCode() != null) {
			server_call = server_call + "&card_code=" + mInterface.getCardCode();
		}

		// Status comes last, after the optional code parameters.
		server_call = server_call + "&periphery_status=" + newStatus;

		final int finalPIndex = pIndex;
		final String finalNewStatus = newStatus;

		// Shows the wait dialog before the request is made; both response listeners dismiss it.
		final WaitDialog wd = getWaitDialog();

		Response.Listener<JSONObject> rListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
						// The wait dialog is dismissed only while it is added and the activity is
						// alive. State loss is allowed, as its state may already be saved.
						if (wd != null
								&& wd.isAdded()
								&& !wd.isRemoving()
								&& Utils.activityIsNotFinishingAndDestroyed(getActivity())) {
							wd.dismissAllowingStateLoss();
						}

					// getBoolean throws JSONException when "status" is missing; that is caught
					// below and only logged.
					if (response.getBoolean("status") == true) {
						JSONObject jsonObject = response.optJSONObject("periphery");
						if (jsonObject != null) {
							PeripheryMeta.update(jsonObject);
						}
					} else {
						// Opening dialogs needs the activity, so nothing is shown if the fragment
						// has been detached meanwhile.
						if (getActivity() == null) return;
						String error_status = response.optString("error_status");

						// A missing or wrong user code opens the code dialog. A non-null result is
						// stored in userCode and the same request is repeated with it.
						if (error_status.equals("code_needed") || error_status.equals("wrong_code")) {

							CodeDialogOld cDialog = CodeDialogOld.newInstance(CodeDialogOld.CodeDialogTypeOld.bypassPeripheryCode, finalNewStatus, Segment.SegmentState.authorize, null);
							cDialog.setOnDialogEndListener (new OnDialogEndListener () {
								public void onDialogEnd(Object data) {
									if (data != null){
										userCode = (String) data;
										// The card code argument is null here, so any stored
										// cardCode or the host's card code is still sent.
										onButtonClick(finalPIndex, finalNewStatus, userCode, null);
									}
								}

								public void onDialogCancel() {

								}
							});

							FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
							ft.add(cDialog, "changeUserCode");
							ft.commitAllowingStateLoss();

						} else if (error_status.equals("card_code_needed") || error_status.equals("wrong_card_code")) {

							// A missing or wrong card code opens the card code dialog and repeats
							// the request with the entered card code, keeping the stored user
							// code.
							CodeDialogOld cDialog = CodeDialogOld.newInstance(CodeDialogOld.CodeDialogTypeOld.bypassPeripheryCardCode, null, null, null);
							cDialog.setOnDialogEndListener (new OnDialogEndListener () {
								public void onDialogEnd(Object data) {
									if (data != null){
										cardCode = (String) data;
										onButtonClick(finalPIndex, finalNewStatus, null, cardCode);
									}
								}

								public void onDialogCancel() {

								}
							});

							FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
							ft.add(cDialog, "changeUserCode");
							ft.commitAllowingStateLoss();
						}
						else if (error_status.equals("error_dialog")) {
							String error_type= response.optString("error_type");
							if (error_type.equals("redirect_mycompany")) {
								String error_message = response.optString("error_message");

								InfoDialog infoDialog = InfoDialog.newInstance(mInterface.getAuthorizationCode(), mInterface.getCardCode(), mInterface.getServiceId(), InfoDialog.InfoDialogType.myCompany, error_message, mInterface.getDeviceType());
								FragmentTransaction infoDialogFt = getActivity().getSupportFragmentManager().beginTransaction();
								infoDialogFt.add(infoDialog, "infoDialog");
								infoDialogFt.commitAllowingStateLoss();
							}
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "onButtonClick", e);
				}
			}
		};

		Response.ErrorListener eListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or server error the wait dialog is just dismissed, with no message
				// or retry.
				wd.dismissAllowingStateLoss();
			}
		};

		// Request.INSTANCE sends the query to the peripheryBypassSet.json endpoint and reports to
		// one of the two listeners above.
		Request.INSTANCE.makeRequest("peripheryBypassSet.json",server_call, rListener, eListener);
	}

	/**
	 * Adds a new wait dialog under the "waitDialog" tag and returns it to the caller, which
	 * dismisses it when the request completes. Allowing state loss keeps the add from failing
	 * after the activity has saved its state.
	 */
	private WaitDialog getWaitDialog(){
        WaitDialog wd = WaitDialog.newInstance(true);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(wd, "waitDialog");
        ft.commitAllowingStateLoss();
		return  wd;
	}

	/**
	 * Elevation needs API 21 or later; on older versions rows stay flat. Expanded rows rise by 1
	 * dp, over 140 ms when animated or at once when set during binding.
	 */
	private void setTranslationZ(boolean on, View v, boolean animate) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			float z = on ? Utils.getPixelsFromDips(1) : 0;

			if (animate) {
				v.findViewById(R.id.peripheryItem).animate().translationZ(z).setDuration(140).start();
				v.findViewById(R.id.peripheryDetail).animate().translationZ(z).setDuration(140).start();
			} else {
				v.findViewById(R.id.peripheryItem).setTranslationZ(z);
				v.findViewById(R.id.peripheryDetail).setTranslationZ(z);
			}
		}
	}
}
