/*
 * Shows the users an item is shared with as a ListView of owner, user and sub-user rows, plus a
 * floating button that starts a new share. The host activity must be a SharingActivity that also
 * implements SharingView. The adapter reads every count, id, login and sharing type from that
 * activity's presenterInterface by position, and user actions go back through the SharingView
 * methods. The host calls setAdapter once data is ready and switches between the list and the
 * empty message with setVisibleUsers and setVisibleNoUsers; a row can be swiped left to reveal a
 * delete icon, while a plain tap opens the custom editor or the preset detail.
 */
package cz.talsazo.myjablotron.fragments.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cz.talsazo.myjablotron.activity.SharingActivity;
import cz.talsazo.myjablotron.common.EnumUtils;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.sharing.SharingEnumStrings;
import cz.talsazo.myjablotron.mvp.view.SharingView;
import cz.talsazo.myjablotron.view.LockableScrollListView;

import io.swagger.client.model.SharingListSubUserStructure;
import io.swagger.client.model.SharingListUserStructure;

import java.util.List;

import net.jablonet.mobile.R;

public class SharingListFragment extends Fragment {

    public static final String TAG = "SharingListFragment";
    /**
     * Row view types returned by the presenter's getItemViewType; each selects one row layout in
     * getView, and the three values 0 to 2 must stay in step with getViewTypeCount, which returns
     * 3.
     */
    public static final int TYPE_OWNER = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_SUBUSER = 2;

    /**
     * The host activity seen as SharingView; assigned in onCreateView, so the button and row
     * handlers rely on the view having been created first.
     */
    private SharingView parentView;

    private FloatingActionButton floatingActionButton;

    private ListSharingAdapter mAdapter;

    private LockableScrollListView listSharing;

    private TextView textviewNoUsers;

    /**
     * Captured in onCreate and used by the row touch listener to convert the swipe width from dp
     * to pixels.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_sharing_list, container, false);

        textviewNoUsers = (TextView) v.findViewById(R.id.textview_no_users);
        listSharing = (LockableScrollListView) v.findViewById(R.id.list_sharing);
        // An empty view at least 120 dp high is appended as a list footer, leaving blank space
        // below the last row; the floating button is anchored to the bottom-right of the same
        // layout.
        View footerView = new View(getContext());
        footerView.setMinimumHeight(Utils.getPixelsFromDips(120));
        listSharing.addFooterView(footerView);

        // The cast requires the root of fragment_sharing_list to be a RelativeLayout, because the
        // button is positioned with RelativeLayout rules.
        addFloatingButton((RelativeLayout) v);

        ((SharingActivity) getActivity()).showWaitFragment();

        // Requires the host to implement SharingView as well as being a SharingActivity; otherwise
        // a ClassCastException is thrown here.
        parentView = (SharingView) getActivity();

        return v;
    }

    /**
     * Builds the add button in code, anchors it to the bottom-right corner with
     * App_Padding_Content margins on the right and bottom, colours it App_Accent2, and makes a
     * click ask the host to open the new-sharing form.
     */
    private void addFloatingButton(RelativeLayout viewParent) {
        floatingActionButton = new FloatingActionButton(getActivity());
        floatingActionButton.setImageResource(R.drawable.ic_action_new);
        floatingActionButton.setSize(FloatingActionButton.SIZE_NORMAL);
        floatingActionButton.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, (int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content), (int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content));
        floatingActionButton.setLayoutParams(params);
        floatingActionButton.setBackgroundColor(ContextCompat.getColor(getActivity(), cz.dalmenia.core.comm.R.color.App_Accent2));
        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), cz.dalmenia.core.comm.R.color.App_Accent2)));

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentView.showNewSharing();
            }
        });

        viewParent.addView(floatingActionButton);
    }

    /**
     * Can be called from any thread, because the work is posted to the UI thread. Does nothing
     * when the fragment has no activity, and attaches the adapter only if the list has been
     * inflated. A new adapter is made on each call; it holds no data of its own, so calling this
     * again makes the list rebuild from the presenter's current state.
     */
    public void setAdapter() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter = new ListSharingAdapter();
                    if (listSharing != null) {
                        listSharing.setAdapter(mAdapter);
                    }
                }
            });
        }
    }

    /**
     * Shows the empty-list message in place of the list; both views are assigned in onCreateView,
     * so calling this or setVisibleUsers earlier throws a NullPointerException.
     */
    public void setVisibleNoUsers() {
        textviewNoUsers.setVisibility(View.VISIBLE);
        listSharing.setVisibility(View.GONE);
    }

    public void setVisibleUsers() {
        textviewNoUsers.setVisibility(View.GONE);
        listSharing.setVisibility(View.VISIBLE);
    }

    /**
     * Pairs a user record with one of the TYPE_ constants and caches whether it has sub-users and
     * the remove and edit flags from its permission object.
     */
    private class UserWithType {
        private SharingListUserStructure user;
        private int type;
        private boolean hasSubUsers;
        private boolean canRemove;
        private boolean canEdit;

        public UserWithType(SharingListUserStructure user, int type) {
            this.user = user;
            this.type = type;
            // True only for a non-null, non-empty sub-user list.
            this.hasSubUsers = user.getSubUsers() != null && user.getSubUsers().size() > 0;
            this.canRemove = user.getPermission().getCanRemove();
            this.canEdit = user.getPermission().getCanEdit();
        }

        /**
         * Wraps a sub-user as a SharingListUserStructure so both kinds share one type; the type is
         * always TYPE_SUBUSER and hasSubUsers stays false.
         */
        public UserWithType(SharingListSubUserStructure user) {
            this.user = new SharingListUserStructure();
            this.user.setUserId(user.getUserId());
            this.user.setUserLogin(user.getUserLogin());
            this.user.setPermission(user.getPermission());
            // Sharing types are mapped constant by constant between the two generated enums; a
            // value outside these five cases leaves the sharing type unset.
            switch (user.getSharingType()) {
                case OWNER:
                    this.user.setSharingType(SharingListUserStructure.SharingTypeEnum.OWNER);
                    break;
                case SUBOWNER:
                    this.user.setSharingType(SharingListUserStructure.SharingTypeEnum.SUBOWNER);
                    break;
                case CONTROL:
                    this.user.setSharingType(SharingListUserStructure.SharingTypeEnum.CONTROL);
                    break;
                case READ:
                    this.user.setSharingType(SharingListUserStructure.SharingTypeEnum.READ);
                    break;
                case CUSTOM:
                    this.user.setSharingType(SharingListUserStructure.SharingTypeEnum.CUSTOM);
                    break;
            }
            this.type = TYPE_SUBUSER;
            this.canRemove = user.getPermission().getCanRemove();
            this.canEdit = user.getPermission().getCanEdit();
        }
    }

    /**
     * Holds no list of its own: count, items, ids and view types are asked from the host's
     * presenterInterface by position, so rows show whatever the presenter holds when the ListView
     * asks. Each call casts getActivity, so the adapter must only be used while the fragment is
     * attached to a SharingActivity.
     */
    private class ListSharingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ((SharingActivity) getActivity()).presenterInterface.getUsersCount();
        }

        @Override
        public Object getItem(int position) {
            return ((SharingActivity) getActivity()).presenterInterface.getUserItem(position);
        }

        @Override
        public long getItemId(int position) {
            return ((SharingActivity) getActivity()).presenterInterface.getUserId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return ((SharingActivity) getActivity()).presenterInterface.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            // Matches the three TYPE_ constants, so ListView keeps a separate recycle pool for
            // each row layout and a convertView always has the layout of the requested type.
            return 3;
        }

        /**
         * Slides the row content to distanceX over 450 ms, then fades both delete overlays in to
         * full opacity once the slide ends.
         */
        private void showDeleteButton(final View view, int distanceX, final View view1, final View view2) {
            view.animate().translationX(distanceX).setDuration(450).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view1.animate().alpha(1.0f);
                    view2.animate().alpha(1.0f);
                }
            });
        }

        /**
         * Reverse of showDeleteButton: slides the row back to translation 0 over 450 ms, then
         * fades both overlays out.
         */
        private void hideDeleteButton(final View view, final View view1, final View view2) {
            view.animate().translationX(0).setDuration(450).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view1.animate().alpha(0.0f);
                    view2.animate().alpha(0.0f);
                }
            });
        }

        /**
         * Uses a view holder per type: a row is inflated and its child views cached in the tag
         * only when convertView is null, and the per-type recycle pools keep a reused view's tag
         * of the holder class cast here. After binding the text it clears any swipe state left on
         * a reused view and installs a new touch listener and delete handler for this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;

            int type = getItemViewType(position);
            final long finalUserId;
            switch (type) {
                case TYPE_OWNER:
                    final UserViewHolder holderOwner;
                    if (view == null) {
                        holderOwner = new UserViewHolder();
                        view = LayoutInflater.from(getContext()).inflate(R.layout.sharing_list_owner_item, null);
                        holderOwner.layout = (RelativeLayout) view.findViewById(R.id.layout_item);
                        // The layout's own paddings are saved at inflation, so a recycled row that
                        // once served as first or last row can be restored to them.
                        holderOwner.basePaddingTop = holderOwner.layout.getPaddingTop();
                        holderOwner.basePaddingBottom = holderOwner.layout.getPaddingBottom();
                        holderOwner.icon = (ImageView) view.findViewById(R.id.imageview_icon);
                        holderOwner.accountName = (TextView) view.findViewById(R.id.textview_account_name);
                        holderOwner.accountAuthorization = (TextView) view.findViewById(R.id.textview_account_authorization);
                        view.setTag(holderOwner);
                    } else {
                        holderOwner = (UserViewHolder) view.getTag();
                    }
                    final int paddingTop;
                    // The first row gets App_Padding_Content on top, the last row gets it at the
                    // bottom, and all others get the saved paddings. In a one-row list position 0
                    // is also the last, but the first branch wins, so only the top padding
                    // changes.
                    if (position == 0) {
                        // set padding top
                        paddingTop = (int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content);
                        holderOwner.layout.setPadding(holderOwner.layout.getPaddingLeft(), paddingTop, holderOwner.layout.getPaddingRight(), holderOwner.basePaddingBottom);
                    } else if (position == ((SharingActivity) getActivity()).presenterInterface.getUsersCount() - 1) {
                        // set padding bottom
                        paddingTop = (int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content);
                        holderOwner.layout.setPadding(holderOwner.layout.getPaddingLeft(), holderOwner.basePaddingTop, holderOwner.layout.getPaddingRight(), paddingTop);
                    } else {
                        holderOwner.layout.setPadding(holderOwner.layout.getPaddingLeft(), holderOwner.basePaddingTop, holderOwner.layout.getPaddingRight(), holderOwner.basePaddingBottom);
                    }
                    holderOwner.accountName.setText(((SharingActivity) getActivity()).presenterInterface.getUserWithTypeLogin(position));
                    // The presenter's sharing type is converted by constant name into
                    // SharingEnumStrings.SharingTypeEnum, whose toString gives the shown text;
                    // Enum.valueOf throws IllegalArgumentException if that enum has no constant of
                    // the same name.
                    holderOwner.accountAuthorization.setText(SharingEnumStrings.SharingTypeEnum.valueOf(((SharingActivity) getActivity()).presenterInterface.getUserWithTypeSharingType(position).toString()).toString());
                    finalUserId = ((SharingActivity) getActivity()).presenterInterface.getUserWithTypeId(position);
                    break;

                // Same binding as the owner row, but inflating sharing_list_item.
                case TYPE_USER:
                    final UserViewHolder holderOwner1;
                    if (view == null) {
                        holderOwner1 = new UserViewHolder();
                        view = LayoutInflater.from(getContext()).inflate(R.layout.sharing_list_item, null);
                        holderOwner1.layout = (RelativeLayout) view.findViewById(R.id.layout_item);
                        holderOwner1.basePaddingTop = holderOwner1.layout.getPaddingTop();
                        holderOwner1.basePaddingBottom = holderOwner1.layout.getPaddingBottom();
                        holderOwner1.icon = (ImageView) view.findViewById(R.id.imageview_icon);
                        holderOwner1.accountName = (TextView) view.findViewById(R.id.textview_account_name);
                        holderOwner1.accountAuthorization = (TextView) view.findViewById(R.id.textview_account_authorization);
                        view.setTag(holderOwner1);
                    } else {
                        holderOwner1 = (UserViewHolder) view.getTag();
                    }
                    final int paddingTop1;
                    if (position == 0) {
                        // set padding top
                        paddingTop1 = (int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content);
                        holderOwner1.layout.setPadding(holderOwner1.layout.getPaddingLeft(), paddingTop1, holderOwner1.layout.getPaddingRight(), holderOwner1.basePaddingBottom);
                    } else if (position == ((SharingActivity) getActivity()).presenterInterface.getUsersCount() - 1) {
                        // set padding bottom
                        paddingTop1 = (int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content);
                        holderOwner1.layout.setPadding(holderOwner1.layout.getPaddingLeft(), holderOwner1.basePaddingTop, holderOwner1.layout.getPaddingRight(), paddingTop1);
                    } else {
                        holderOwner1.layout.setPadding(holderOwner1.layout.getPaddingLeft(), holderOwner1.basePaddingTop, holderOwner1.layout.getPaddingRight(), holderOwner1.basePaddingBottom);
                    }

                    holderOwner1.accountName.setText(((SharingActivity) getActivity()).presenterInterface.getUserWithTypeLogin(position));
                    holderOwner1.accountAuthorization.setText(SharingEnumStrings.SharingTypeEnum.valueOf(((SharingActivity) getActivity()).presenterInterface.getUserWithTypeSharingType(position).toString()).toString());
                    finalUserId = ((SharingActivity) getActivity()).presenterInterface.getUserWithTypeId(position);
                    break;

                // Sub-user rows use sharing_list_sub_item, whose holder also caches an extra image
                // view.
                case TYPE_SUBUSER:
                    final SubUserViewHolder holderSubUser;
                    if (view == null) {
                        holderSubUser = new SubUserViewHolder();
                        view = LayoutInflater.from(getContext()).inflate(R.layout.sharing_list_sub_item, null);
                        holderSubUser.layout = (RelativeLayout) view.findViewById(R.id.layout_item);
                        holderSubUser.basePaddingTop = holderSubUser.layout.getPaddingTop();
                        holderSubUser.basePaddingBottom = holderSubUser.layout.getPaddingBottom();
                        holderSubUser.image = (ImageView) view.findViewById(R.id.imageview_image);
                        holderSubUser.icon = (ImageView) view.findViewById(R.id.imageview_icon);
                        holderSubUser.accountName = (TextView) view.findViewById(R.id.textview_account_name);
                        holderSubUser.accountAuthorization = (TextView) view.findViewById(R.id.textview_account_authorization);
                        view.setTag(holderSubUser);
                    } else {
                        holderSubUser = (SubUserViewHolder) view.getTag();
                    }
                    final int paddingTop2;
                    if (position == 0) {
                        // set padding top
                        paddingTop2 = (int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content);
                        holderSubUser.layout.setPadding(holderSubUser.layout.getPaddingLeft(), paddingTop2, holderSubUser.layout.getPaddingRight(), holderSubUser.basePaddingBottom);
                    } else if (position == ((SharingActivity) getActivity()).presenterInterface.getUsersCount() - 1) {
                        // set padding bottom
                        paddingTop2 = (int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content);
                        holderSubUser.layout.setPadding(holderSubUser.layout.getPaddingLeft(), holderSubUser.basePaddingTop, holderSubUser.layout.getPaddingRight(), paddingTop2);
                    } else {
                        holderSubUser.layout.setPadding(holderSubUser.layout.getPaddingLeft(), holderSubUser.basePaddingTop, holderSubUser.layout.getPaddingRight(), holderSubUser.basePaddingBottom);
                    }

                    holderSubUser.accountName.setText(((SharingActivity) getActivity()).presenterInterface.getUserWithTypeLogin(position));
                    holderSubUser.accountAuthorization.setText(SharingEnumStrings.SharingTypeEnum.valueOf(((SharingActivity) getActivity()).presenterInterface.getUserWithTypeSharingType(position).toString()).toString());
                    finalUserId = ((SharingActivity) getActivity()).presenterInterface.getUserWithTypeId(position);
                    break;

                default:
                    finalUserId = 0;
                    break;
            }

            // Every row layout must contain these ids, since they are looked up whatever the row
            // type.
            final View containerView = view.findViewById(R.id.container_item);
            final View overlay1 = view.findViewById(R.id.delete_overlay1);
            final View overlay2 = view.findViewById(R.id.delete_overlay2);

            // A recycled view may still be swiped open from the row it showed before, so it is
            // closed and its overlays hidden before reuse.
            containerView.setTranslationX(0);
            overlay1.setAlpha(0);
            overlay2.setAlpha(0);

            // Read once at bind time, so the tap handler decides by the sharing type the row had
            // when it was bound.
            final SharingActivity.SharingTypeEnum finalSharingType = ((SharingActivity) getActivity()).presenterInterface.getUserWithTypeSharingType(position);
            containerView.setOnTouchListener(new View.OnTouchListener() {
                int initTouchX = 0;
                int initTouchY = 0;
                int initViewX = 0;

                // Leftmost allowed position of the row content, 90 dp to the left in pixels; at a
                // density of 2 it is -180.
                int minViewX = -1 * (int) Utils.convertDpToPx(context, 90);
                // Set once a move passes the horizontal threshold, so ACTION_UP treats the gesture
                // as a swipe instead of a tap; cleared on that ACTION_UP or on ACTION_CANCEL.
                boolean moved;

                @Override
                public boolean onTouch(final View view, MotionEvent event) {
                    switch (event.getAction()) {
                        // Raw screen coordinates are used so the measurement is not thrown off by
                        // the row moving under the finger.
                        case MotionEvent.ACTION_DOWN:
                            listSharing.scrollingEnabled = true;

                            initTouchX = (int) event.getRawX();
                            initTouchY = (int) event.getRawY();

                            initViewX = (int) view.getX();
                            break;

                        case MotionEvent.ACTION_UP:
                            listSharing.scrollingEnabled = true;
                            // snap to open or closed position
                            if (view.getX() < 0) {
                                // Snaps open when the row is past two thirds of the swipe width.
                                // With minViewX -180, integer math gives -180 / 3 * 2 = -120, so a
                                // release at x -130 opens fully to -180 and one at x -100 slides
                                // back to 0.
                                if (view.getX() < minViewX / 3 * 2) {
                                    showDeleteButton(view, minViewX, overlay1, overlay2);
                                } else {
                                    hideDeleteButton(view, overlay1, overlay2);
                                }
                            }

                            // A release without a horizontal swipe counts as a tap and first
                            // closes any open delete icon. If CUSTOM is among the preset
                            // permissions and the row's type is CUSTOM, or CUSTOM is the only
                            // preset, the custom editor opens through loadCustomContent. Otherwise
                            // the host's items are cleared and the preset detail opens.
                            if (!moved) {
                                hideDeleteButton(view, overlay1, overlay2);

                                if ((finalSharingType == SharingActivity.SharingTypeEnum.CUSTOM && hasPermissionCustom())
                                        || (hasPermissionCustom() && parentView.getFormPresetPermission().size() == 1)) {
                                    // start Editation custom
                                    parentView.loadCustomContent(finalUserId, true);
                                } else if ((finalSharingType == SharingActivity.SharingTypeEnum.CUSTOM && hasPermissionCustom())
                                        || (hasPermissionCustom() && parentView.getFormPresetPermission().size() == 1)) {
                                    parentView.loadCustomContent(finalUserId, true);
                                } else {
                                    // presets without custom
                                    parentView.clearItems();
                                    parentView.showDetail(finalUserId, true);
                                }
                            } else {
                                // After a swipe the flag is cleared here, so the next gesture
                                // starts as a possible tap.
                                moved = false;
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Only horizontal movement of more than 14 dips counts; from then on
                            // the list's own scrolling is disabled so it does not scroll while a
                            // row is dragged, and it is enabled again on the next ACTION_DOWN,
                            // ACTION_UP or ACTION_CANCEL.
                            if (Math.abs(event.getRawX() - initTouchX) > Utils.getPixelsFromDips(14)) {
                                listSharing.scrollingEnabled = false;
                                moved = true;

                                // Save permission check
                                if (!((SharingActivity) getActivity()).presenterInterface.getUserWithTypeCanRemove(position)) {
                                    // Rows whose user cannot be removed never move, but the
                                    // gesture is still marked as moved, so releasing it does not
                                    // open the row.
                                    break;
                                }
                                // The row follows the finger only while both its current and its
                                // new position lie between minViewX and 0, so it cannot go right
                                // of its rest position or past the delete width.
                                if (view.getX() <= 0 && view.getX() >= minViewX) {
                                    if (initViewX + (event.getRawX() - initTouchX) <= 0 && initViewX + (event.getRawX() - initTouchX) >= minViewX) {
                                        view.setTranslationX(initViewX + (event.getRawX() - initTouchX));
                                        // Overlay opacity grows with the drag: x -90 with minViewX
                                        // -180 gives 0.5, and x equal to minViewX gives 1.
                                        overlay1.setAlpha(view.getX() / minViewX);
                                        overlay2.setAlpha(view.getX() / minViewX);
                                    }
                                }
                            }
                            break;

                        // A cancelled gesture enables scrolling again and clears the swipe flag,
                        // then falls through to the same snap as on release, with no tap handling.
                        case MotionEvent.ACTION_CANCEL:
                            listSharing.scrollingEnabled = true;
                            moved = false;
                            // fall through
                        default:
                            // snap to open or closed position
                            if (view.getX() < 0) {
                                if (view.getX() < minViewX / 3 * 2) {
                                    showDeleteButton(view, minViewX, overlay1, overlay2);
                                } else {
                                    hideDeleteButton(view, overlay1, overlay2);
                                }
                            }
                            break;
                    }
                    // Returning true consumes every event, so this listener keeps receiving the
                    // whole gesture through to its end.
                    return true;
                }
            });


            ImageView imageView = (ImageView) view.findViewById(R.id.imageview_delete_item);
            ColorStateList csl = imageView.getResources().getColorStateList(kswr.libs.utils.R.color.App_Accent3_Fe);
            Drawable drawable = DrawableCompat.wrap(imageView.getDrawable());
            DrawableCompat.setTintList(drawable, csl);
            // Clicking the delete icon passes this row's user id and whether it has sub-users to
            // the host's delete confirmation; the position is the one captured when the row was
            // bound.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentView.showDeleteConfirmation(((SharingActivity) getActivity()).presenterInterface.getUserWithTypeId(position), ((SharingActivity) getActivity()).presenterInterface.getUserWithTypeHasSubusers(position), false);
                }
            });

            return view;
        }

        /**
         * Returns true if any string in the host's preset permission list resolves through
         * EnumUtils.searchEnum to FormPresetPermissionEnum.CUSTOM; a null or empty list, or
         * strings that resolve to nothing, give false.
         */
        private boolean hasPermissionCustom() {
            List<String> permissions = parentView.getFormPresetPermission();
            if (permissions == null || permissions.size() == 0)
                return false;

            for (String permission : permissions) {
                SharingActivity.FormPresetPermissionEnum perm = EnumUtils.searchEnum(SharingActivity.FormPresetPermissionEnum.class, permission);
                if (perm != null && perm == SharingActivity.FormPresetPermissionEnum.CUSTOM)
                    return true;
            }
            return false;
        }

        /**
         * Child views and the paddings saved at inflation for owner and user rows, kept in the row
         * view's tag.
         */
        private class UserViewHolder {
            ImageView icon;
            TextView accountName;
            TextView accountAuthorization;
            RelativeLayout layout;
            int basePaddingTop;
            int basePaddingBottom;
        }

        /**
         * Like UserViewHolder, with the extra image view of the sub-user layout.
         */
        private class SubUserViewHolder {
            ImageView icon;
            ImageView image;
            TextView accountName;
            TextView accountAuthorization;
            RelativeLayout layout;
            int basePaddingTop;
            int basePaddingBottom;
        }
    }
}
