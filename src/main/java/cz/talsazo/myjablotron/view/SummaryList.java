/*
 * Shows a title and a chosen value, and on click opens a single-choice dialog listing the names
 * passed to setListData. The chosen position is held in mValueIndex, which the dialog's rows write
 * directly while the dialog is open. OK then shows that position in the summary, while Cancel or
 * dismissing restores the position from before the dialog. getValueID and getValueName read the
 * two parallel arrays at mValueIndex. setListData should run before the dialog opens, and both
 * arrays need the same length, because the row count comes from the ids and the row text from the
 * names.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.jablonet.mobile.R;

public class SummaryList extends LinearLayout {

    TextView mSummaryTitleView;
    TextView mSummaryTextView;
    LinearLayout mLayout;
    String mTitle;
    String mValue;
    String[] mValuesID;
    String[] mValuesName;

    public SummaryList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Title and value can come from the detailTitle and detailValue XML attributes; the typed
        // array is recycled once both are read.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.CustomDetailPreference);
        mTitle = attributes.getString(R.styleable.CustomDetailPreference_detailTitle);
        mValue = attributes.getString(R.styleable.CustomDetailPreference_detailValue);
        attributes.recycle();
        init();
    }

    public SummaryList(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.CustomDetailPreference);
        mTitle = attributes.getString(R.styleable.CustomDetailPreference_detailTitle);
        mValue = attributes.getString(R.styleable.CustomDetailPreference_detailValue);
        attributes.recycle();
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.summary_text, this);
        // inflate with this as root returns this view, so the click listener covers the whole
        // summary.
        mLayout = (LinearLayout) view;
        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater factory = LayoutInflater.from(getContext());
                factory.inflate(R.layout.dialog_summary_text,null,false);
                final String title = mSummaryTitleView.getText().toString();
                final ItemsAdapter itemsAdapter = new ItemsAdapter();
                // Kept so Cancel or back can undo row taps made in the dialog.
                final int previousIndex = mValueIndex;
                new AlertDialog.Builder(getContext())
                        .setSingleChoiceItems(itemsAdapter, mValueIndex, new DialogInterface.OnClickListener() {
                            public void onClick (DialogInterface dialog, int which){
                                mValueCurrentChoosen = which;
                            }
                        })
                        .setTitle(title)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Tapping a row already writes mValueIndex through the adapter, so
                                // OK shows that index in the summary. Cancel restores the earlier
                                // index.
                                setValue(mValueIndex);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mValueIndex = previousIndex;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mValueIndex = previousIndex;
                            }
                        })
                        .create()
                        .show();
            }
        });
        mSummaryTextView = (TextView) view.findViewById(R.id.summary_text);
        mSummaryTitleView = (TextView) view.findViewById(R.id.summary_title);

        if(mValue != null){
            mSummaryTextView.setText(mValue);
        }

        if(mTitle != null){
            mSummaryTitleView.setText(mTitle);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        mSummaryTitleView.setText(mTitle);
    }

    public void setText(String text) {
        mValue = text;
        mSummaryTextView.setText(mValue);
    }

    public void setListData(String[] lists, String[] ids){
        mValuesID = ids;
        mValuesName = lists;
    }

    /**
     * Defaults to 0, so before any choice the first entry counts as selected.
     */
    int mValueIndex;
    int mValueCurrentChoosen;
    /**
     * The index must lie within mValuesName when names are set; when they are not, the summary
     * text is left unchanged.
     */
    public void setValue(int index){
        mValueIndex = index;
        if(mValuesName != null)
            mSummaryTextView.setText(mValuesName[index]);
    }

    /**
     * Returns the id at the current index, or "-1" when no ids are set or the index is past the
     * end; with ids {"10", "20"}, index 1 gives "20" and index 2 gives "-1".
     */
    public String getValueID(){
        if(mValuesID !=null && mValueIndex < mValuesID.length)
            return mValuesID[mValueIndex];
        else
            return "-1";
    }

    /**
     * Same lookup on the names, falling back to an empty string.
     */
    public String getValueName(){
        if(mValuesName != null && mValueIndex < mValuesName.length)
            return mValuesName[mValueIndex];
        else
            return "";
    }


    /**
     * Supplies one radio row per entry for the dialog; checking a row writes the shared
     * mValueIndex and redraws, so only that row stays checked.
     */
    public class ItemsAdapter extends BaseAdapter {

        public ItemsAdapter() {
        }

        public int getCount() {
            // Row count follows mValuesID, so with no ids the dialog list is empty even when names
            // exist.
            return (mValuesID == null) ? 0 : mValuesID.length;
        }

        public Object getItem(int position) {
            return mValuesName[position];
        }

        public long getItemId(int position) {
            // Every row reports id 0; rows are identified by position.
            return 0;
        }

        /**
         * Set a new checked item, and refresh the view.
         *
         * @param index Index of the item to check
         */
        public void setCheckedItem(int index) {
            mValueIndex = index;

            notifyDataSetChanged();
        }

        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;

            // A ViewHolder is created only for a newly inflated row and cached in its tag, so
            // recycled rows skip the view lookups.
            if (view == null) {
                holder = new ViewHolder();

                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_item, null);

                holder.title = (TextView) view.findViewById(androidx.media.R.id.title);

                holder.check = (RadioButton) view.findViewById(
                        R.id.check);

                holder.layout = (ViewGroup) view.findViewById(kswr.libs.views.R.id.layout);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final String item = (String) getItem(position);
            holder.title.setText(item);

            // The old listener is removed before setChecked, so rebinding a recycled row does not
            // fire setCheckedItem for the position it showed before.
            holder.check.setOnCheckedChangeListener(null);

            // With an index of -1 the radio keeps whatever state the recycled view had.
            if (mValueIndex != -1) {
                holder.check.setChecked(mValueIndex == position);
            }

            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        // Only checking a row changes the selection; other rows are unchecked
                        // through the redraw.
                        setCheckedItem(position);
                    }
                }
            });

            // Tapping anywhere on the row selects it, not only on the radio button.
            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCheckedItem(position);
                }
            });

            return view;
        }

        private class ViewHolder {
            TextView title;
            RadioButton check;
            ViewGroup layout;
        }
    }
}
