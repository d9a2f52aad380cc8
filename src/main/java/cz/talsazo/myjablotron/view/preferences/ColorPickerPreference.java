package cz.talsazo.myjablotron.view.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.jablonet.mobile.R;

/**
 * Class for ColorPicker Preference.
 * extends ListPreference to create a "list" of colors
 *
 */

public class ColorPickerPreference extends ListPreference {
    /**
     * Starts at 0, so the first bind shows the first color unless setColor(String) picked another.
     * -1 means "use getValue()".
     */
    int indexSelectedColor = 0;
    TextView mTitle;
    ImageView mColor;
    String strColorValue;
    ColorPickerAdapter colorPickerAdapter;
    /**
     * Filled only in onBindView, so onCreateDialogView needs a prior bind. colorNameList and
     * colorValuesList are parallel: the same index names and holds one color.
     */
    int[] colorIndexArray;
    String[] colorNamesArray;

    public ColorPickerPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.color_picker_preference_layout);
        colorNamesArray = getContext().getResources().getStringArray(R.array.colorNameList);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        //set the "current color" brick to show the color that is currently set
        setWidgetLayoutResource(R.layout.color_picker_preference_layout);
        colorNamesArray = getContext().getResources().getStringArray(R.array.colorNameList);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // No OK or Cancel buttons; tapping a row picks a color and dismisses the dialog.
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
    }

    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        ListView listView = (ListView) inflater.inflate(R.layout.color_chooser_dialog, null);

        Integer[] colorArray = new Integer[colorIndexArray.length];
        for (int i = 0; i < colorIndexArray.length; i++) {
            colorIndexArray[i] = new Integer(colorIndexArray[i]);
        }

        // The adapter takes its row count and colors from its own resource arrays through getCount
        // and getView, not from the array passed here.
        colorPickerAdapter = new ColorPickerAdapter(getContext(), R.layout.color_chooser_dialog, colorArray, 1, this);

        listView.setAdapter(colorPickerAdapter);
        listView.setClickable(true);
        listView.setEnabled(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(colorPickerAdapter);

        return listView;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mColor = (ImageView) view.findViewById(R.id.color_picker_preference_color);

        colorIndexArray = getContext().getResources().getIntArray(R.array.colorValuesList);

        // Set the current for display
        if (indexSelectedColor >= 0) {
            // Sets strColorValue from the stored index, then clears the index. Later binds then go
            // through getValue() and setImageColor.
            mColor.setBackgroundColor(colorIndexArray[indexSelectedColor]);

            //update the key value, else it returns the value set when the screen was first created
            strColorValue = colorNamesArray[indexSelectedColor];

            //Avoid using saved index from earlier set..might cause problems if new list
            indexSelectedColor = -1;
        }
        else {
            setImageColor(getValue());
        }
    }

    /**
     * Get the currently selected color (as a string)
     */
    @Override
    public String getValue() {
        // Returns the chosen color name, not ListPreference's stored value. It is null until a
        // bind or setColorString.
        return strColorValue;
    }

    /**
     * Set the color icon based on what was selected by user
     *
     * @param color Color selected by the user. As an integer.
     */
    public void setColor(int color) {
        // Needs mColor, which exists only after onBindView.
        mColor.setBackgroundColor(color);
    }

    /**
     * Set the key value
     *
     * @param colorstring Color selected by the user. As a string.
     */
    public void setColorString(String colorstring) {
        strColorValue = colorstring;
    }

    /**
     * Set the color for first time
     * @param colorString the name of the color to set.
     */
    public void setColor(String colorString) {
        // Names in colorNameList are compared with a leading "#", so one is added when missing. If
        // nothing matches, indexSelectedColor keeps its value; with duplicates the last match
        // wins.
        if (!colorString.contains("#")) {
            colorString = "#" + colorString;
        }

        String[] valuesArray = getContext().getResources().getStringArray(R.array.colorNameList);
        getContext().getResources().getIntArray(R.array.colorValuesList);
        for (int i = 0; i < valuesArray.length; i++) {
            if (valuesArray[i].equals(colorString)) {
                indexSelectedColor = i;
            }
        }
    }

    /**
     * Set the proper coloring based on what was selected by the user
     *
     * @param colorString The name id of the value of the color (as a string)
     */
    private void setImageColor(String colorString) {
        // Same "#" rule as setColor(String). With no match, the swatch is left unchanged.
        if (!colorString.contains("#")) {
            colorString = "#" + colorString;
        }
        String[] valuesArray = getContext().getResources().getStringArray(R.array.colorNameList);

        for (int i = 0; i < valuesArray.length; i++) {
            if (valuesArray[i].equals(colorString)) {
                mColor.setBackgroundColor(colorIndexArray[i]);
            }
        }
    }

    /**
     * Creates a "list" of colors to pick from
     */
    public class ColorPickerAdapter extends ArrayAdapter<Integer> implements android.widget.AdapterView.OnItemClickListener {
        private Context context;
        int index;
        private LayoutInflater inflater;
        int[] colorIndexArray;
        CharSequence[] colorNameList;


        public ColorPickerAdapter(Context context, int text1, Integer[] images,
                                  int panel_length, ColorPickerPreference colorPickerPreference) {
            super(context, text1, images);

            this.context = context;
            this.index = panel_length;

            colorIndexArray = context.getResources().getIntArray(R.array.colorValuesList);
            colorNameList = context.getResources().getStringArray(R.array.colorNameList);

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }//end constructor

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This function create the views for the list
            ImageView color;

            // Reuses convertView, so only the color is set again per row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_color, null);
                color = (ImageView) convertView.findViewById(R.id.color_item);
            }
            else {
                color = (ImageView) convertView.findViewById(R.id.color_item);
            }

            color.setBackgroundColor(colorIndexArray[position]);

            return (convertView);
        }

        @Override
        public int getCount() {
            return colorIndexArray.length;
        }

        @Override
        public void onItemClick(AdapterView<?> v, View view, int position, long id) {
            //get the value name of the selected color (not the actual value color)
            CharSequence colorSequence = colorNameList[position];
            //dismiss the dialog
            getDialog().dismiss();

            // Stores the name first, then updates the swatch; only the in-memory value changes
            // here.
            setColorString(colorSequence.toString());
            setColor(colorIndexArray[position]);
        }
    }
}
