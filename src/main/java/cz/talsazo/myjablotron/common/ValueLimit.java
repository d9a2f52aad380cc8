package cz.talsazo.myjablotron.common;

import java.math.BigDecimal;

/**
 * One bound of a value range: the value and whether the value itself is allowed (inclusive) or
 * only the values above/below it (exclusive).
 */
public class ValueLimit {
	public boolean inclusive;
	public BigDecimal value;

	public ValueLimit(boolean inclusive, BigDecimal value) {
		this.inclusive = inclusive;
		this.value = value;
	}
}
