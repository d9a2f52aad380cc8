/*
 * Placeholder page that inflates the loading layout and carries only the pager position it was
 * made for. newInstance stores the position in the arguments, onCreate reads it back into the
 * field, and getPosition returns it for callers.
 */
package cz.talsazo.myjablotron.fragments.pictures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.jablonet.mobile.R;

public class PictureDetailLoadingFragment extends Fragment {
    private static final String PARAM_POSITION = "position";

    private int position;

    /**
     * Keeping the position in the arguments lets it survive when the framework recreates the
     * fragment.
     */
    public static PictureDetailLoadingFragment newInstance(int position) {
        PictureDetailLoadingFragment fragment = new PictureDetailLoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(PARAM_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picture_detail_loading, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public int getPosition() {
        return position;
    }

}
