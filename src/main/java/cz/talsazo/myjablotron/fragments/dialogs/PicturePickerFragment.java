/*
 * A multi-choice dialog for choosing which peripheries to filter pictures by. The data map holds a
 * selected flag for each peripheryId. Each item click flips an entry in that map in place and
 * redraws the list. The OK button is enabled only while at least one entry is true. OK hands the
 * same map to the listener; the list of peripheries is restored from saved state or from the
 * arguments.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;

import cz.talsazo.myjablotron.model.Periphery;

import java.util.ArrayList;
import java.util.List;

import net.jablonet.mobile.R;

public class PicturePickerFragment extends DialogFragment {

    private AlertDialog dialog;
    private OnDialogEndListener listener;
    /**
     * Selection flags keyed by peripheryId. The map given to newInstance is kept by reference, so
     * toggles also change the caller's map. Every periphery in pirs needs an entry here, because
     * getView and onItemClick unbox the value and a missing key throws NullPointerException.
     */
    private ArrayMap<String, Boolean> data;
    private ArrayList<Periphery> pirs;


    /**
     * data1 is stored only in the field, while pirs1 goes into the arguments.
     */
    public static PicturePickerFragment newInstance(ArrayMap<String, Boolean> data1, ArrayList<Periphery> pirs1) {
        PicturePickerFragment f = new PicturePickerFragment();
        Bundle args = new Bundle();
        f.data = data1;
        args.putSerializable("pirs", pirs1);
        f.setArguments(args);
        return f;
    }

    public void setOnDialogEndListener(OnDialogEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving pirs lets onCreateDialog prefer the saved list over the arguments when the dialog
        // is recreated.
        outState.putSerializable("pirs", pirs);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // data is taken from the first source that has it: saved state first, then the field set
        // by newInstance, then the arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            data = (ArrayMap<String, Boolean>) savedInstanceState.getSerializable("data");
        } else if (data == null) {
            data = (ArrayMap<String, Boolean>) getArguments().getSerializable("data");
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("pirs")) {
            pirs = (ArrayList<Periphery>) savedInstanceState.getSerializable("pirs");
        } else {
            pirs = (ArrayList<Periphery>) getArguments().getSerializable("pirs");
        }

        PicturePickerAdapter adapter = new PicturePickerAdapter(getActivity(),
                android.R.layout.select_dialog_multichoice, pirs);

        final AlertDialog.Builder pictureDialog = new AlertDialog.Builder(getActivity());

        pictureDialog.setTitle(R.string.devices_detail_pictures_filter_by_device_dialog_title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Hands over the map the item clicks have been mutating. Cancel has no
                            // listener, so only OK reports the map.
                            listener.onDialogEnd(data);
                        }
                    }
                })
                .setAdapter(adapter, null)
                .setNegativeButton(android.R.string.cancel, null);
        dialog = pictureDialog.create();
        // getListView is used after create(); the adapter becomes the item click handler, so each
        // tap goes through onItemClick.
        dialog.getListView().setOnItemClickListener(adapter);
        return dialog;
    }

    private class PicturePickerAdapter extends ArrayAdapter<Periphery> implements AdapterView.OnItemClickListener {


        public PicturePickerAdapter(Context context, int resource, List<Periphery> objects) {
            super(context, resource, objects);
        }

        @Override
        public void setDropDownViewResource(@LayoutRes int resource) {
            super.setDropDownViewResource(resource);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise inflates item_history_filter
            // instead of the resource passed to the constructor.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.item_history_filter, parent, false);
            }
            Periphery currentPir = getItem(position);
            CheckedTextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(currentPir.peripheryName);
            textView.setChecked(data.get(currentPir.peripheryId));
            // The tag lets onItemClick recover the periphery from the clicked row.
            convertView.setTag(currentPir);
            // Runs on every row bind, so the OK button state matches data as soon as rows are
            // drawn.
            checkForDisableOkButton();
            return convertView;
        }

        /**
         * OK is enabled while any entry is true and disabled only when all entries are false.
         */
        private void checkForDisableOkButton() {
            if (data.containsValue(true)) {
                PicturePickerFragment.this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            } else {
                PicturePickerFragment.this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Flips the tapped entry, for example from false to true. notifyDataSetChanged then
            // redraws the checkmarks, and the OK state is checked again.
            Periphery periphery = (Periphery) view.getTag();
            data.put(periphery.peripheryId, !data.get(periphery.peripheryId));
            notifyDataSetChanged();
            checkForDisableOkButton();
        }
    }
}
