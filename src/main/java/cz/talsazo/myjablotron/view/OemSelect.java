/*
 * Shows a select field made of a title, a hint and the selected option; tapping any of these that
 * has text opens an AlertDialog with a single-choice list of options. Settings come from the
 * OemSelect XML attributes or from the setters, and each showDialog call reads them afresh. With
 * neither an OK nor a Cancel text, tapping an item commits it at once. Otherwise a tap only
 * records the choice and OK commits it. Committing writes the option into the selected-option view
 * and passes its index to the OptionSelectedInterface, if one is set.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.common.Utils;

import net.jablonet.mobile.R;

public class OemSelect extends LinearLayout {

    public interface OptionSelectedInterface{
        /**
         * Receives the index of the committed entry within the options array.
         */
        void onOptionSelected(int positionInOptions);
    }

    private TextView textViewTitle;
    private TextView textViewHint;
    private TextView textViewSelectedOption;
    private String dialogTitle;
    private String dialogHint;
    private String[] options;
    private String selectedOption;
    /**
     * Set when showDialog pre-checks an entry and on each item tap; OK reports this value. Starts
     * at 0 until one of those happens.
     */
    private int selectedOptionIndex;
    private String textOk;
    private String textCancel;
    private Context context;

    private OptionSelectedInterface selectInterface;

    public OemSelect(Context context) {
        super(context);
        this.context = context;
        setup(null);
    }

    public OemSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup(attrs);
    }

    public OemSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setup(attrs);
    }

    private void setup(@Nullable AttributeSet attrs){
        View view = inflate(context, R.layout.oem_select, this);

        textViewTitle = view.findViewById(R.id.oem_text_select_title);
        textViewHint = view.findViewById(R.id.oem_text_select_hint);
        textViewSelectedOption = view.findViewById(R.id.oem_text_select_selected_option);

        // With null attrs every attribute reads as unset, so none of the three views get text or a
        // listener.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.OemSelect);
        try {
            // set title
            if(!(styledAttributes.getString(R.styleable.OemSelect_selectTitle) == null || styledAttributes.getString(R.styleable.OemSelect_selectTitle).equals(""))){
                textViewTitle.setText(styledAttributes.getString(R.styleable.OemSelect_selectTitle));
                textViewTitle.setVisibility(VISIBLE);
                textViewTitle.setOnClickListener(selectClickListener);
            }

            // set hint
            if(!(styledAttributes.getString(R.styleable.OemSelect_selectHint) == null || styledAttributes.getString(R.styleable.OemSelect_selectHint).equals(""))){
                textViewHint.setText(styledAttributes.getString(R.styleable.OemSelect_selectHint));
                textViewHint.setVisibility(VISIBLE);
                textViewHint.setOnClickListener(selectClickListener);
            }

            // set selected option
            if(!(styledAttributes.getString(R.styleable.OemSelect_selectOption) == null || styledAttributes.getString(R.styleable.OemSelect_selectOption).equals(""))){
                // Only the text is preset here; showDialog finds its index among the options.
                selectedOption = styledAttributes.getString(R.styleable.OemSelect_selectOption);
                textViewSelectedOption.setText(styledAttributes.getString(R.styleable.OemSelect_selectOption));
                textViewSelectedOption.setVisibility(VISIBLE);
                textViewSelectedOption.setOnClickListener(selectClickListener);
                selectedOption = styledAttributes.getString(R.styleable.OemSelect_selectOption);
            }

            // set dialog title
            this.dialogTitle = styledAttributes.getString(R.styleable.OemSelect_selectDialogTitle);

            // set dialog hint
            this.dialogHint = styledAttributes.getString(R.styleable.OemSelect_selectDialogHint);

            // set positive button text
            this.textOk = styledAttributes.getString(R.styleable.OemSelect_selectTextOk);

            // set negative button text
            this.textCancel = styledAttributes.getString(R.styleable.OemSelect_selectTextCancel);

            // set options
            if(styledAttributes.getTextArray(R.styleable.OemSelect_selectEntries) != null){
                // Entries are converted from CharSequence to String. Without this attribute
                // options stays null until setOptions is called.
                options = new String[styledAttributes.getTextArray(R.styleable.OemSelect_selectEntries).length];
                for (int i = 0; i < styledAttributes.getTextArray(R.styleable.OemSelect_selectEntries).length; i++) {
                    options[i] = styledAttributes.getTextArray(R.styleable.OemSelect_selectEntries)[i].toString();
                }
            }

        }
        finally {
            styledAttributes.recycle();
        }
    }

    /**
     * Instance initializers run before the constructor body, so this listener already exists when
     * setup attaches it.
     */
    private View.OnClickListener selectClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showDialog();
        }
    };

    public void showDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // A new dialog and title are built on each call, so changes made through the setters take
        // effect the next time it opens.
        LinearLayout titleHolder = new LinearLayout(context);

        // Custom title
        titleHolder.setOrientation(LinearLayout.VERTICAL);
        if(!(dialogTitle == null || dialogTitle.equals(""))){
            TextView titleTextView = new TextView(context);
            // The one-argument setTextAppearance exists only from API 23; older versions use the
            // form that takes a context.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                titleTextView.setTextAppearance(context, R.style.App_SelectTitleDialog);
            }else{
                titleTextView.setTextAppearance(R.style.App_SelectTitleDialog);
            }
            titleTextView.setPadding(
                    (int) Utils.convertDpToPx(context, (int) getResources().getDimension(kswr.libs.utils.R.dimen.oem_select_dialog_title_padding_horizontal)),
                    (int) Utils.convertDpToPx(context, (int) getResources().getDimension(kswr.libs.utils.R.dimen.oem_select_dialog_title_padding_top)),
                    (int) Utils.convertDpToPx(context, (int) getResources().getDimension(kswr.libs.utils.R.dimen.oem_select_dialog_title_padding_horizontal)),
                    0);
            titleTextView.setText(dialogTitle);
            titleTextView.setTextColor(ContextCompat.getColor(context, android.R.color.primary_text_light));
            titleHolder.addView(titleTextView);
        }

        // Custom hint
        if(!(dialogHint == null || dialogHint.equals(""))){
            TextView hintTextView = new TextView(context);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                hintTextView.setTextAppearance(context, R.style.App_SelectHintDialog);
            }else{
                hintTextView.setTextAppearance(R.style.App_SelectHintDialog);
            }

            hintTextView.setPadding(
                    (int) Utils.convertDpToPx(context, (int) getResources().getDimension(kswr.libs.utils.R.dimen.oem_select_dialog_hint_padding_horizontal)),
                    (int) Utils.convertDpToPx(context, (int) getResources().getDimension(kswr.libs.utils.R.dimen.oem_select_dialog_hint_padding_vertical)),
                    (int) Utils.convertDpToPx(context, (int) getResources().getDimension(kswr.libs.utils.R.dimen.oem_select_dialog_hint_padding_horizontal)),
                    (int) Utils.convertDpToPx(context, (int) getResources().getDimension(kswr.libs.utils.R.dimen.oem_select_dialog_hint_padding_vertical)));
            hintTextView.setText(dialogHint);


            titleHolder.addView(hintTextView);
        }

        // The holder is set as the custom title even when it holds no views, which leaves an empty
        // title area.
        alertDialogBuilder.setCustomTitle(titleHolder);

        // Set options list
        int checkedOption = -1;
        // Pre-checks the last option equal to selectedOption, or nothing when -1, and makes it the
        // index OK reports. Example: options {"A","B"} with selectedOption "B" gives 1. equals() is
        // called on every entry, so entries must not be null.
        if(options != null){
            for (int i = 0; i < options.length; i++) if(options[i].equals(selectedOption)) checkedOption = selectedOptionIndex = i;
        }
        alertDialogBuilder.setSingleChoiceItems(options, checkedOption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // In the modes with buttons a tap only stores the choice; the list dialog stays
                // open and the visible text is unchanged until OK.
                selectedOption = options[which];
                selectedOptionIndex = which;

                // If has no ok and cancel buttons then select option on click of item from list
                if(textOk == null && textCancel == null){

                    textViewSelectedOption.setText(selectedOption);
                    if(selectInterface != null){
                        selectInterface.onOptionSelected(selectedOptionIndex);
                    }
                    dialog.dismiss();
                }
            }
        });

        // Set positive button
        if(textOk != null){
            alertDialogBuilder.setPositiveButton(textOk, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Commits the last tapped or pre-checked entry; the dialog's buttons close it
                    // after the click.
                    textViewSelectedOption.setText(selectedOption);
                    if(selectInterface != null){
                        selectInterface.onOptionSelected(selectedOptionIndex);
                    }
                }
            });
        }

        // Set negative button
        if(textCancel != null){
            alertDialogBuilder.setNegativeButton(textCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel updates neither the visible text nor the callback.
                    dialog.dismiss();
                }
            });
        }

        alertDialogBuilder.show();
    }

    // getters & setters

    public String getTitle(){
        return textViewTitle.getText().toString();
    }
    /**
     * title must not be null; an empty string hides the view.
     */
    public void setTitle(String title){
        textViewTitle.setText(title);
        if(!title.equals("")){
            textViewTitle.setVisibility(VISIBLE);
            textViewTitle.setOnClickListener(selectClickListener);
        }else{
            textViewTitle.setVisibility(GONE);
        }
    }
    public String getHint(){
        return textViewHint.getText().toString();
    }
    public void setHint(String hint){
        textViewHint.setText(hint);
        if(!hint.equals("")){
            textViewHint.setVisibility(VISIBLE);
            textViewHint.setOnClickListener(selectClickListener);
        }else{
            textViewHint.setVisibility(GONE);
        }
    }

    /**
     * Returns the displayed text, which changes on commit or through setSelectedOption, not on a
     * tap that has not been committed.
     */
    public String getSelectedOption() {
        return textViewSelectedOption.getText().toString();
    }
    /**
     * The text also becomes the entry that the next showDialog pre-checks; its index is worked out
     * only then. A non-empty value makes the whole control open the dialog when clicked.
     */
    public void setSelectedOption(String selectedOption) {
        textViewSelectedOption.setText(selectedOption);
        if(!selectedOption.equals("")){
            this.selectedOption = selectedOption;
            textViewSelectedOption.setVisibility(VISIBLE);
            setOnClickListener(selectClickListener);
        }else{
            this.selectedOption = selectedOption;
            textViewSelectedOption.setVisibility(GONE);
        }
    }

    public String getDialogTitle() {
        return dialogTitle;
    }
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogHint() {
        return dialogHint;
    }
    public void setDialogHint(String dialogHint) {
        this.dialogHint = dialogHint;
    }

    public String[] getOptions() {
        return options;
    }
    /**
     * The array is stored as given and used the next time the dialog opens.
     */
    public void setOptions(String[] options) {
        this.options = options;
    }

    public String getTextOk() {
        return textOk;
    }
    /**
     * Leaving both textOk and textCancel null switches the dialog to committing on tap.
     */
    public void setTextOk(String textOk){
        this.textOk = textOk;
    }

    public String getTextCancel() {
        return textCancel;
    }
    public void setTextCancel(String textCancel) {
        this.textCancel = textCancel;
    }

    /**
     * May be null; both commit paths check for null before calling it.
     */
    public void setInterface(OptionSelectedInterface selectInterface){
        this.selectInterface = selectInterface;
    }
}
