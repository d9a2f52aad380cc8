/*
 * Shows the splash layout as a fragment that ignores requests to show a loading indicator and
 * removes itself from its host when told to hide one, so the splash stays visible until loading
 * ends.
 */
package cz.talsazo.myjablotron.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cz.talsazo.myjablotron.activity.JAActivity;

import net.jablonet.mobile.R;

public class SplashScreenFragment extends JAFragment {

  public static final String TAG = "SplashScreenFragment";

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    return inflater.inflate(R.layout.activity_splash, container, false);
  }

  @Override
  public void showLoadingIndicator() {
    // intentionally do nothing
  }

  @Override
  public void hideLoadingIndicator() {

    // Removal only happens under a JAActivity host; under any other activity the splash stays in
    // place.
    if (getActivity() instanceof JAActivity) {
      ((JAActivity) getActivity()).removeFragment(this);
    }
  }
}
