/*
 * Form row that shows a numeric value with title, subtitle and units, and opens a two-drum picker
 * dialog (whole numbers and tenths) when tapped. The range, step and labels come from XML
 * attributes or setters; initialize inflates the row, binds its views and then reads the
 * attributes. openDialog builds the pickers from min, max and selectedValue, narrows the tenths
 * drum at the range ends through checkMinMaxValues, and on OK stores the composed value with
 * updateValue and reports it to the callback. initValue and selectedValue hold the change state
 * behind the KSWRFormInputView methods, so setSelectedValue must run before the dialog can open.
 */
package kswr.libs.forms.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import kswr.libs.utils.log.Log;
import kswr.libs.views.R;

public class NewKSWRSelectorView extends LinearLayout implements AdapterView.OnItemClickListener, KSWRFormInputView {

	private final String TAG = "NewKSWRSelectorView";
	private List<Float> dialogValues;
	private ItemsAdapter adapter;
	private DialogItemsFilterTextWatcher elDialogItemsFilterTextWatcher;
	/**
	 * Shared with ItemsAdapter, which reads it to decide which row's radio button is checked.
	 */
	private SelectorValue checkedItem;
	/**
	 * The index identifies the item; the adapter matches the checked item by index, not by value.
	 */
	public static class SelectorValue implements Serializable
	{
		public int index;
		public String value;
		SelectorValue(int index, String value) {this.index = index; this.value = value;}
	}

	private TextView textViewTitle;
	private TextView textViewSubtitle;
	private TextView elCurrentValue;
	private TextView unitsView;
	private EditText elDialogItemsFilter;
	private ListView elDialogList;
	private AlertDialog.Builder elDialog;
	private View elDialogView;
	private NewSelectorCallback selectorCallback;
	/**
	 * Null until setSelectedValue or an OK press; openDialog unboxes it, so it must be set first.
	 */
	private Float selectedValue;
	private int selectedValueIndex;
	/**
	 * min and max stay 0 unless set by attribute or setter; step can only be 0.1, 0.5 or 1.
	 */
	private float min;
	private float max;
	private float step;
	private String textOk = "";
	private String textCancel = "";
	/**
	 * Baseline for isSomethingChanged, taken from the first setSelectedValue and from each
	 * commitChanges.
	 */
	private Float initValue;
	/**
	 * True when step has a fractional part; it shows the tenths drum and formats with one decimal.
	 */
	private boolean allowDecimals;
	private boolean showRange;
	private Locale locale;

	/**
	 * A value split into its integer part, truncated toward zero, and its first decimal digit.
	 */
	private class ParsedValue
	{
		int intPart;
		int fractionPart;

		public ParsedValue(int intPart, int fractionPart) {
			this.intPart = intPart;
			this.fractionPart = fractionPart;
		}
	}

	/**
	 * The other constructors delegate here with null attrs or defStyleAttr 0.
	 */
	public NewKSWRSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context, attrs);
	}

	public NewKSWRSelectorView(Context context) {
		this(context, null);
	}

	public NewKSWRSelectorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initialize(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.kswr_selector_view, this, true);
        // Must run before the attribute reads, because setTitle, setSubtitle and unitsView need
        // the bound views.
        init();

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KSWRSelectorView);
            if (ta.hasValue(R.styleable.KSWRSelectorView_selectorTitle)) {
                String title = ta.getString(R.styleable.KSWRSelectorView_selectorTitle);
                setTitle(title);
            }

			if (ta.hasValue(R.styleable.KSWRSelectorView_min))
				min = ta.getFloat(R.styleable.KSWRSelectorView_min, 0);

			if (ta.hasValue(R.styleable.KSWRSelectorView_max))
				max = ta.getFloat(R.styleable.KSWRSelectorView_max, 0);

			// Defaults to 1 when absent, which leaves allowDecimals false.
			step = ta.getFloat(R.styleable.KSWRSelectorView_step, 1);
			// Exact float comparison against the three supported steps; any other value aborts
			// inflation with an exception naming the view's id.
			if (step != 0.1f && step != 0.5f && step != 1)
				throw new RuntimeException(getResources().getResourceEntryName(this.getId()) + ": not implemented for this step: " + step);
			// Example: 0.5 % 1 is 0.5, so decimals are enabled; 1 % 1 is 0, so they stay off.
			if (step % 1 != 0) allowDecimals = true;

            if (ta.hasValue(R.styleable.KSWRSelectorView_selectorSubtitle)) {
                String subtitle = ta.getString(R.styleable.KSWRSelectorView_selectorSubtitle);
                setSubtitle(subtitle);
            }

            if (ta.hasValue(R.styleable.KSWRSelectorView_selectorUnits)) {
                String units = ta.getString(R.styleable.KSWRSelectorView_selectorUnits);
                unitsView.setText(units);
            }

            if (ta.hasValue(R.styleable.KSWRSelectorView_textOk)) {
                textOk = ta.getString(R.styleable.KSWRSelectorView_textOk);
            }

            if (ta.hasValue(R.styleable.KSWRSelectorView_textCancel)) {
                textCancel = ta.getString(R.styleable.KSWRSelectorView_textCancel);
            }

            ta.recycle();
        }
    }

    private void init() {
        // Tapping anywhere on the row opens the dialog.
        textViewTitle = (TextView) findViewById(R.id.selector_text_title);
        textViewSubtitle = (TextView) findViewById(R.id.selector_text_subtitle);
        elCurrentValue = (TextView) findViewById(R.id.selector_view_text);
        unitsView = (TextView) findViewById(R.id.selector_view_units);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
    }

	public void openDialog() {
    	
        // Drops the builder, list and filter references from any earlier opening so each dialog is
        // built from scratch.
        destroyDialog();

        elDialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        final View dialogView = inflater.inflate(R.layout.kswr_double_drum_dialog, null);
        elDialog.setTitle(getTitle());
        if (showRange) {
        	String format = allowDecimals ? "(%.1f...%.1f)" : "(%.0f...%.0f)";
			elDialog.setMessage(String.format(locale, format, min, max));
		}
        elDialog.setView(dialogView);
        
        final NumberPicker integerPicker = (NumberPicker) dialogView.findViewById(R.id.integer_picker);
		final NumberPicker fractionPicker = (NumberPicker) dialogView.findViewById(R.id.fraction_picker);
		// Example: min -5, max 3 gives a drum of 0..8; a selected -2.3 has integer part -2, so the
		// drum starts at 3 and the formatter shows 3 + -5 = -2.
		if (min < 0) {
			// the integer picker holds offsets from min, formatted back to real values
			integerPicker.setMaxValue(parseValue(max-min).intPart);
			integerPicker.setMinValue(0);
			integerPicker.setValue(parseValue(selectedValue).intPart - (int)min);
			integerPicker.setFormatter(new NumberPicker.Formatter() {
				@Override
				public String format(int value) {
					return Integer.toString((int)(value+min));
				}
			});
			// clear the input filters of the picker's text field so negative values can be shown
			Field f = null;
			// The field is private to the platform picker; if it is missing or unreadable the
			// error is only logged and the default filters stay.
			try {
				f = NumberPicker.class.getDeclaredField("mInputText");
			} catch (NoSuchFieldException e) {
				Log.e(TAG, "openDialog", e);
			}
			if (f != null) {
				f.setAccessible(true);
			}
			EditText inputText = null;
			try {
				inputText = f != null ? (EditText) f.get(integerPicker) : null;
			} catch (IllegalAccessException e) {
				Log.e(TAG, "openDialog", e);
			}
			if (inputText != null) {
				inputText.setFilters(new InputFilter[0]);
			}
		} else {
			// Example: min 1.5, max 10.2 gives a drum of 1..10.
			integerPicker.setMaxValue(parseValue(max).intPart);
			integerPicker.setMinValue(parseValue(min).intPart);
			integerPicker.setValue(parseValue(selectedValue).intPart);
		}
        // Without wrapping, scrolling past max cannot jump to min.
        integerPicker.setWrapSelectorWheel(false);
        integerPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // i1 is the new drum value; for a negative min it is an offset, which
                // checkMinMaxValues turns back into a real value by adding min.
                checkMinMaxValues(fractionPicker, (float)i1);
 
            }
        });

        
        if (allowDecimals) {
        	fractionPicker.setMaxValue(9);
        	fractionPicker.setMinValue(0);
			if (min < 0) {
				// A negative value has a negative fraction digit: -2.3 parses to -2 and -3, so abs
				// gives 3, matching the downward counting used on OK.
				fractionPicker.setValue(Math.abs(parseValue(selectedValue.floatValue()).fractionPart));
			} else {
				fractionPicker.setValue(parseValue(selectedValue).fractionPart);
			}
        	fractionPicker.setWrapSelectorWheel(true);
        	fractionPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {

                }
            });
		} else {
        	// The hidden drum keeps value 0, so OK composes a whole number.
        	fractionPicker.setVisibility(GONE);
        	dialogView.findViewById(R.id.decimalSeparatorView).setVisibility(GONE);
        }
        
		// For a negative min the offset is passed, because checkMinMaxValues adds min back.
		if (min < 0) {
			checkMinMaxValues(fractionPicker, selectedValue-min);
		} else {
			checkMinMaxValues(fractionPicker, selectedValue);
		}


        elDialog.setPositiveButton(textOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	float value;
            	if (min<0) {
    				if((integerPicker.getValue()+min)>=0) {
    					value = (integerPicker.getValue()+min) + (fractionPicker.getValue()*0.1f);
    				} else {
    					// Negative picks count the fraction downward from the shown integer. Shown
    					// -2 with fraction 3 gives -3 + 0.7 = -2.3, and fraction 0
    					// gives -2.
    					value = (integerPicker.getValue()+min)-1 + (1-fractionPicker.getValue()*0.1f);
    				}
				} else {
					// Example: drums 4 and 7 give 4 + 7 * 0.1f, about 4.7; the row text is rounded
					// to one decimal by updateValue.
					value = integerPicker.getValue() + (fractionPicker.getValue()*0.1f);
				}
            	updateValue(value);
            	// selectorCallback is dereferenced here, so setSelectorCallback must be called
            	// before the user can press OK.
            	selectorCallback.selectorOnValueChange(NewKSWRSelectorView.this, value);
            }
        });
        // Cancel changes nothing; the dialog closes and selectedValue is untouched.
        elDialog.setNegativeButton(textCancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// nop
			}
		});
        final Dialog dialog = elDialog.create();
        dialog.show();
    }

    private void checkMinMaxValues(NumberPicker fractionPicker, Float value) {
    	// Resets to the full 0..9 range first, so narrowing for one end does not carry over to the
    	// next integer.
    	fractionPicker.setMaxValue(9);
    	fractionPicker.setMinValue(0);
		if (min < 0) value = value+min;
    	// intValue truncates toward zero. Example: with max 10.2, integer 10 limits tenths to
    	// 0..2; with min 1.5, integer 1 limits them to 5..9. If both ends share one integer, the
    	// min rule is applied last.
    	if(value.intValue() == (int)max) {
    		fractionPicker.setMaxValue(parseValue(max).fractionPart);
    		fractionPicker.setMinValue(0);
    	}
    	if(value.intValue() == (int)min) {
    		if (min<0) {
				// For a negative min the lowest integer allows only tenth 0, which the OK formula
				// turns into exactly min, e.g. -6 + 1 = -5.
				fractionPicker.setMaxValue(0);
				fractionPicker.setMinValue(0);
			} else {
				fractionPicker.setMaxValue(9);
				fractionPicker.setMinValue(parseValue(min).fractionPart);
			}
    	}
	}

	/**
	 * Uses String.format rounding, so 4.0 shows as "4.0" here but as "4" through setSelectedValue.
	 * It leaves initValue alone, so the form then reports a change.
	 */
	private void updateValue(float value) {
    	String format = allowDecimals ? "%.1f":"%.0f";
        String valueString = String.format(locale, format, value);
		elCurrentValue.setText(valueString);
		selectedValue = value;
    }

    public String getTitle() {
        return textViewTitle.getText().toString();
    }

    public void setTitle(String title) {
        this.textViewTitle.setText(title);
        // An empty title hides the text view and any other title shows it.
        if (title.isEmpty()) this.textViewTitle.setVisibility(GONE);
        else textViewTitle.setVisibility(VISIBLE);
    }

    public String getSubtitle() {
        return textViewSubtitle.getText().toString();
    }

    public void setSubtitle(String subtitle) {
        this.textViewSubtitle.setText(subtitle);
        if (subtitle.isEmpty()) this.textViewSubtitle.setVisibility(GONE);
        else textViewSubtitle.setVisibility(VISIBLE);
    }

    public void setSelectedValue(Float value) {
        // Only the first call records the baseline; later calls move selectedValue without
        // changing initValue.
        if (selectedValue == null) this.initValue = value;
		selectedValue = value;
        // A null value is stored first and then makes formatValue throw "unexpected data type".
        String formattedValue = formatValue(value);
        elCurrentValue.setText(formattedValue);
    }

    public Float getSelectedValue() {
        return selectedValue;
    }

    

    /**
     * Used only from the next openDialog on; an open dialog keeps the old range.
     */
    public void setMin(Float min) {
		this.min = min;
	}
    
    public void setMax(Float max) {
		this.max = max;
	}

    @NonNull
    private String formatValue(Number selectedValue) {
        String formattedValue;
        // "#.#" uses the default locale and prints at most one decimal with no trailing zero: 4.0
        // becomes "4", and 4.25 becomes "4.2" under DecimalFormat's half-even rounding.
        final DecimalFormat decimalFormat = new DecimalFormat("#.#");
        if (selectedValue instanceof Integer) {
            formattedValue = String.format(Locale.getDefault(), "%d", selectedValue);
        } else if (selectedValue instanceof Float) {
            formattedValue = decimalFormat.format(selectedValue);
        } else {
            throw new RuntimeException("unexpected data type");
        }
        return formattedValue;
    }

    private void destroyDialog()
    {
        adapter = null;
        // Detaches the watcher before dropping the field so the old EditText stops calling it.
        if (elDialogItemsFilterTextWatcher != null)
            elDialogItemsFilter.removeTextChangedListener(elDialogItemsFilterTextWatcher);
        elDialogItemsFilterTextWatcher = null;
        elDialogItemsFilter = null;
        elDialogList = null;
        elDialog = null;
        elDialogView = null;
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Marks the tapped row as checked; the adapter then redraws so the other radio buttons
        // clear.
        SelectorValue item = (SelectorValue) adapter.getItem(i);
        adapter.setCheckedItem(item);
    }

	@Override
	public void setEnabled(boolean enabled) {
		// The click listener covers the whole row, so it is also made unclickable and dimmed to
		// 40% when disabled.
		if (enabled)
		{
            this.setClickable(true);
            this.setAlpha(1f);
		}
		else
		{
            this.setClickable(false);
            this.setAlpha(0.4f);
		}

		super.setEnabled(enabled);
	}


    @Override
    public boolean isSomethingChanged() {
        // False while no value is set; Float.equals compares exact float values.
        return selectedValue != null && !selectedValue.equals(initValue);
    }

    @Override
    public Object getChangedValue() {
		// Returns a formatted String such as "4.7", not the Float itself.
		return formatValue(selectedValue);
    }

    @Override
    public void commitChanges() {
        // After this, isSomethingChanged stays false until the value changes again.
        initValue = selectedValue;
    }

    public void setSelectorCallback(NewSelectorCallback selectorCallback) {
        this.selectorCallback = selectorCallback;
    }

    private class DialogItemsFilterTextWatcher
	implements TextWatcher
	{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {}
	}

	/**
	 * Radio-button list over SelectorValue items, reusing row views through a ViewHolder kept in
	 * the view's tag.
	 */
	private class ItemsAdapter extends BaseAdapter
	{
		class ViewHolder
		{
			TextView title;
			RadioButton check;
		}

		List<SelectorValue> items;

		ItemsAdapter(List<SelectorValue> items)
		{
			super();

			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;

			if (view == null)
			{
				holder = new ViewHolder();
				view = LayoutInflater.from(getContext()).inflate(R.layout.selector_item_view, null);

				holder.title = (TextView) view.findViewById(R.id.title);
				holder.check = (RadioButton) view.findViewById(R.id.check);

				view.setTag(holder);
			}
			else
				holder = (ViewHolder) view.getTag();

			final SelectorValue item = (SelectorValue) getItem(position);

			holder.title.setText(item.value);

			// Clears the listener first so setting the recycled button's state does not run the
			// listener left from the row's previous item.
			holder.check.setOnCheckedChangeListener(null);

			if (checkedItem != null && checkedItem.index == item.index)
				holder.check.setChecked(true);
			else
				holder.check.setChecked(false);

			// Checking a button makes its item the checked one, and notifyDataSetChanged redraws
			// to uncheck the rest.
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					if (b)
						setCheckedItem(item);
				}
			});

			return view;
		}

		void setCheckedItem(SelectorValue item)
		{
			checkedItem = item;
			notifyDataSetChanged();
		}

		SelectorValue getCheckedItem()
		{
			return checkedItem;
		}
	}

	public interface NewSelectorCallback {
        /**
         * Called after OK with the value composed from the drums, once selectedValue and the row
         * text are updated.
         */
        void selectorOnValueChange(NewKSWRSelectorView view, Float value);
    }

	/**
	 * The tenth is rounded half up and follows the sign of the value. Example: 10.2f minus 10 is
	 * about 0.1999998, which rounds to 0.2 and gives 2; -2.3 gives -2 and -3.
	 */
	private ParsedValue parseValue(float value) {
    	int intPart = (int)value;
		int fractionPart = (new BigDecimal(value-intPart).setScale(1, BigDecimal.ROUND_HALF_UP))
				.multiply(new BigDecimal(10)).intValue();
		return new ParsedValue(intPart, fractionPart);
	}
}
