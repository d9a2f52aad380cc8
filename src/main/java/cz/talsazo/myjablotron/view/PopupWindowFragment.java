/*
 * A Fragment subclass that adds a show method with an empty body.
 */
package cz.talsazo.myjablotron.view;

import androidx.fragment.app.Fragment;

public class PopupWindowFragment extends Fragment {

    public void show() {
    }

}
