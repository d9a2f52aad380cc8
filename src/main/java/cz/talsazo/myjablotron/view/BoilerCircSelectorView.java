/*
 * Shows a collapsible selector of boiler heating circuits built on JASelectorView. The header
 * shows the selected circuit's name and an arrow. Each list row shows a mode icon, an error
 * marker, a heating marker, the circuit name, its desired temperature and its current sensor
 * temperature. The base class fills the header and rows through updateHeader and updateItem, using
 * the two layouts set in init. expand and collapse rotate the arrow that the latest updateHeader
 * call found, so before any header is bound they only change the base state.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.common.Utils;

import io.swagger.clientBoiler.model.Attention;
import io.swagger.clientBoiler.model.Circuit;

import java.util.List;

import net.jablonet.mobile.R;

public class BoilerCircSelectorView extends JASelectorView implements View.OnTouchListener {

    /**
     * Arrow in the header, captured again on each updateHeader call; it stays null until the first
     * call, which animateArrow checks for.
     */
    private View headerArrow;

    public BoilerCircSelectorView(@NonNull Context context) {
        super(context);
        init();
    }

    public BoilerCircSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoilerCircSelectorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this, so the header and row layout ids are set once for every
     * instance.
     */
    private void init() {
        setHeaderViewResId(R.layout.boiler_selector_header);
        setItemViewResId(R.layout.boiler_circuit_list_item);
    }

    @Override
    public void expand() {
        super.expand();
        // Turning the arrow 180 degrees makes it point the other way while the list is open;
        // collapse turns it back to 0.
        animateArrow(180);
    }

    @Override
    public void collapse() {
        super.collapse();
        animateArrow(0);
    }

    /**
     * Takes the name from the item at position, cast to Circuit. With a null or empty list the
     * title keeps its previous text, but the arrow reference is still refreshed.
     */
    @Override
    protected void updateHeader(View headerView, int position, List<Object> items) {
        headerArrow = headerView.findViewById(R.id.boiler_select_header_icon_end);
        TextView titleTextView = headerView.findViewById(R.id.boiler_select_header_text);
        if (items != null && items.size() != 0) {
            titleTextView.setText(((Circuit) items.get(position)).getName());
        }
    }

    /**
     * Picks the mode icon resource in priority order: MANUAL mode first, then a schedule with
     * manual override, then the schedule's current ECO or COMFORT program. A null circuit, no
     * schedule summary or any other current mode gives null. For example, a non-manual circuit
     * whose schedule is overridden gets the temporary-manual icon even when its current mode is
     * ECO.
     */
    public static Integer getIconDrawable(Circuit circuit) {
        if (circuit != null) {
            if (circuit.getMode() == Circuit.ModeEnum.MANUAL) {
                return R.drawable.icon_mode_manual;
            } else if (circuit.getScheduleSummary() != null) {
                if (circuit.getScheduleSummary().getManualOverride()) {
                    return R.drawable.icon_mode_temporary_manual;
                }
                switch (circuit.getScheduleSummary().getCurrentMode()) {
                    case ECO:
                        return R.drawable.icon_program_economy;
                    case COMFORT:
                        return R.drawable.icon_program_comfort;
                }
            }
        }

        return null;
    }

    /**
     * Each view in the row is set on both branches, so a row view that is reused never keeps an
     * icon or text from the circuit it showed before.
     */
    @Override
    protected void updateItem(View itemView, int position, Object item) {
        Circuit circuit = (Circuit) item;
        ImageView programIcon = itemView.findViewById(R.id.boiler_select_item_icon_program);
        Integer drawable = getIconDrawable(circuit);
        if (drawable != null) {
            programIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), drawable));
        } else {
            programIcon.setImageDrawable(null);
        }
        ImageView errorIcon = itemView.findViewById(R.id.boiler_select_item_icon_error);

        Attention circuitAttention = circuit.getAttention();
        if (circuitAttention != null && circuitAttention.getType() == Attention.TypeEnum.ERROR) {
            errorIcon.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when the error marker toggles.
            errorIcon.setVisibility(INVISIBLE);
        }
        ImageView statusIcon = itemView.findViewById(R.id.boiler_select_item_icon_status);
        if (circuit.getTempMode() == Circuit.TempModeEnum.HEATING) {
            statusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_circuit_status_heating));
        } else {
            statusIcon.setImageDrawable(null);
        }
        TextView titleTextView = itemView.findViewById(R.id.boiler_select_item_title);
        titleTextView.setText(circuit.getName());

        TextView circuitRequiredTempText = itemView.findViewById(R.id.boiler_select_item_subtitle);
        // The localized format string receives the desired temperature formatted with one decimal,
        // or "-" when none is set.
        circuitRequiredTempText.setText(String.format(getResources().getString(R.string.devices_detail_aura_list_circuits_required_temperature), (circuit.getTempDesired() != null ? Utils.formatValue(circuit.getTempDesired().doubleValue(), 1) : "-")));

        TextView circuitTempValue = itemView.findViewById(R.id.boiler_select_item_temp_current);

        // The current temperature sits inside the sensors object, which may itself be null; a
        // missing object and a missing value both fall back to "-".
        if ((circuit.getSensors() != null ? circuit.getSensors().getTempCurrent() : null) != null) {
            circuitTempValue.setText(Utils.formatValue(circuit.getSensors().getTempCurrent().doubleValue(), 1));
        } else {
            circuitTempValue.setText("-");
        }
    }

    /**
     * Rotates over 200 ms to an absolute angle, so repeated expand calls leave the arrow at 180
     * instead of turning it further.
     */
    private void animateArrow(int rotation) {
        if (headerArrow != null) {
            headerArrow.animate().rotation(rotation).setDuration(200).start();
        }
    }
}
