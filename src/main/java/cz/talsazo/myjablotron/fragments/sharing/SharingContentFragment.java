/*
 * Shows one page of sharing permissions as a vertical list of section headers and devices, where
 * each device expands to reveal its permission checkboxes. The list data comes from the hosting
 * SharingActivity's presenter, chosen by the page position passed to newInstance. The adapter
 * picks a row type by checking whether an item is a SharingSection. Which devices are open is kept
 * in the fragment-level expandedHoldersVector, so every rebind rebuilds the checkbox rows of open
 * devices. A checkbox click updates the model only when the parent SharingDetailFragment allows
 * it, runs dependency checks, rebinds all rows and notifies the parent only when the model value
 * really changed.
 */
package cz.talsazo.myjablotron.fragments.sharing;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.talsazo.myjablotron.activity.SharingActivity;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.sharing.SharingCheckbox;
import cz.talsazo.myjablotron.model.sharing.SharingDevice;
import cz.talsazo.myjablotron.model.sharing.SharingEnumStrings;
import cz.talsazo.myjablotron.model.sharing.SharingSection;
import cz.talsazo.myjablotron.mvp.view.SharingView;

import java.util.List;
import java.util.Vector;

import net.jablonet.mobile.R;

public class SharingContentFragment extends Fragment {
	public static final String TAG = "SharingContentFragment";

	long userId;
	private SharingView parentView;
	private Context context;
	/**
	 * Devices currently expanded, matched by contains/remove, so SharingDevice equality decides
	 * membership. It lives in the fragment rather than in view holders, so expansion survives
	 * holder recycling and notifyDataSetChanged.
	 */
	private Vector<SharingDevice> expandedHoldersVector = new Vector<>();
	private RecyclerView recyclerView;
	/**
	 * Page index handed to the presenter to pick which data this page shows.
	 */
	int positionFragment;
	boolean visible;
	private LinearLayout mainView;
	int height;
	/**
	 * Lowest height the page may take, recomputed in each onResume.
	 */
	int minHeight;

	public SharingContentFragment() {
	}

	/**
	 * Both values are stored boxed with putSerializable; onCreate reads them back with getLong and
	 * getInt.
	 */
	public static SharingContentFragment newInstance(Long userId, int position) {
		SharingContentFragment fragmentInfo = new SharingContentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("userId", userId);
		bundle.putSerializable("position", position);
		fragmentInfo.setArguments(bundle);
		return fragmentInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must have been built by newInstance: without arguments getArguments() is
		// null and the reads below throw.
		this.context = getContext();
		this.userId = getArguments().getLong("userId");
		this.positionFragment = getArguments().getInt("position");
		// The hosting activity must implement SharingView, or this cast throws ClassCastException.
		this.parentView = (SharingView) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// Inflation must come before showLists, which appends the RecyclerView to mainView.
		mainView = (LinearLayout) inflater.inflate(R.layout.fragment_sharing_content, container, false);
		showLists();
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Rect rect = new Rect();
		Window win = getActivity().getWindow();  // Get the Window
		win.getDecorView().getWindowVisibleDisplayFrame(rect);
		// Visible frame bottom minus Utils' pixel value for 114 dips minus the action bar height.
		// Example: bottom 1920, 342 for the dips and 168 for the bar gives 1920 - 342 - 168 =
		// 1410.
		minHeight = (rect.bottom - Utils.getPixelsFromDips(114.0f)) - getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.App_ActionBar_Height);
		mainView.setMinimumHeight(minHeight);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.visible = isVisibleToUser;
	}

	/**
	 * The returned list mixes SharingSection and SharingDevice objects; the adapter treats any
	 * item that is not a section as a device and casts it.
	 */
	private List<Object> prepareData() {
		return ((SharingActivity) getActivity()).presenterInterface.prepareCustomData(positionFragment);
	}

	private void showLists() {
		recyclerView = new RecyclerView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		recyclerView.setLayoutParams(layoutParams);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		recyclerView.setNestedScrollingEnabled(false);
		// Size is not fixed because device rows grow and shrink when their checkboxes are shown or
		// hidden.
		recyclerView.setHasFixedSize(false);
		ExpandableListAdapter adapter = new ExpandableListAdapter(context, prepareData());
		recyclerView.setAdapter(adapter);
		mainView.addView(recyclerView);

	}

	/**
	 * When the parent disables checkboxes the model is left unchanged. The click handler still
	 * flips the view, but notifyDataSetChanged rebinds from the model, so the tick reverts and
	 * onChange is skipped.
	 */
	private void setItemChecked(SharingCheckbox item, boolean value) {
		if (!((SharingDetailFragment) getParentFragment()).disableCheckboxes) {
			item.setChecked(value);
		}
	}

	private boolean isItemChecked(SharingCheckbox item) {
		return item.isChecked();
	}

	public int getPosition() {
		return this.positionFragment;
	}

	/**
	 * Binds SECTION rows to a title and DEVICE rows to an expandable header. Checkbox rows are
	 * inflated into the device row's checkboxLayout by hand rather than being list items of their
	 * own.
	 */
	public class ExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public static final int SECTION = 0;
		public static final int DEVICE = 1;
		private List<Object> mDataset;

		private Context context;

		public class SectionViewHolder extends RecyclerView.ViewHolder {

			public TextView section;
			public LinearLayout layout;

			public SectionViewHolder(View view) {
				super(view);
				this.section = (TextView) view.findViewById(R.id.textview_sharing_section);
				this.layout = (LinearLayout) view.findViewById(R.id.layout_sharing_section);
			}

		}

		public class DeviceViewHolder extends RecyclerView.ViewHolder {

			public TextView name;
			public LinearLayout itemLayout;
			public LinearLayout headerLayout;
			public LinearLayout checkboxLayout;
			public ImageView arrow;

			public DeviceViewHolder(View view) {
				super(view);
				this.itemLayout = (LinearLayout) view.findViewById(kswr.libs.views.R.id.item_layout);
				this.headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
				this.checkboxLayout = (LinearLayout) view.findViewById(R.id.checkbox_layout);
				this.name = (TextView) view.findViewById(R.id.textview_header);
				this.arrow = (ImageView) view.findViewById(R.id.imageview_arrow);
			}

		}

		public class CheckboxViewHolder extends RecyclerView.ViewHolder {

			public AppCompatCheckedTextView checkbox;
			public ImageView icon;

			public CheckboxViewHolder(View v) {
				super(v);
				this.checkbox = (AppCompatCheckedTextView) v.findViewById(R.id.textview_name);
				this.icon = (ImageView) v.findViewById(R.id.imageview_icon);
			}

		}

		// Provide a suitable constructor (depends on the kind of dataset)
		public ExpandableListAdapter(Context context, List<Object> myDataset) {
			// The list is kept by reference; getItemCount and binding read it directly.
			mDataset = myDataset;
			this.context = context;
		}

		// Create new views (invoked by the layout manager)
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v;
			// create a new view
			switch (viewType) {
				case SECTION:
					v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.sharing_textview_section, parent, false);

					return new SectionViewHolder(v);
				case DEVICE:
					v = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.listview_header_sharing_preset, parent, false);

					return new DeviceViewHolder(v);
			}
			// Not reached in practice, since getItemViewType only returns SECTION or DEVICE.
			return null;
		}

		// Replace the contents of a view (invoked by the layout manager)

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

			switch (holder.getItemViewType()) {
				case SECTION: {
					SectionViewHolder h = (SectionViewHolder) holder;
					// A section named "DEFAULT" is hidden. Both branches set visibility because a
					// recycled holder may carry the state of another section.
					if (((SharingSection) mDataset.get(position)).getName().equals("DEFAULT")) {
						h.layout.setVisibility(View.GONE);
					} else {
						h.section.setText(((SharingSection) mDataset.get(position)).getName());
						h.layout.setVisibility(View.VISIBLE);
					}
				}
				break;

				case DEVICE: {
					final DeviceViewHolder h = (DeviceViewHolder) holder;
					h.name.setText(((SharingDevice) mDataset.get(position)).getName());
					// An open device gets its checkbox rows rebuilt on every bind. removeAllViews
					// first drops rows left by an earlier bind or by another device that used this
					// holder.
					if (expandedHoldersVector.contains(mDataset.get(position))) {
						h.checkboxLayout.removeAllViews();
						for (SharingCheckbox cb : ((SharingDevice) mDataset.get(position)).getCheckboxes()) {
							View view = LayoutInflater.from(h.itemLayout.getContext())
									.inflate(R.layout.listview_item_sharing_preset, h.itemLayout, false);
							CheckboxViewHolder checkboxHolder = new CheckboxViewHolder(view);
							checkboxHolder.checkbox = (AppCompatCheckedTextView) view.findViewById(R.id.textview_name);
							checkboxHolder.icon = (ImageView) view.findViewById(R.id.imageview_icon);
							final SharingCheckbox item = cb;
							String name = ((SharingActivity) getActivity()).presenterInterface.getStringPermission(cb);
							checkboxHolder.checkbox.setText(name);
							// The icon is looked up by the permission's enum name; valueOf throws
							// IllegalArgumentException if PermissionsIconEnum has no constant of
							// that name.
							checkboxHolder.icon.setImageDrawable(ContextCompat.getDrawable(context, SharingEnumStrings.PermissionsIconEnum.valueOf(cb.getPermission().name()).getValue()));
							checkboxHolder.checkbox.setCheckMarkDrawable(R.drawable.gallery_filter_checkbox_background);
							checkboxHolder.checkbox.setChecked(isItemChecked(item));
							checkboxHolder.checkbox.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									final CheckedTextView tv = (CheckedTextView) view;
									// preState is the tick before the click. For example, unticked
									// and allowed: the view and model become true, and true !=
									// false fires onChange.
									boolean preState = tv.isChecked();
									tv.setChecked(!tv.isChecked());
									setItemChecked(item, tv.isChecked());
									((SharingActivity) getActivity()).presenterInterface.getSharingItems().checkDependencies(item);
									notifyDataSetChanged();
									if (isItemChecked(item) != preState) {
										((SharingDetailFragment) getParentFragment()).onChange();
									}
								}
							});
							// Disabled permissions are dimmed to 30% and made unclickable. The
							// else branch restores full opacity, because the inflated row starts
							// from layout defaults.
							if (item.isDisabled()) {
								checkboxHolder.icon.setAlpha(0.3f);
								checkboxHolder.checkbox.setAlpha(0.3f);
								checkboxHolder.checkbox.setEnabled(false);
							} else {
								checkboxHolder.icon.setAlpha(1f);
								checkboxHolder.checkbox.setAlpha(1f);
								checkboxHolder.checkbox.setEnabled(true);
							}
							h.checkboxLayout.addView(view);
						}

						h.checkboxLayout.setVisibility(View.VISIBLE);
						h.arrow.setImageResource(R.drawable.ic_cnt_section_dropdown_rotated);
						h.itemLayout.setBackgroundColor(ContextCompat.getColor(context, kswr.libs.utils.R.color.App_Element_Be));
					} else {
						// Collapsed rows drop their checkbox views and get a fully transparent
						// background (alpha 00).
						h.checkboxLayout.removeAllViews();
						h.checkboxLayout.setVisibility(View.GONE);
						h.arrow.setImageResource(R.drawable.ic_cnt_section_dropdown);
						h.itemLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
					}

					// The listener captures the position from bind time. notifyDataSetChanged
					// rebinds and so replaces it with a fresh one.
					h.headerLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final int TRANSPARENT = Color.parseColor("#00FFFFFF");
							final int ACCENT = ContextCompat.getColor(context, kswr.libs.utils.R.color.App_Element_Be);

							// Expanding adds the device to the shared vector, so later rebinds
							// keep it open, then builds the same checkbox rows as the bind path.
							if (!expandedHoldersVector.contains(mDataset.get(position))) {
								h.checkboxLayout.removeAllViews();
								expandedHoldersVector.add(((SharingDevice) mDataset.get(position)));
								for (SharingCheckbox cb : ((SharingDevice) mDataset.get(position)).getCheckboxes()) {
									View view = LayoutInflater.from(h.itemLayout.getContext())
											.inflate(R.layout.listview_item_sharing_preset, h.itemLayout, false);
									CheckboxViewHolder holder = new CheckboxViewHolder(view);
									holder.checkbox = (AppCompatCheckedTextView) view.findViewById(R.id.textview_name);
									holder.icon = (ImageView) view.findViewById(R.id.imageview_icon);
									final SharingCheckbox item = cb;
									String name = ((SharingActivity) getActivity()).presenterInterface.getStringPermission(cb);
									holder.checkbox.setText(name);
									holder.icon.setImageDrawable(ContextCompat.getDrawable(context, SharingEnumStrings.PermissionsIconEnum.valueOf(cb.getPermission().name()).getValue()));
									holder.checkbox.setCheckMarkDrawable(R.drawable.gallery_filter_checkbox_background);
									holder.checkbox.setChecked(isItemChecked(cb));
									holder.checkbox.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											final CheckedTextView tv = (CheckedTextView) view;
											boolean preState = tv.isChecked();
											tv.setChecked(!tv.isChecked());
											setItemChecked(item, tv.isChecked());
											((SharingActivity) getActivity()).presenterInterface.getSharingItems().checkDependencies(item);
											notifyDataSetChanged();
											if (isItemChecked(item) != preState) {
												((SharingDetailFragment) getParentFragment()).onChange();
											}
										}
									});
									if (item.isDisabled()) {
										holder.icon.setAlpha(0.3f);
										holder.checkbox.setAlpha(0.3f);
										holder.checkbox.setEnabled(false);
									} else {
										holder.icon.setAlpha(1f);
										holder.checkbox.setAlpha(1f);
										holder.checkbox.setEnabled(true);
									}
									h.checkboxLayout.addView(view);
								}
								h.checkboxLayout.setVisibility(View.VISIBLE);
								h.arrow.setImageResource(R.drawable.ic_cnt_section_dropdown_rotated);
								h.itemLayout.setBackgroundColor(ContextCompat.getColor(context, kswr.libs.utils.R.color.App_Element_Be));
								ChangeBounds transition = new ChangeBounds();
								transition.setDuration(300);
								// beginDelayedTransition records the current bounds, so the layout
								// change from showing the checkboxes is animated over 300 ms
								// instead of jumping.
								TransitionManager.beginDelayedTransition(recyclerView, transition);
								// Fades the row background from transparent to the accent color in
								// step with the size change.
								ObjectAnimator colorFade = ObjectAnimator.ofObject(h.itemLayout, "backgroundColor", new ArgbEvaluator(), TRANSPARENT, ACCENT);
								colorFade.setDuration(300);
								colorFade.start();
							} else {
								// Collapsing only hides the rows; the next bind of a closed device
								// removes them.
								expandedHoldersVector.remove(mDataset.get(position));
								h.checkboxLayout.setVisibility(View.GONE);
								h.arrow.setImageResource(R.drawable.ic_cnt_section_dropdown);
								ChangeBounds transition = new ChangeBounds();
								transition.setDuration(300);
								TransitionManager.beginDelayedTransition(recyclerView, transition);
								// The reverse fade, from accent back to transparent.
								ObjectAnimator colorFade = ObjectAnimator.ofObject(h.itemLayout, "backgroundColor", new ArgbEvaluator(), ACCENT, TRANSPARENT);
								colorFade.setDuration(300);
								colorFade.start();
							}
						}
					});
				}
				break;
			}
		}

		// Return the size of your dataset (invoked by the layout manager)
		@Override
		public int getItemCount() {
			// Counts sections and devices only; checkbox rows live inside device rows and are not
			// counted.
			return mDataset.size();
		}


		@Override
		public int getItemViewType(int position) {
			// Anything that is not a SharingSection is reported as DEVICE and later cast to
			// SharingDevice.
			if (mDataset.get(position) instanceof SharingSection) {
				return SECTION;
			} else {
				return DEVICE;
			}
		}
	}
}
