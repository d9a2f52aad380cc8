/*
 * Shows a ShowcaseWizard as a dialog of swipeable pages, with the title, description, icon pager,
 * Next/Close button and video play icon kept in step with the current page index. That index
 * changes in two ways: swipes reported through onPageChanged, and Next taps handled by nextScreen,
 * which also updates the scroll view's active feature itself. On a resume before any state save,
 * the dialog is sized to the screen, the banner is filled once it is laid out, and the server is
 * told the wizard was viewed until a local flag records success. Analytics are sent for the
 * screen, each page, the last page being reached and the fragment's destruction, and image taps
 * open a store or web target.
 */
package cz.talsazo.myjablotron.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.model.FAAction;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.model.ShowcaseWizard;
import cz.talsazo.myjablotron.model.ShowcaseWizardPageTarget;
import cz.talsazo.myjablotron.view.IconPager;
import cz.talsazo.myjablotron.view.ShowcaseBannerScrollView;
import cz.dalmenia.core.comm.api.Request;

import java.util.HashMap;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class StartupWizardFragment extends DialogFragment implements ShowcaseBannerScrollView.PageListener, View.OnClickListener, ShowcaseBannerScrollView.ClickListener {

  private static final String TAG = "StartupWizardFragment";
  /**
   * ShowcaseWizard to show
   */
  private ShowcaseWizard wizard;
  /**
   * saves bundle state so we know, when fragment is being restored from destroyed state
   */
  private Bundle savedState;
  /**
   * ShowcaseBannerScrollView
   */
  private ShowcaseBannerScrollView bannerScrollView;
  /**
   * ivPlayVideo is visible only while the current page's target is video.
   */
  private ImageView btnClose, wizardBackground, ivPlayVideo;
  private TextView btnNext;
  /**
   * Title and description TextViews.
   */
  private TextView tvTitle, tvDescription;
  /**
   * Current shown page.
   */
  private int thePage;
  /**
   * How many news are available
   */
  private int newsCount;
  /**
   * width of current screen
   */
  private int screenWidth;
  /**
   * Pager with pager buttons showing which page is currently selected and total pages and for navigation
   */
  private IconPager mIconPager;

  /**
   *  sending to Firebase
   */
  private boolean WhatsNewActionsSeenSent = false; //only once


  /**
   * Static method via which we show news from any place
   */
  public static StartupWizardFragment newInstance(ShowcaseWizard notification) {
    StartupWizardFragment fragment = new StartupWizardFragment();

    Bundle args = new Bundle();
    // The wizard travels in the arguments bundle under "wizard", so onCreateView can read it back
    // with the same key after the fragment is recreated.
    args.putSerializable("wizard", notification);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    FirebaseAnalyticsHelper.sendScreenName(FAScreen.WhatsNew, getActivity());

    GridLayout view = (GridLayout) inflater.inflate(R.layout.showcase_wizard, container, false);
    Rect rectgle = new Rect();
    Window window = getActivity().getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
    // The width of the visible display frame is stored here and used later by setDialogSize.
    screenWidth = rectgle.width();

    wizard = (ShowcaseWizard) getArguments().getSerializable("wizard");

    wizardBackground = (ImageView) view.findViewById(R.id.background);

    newsCount = wizard.getPageCount();
    mIconPager = (IconPager) view.findViewById(R.id.iconPager);
    // The pager starts with page 0 active, matching the texts set below.
    mIconPager.setPagesCount(newsCount, 0);

    bannerScrollView = (ShowcaseBannerScrollView) view.findViewById(R.id.pager);

    btnNext = (TextView) view.findViewById(R.id.btnNext);
    btnNext.setOnClickListener(this);

    ivPlayVideo = (ImageView) view.findViewById(R.id.ivPlayVideo);

    btnClose = (ImageView) view.findViewById(R.id.btnCloseDialog);
    btnClose.setOnClickListener(this);
    // Brought to front so the close button is drawn above the other views that overlap it in the
    // grid.
    btnClose.bringToFront();


    tvTitle = (TextView) view.findViewById(R.id.tvDescriptionTitle);
    // The wizard needs at least one page, or pages.get(0) throws here.
    tvTitle.setText(wizard.pages.get(0).getTitle());
    tvDescription = (TextView) view.findViewById(R.id.tvDescription);
    tvDescription.setText(wizard.pages.get(0).getDescription());

    // With a single page the pager is hidden and Next reads Close; nextScreen then dismisses on
    // the first tap, since 0 + 1 is not less than 1.
    if (newsCount == 1) {
      mIconPager.setVisibility(View.INVISIBLE);
      btnNext.setText(R.string.app_welcome_wizard_btn_close);
    }

    bannerScrollView.setPageListener(this);
    bannerScrollView.setClickListener(this);

    // Removes the dialog's title bar; window features must be requested before the dialog's
    // content is set, which DialogFragment does after this view is returned.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();

    // getDialog() is null when the fragment is not shown as a dialog, and then there is no window
    // to animate.
    if (getDialog() == null) {
      return;
    }

    getDialog().getWindow().getAttributes().windowAnimations = R.style.App_NewsDialogAnimation;
  }

  @Override
  public void onResume() {
    super.onResume();

    // savedState is set only by onSaveInstanceState in this instance, so a resume after a state
    // save (such as returning from the background) skips resizing and repopulating the banner.
    if (savedState == null) {
      setDialogSize();

      // The flag is saved only after a successful response, so a failed call is retried on a later
      // resume.
      if (!StoreHelper.INSTANCE.getBoolean("WIZARD_VIEWED")) {
        confirmWizardViewed();
      }
    }
  }

  private void confirmWizardViewed() {
    String params = "wizard_viewed=true";
    Request.INSTANCE.makeRequest("updateGlobalSettings.json", params, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        try {
          // A missing or non-boolean "status" throws JSONException, which is logged and leaves the
          // flag unset.
          if (response.getBoolean("status")) {
            StoreHelper.INSTANCE.saveBoolean("WIZARD_VIEWED", true);
          }
        } catch (JSONException e) {
          Log.e(TAG, "", e);
        }
      }
    }, new Response.ErrorListener() {
      // Errors are ignored, so the flag stays unset and the request repeats on a later qualifying
      // resume.
      @Override
      public void onErrorResponse(VolleyError error) {
        // intentionally do nothing
      }
    });
  }

  /**
   * Set Dialog Size and adds feature views to banner.
   */
  private void setDialogSize() {
    // The dialog takes 90% of the visible width, e.g. 1080 px becomes 972 px, and its height wraps
    // the content.
    int width = (int) (screenWidth * 0.90f);
    getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

    // Posting defers filling the banner until the scroll view is laid out; the play icon is then
    // matched to thePage.
    bannerScrollView.post(new Runnable() {
      @Override
      public void run() {
        // add items
        bannerScrollView.setFeatureItems(wizard.pages);
        showPlayImage(thePage);
      }
    });
  }


  @Override
  public void onPause() {
    super.onPause();
  }

  private void showPlayImage(int position) {
    // position must be a valid index into pages.
    if (wizard.pages.get(position).getTarget() == ShowcaseWizardPageTarget.video) {
      ivPlayVideo.setVisibility(View.VISIBLE);
    } else {
      ivPlayVideo.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // remember that the state has been saved
    savedState = outState;
  }

  @Override
  public void onPageChanged(int page) {
    //log current page
    HashMap<String, String> params = new HashMap<>();
    String parValue = String.valueOf(page);
    // The page index is sent as a string under the "{Page}" key.
    params.put ("{Page}", parValue);
    FirebaseAnalyticsHelper.sendScreenName(FAScreen.WhatsNewStepPage, params, getActivity());

    // page changed
    mIconPager.setActivePage(page);
    // update texts
    tvTitle.setText(wizard.pages.get(page).getTitle());
    tvDescription.setText(wizard.pages.get(page).getDescription());



    // On the last page the button reads Close, and WhatsNewActionsSeen is sent at most once per
    // fragment instance.
    if ((page + 1) == newsCount) {
      btnNext.setText(R.string.app_welcome_wizard_btn_close);

      // log last page seen
      if (!WhatsNewActionsSeenSent) {
        WhatsNewActionsSeenSent = true;
        FirebaseAnalyticsHelper.sendAction(FAAction.WhatsNewActionsSeen);
      };

    } else if ((page == (newsCount - 2)) && ((thePage + 1) == newsCount)) {
      // Swiping back from the last page to the one before restores Next, e.g. with 4 pages, going
      // from page 3 to page 2. thePage still holds the previous page here, because it is only
      // updated at the end of this method.
      btnNext.setText(R.string.app_welcome_wizard_btn_next);
    }

    showPlayImage(page);

    thePage = page;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnCloseDialog:
        dismiss();
        break;
      case R.id.btnNext:
        nextScreen();
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {

    // This runs on every destruction of the fragment, not only on a close tap.
    FirebaseAnalyticsHelper.sendAction(FAAction.WhatsNewActionsClosed);

    super.onDestroy();
  }

  /**
   * Show next screen - scroll to the next page
   */
  private void nextScreen() {
    // The index advances only while a next page exists, e.g. with 3 pages, thePage 1 scrolls and
    // becomes 2 and the button turns to Close; at thePage 2 the dialog is dismissed and the texts
    // below are set again for page 2.
    if ((thePage + 1) < newsCount) {
      bannerScrollView.pageScroll(View.FOCUS_RIGHT);
      thePage += 1;
    } else {
      dismiss();
    }

    if ((thePage + 1) == newsCount) {
      btnNext.setText(R.string.app_welcome_wizard_btn_close);
    }
    tvTitle.setText(wizard.pages.get(thePage).getTitle());
    tvDescription.setText(wizard.pages.get(thePage).getDescription());
    mIconPager.setActivePage(thePage);
    // The scroll view's active feature is written directly so its own page tracking matches the
    // index advanced here.
    bannerScrollView.mActiveFeature = thePage;
    showPlayImage(thePage);
  }

  @Override
  public void onImageClicked(int imagePosition) {

    // Targets are taken from thePage, not imagePosition.
    if (wizard.pages.get(thePage).getTarget() == ShowcaseWizardPageTarget.store) {
      try {
        if (!TextHelper.isEmpty(wizard.pages.get(thePage).getTarget_id())) {
          // Store targets prefer a market URI built from target_id and fall back to target_href.
          // If starting either intent throws, the catch retries with target_href alone.
          startActivity(new Intent(
                  Intent.ACTION_VIEW,
                  Uri.parse("market://details?id=" + wizard.pages.get(thePage).getTarget_id())));
        } else if (!TextHelper.isEmpty(wizard.pages.get(thePage).getTarget_href())) {
          startActivity(new Intent(
                  Intent.ACTION_VIEW,
                  Uri.parse(wizard.pages.get(thePage).getTarget_href())));
        }
      } catch (Exception e) {
        // store not available, fall back to the web link
        try {
          if (!TextHelper.isEmpty(wizard.pages.get(thePage).getTarget_href())) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(wizard.pages.get(thePage).getTarget_href())));
          }
        } catch (Exception fallbackException) {
          // nothing here
        }
      }
    } else if (wizard.pages.get(thePage).getTarget() == ShowcaseWizardPageTarget.url) {
      // For url targets only ActivityNotFoundException is caught.
      try {
        if (!TextHelper.isEmpty(wizard.pages.get(thePage).getTarget_href())) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(wizard.pages.get(thePage).getTarget_href()));
          startActivity(intent);
        }
      } catch (ActivityNotFoundException e) {
        // nothing here
      }
    }
  }
}
