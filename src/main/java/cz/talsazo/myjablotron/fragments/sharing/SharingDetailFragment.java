/*
 * Shows and edits one user's sharing settings: a login field, a group of permission-level radio
 * buttons, and, for the custom level, tabs over a pager of per-item content. onCreate gets the
 * presenter from the hosting SharingActivity, and onCreateView builds the radio buttons from the
 * activity's form preset permissions, checks the one that matches the loaded user or subuser, and
 * locks or unlocks the form with presenterInterface.canEdit(). Each radio or text change goes to
 * the presenter and calls onChange, which turns the floating button into a save button. With no
 * pending change, that button opens a delete/clone/cancel menu instead.
 */
package cz.talsazo.myjablotron.fragments.sharing;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import cz.talsazo.myjablotron.activity.SharingActivity;
import cz.talsazo.myjablotron.activity.SharingActivity.FormPresetPermissionEnum;
import cz.talsazo.myjablotron.activity.SharingActivity.SharingTypeEnum;
import cz.talsazo.myjablotron.common.EnumUtils;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.mvp.presenter.sharing.SharingPresenterInterface;
import cz.talsazo.myjablotron.mvp.view.SharingView;
import cz.talsazo.myjablotron.view.OemToast;
import cz.talsazo.myjablotron.view.SynchronizedScrollView;
import cz.talsazo.myjablotron.view.WrapContentHeightViewPager;

import io.swagger.client.model.ErrorMeta;
import io.swagger.clientBoiler.model.UserRole;

import java.util.List;

import net.jablonet.mobile.R;

/**
 * Zobrazuje detail uzivatele
 */
public class SharingDetailFragment extends Fragment {

    public static final String TAG = "SharingDetailFragment";

    /**
     * Id passed to save, custom-content loading and the pager pages; onCreateView sets it to 0
     * when cloning.
     */
    public long userId;
    /**
     * Read here to choose new-user behaviour (editable login, preselected level, save icon) but
     * never assigned in this class.
     */
    public boolean newUser;
    /**
     * Clone mode: the login field stays editable, the save icon shows at once, and the clone row
     * is hidden in the menu.
     */
    public boolean clone;
    /**
     * Set by onChange; while true the floating button saves instead of opening the menu.
     */
    public boolean change = false;
    /**
     * Checked once in onCreateView and cleared there, so the pager is built and custom sharing
     * selected only on that pass.
     */
    public boolean setupPager;
    /**
     * Mirrors the window state: true after setWindowDisabled, false after setWindowEnabled.
     */
    public boolean disableCheckboxes = false;

    /**
     * Holds the SharingPagerAdapter once setupPager has run; stays null before that.
     */
    public PagerAdapter mPagerAdapter;

    private SynchronizedScrollView scrollView;
    /**
     * Holds the inflated action menu only while it is shown; hideMenu sets it back to null.
     */
    TableLayout layoutMenu;
    private LinearLayout layoutName;
    private LinearLayout layoutRadiobuttons;
    private LinearLayout layoutReadonly;
    private LinearLayout layoutLevel;

    /**
     * Measured height of the radio-button block, captured on the first global layout and reused as
     * the target when the header reopens it.
     */
    int radiolayoutheight = 0;

    private TextView textviewLevel;
    private ImageView imageViewArrow;
    private RadioGroup permissionLevelGroupView;

    private TabLayout tabs;
    private WrapContentHeightViewPager contentPager;
    private FloatingActionButton floatingActionButton;
    private EditText edittextUserName;
    /**
     * Index of the pager page last selected, updated by the page-change listener.
     */
    private int currentPosition;
    /**
     * Set in onCreate when no presenter is available, so onCreateView returns the bare layout and
     * skips all setup that needs the presenter.
     */
    private boolean finish;

    /**
     * The hosting activity seen through its SharingView interface, used for errors, dialogs,
     * loading and navigation.
     */
    private SharingView view;
    private SharingPresenterInterface presenterInterface;
    private Context context;

    /**
     * Arguments are stored as boxed values and read back in onCreate with getLong and getBoolean.
     */
    public static SharingDetailFragment newInstance(long userId, boolean clone) {
        SharingDetailFragment fragment = new SharingDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("userId", userId);
        args.putSerializable("clone", clone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing below runs if the activity is finishing or destroyed, so the context, ids and
        // presenter stay unset in that case.
        final SharingActivity activity = (SharingActivity) getActivity();
        if (Utils.activityIsNotFinishingAndDestroyed(activity)) {
            context = getContext();
            userId = getArguments().getLong("userId");
            clone = getArguments().getBoolean("clone");
            view = activity;
            // The presenter belongs to the activity, so the fragment and the activity share its
            // user and selection state.
            presenterInterface = activity.getPresenterInterface();
            if (presenterInterface != null) {
                // Asks the presenter to prepare the user before onCreateView reads login, sharing
                // type and permissions from it.
                presenterInterface.setupUser();
            } else {
                // nemuzu nacist presenter
                finish = true;
                Utils.showSimpleErrorToast();
                view.goBack();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View sharingView = inflater.inflate(R.layout.fragment_sharing_detail, container, false);
        // finish is only true when onCreate found no presenter, and all steps below call it.
        if (finish) {
            // kdyz se nepodarilo nacist presenter, tak vrat jen zakladni layout
            return sharingView;
        }

        textviewLevel = (TextView) sharingView.findViewById(R.id.textview_level);
        imageViewArrow = (ImageView) sharingView.findViewById(R.id.imageview_arrow);

        edittextUserName = (EditText) sharingView.findViewById(R.id.edittext_user);
        // A new or cloned user starts with an empty login; an existing one shows the subuser login
        // or the user login, as the presenter reports.
        String userName = "";
        if (!newUser && !clone) {
            userName = presenterInterface.isSubUser() ? presenterInterface.getSubuserLogin() : presenterInterface.getUserLogin();
        }
        // The text is set before the watcher is registered, so filling the field does not count as
        // a change; onChange also needs floatingActionButton, which does not exist yet at this
        // point.
        edittextUserName.setText(userName);
        edittextUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onChange();
            }
        });
        edittextUserName.setHint(R.string.share_form_target_placeholder);
        // The login can only be typed for a new or cloned user; for an existing one it is
        // read-only.
        edittextUserName.setEnabled(newUser || clone);

        layoutRadiobuttons = sharingView.findViewById(R.id.layout_radiobuttons_level);
        layoutReadonly = (LinearLayout) sharingView.findViewById(R.id.layout_readonly);
        layoutName = (LinearLayout) sharingView.findViewById(R.id.layout_name);
        layoutLevel = (LinearLayout) sharingView.findViewById(R.id.layout_header_level);

        // Must run before any getPermissionLevelRadioButton call, because the group holds no
        // buttons until the presets have been turned into them.
        generatePermissionLevelRadioButtons(sharingView);

        final View customBottomView = sharingView.findViewById(R.id.radio_custom_bottom_view);
        // Null when the presets offer no custom level; every use below checks for that.
        final AppCompatRadioButton customRadioButton = getPermissionLevelRadioButton(SharingTypeEnum.CUSTOM);
        customBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customRadioButton != null) {
                    if (customRadioButton.isEnabled()) {
                        changeToCustomSharing();
                    }
                }
            }
        });
        layoutLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A height of 0 means collapsed, so the block expands back to its measured height
                // over 300 ms. When expanded, it collapses only if the custom level is checked.
                if (layoutRadiobuttons.getHeight() == 0) {
                    expand(layoutRadiobuttons, 300, radiolayoutheight);
                } else {
                    if (customRadioButton != null) {
                        if (customRadioButton.isChecked()) {
                            collapse(layoutRadiobuttons, 300, 0);
                        }
                    }
                }
            }
        });

        tabs = (TabLayout) sharingView.findViewById(R.id.pager);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs scrolls the outer scroll view back to the anchor view.
                scrollView.scrollToAnchor();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        contentPager = (WrapContentHeightViewPager) sharingView.findViewById(kswr.libs.utils.R.id.content);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The pager wraps its content height, so the new page is measured again to resize
                // the pager to it.
                contentPager.reMeasureCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        scrollView = sharingView.findViewById(R.id.scrollview);
        scrollView.setAnchorView(sharingView.findViewById(R.id.anchor));
        // Ties the tab strip to the scroll view, which has the anchor view set just above.
        scrollView.setSynchronizedView(tabs);

        // Creates floatingActionButton; it has to exist before checkCanEditPermission and
        // onChange, which both change it.
        addFloatingButton((RelativeLayout) sharingView);

        ViewTreeObserver vto = layoutRadiobuttons.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the measurement and the height pin run once, not on
                // every later layout pass.
                layoutRadiobuttons.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                radiolayoutheight = layoutRadiobuttons.getMeasuredHeight();
                // A zero duration pins an explicit height at once, so the header click can later
                // use getHeight() == 0 to tell a collapsed block from an open one. If the measured
                // height is 0, expand falls back to 200 dp.
                expand(layoutRadiobuttons, 0, radiolayoutheight);
            }
        });

        AppCompatRadioButton subownerRadioButton = getPermissionLevelRadioButton(SharingTypeEnum.SUBOWNER);
        AppCompatRadioButton controlRadioButton = getPermissionLevelRadioButton(SharingTypeEnum.CONTROL);
        AppCompatRadioButton statusRadioButton = getPermissionLevelRadioButton(SharingTypeEnum.READ);
        // An existing user gets the level matching their sharing type; a new user gets the first
        // preset.
        if (!newUser) {
            if (!presenterInterface.isUserNull()) {
                // nacteny uzivatel
                switch (presenterInterface.getUserSharingType()) {
                    // OWNER falls through to SUBOWNER, so an owner shows as the subowner level.
                    case OWNER:
                        // Ownera nemuzeme zacekovat -  tady pridelujeme jinemu uzivateli owner
                    case SUBOWNER:
                        // For a loaded user, either OWNER or SUBOWNER in the presets allows the
                        // subowner button; both match a SHARE preset, e.g. presets ["SHARE"]. Any
                        // level not offered falls back to the first preset.
                        if (subownerRadioButton != null
                                && (hasFormPresetPermission(SharingTypeEnum.OWNER) || hasFormPresetPermission(SharingTypeEnum.SUBOWNER))) {
                            subownerRadioButton.setChecked(true);
                        } else {
                            checkPermissionWithMaxRights();
                        }
                        break;

                    case CONTROL:
                        if (controlRadioButton != null && hasFormPresetPermission(SharingTypeEnum.CONTROL)) {
                            controlRadioButton.setChecked(true);
                        } else {
                            checkPermissionWithMaxRights();
                        }
                        break;

                    case READ:
                        if (statusRadioButton != null && hasFormPresetPermission(SharingTypeEnum.READ)) {
                            statusRadioButton.setChecked(true);
                        } else {
                            checkPermissionWithMaxRights();
                        }
                        break;

                    case CUSTOM:
                        if (customRadioButton != null && hasFormPresetPermission(SharingTypeEnum.CUSTOM)) {
                            customRadioButton.setChecked(true);
                            showCustomContent();
                        } else {
                            checkPermissionWithMaxRights();
                        }
                        break;

                    default:
                }
            } else {
                // nacten subuser
                if (!presenterInterface.isSubUserNull()) {
                    // Same mapping for a subuser, except that the subowner button needs a SUBOWNER
                    // or SHARE preset; the OWNER check is not made.
                    switch (presenterInterface.getSubUserSharingType()) {
                        case OWNER:
                            // Ownera nemuzeme zacekovat -  tady pridelujeme jinemu uzivateli owner
                        case SUBOWNER:
                            if (subownerRadioButton != null && hasFormPresetPermission(SharingTypeEnum.SUBOWNER)) {
                                subownerRadioButton.setChecked(true);
                            } else {
                                checkPermissionWithMaxRights();
                            }
                            break;

                        case CONTROL:
                            if (controlRadioButton != null && hasFormPresetPermission(SharingTypeEnum.CONTROL)) {
                                controlRadioButton.setChecked(true);
                            } else {
                                checkPermissionWithMaxRights();
                            }
                            break;

                        case READ:
                            if (statusRadioButton != null && hasFormPresetPermission(SharingTypeEnum.READ)) {
                                statusRadioButton.setChecked(true);
                            } else {
                                checkPermissionWithMaxRights();
                            }
                            break;

                        case CUSTOM:
                            if (customRadioButton != null && hasFormPresetPermission(SharingTypeEnum.CUSTOM)) {
                                customRadioButton.setChecked(true);
                                showCustomContent();
                            } else {
                                checkPermissionWithMaxRights();
                            }
                            break;

                        default:
                    }
                }
            }
        } else {
            checkPermissionWithMaxRights();
        }

        // Runs after a level is checked so that setWindowEnabled or setWindowDisabled acts on the
        // finished radio group.
        checkCanEditPermission();
        // pokud se otevira sdileny uzivatel, tak dostanu z aktivity priznak a mohu nastavit adapter pro pager
        if (setupPager) {
            setupPager = false;
            setupPager();
            changeToCustomSharing();
        }

        // Done after the user data has been read; from here on save, loading and pager pages get 0
        // as the id.
        if (clone) {
            // budu vetvit chovani podle toho, jestli je userId = 0
            userId = 0;
        }

        // novy zarizeni vzdy predvyberu permission level
        if (newUser) {
            // A new boiler share for a custom-role user may only use the custom level, so the
            // other buttons are hidden.
            if (((SharingActivity)getActivity()).deviceType == SharingActivity.SharingDeviceType.BOILER && ((SharingActivity)getActivity()).userRole == UserRole.CUSTOM) {
                showCustomContentOnly();
            } else {
                // The checked preset is copied into the presenter as the selected type, with READ
                // as the fallback when neither subowner nor control is checked.
                if (customRadioButton != null && customRadioButton.isChecked()) {
                    changeToCustomSharing();
                } else {
                    if (subownerRadioButton != null && subownerRadioButton.isChecked()) {
                        presenterInterface.setSelectedSharingType(SharingTypeEnum.SUBOWNER);
                        hideCustomContent();
                    } else if (controlRadioButton != null && controlRadioButton.isChecked()) {
                        presenterInterface.setSelectedSharingType(SharingTypeEnum.CONTROL);
                        hideCustomContent();
                    } else {
                        presenterInterface.setSelectedSharingType(SharingTypeEnum.READ);
                        hideCustomContent();
                    }
                }
            }
            floatingActionButton.setImageResource(R.drawable.ic_actionbtn_save);
        } else {
            // An existing user that is neither new nor cloned keeps the "more" icon until
            // something changes.
            if (clone) {
                // v pripade klonovani je akce ulozit/clone, rovnou
                floatingActionButton.setImageResource(R.drawable.ic_actionbtn_save);
            }
        }


        return sharingView;
    }

    @Override
    public void onDestroy() {
        // Clears the presenter's new-user flag on destroy so it does not carry over to the next
        // detail view.
        super.onDestroy();

        // vymazani priznaku newUser
        ((SharingActivity) getActivity()).presenterInterface.setNewUser(false);
    }

    private void generatePermissionLevelRadioButtons(View sharingView) {
        permissionLevelGroupView = (RadioGroup) sharingView.findViewById(R.id.permissionLevelGroup);
        // Buttons are added in preset order, and preset strings that createRadioButton does not
        // map are skipped.
        if (view.getFormPresetPermission() != null) {
            for (String permission : view.getFormPresetPermission()) {
                AppCompatRadioButton button = createRadioButton(permission);
                if (button != null) {
                    permissionLevelGroupView.addView(button);
                }
            }
        }

        // vsechny buttony sdili stejny listener
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds a SharingTypeEnum, so its string form is the constant name that
                // valueOf expects.
                String name = v.getTag().toString();
                SharingTypeEnum sharingTypeEnum = SharingTypeEnum.valueOf(name);
                // Custom switches the view to custom sharing first, which checks the custom button
                // and may load the custom items.
                if (sharingTypeEnum.equals(SharingTypeEnum.CUSTOM)) {
                    changeToCustomSharing();
                }
                // Choosing the level that is already selected leaves the items and the change flag
                // alone; only a real switch clears the items and marks the form changed.
                if (!isSelectedSharingTypeActive(sharingTypeEnum)) {
                    // otestuju jestli nahodou neklikam na stejne nastaveni permissu
                    view.clearItems();
                    presenterInterface.setSelectedSharingType(sharingTypeEnum);
                    onChange();
                }
                // Any non-custom level hides the tabs and the pager.
                if (!sharingTypeEnum.equals(SharingTypeEnum.CUSTOM)) {
                    hideCustomContent();
                }
            }
        };
        // One listener is shared by all buttons; only buttons present at this point get it.
        for (int index = 0; index < permissionLevelGroupView.getChildCount(); index++) {
            final View radio = permissionLevelGroupView.getChildAt(index);
            radio.setOnClickListener(onClickListener);
        }
    }

    /**
     * Inflates a green radio button and gives it an id, label and SharingTypeEnum tag for the
     * preset; a SHARE preset becomes the SUBOWNER button.
     */
    private AppCompatRadioButton createRadioButton(String permission) {

        FormPresetPermissionEnum permissionEnum = FormPresetPermissionEnum.fromString(permission);
        // Inflated without a parent, so the caller adds it to the group.
        AppCompatRadioButton button = (AppCompatRadioButton) getLayoutInflater().inflate(R.layout.radio_button_green, null);
        switch (permissionEnum) {
            case READ:
                button.setId(R.id.radio_status);
                button.setText(getString(R.string.share_role_read));
                button.setTag(SharingTypeEnum.READ);
                break;

            case CONTROL:
                button.setId(R.id.radio_control_change);
                button.setText(getString(R.string.share_role_use));
                button.setTag(SharingTypeEnum.CONTROL);
                break;

            case SHARE:
                button.setId(R.id.radio_control_change_share);
                button.setText(getString(R.string.share_role_subowner));
                button.setTag(SharingTypeEnum.SUBOWNER);
                break;
            case CUSTOM:
                button.setId(R.id.radio_custom);
                button.setText(getString(R.string.share_role_custom));
                button.setTag(SharingTypeEnum.CUSTOM);
                break;
            // Unmapped presets give null, which generatePermissionLevelRadioButtons skips.
            default:
                button = null;
        }
        return button;
    }

    /**
     * Finds a group child by comparing its tag's string with the enum name, and returns null when
     * there is no such level.
     */
    private AppCompatRadioButton getPermissionLevelRadioButton(SharingTypeEnum sharingTypeEnum) {
        for (int index = 0; index < permissionLevelGroupView.getChildCount(); index++) {
            AppCompatRadioButton iview = (AppCompatRadioButton) permissionLevelGroupView.getChildAt(index);
            String tag = iview.getTag().toString();
            if (tag.equals(sharingTypeEnum.name())) {
                return iview;
            }
        }
        return null;
    }

    /**
     * Checks the button for the first preset, on the assumption that the list puts the widest
     * rights first. An empty or missing list, or an unknown name, shows an error toast and checks
     * nothing.
     */
    private void checkPermissionWithMaxRights() {
        List<String> formPresetPermission = view.getFormPresetPermission();
        if (formPresetPermission == null || formPresetPermission.size() == 0) {
            view.showErrorMessage(null, ErrorMeta.DisplayTypeEnum.TOAST);
            return;
        }

        String permission = formPresetPermission.get(0);
        // SHARE has no same-named sharing type, so it maps to SUBOWNER; any other preset is looked
        // up by name, e.g. "CONTROL" gives CONTROL.
        SharingTypeEnum sharingTypeEnum = FormPresetPermissionEnum.SHARE.name().equalsIgnoreCase(permission)
                ? SharingTypeEnum.SUBOWNER
                : EnumUtils.searchEnum(SharingTypeEnum.class, permission);
        if (sharingTypeEnum == null) {
            view.showErrorMessage(null, ErrorMeta.DisplayTypeEnum.TOAST);
            return;
        } else {
            // Tags are compared with the enum itself here, and only the first matching button is
            // checked.
            for (int index = 0; index < permissionLevelGroupView.getChildCount(); index++) {
                RadioButton button = (RadioButton) permissionLevelGroupView.getChildAt(index);
                if (button.getTag().equals(sharingTypeEnum)) {
                    button.setChecked(true);
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Zjisti, zda je pouzito nastaveni, ktere uzivatel vybral.
     */
    private boolean isSelectedSharingTypeActive(SharingTypeEnum sharingTypeEnum) {
        // False when the fragment is detached, no presenter is set, or nothing is selected yet;
        // otherwise compares the presenter's selection, looked up by its string form, with the
        // given type.
        boolean isActive = false;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (presenterInterface != null) {
                if (presenterInterface.getSelectedSharingType() != null) {
                    SharingTypeEnum selectedSharingType = EnumUtils.searchEnum(SharingTypeEnum.class,
                            presenterInterface.getSelectedSharingType().toString());
                    isActive = selectedSharingType == sharingTypeEnum;
                }
            }
        }
        return isActive;
    }

    /**
     * Sets the change flag and the save icon; called by the login watcher, radio clicks and custom
     * switching.
     */
    public void onChange() {
        change = true;
        floatingActionButton.setImageResource(R.drawable.ic_actionbtn_save);
    }

    /**
     * Shows the read-only banner and greys out the form when the presenter forbids editing.
     */
    private void checkCanEditPermission() {
        if (presenterInterface.canEdit()) {
            // enable
            layoutReadonly.setVisibility(View.GONE);
            setWindowEnabled();

        } else {
            // disable
            layoutReadonly.setVisibility(View.VISIBLE);
            setWindowDisabled();
        }
    }

    /**
     * Restores full opacity, the level header click and all permission buttons, and shows the
     * floating button.
     */
    private void setWindowEnabled() {
        layoutName.setAlpha(1.0f);
        layoutLevel.setAlpha(1.0f);
        layoutLevel.setClickable(true);
        layoutRadiobuttons.setAlpha(1.0f);
        AppCompatRadioButton button = getPermissionLevelRadioButton(SharingTypeEnum.READ);
        if (button != null) {
            button.setEnabled(true);
        }
        button = getPermissionLevelRadioButton(SharingTypeEnum.CONTROL);
        if (button != null) {
            button.setEnabled(true);
        }
        button = getPermissionLevelRadioButton(SharingTypeEnum.SUBOWNER);
        if (button != null) {
            button.setEnabled(true);
        }
        button = getPermissionLevelRadioButton(SharingTypeEnum.CUSTOM);
        if (button != null) {
            button.setEnabled(true);
        }
        tabs.setAlpha(1.0f);
        contentPager.setAlpha(1.0f);
        disableCheckboxes = false;
        floatingActionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the form to 15% opacity, disables every permission button and hides the floating
     * button; showMenu also uses this to block the form behind the menu.
     */
    private void setWindowDisabled() {
        layoutName.setAlpha(0.15f);
        layoutLevel.setAlpha(0.15f);
        layoutLevel.setClickable(false);
        layoutRadiobuttons.setAlpha(0.15f);
        // Clickable is cleared here on the radio block, tabs and pager, while setWindowEnabled
        // only sets it back on the level header.
        layoutRadiobuttons.setClickable(false);
        AppCompatRadioButton button = getPermissionLevelRadioButton(SharingTypeEnum.READ);
        if (button != null) {
            button.setEnabled(false);
        }
        button = getPermissionLevelRadioButton(SharingTypeEnum.CONTROL);
        if (button != null) {
            button.setEnabled(false);
        }
        button = getPermissionLevelRadioButton(SharingTypeEnum.SUBOWNER);
        if (button != null) {
            button.setEnabled(false);
        }
        button = getPermissionLevelRadioButton(SharingTypeEnum.CUSTOM);
        if (button != null) {
            button.setEnabled(false);
        }

        tabs.setAlpha(0.15f);
        tabs.setClickable(false);
        contentPager.setAlpha(0.15f);
        contentPager.setClickable(false);
        disableCheckboxes = true;
        floatingActionButton.setVisibility(View.GONE);
    }

    /**
     * Adds the floating button to the root RelativeLayout, at its bottom-right corner.
     */
    private void addFloatingButton(final RelativeLayout layout) {
        floatingActionButton = new FloatingActionButton(getActivity());
        floatingActionButton.setImageResource(R.drawable.ic_actionbtn_more);
        floatingActionButton.setSize(FloatingActionButton.SIZE_NORMAL);
        floatingActionButton.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams fabParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        fabParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fabParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Gives 29 dp right and 32 dp bottom margins, converted to pixels.
        fabParams.setMargins(0, 0, Utils.getPixelsFromDips(29), Utils.getPixelsFromDips(32));
        floatingActionButton.setLayoutParams(fabParams);
        floatingActionButton.setBackgroundColor(ContextCompat.getColor(getActivity(), kswr.libs.utils.R.color.App_Element_Be));
        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat
                .getColor(getActivity(), kswr.libs.utils.R.color.App_Element_Be)));
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves when something changed or the user is new or cloned; otherwise the button
                // opens the action menu.
                if (change || newUser || clone) {
                    if (newUser || clone) {
                        // kdyz je edit mail prazdny ukaz chybu
                        String email = edittextUserName.getText().toString();
                        // A new or cloned user needs a valid email as login. An empty field shows
                        // the required message, otherwise a bad format shows the format message,
                        // each with 4000 as the duration argument. The field then gets focus, the
                        // view scrolls to the top and the keyboard opens.
                        if (email.isEmpty() || !Utils.validateEmailAddress(email)) {
                            if (email.isEmpty()) {
                                OemToast.showInfo(getContext(), getString(R.string.form_validation_regex_email_required), 4000);
                            } else if (!Utils.validateEmailAddress(email)) {
                                OemToast.showInfo(getContext(), getString(R.string.form_validation_regex_email), 4000);
                            }
                            edittextUserName.requestFocus();
                            scrollView.smoothScrollTo(0, 0);
                            Utils.showKeyboard(getActivity());
                            return;
                        }
                    }
                    // The wait dialog goes up before the save call, and the presenter handles the
                    // outcome.
                    view.showTransparentWaitDialog();
                    // A new or cloned user is saved under the typed login; an existing one keeps
                    // the presenter's user name.
                    presenterInterface.onSaveItem(userId, (newUser || clone) ? edittextUserName.getText().toString() : presenterInterface.getUserName(),
                            newUser, clone);
                } else {
                    // The layout is passed so the menu can be added next to the floating button.
                    showMenu(layout);
                }
            }
        });
        layout.addView(floatingActionButton);
    }

    /**
     * Must only be called while the menu is shown, since it hides layoutMenu and then sets it to
     * null. The form is re-enabled only if the presenter still allows editing.
     */
    private void hideMenu() {
        if (presenterInterface.canEdit()) {
            setWindowEnabled();
        }
        floatingActionButton.setVisibility(View.VISIBLE);
        layoutMenu.setVisibility(View.GONE);
        layoutMenu = null;
    }

    /**
     * Disables the form, inflates the menu table at the bottom-right of the root layout and hides
     * the floating button.
     */
    private void showMenu(final RelativeLayout layout) {
        setWindowDisabled();
        layoutMenu = (TableLayout) ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sharing_menu_buttons_layout, null);
        // Clone is hidden when already cloning or when editing is not allowed; delete is hidden
        // when removal is not allowed.
        if (clone) {
            // pri klonovani nelze klonovat znovu
            layoutMenu.findViewById(R.id.tableRow_clone).setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams fabParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fabParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fabParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutMenu.setLayoutParams(fabParams);

        TableRow tableRow = (TableRow) layoutMenu.findViewById(R.id.tableRow_delete);
        if (!presenterInterface.canRemove()) {
            tableRow.setVisibility(View.GONE);
        }

        tableRow = (TableRow) layoutMenu.findViewById(R.id.tableRow_clone);
        if (!presenterInterface.canEdit()) {
            tableRow.setVisibility(View.GONE);
        }

        TextView deleteTv = (TextView) layoutMenu.findViewById(R.id.textview_delete);
        TextView cloneTv = (TextView) layoutMenu.findViewById(R.id.textview_clone);
        TextView stornoTv = (TextView) layoutMenu.findViewById(R.id.textview_storno);

        final FloatingActionButton fabDelete = (FloatingActionButton) layoutMenu.findViewById(R.id.fab_delete);
        final FloatingActionButton fabClone = (FloatingActionButton) layoutMenu.findViewById(R.id.fab_clone);
        final FloatingActionButton fabStorno = (FloatingActionButton) layoutMenu.findViewById(R.id.fab_storno);

        View.OnClickListener tvOnClickListener;

        // Each label forwards its click to the matching menu button, so a label and its button act
        // the same.
        tvOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabDelete.performClick();
            }
        };
        deleteTv.setOnClickListener(tvOnClickListener);

        tvOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabClone.performClick();
            }
        };
        cloneTv.setOnClickListener(tvOnClickListener);

        tvOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabStorno.performClick();
            }
        };
        stornoTv.setOnClickListener(tvOnClickListener);

        // Closes the menu before asking the activity to confirm the delete; the user id and
        // subuser flag come from the presenter, not from the userId field.
        fabDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();

                long userId = presenterInterface.getUserId();
                boolean hasSubusers = presenterInterface.hasSubUsers();
                view.showDeleteConfirmation(userId, hasSubusers, true);
            }
        });

        // Clone hands the userId field to the activity and leaves the menu open.
        fabClone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.cloneDetail(userId);
            }
        });

        fabStorno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });
        // The menu takes the floating button's corner while it is open.
        floatingActionButton.setVisibility(View.GONE);
        layout.addView(layoutMenu);
    }

    /**
     * Turns the arrow to its rotated icon and animates the view's height from 0 upward. A target
     * of 0 is replaced by 200 dp, and a duration of 0 sets the final height in one step.
     */
    private void expand(final View view, int duration, int targetHeight) {
        imageViewArrow.setImageResource(R.drawable.ic_cnt_section_dropdown_rotated);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, targetHeight == 0 ? (int) Utils.convertDpToPx(context, 200) : targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The height is set through the layout params and applied by requestLayout on each
                // animation frame.
                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Shows the arrow in its plain icon and animates the height from the current value to the
     * target, 0 in every call here.
     */
    private void collapse(final View viewContainer, int duration, int targetHeight) {
        imageViewArrow.setImageResource(R.drawable.ic_cnt_section_dropdown);
        imageViewArrow.setVisibility(View.VISIBLE);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(viewContainer.getHeight(), targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                viewContainer.getLayoutParams().height = value;
                viewContainer.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Builds the tab pager from the presenter's tab titles, keeps all pages alive, links the tabs
     * to the pager and sets the tab margins.
     */
    public void setupPager() {
        mPagerAdapter = new SharingPagerAdapter(getChildFragmentManager());
        contentPager.setAdapter(mPagerAdapter);
        // With the offscreen limit equal to the page count, pages are not destroyed while the user
        // switches tabs.
        contentPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        tabs.setupWithViewPager(contentPager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Reads each tab view from the TabLayout's first child, which holds the tab views.
            View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            // The outer edges get App_Padding_Content and the gaps between tabs get 10 dp. With
            // three tabs: tab 0 gets padding on the left and 10 dp on the right, tab 1 gets 10 dp
            // on both sides, and tab 2 gets 10 dp on the left and padding on the right. A single
            // tab takes only the first branch.
            if (i == 0) {
                p.setMargins((int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content),
                        0, (int) Utils.convertDpToPx(context, 10), 0);
            } else {
                if (i == tabs.getTabCount() - 1) {
                    p.setMargins((int) Utils.convertDpToPx(context, 10), 0,
                            (int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content), 0);
                } else {
                    p.setMargins((int) Utils.convertDpToPx(context, 10), 0,
                            (int) Utils.convertDpToPx(context, 10), 0);
                }
            }
            tab.requestLayout();
        }
    }

    /**
     * Checks custom, records CUSTOM in the presenter and folds away the radio block over 300 ms.
     */
    private void prepareCustomContent() {
        AppCompatRadioButton customButton = getPermissionLevelRadioButton(SharingTypeEnum.CUSTOM);
        if (customButton != null) {
            customButton.setChecked(true);
        }
        presenterInterface.setSelectedSharingType(SharingTypeEnum.CUSTOM);
        collapse(layoutRadiobuttons, 300, 0);
    }

    /**
     * Shows the tabs and pager and titles the level header with the custom role.
     */
    private void showCustomContent() {
        tabs.setVisibility(View.VISIBLE);
        contentPager.setVisibility(View.VISIBLE);
        textviewLevel.setText(R.string.share_role_custom);
    }

    /**
     * Leaves only the custom button visible and checked, and asks the activity to load custom
     * content if the presenter has no sharing items yet.
     */
    public void showCustomContentOnly() {
        AppCompatRadioButton button = getPermissionLevelRadioButton(SharingTypeEnum.CONTROL);
        if (button != null) {
            button.setChecked(false);
            button.setVisibility(View.GONE);
        }
        button = getPermissionLevelRadioButton(SharingTypeEnum.SUBOWNER);
        if (button != null) {
            button.setChecked(false);
            button.setVisibility(View.GONE);
        }
        button = getPermissionLevelRadioButton(SharingTypeEnum.READ);
        if (button != null) {
            button.setChecked(false);
            button.setVisibility(View.GONE);
        }
        button = getPermissionLevelRadioButton(SharingTypeEnum.CUSTOM);
        if (button != null) {
            button.setChecked(true);
            button.setVisibility(View.VISIBLE);
        }
        if (presenterInterface.isSharingItemsNull()) {
            view.loadCustomContent(userId, false);
        }
    }

    /**
     * Checks only the custom button. A switch from another level records CUSTOM, marks the form
     * changed and, when no items exist and editing is allowed, asks the activity to load them. The
     * tabs appear only once the presenter holds items, so before loading finishes this call leaves
     * them hidden.
     */
    public void changeToCustomSharing() {
        AppCompatRadioButton button = getPermissionLevelRadioButton(SharingTypeEnum.CONTROL);
        if (button != null) {
            button.setChecked(false);
        }
        button = getPermissionLevelRadioButton(SharingTypeEnum.SUBOWNER);
        if (button != null) {
            button.setChecked(false);
        }
        button = getPermissionLevelRadioButton(SharingTypeEnum.READ);
        if (button != null) {
            button.setChecked(false);
        }
        button = getPermissionLevelRadioButton(SharingTypeEnum.CUSTOM);
        if (button != null) {
            button.setChecked(true);
        }
        if (!isSelectedSharingTypeActive(SharingTypeEnum.CUSTOM)) {
            //otestuju jestli nahodou neklikam na stejne nastaveni permissu
            presenterInterface.setSelectedSharingType(SharingTypeEnum.CUSTOM);
            onChange();
            if (presenterInterface.isSharingItemsNull() && presenterInterface.canEdit()) {
                view.loadCustomContent(userId, false);
            }
        }
        // Runs even when custom was already selected, so a repeated call shows content that has
        // finished loading.
        if (!presenterInterface.isSharingItemsNull()) {
            prepareCustomContent();
            showCustomContent();
        }
    }

    /**
     * Hides the arrow, tabs and pager and puts back the generic permission-level title.
     */
    private void hideCustomContent() {
        imageViewArrow.setVisibility(View.GONE);
        tabs.setVisibility(View.GONE);
        contentPager.setVisibility(View.GONE);
        textviewLevel.setText(R.string.share_cnt_permission_level_title);
    }

    /**
     * True when the presets contain the type's name, compared without case; a SHARE preset also
     * covers OWNER and SUBOWNER. With presets ["SHARE", "READ"]: OWNER, SUBOWNER and READ give
     * true, and CONTROL and CUSTOM give false. A null type or an empty or missing list gives
     * false.
     */
    private boolean hasFormPresetPermission(SharingTypeEnum sharingTypeEnum) {
        if (sharingTypeEnum == null) {
            return false;
        } else {
            if (view.getFormPresetPermission() == null) {
                return false;
            }
            if (view.getFormPresetPermission().size() == 0) {
                return false;
            }
            for (String formPresetOption : view.getFormPresetPermission()) {
                if (formPresetOption.equalsIgnoreCase(sharingTypeEnum.toString())) {
                    return true;
                } else {
                    // pro owner => formPresetPermission by meli byt SHARE => Ownerem muzu delat sharing
                    if (FormPresetPermissionEnum.SHARE.name().equalsIgnoreCase(formPresetOption)
                            && sharingTypeEnum.toString().equalsIgnoreCase(SharingTypeEnum.OWNER.name())) {
                        return true;
                    }
                    if (FormPresetPermissionEnum.SHARE.name().equalsIgnoreCase(formPresetOption)
                            && sharingTypeEnum.toString().equalsIgnoreCase(SharingTypeEnum.SUBOWNER.name())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Builds one SharingContentFragment per tab title, each made with the userId field and the
     * page index.
     */
    private class SharingPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are read once, when the adapter is created, so presenterInterface must already be
         * set.
         */
        private String[] tabTitles = presenterInterface.getTabTitles();

        public SharingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // No titles means no pages, and then setupPager sets an offscreen limit of 0.
            return tabTitles == null ? 0 : tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // userId is read when the page is created, not when the adapter is built.
            return SharingContentFragment.newInstance(userId, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
