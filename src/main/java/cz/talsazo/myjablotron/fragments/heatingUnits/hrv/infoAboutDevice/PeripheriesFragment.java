/*
 * Inflates the fixed HRV peripherals layout with no data or listeners. The factory attaches an
 * empty argument bundle, so getArguments() returns non-null even though nothing is read from it.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.infoAboutDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.jablonet.mobile.R;

public class PeripheriesFragment extends Fragment {

	public static PeripheriesFragment newInstance() {
		PeripheriesFragment fragment = new PeripheriesFragment();

		Bundle args = new Bundle();

		fragment.setArguments(args);

		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hrv_peripheries, container, false);

		return view;
	}
}
