/*
 * Base for detail pages that need a progress dialog: showLoader creates a new JAProgressDialog for
 * the current activity, and dismissLoader dismisses the one created last, doing nothing if none
 * exists.
 */
package cz.talsazo.myjablotron.fragments.pictures;

import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.JAProgressDialog;

import kswr.libs.utils.log.Log;

public class PictureDetailLoaderFragment extends Fragment {
    private JAProgressDialog talsazoProgressDialog;

    public void showLoader() {
        Log.e("PICTUREDETAIL", "showLoader");
        talsazoProgressDialog = new JAProgressDialog(getActivity());
    }

    public void dismissLoader() {
        if (talsazoProgressDialog != null)
            talsazoProgressDialog.dismiss();
    }
}
