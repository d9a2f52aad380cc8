/*
 * DialogFragment that stores a title and a value given through its setters. Both onCreateView and
 * onCreateDialog return null, so this code builds neither a content view nor a dialog itself.
 */
package cz.talsazo.myjablotron.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

public class DialogEditSummary extends DialogFragment {

	EditText mDialogEditText;
	String mTitle;
	String mValue;

	public void setTitle(String title){
		mTitle = title;
	}

	public void setValue(String value){
		mValue = value;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return null;
	}
}
