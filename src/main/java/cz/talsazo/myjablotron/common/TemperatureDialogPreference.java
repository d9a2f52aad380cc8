/*
 * Lets the user pick a temperature with one decimal place in a dialog of two drum pickers, one for
 * the whole part and one for the tenths, kept between a minimum and maximum derived from limits
 * that may be inclusive or exclusive. The constructor stores the limits, unit, default and current
 * value, and shows the value in the summary with the unit appended. Opening the dialog builds the
 * whole-number drum from the bounds, then a tenths drum whose range depends on the chosen whole
 * number and narrows at either bound. Turning the whole-number drum rebuilds the tenths drum, and
 * confirming reads both drums' labels back into a BigDecimal, refreshes the summary and notifies
 * the change listener with the formatted text.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class TemperatureDialogPreference extends DialogPreference
{
	private static final String TAG = "TemperatureSelector";
	/**
	 * Used by setMinMax when a limit object is given but its value is null.
	 */
	private static final BigDecimal DEFAULT_MIN_VALUE = new BigDecimal(-30f);
	private static final BigDecimal DEFAULT_MAX_VALUE = new BigDecimal(80f);
	/**
	 * Flags passed to createDisplayedValues: the D1 pair configures the whole-number drum, the D2
	 * pair the tenths drum; with reverse false the labels come out ascending.
	 */
	private boolean mD1intOrFract;
	private boolean mD1reverse;
	private boolean mD2intOrFract;
	private boolean mD2reverse;
	private DrumNumberPicker integerPicker;
	private DrumNumberPicker fractionPicker;
	private BigDecimal mDefaultValue;
	private String mHelpText;
	private BigDecimal mValue;
	private String mTmpUnit;
	/**
	 * Set by any drum movement or by substituting the default; onClick only stores and reports a
	 * value when it is true.
	 */
	private boolean somethingChange = false;
	/**
	 * True while the tenths drum is narrowed to a boundary, so that leaving the boundary's whole
	 * number forces a rebuild back to the full 0..9 range.
	 */
	private boolean atTheEnd = false;
	private BigDecimal mStep = new BigDecimal(0.1);
	/**
	 * Inclusive bounds after adjustment; both must be set before the dialog opens, since
	 * onCreateDialogView compares them.
	 */
	private BigDecimal mMinVal; //in regard to step included/excluded
	private BigDecimal mMaxVal;

	public TemperatureDialogPreference(Context context, ValueLimit minSensitiveValueLimit, ValueLimit maxSensitiveValueLimit,
									   BigDecimal currentValue, String tmpUnit,
									   BigDecimal defaultValue, String helpText,
									   OnPreferenceChangeListener pChangeListener)
	{
		super(context, null);
		mD1intOrFract = true;
		mD1reverse = false;
		mD2intOrFract = false;
		mD2reverse = false;

		// Bounds are set before setValue so that they exist whenever the dialog is built; mStep is
		// already initialised here as a field initialiser.
		setMinMax(minSensitiveValueLimit, maxSensitiveValueLimit);

		setLayoutResource(R.layout.ja_preference_screen);

		this.mDefaultValue = defaultValue;
		this.mHelpText = helpText;
		this.mTmpUnit = tmpUnit;
		setValue(currentValue);

		if (pChangeListener != null)
		{
			setOnPreferenceChangeListener(pChangeListener);
		}
	}


	/**
	 * A null value leaves mValue unchanged and shows the "not used" text without the unit; init
	 * later falls back to the default.
	 */
	public void setValue(BigDecimal value)
	{
		if (value != null)
		{
			mValue = value;
			setSummary(formatValue(mValue));
		}
		else
		{
			setSummaryNotUsed(getContext().getString(R.string.peripheries_thermostat_settings_temp_not_used));
		}
	}


	/**
	 * An exclusive limit is moved one step inward, e.g. exclusive lower 20 becomes about 20.1; a
	 * null limit object leaves that bound unchanged.
	 */
	public void setMinMax(ValueLimit lower, ValueLimit upper)
	{
		if (lower != null)
		{
			if (lower.value != null)
			{
				mMinVal = lower.inclusive ? lower.value : lower.value.add(mStep);
			}
			else
			{
				mMinVal = DEFAULT_MIN_VALUE;
			}
		}

		if (upper != null)
		{
			if (upper.value != null)
			{
				mMaxVal = upper.inclusive ? upper.value : upper.value.subtract(mStep);
			}
			else
			{
				mMaxVal = DEFAULT_MAX_VALUE;
			}
		}
	}


	@Override
	protected View onCreateDialogView()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// An inverted range, e.g. min 25 and max 20, cannot fill the drums, so an error layout is
		// shown instead.
		if (mMinVal.compareTo(mMaxVal) > 0)
		{
			return getApiErrorView(inflater);
		}
		else
		{
			return getView(inflater);
		}
	}


	@NonNull
	private View getView(LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.preference_drum_selector, null);

		// The drum layout shows the default locale's decimal separator, while formatValue always
		// uses a dot.
		setLocaleDelimiter((TextView) view.findViewById(R.id.delimiter));

		integerPicker = (DrumNumberPicker) view.findViewById(R.id.mnp1);
		fractionPicker = (DrumNumberPicker) view.findViewById(R.id.mnp2);
		init();

		return view;
	}


	private View getApiErrorView(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.api_error_view, null);
	}


	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Other buttons, or OK without any drum movement, leave the value and summary untouched.
		if (which == DialogInterface.BUTTON_POSITIVE && somethingChange)
		{
			updateValue();
			setSummary(getSelectedValue());
			OnPreferenceChangeListener listener = getOnPreferenceChangeListener();
			// The listener receives the formatted string, not the BigDecimal, and its return value
			// is ignored because the summary is already updated.
			if (listener != null) listener.onPreferenceChange(this, getSelectedValue());
		}
	}


	public void updateValue()
	{
		mValue = collectValue2(integerPicker.getValue(), fractionPicker.getValue());
	}


	public String getSelectedValue()
	{
		if (mValue != null)
			return formatValue(mValue);
		else
			return formatValue(mDefaultValue);
	}


	private BigDecimal collectValue(Integer intid, Integer fractid)
	{
		// Tenths are subtracted for negative whole parts, e.g. -3 and 5 give -3.5; the float
		// result is exact only to float precision and formatValue rounds it.
		float fract = (fractid / 10f);
		if (intid < 0)
			return new BigDecimal(intid - fract);
		else
			return new BigDecimal(intid + fract);
	}


	private BigDecimal collectValue2(int intid, int fractid)
	{
		String[] intvalues = integerPicker.getDisplayedValues();
		String[] fractvalues = fractionPicker.getDisplayedValues();
		String intvalue = intvalues[intid];
		String fractvalue = fractvalues[fractid];
		// "-0" marks values between -1 and 0, whose whole part 0 carries no sign, e.g. "-0" and
		// "5" give -0.5.
		if (intvalue.equals("-0"))
		{
			float fractf = (Integer.parseInt(fractvalue) / 10f);
			return new BigDecimal(-fractf);
		}
		else
		{
			return collectValue(getRealIntValue(intid), getRealFractValue(fractid));
		}
	}


	private ParsedValue parseValue(float value)
	{
		// Truncates toward zero and keeps the sign on both parts, e.g. -3.5 gives int -3 and
		// fraction -5, and 21.4 gives 21 and 4 after rounding the float remainder to one decimal.
		int intPart = (int) value;

		BigDecimal bdValue = new BigDecimal(value - intPart);
		int fractPart = bdValue.setScale(1, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(10)).intValue();

		return new ParsedValue(intPart, fractPart);
	}


	private void setLocaleDelimiter(TextView textView)
	{
		DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.getDefault());
		char decimalSeparator = formatSymbols.getDecimalSeparator();
		textView.setText("" + decimalSeparator);
	}


	NumberPicker.OnValueChangeListener onValueChangedListener = new NumberPicker.OnValueChangeListener()
	{
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal)
		{
			somethingChange = true;

			int realIntValue = getRealIntValue(newVal);
			// Strictly inside the range with a full tenths drum already shown, no rebuild is
			// needed.
			if (realIntValue > parseValue(mMinVal.floatValue()).intPart && realIntValue < parseValue(mMaxVal.floatValue()).intPart
					&& !atTheEnd)
				return;

			// The "-0" row maps to whole value 0, which buildFractDrum would treat as
			// non-negative, so the negative bound is passed instead, e.g. min -0.5 gives tenths
			// 0..5.
			if (mMinVal.floatValue() > -1f && integerPicker.getDisplayedValues()[newVal].equals("-0"))
				buildFractDrum(mMinVal.floatValue());
			else if (mMaxVal.floatValue() < 0f && integerPicker.getDisplayedValues()[newVal].equals("-0"))
				buildFractDrum(mMaxVal.floatValue());
			else
				buildFractDrum(realIntValue);
		}
	};


	private void init()
	{
		// With no stored value the default is shown and marked as changed, so that OK saves it
		// even if no drum is moved.
		if (mValue == null)
		{
			mValue = mDefaultValue;
			somethingChange = true;
		}

		initIntegerDrum();
		initFractionalDrum();
	}


	private void initIntegerDrum()
	{
		buildIntegerPicker();

		integerPicker.setOnValueChangedListener(onValueChangedListener);
	}


	private void buildIntegerPicker()
	{
		Integer firstIndex = 0;
		int tempMinusRange = 0;
		int tempMinus = 0;
		Integer secondIndex = null;
		integerPicker.setMinValue(0);
		// Worked case min -30, max 80: tempMinus is -30, firstIndex 30 + 80 = 110, so 111 numbers
		// from -30 to 80 plus the extra "-0" label.
		if (mMinVal.floatValue() < 0)
		{
			tempMinus = parseValue(mMinVal.floatValue()).intPart;
			tempMinusRange = Math.abs(tempMinus) + 0;
		}
		// Case min -10.5, max -2.3: firstIndex is 10 + (-2) = 8, giving the nine labels -10 to -2.
		if (mMaxVal.floatValue() < 0 && mMinVal.floatValue() <= 0)
		{
			secondIndex = tempMinus;
			firstIndex = tempMinusRange + parseValue(mMaxVal.floatValue()).intPart;
		}
		else if (mMaxVal.floatValue() >= 0 && mMinVal.floatValue() <= 0)
		{
			firstIndex = Math.abs(parseValue(mMinVal.floatValue()).intPart) + parseValue(mMaxVal.floatValue()).intPart;
			secondIndex = tempMinus;
		}
		else if (mMaxVal.floatValue() >= 0 && mMinVal.floatValue() >= 0)
		{
			// Both non-negative, e.g. 5..30: 26 labels starting at 5.
			firstIndex = parseValue(mMaxVal.floatValue()).intPart - parseValue(mMinVal.floatValue()).intPart;
			secondIndex = parseValue(mMinVal.floatValue()).intPart;
		}
		else if (mMaxVal.floatValue() < 0 && mMinVal.floatValue() > 0)
		{
			Log.e(TAG, "buildIntegerPicker: ");
			return;
		}

		// The picker minimum is 0 here, so the first argument is firstIndex + 1 entries.
		String[] mni = createDisplayedValues(firstIndex - integerPicker.getMinValue() + 1, secondIndex, mD1intOrFract, mD1reverse);
		if (mni.length < 1)
			return;

		integerPicker.setMinValue(0);
		integerPicker.setMaxValue(mni.length - 1);
		integerPicker.setDisplayedValues(mni);
		integerPicker.setWrapSelectorWheel(false);

		// Selects the row matching mValue's whole part, with "-0" for values in (-1, 0).
		integerPicker.setValue(getIntIndex(integerPicker, mValue.floatValue()));
	}


	private void initFractionalDrum()
	{
		buildFractDrum(mValue.floatValue());

		int fractPart = parseValue(mValue.floatValue()).fractionPart;

		// Tenths labels are unsigned digits, so the absolute fraction is looked up.
		fractionPicker.setValue(getIndex(fractionPicker, Math.abs(fractPart)));

		fractionPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				somethingChange = true;
			}
		});
	}


	private void buildFractDrum(float valueOfTemp)
	{
		// Old labels are cleared first so that changing the range is not checked against the
		// previous, possibly shorter, label array.
		fractionPicker.setDisplayedValues(null);
		fractionPicker.setMinValue(0);

		int fractionPart = 0;
		String[] mnd;

		final int intPart = parseValue(valueOfTemp).intPart;
		int fractMinPart = parseValue(mMinVal.floatValue()).fractionPart;
		int fractMaxPart = parseValue(mMaxVal.floatValue()).fractionPart;
		int intMin = parseValue(mMinVal.floatValue()).intPart;
		int intMax = parseValue(mMaxVal.floatValue()).intPart;

		if (intPart == intMin && intPart == intMax)
		{
			// BigDecimal.equals also compares scale, so 20.5 and 20.50 count as different here.
			if (mMinVal.equals(mMaxVal)) //only one option
			{
				fractionPicker.setMaxValue(0);
				fractionPart = Math.abs(fractMinPart);
			}
			else //still 2 options
			{
				// Both bounds share one whole number, e.g. 20.2..20.7 or -3.7..-3.2 both give
				// tenths 2..7.
				int min = Math.min(Math.abs(fractMinPart), Math.abs(fractMaxPart));
				int max = Math.max(Math.abs(fractMinPart), Math.abs(fractMaxPart));
				fractionPicker.setMaxValue(max - min);
				fractionPart = min;
			}
			mnd = createDisplayedValues(fractionPicker.getMaxValue() + 1, fractionPart, mD2intOrFract, mD2reverse);
		}
		else if (intPart <= intMin)
		{
			// Lower bound: a negative value runs from .0 to the bound's tenths, e.g. min -10.5
			// gives 0..5; a positive one runs from the bound's tenths to 9, e.g. min 5.3 gives
			// 3..9.
			if (valueOfTemp < 0)
			{
				fractionPicker.setMaxValue(Math.abs(fractMinPart));
				mnd = createDisplayedValues(fractionPicker.getMaxValue() - fractionPicker.getMinValue() + 1, 0, mD2intOrFract, mD2reverse);
			}
			else
			{
				fractionPicker.setMaxValue(9 - Math.abs(fractMinPart));
				mnd = createDisplayedValues(fractionPicker.getMaxValue() - fractionPicker.getMinValue() + 1, Math.abs(fractMinPart), mD2intOrFract, mD2reverse);
			}
			atTheEnd = true;
		}
		else if (intPart >= intMax)
		{
			// Upper bound mirrored: max -2.3 gives 3..9, max 25.5 gives 0..5.
			if (valueOfTemp < 0)
			{
				fractionPicker.setMaxValue(9 - Math.abs(fractMaxPart));
				mnd = createDisplayedValues(fractionPicker.getMaxValue() - fractionPicker.getMinValue() + 1, Math.abs(fractMaxPart), mD2intOrFract, mD2reverse);
			}
			else
			{
				fractionPicker.setMaxValue(Math.abs(fractMaxPart));
				mnd = createDisplayedValues(fractionPicker.getMaxValue() - fractionPicker.getMinValue() + 1, 0, mD2intOrFract, mD2reverse);
			}
			atTheEnd = true;
		}
		else
		{
			fractionPicker.setMaxValue(9);
			mnd = createDisplayedValues(fractionPicker.getMaxValue() - fractionPicker.getMinValue() + 1, 0, mD2intOrFract, mD2reverse);
			atTheEnd = false;
		}

		fractionPicker.setDisplayedValues(mnd);
		fractionPicker.setWrapSelectorWheel(false);
	}


	@NonNull
	private String[] createDisplayedValues(int numElements, int startId, boolean intOrFract, boolean reverse)
	{
		List<String> outList = new ArrayList<String>();
		// Generates numbers from startId + numElements - 1 down to startId, then reverses unless
		// reverse is set.
		for (int i = numElements; i--> 0;)
		{
			Integer n = i + startId;
			String fractPart = String.valueOf(n);
			// On the whole-number drum with a negative minimum, zero gets both "0" and "-0",
			// except when zero is the first number generated, where only "-0" is added.
			if (intOrFract && mMinVal.floatValue() < 0 && n == 0)
			{
				if (i != numElements - 1)
					outList.add(fractPart);
				outList.add("-" + fractPart);
			}
			else
				outList.add(fractPart);
		}
		if (!reverse) Collections.reverse(outList);
		return outList.toArray(new String[outList.size()]);
	}


	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
	}


	/**
	 * A null index reads the drum's current position; "-0" is reported as 0, so callers test for
	 * it separately.
	 */
	private int getRealIntValue(Integer newID)
	{
		String[] mni = integerPicker.getDisplayedValues();

		String leftTextValue;
		if (newID != null)
		{
			leftTextValue = mni[newID];
			if (leftTextValue.equals("-0"))
				return 0;
			return Integer.parseInt(leftTextValue);
		}

		leftTextValue = mni[integerPicker.getValue()];
		return Integer.parseInt(leftTextValue);
	}


	private int getRealFractValue(Integer newID)
	{
		String[] mni = fractionPicker.getDisplayedValues();

		String leftTextValue;
		if (newID != null)
		{
			leftTextValue = mni[newID];
			return Integer.parseInt(leftTextValue);
		}

		leftTextValue = mni[fractionPicker.getValue()];
		return Integer.parseInt(leftTextValue);
	}


	/**
	 * Returns the last label equal to the digit, or 0 if none matches.
	 */
	private int getIndex(DrumNumberPicker drumNumberPicker, int fractPart)
	{
		int idx = 0;
		String[] items = drumNumberPicker.getDisplayedValues();
		for (int i = 0; i < items.length; i++)
		{
			if (Integer.parseInt(items[i]) == fractPart)
				idx = i;
		}
		return idx;
	}


	private Integer getIntIndex(DrumNumberPicker drumNumberPicker, Float fractPart)
	{
		String[] items = drumNumberPicker.getDisplayedValues();
		// Values in (-1, 0) select the "-0" row; otherwise the truncated whole part, e.g. 21.4
		// selects "21" and falls back to row 0 if absent.
		String fractStr = (fractPart < 0f && fractPart > -1f) ? "-0" : String.valueOf(parseValue(fractPart).intPart);

		for (int i = 0; i < items.length; i++)
		{
			if (items[i].equals(fractStr))
				return i;
		}

		return 0;
	}


	public String formatValue(BigDecimal value)
	{
		// Locale.ROOT keeps a dot separator and one decimal, e.g. 21.3999996 becomes "21.4".
		return String.format(Locale.ROOT, "%.1f", value);
	}


	/**
	 * Bypasses the overridden setSummary so that no unit is appended.
	 */
	public void setSummaryNotUsed(CharSequence summary)
	{
		super.setSummary(summary);
	}


	@Override
	public void setSummary(CharSequence summary)
	{
		String newSummary = summary.toString();
		if (mTmpUnit != null)
		{
			newSummary += " " + mTmpUnit;
		}
		super.setSummary(newSummary);
	}


	@Override
	public View getView(View convertView, ViewGroup parent)
	{
		View view = super.getView(convertView, parent);
		// The hint is shown only for help text that is not blank; otherwise the layout's own
		// visibility stays.
		if (mHelpText != null && !mHelpText.trim().isEmpty())
		{
			TextView hint = (TextView) view.findViewById(kswr.libs.views.R.id.hint);
			hint.setText(mHelpText);
			hint.setVisibility(View.VISIBLE);
		}
		return view;
	}


	private class ParsedValue
	{
		int intPart;
		int fractionPart;


		public ParsedValue(int intPart, int fractionPart)
		{
			this.intPart = intPart;
			this.fractionPart = fractionPart;
		}
	}
}
