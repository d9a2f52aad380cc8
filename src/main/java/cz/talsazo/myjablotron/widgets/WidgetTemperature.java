/*
 * Keeps a static, shared list of temperature readings keyed by device ID and segment ID.
 * insertOrUpdate overwrites the value and timestamp of a matching record or appends a new one.
 * updateAllTimestamps zeroes every timestamp, after which getSegmentTemperature returns null while
 * getSegmentOldTemperature still returns the last value. Every method treats a null list as empty,
 * and insertOrUpdate then stores nothing.
 */
package cz.talsazo.myjablotron.widgets;

import java.util.ArrayList;

public class WidgetTemperature {
	public int deviceId;
	public String segmentId;
	/**
	 * A positive timestamp marks the reading as current; zero marks it stale.
	 */
	public float timestamp;
	public float value;

	/**
	 * Lookups return the first record matching both deviceId and segmentId; insertOrUpdate keeps
	 * at most one record per key.
	 */
	static ArrayList<WidgetTemperature> temperatures;

	static Float getSegmentTemperature(final int deviceId, final String segmentId) {
		Float result = null;
		if (temperatures != null) {
			final int count = temperatures.size();
			for (int i=0; i < count; i++) {
				final WidgetTemperature temperature = temperatures.get(i);
				if (temperature.deviceId == deviceId && temperature.segmentId.equals(segmentId) && temperature.timestamp > 0) {
					result = temperature.value;
					break;
				}
			}
		}
		return result;
	}

	static Float getSegmentOldTemperature(final int deviceId, final String segmentId) {
		Float result = null;
		if (temperatures == null) return result;
		final int count = temperatures.size();
		for (int i=0; i < count; i++) {
			final WidgetTemperature temperature = temperatures.get(i);
			if (temperature.deviceId == deviceId && temperature.segmentId.equals(segmentId)) {
				result = temperature.value;
				break;
			}
		}
		return result;
	}

	private static WidgetTemperature getRecord(final int deviceId, final String segmentId) {
		WidgetTemperature result = null;
		if (temperatures != null) {
			final int count = temperatures.size();
			for (int i=0; i < count; i++) {
				final WidgetTemperature temperature = temperatures.get(i);
				if (temperature.deviceId == deviceId && temperature.segmentId.equals(segmentId)) {
					result = temperature;
					break;
				}
			}
		}
		return result;
	}

	static void updateAllTimestamps() {
		if (temperatures != null) {
			final int count = temperatures.size();
			for (int i=0; i < count; i++) {
				temperatures.get(i).timestamp = 0;
			}
		}
	}

	public static void insertOrUpdate(final WidgetTemperature temperatureNew) {
		if (temperatures != null) {
			final int count = temperatures.size();
			for (int i=0; i < count; i++) {
				final WidgetTemperature temperature = temperatures.get(i);
				if (temperature.deviceId == temperatureNew.deviceId && temperature.segmentId.equals(temperatureNew.segmentId)) {
					temperature.value = temperatureNew.value;
					temperature.timestamp = temperatureNew.timestamp;
					return;
				}
			}
			// Appended only when no record with the same key exists, which keeps each key unique.
			temperatures.add(temperatureNew);
		}
	}

	public static void delete(final int deviceId, final String segmentId) {
		// The record is found first, then matched again by key. The loop returns right after
		// remove, so the list is never iterated after it shrinks.
		final WidgetTemperature widgetTemperature = WidgetTemperature.getRecord(deviceId, segmentId);
		if (widgetTemperature != null) {
			final int count = WidgetTemperature.temperatures.size();
			for (int i=0; i < count; i++) {
				final WidgetTemperature temperature = WidgetTemperature.temperatures.get(i);
				if (temperature.deviceId == widgetTemperature.deviceId && temperature.segmentId.equals(widgetTemperature.segmentId)) {
					WidgetTemperature.temperatures.remove(temperature);
					return;
				}
			}
		}
	}
}
