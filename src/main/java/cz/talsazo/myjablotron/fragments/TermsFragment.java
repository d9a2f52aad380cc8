/*
 * Shows a web page whose URL arrives in the arguments under "terms"; onCreateView reads the URL,
 * and each onResume hides the loader, shows the WebView and loads that URL again.
 */
package cz.talsazo.myjablotron.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.Utils;

import net.jablonet.mobile.R;

public class TermsFragment extends Fragment {

  private String terms;


  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_terms, container, false);

    // The arguments must be set, or getArguments() returns null and this line throws.
    terms = getArguments().getString("terms");

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();

    View loader = getView().findViewById(R.id.aboutLoader);
    loader.setVisibility(View.INVISIBLE);

    WebView webView = (WebView) getView().findViewById(R.id.aboutWebView);
    webView.setVisibility(View.VISIBLE);

    Utils.attachWaitingIndicatorRotateAnimation(loader);

    // utf-8 is used to decode pages that declare no encoding of their own.
    webView.getSettings().setDefaultTextEncodingName("utf-8");

    webView.loadUrl(terms);
  }
}
