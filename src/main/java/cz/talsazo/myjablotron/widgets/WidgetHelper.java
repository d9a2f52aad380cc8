/*
 * Builds the localized title and body strings for the notification shown after a widget control
 * request. The resource is chosen from the widget's type and subType, the requested action and the
 * control result. getTitleNotification and getTextNotification check for BYPASS first. They then
 * pass programmable-output widgets, and section or keyboard widgets whose subType is pgm, to the
 * private pgm helpers, and resolve arm, disarm and thermostat messages themselves. Any combination
 * with no matching resource yields an empty string rather than null.
 */
package cz.talsazo.myjablotron.widgets;

import android.content.Context;

import cz.talsazo.myjablotron.model.SegmentWidget;

import net.jablonet.mobile.R;

class WidgetHelper {

	/**
	 * Returns the short notification title. action must be non-null because it is compared with
	 * equals, and only ACTION_SET and ACTION_UNSET select a message. BYPASS is checked before the
	 * widget type, so a bypassed request always gets the bypass title whatever the type or action.
	 */
	static String getTitleNotification(Context context, final SegmentWidget widget, final String action, final SegmentWidgetProvider.ControlResultEnum result) {
		if (result == SegmentWidgetProvider.ControlResultEnum.BYPASS) {
			return context.getResources().getString(R.string.widget_result_arm_bypass, widget.segmentName);
		}
		else {
			switch (widget.type) {
				case pgm:
				case input:
				case output:
					return getTitlePgm(context, widget, action, result);
				case section:
				case keyboard:
					// A section or keyboard widget's subType decides whether it gets the pgm
					// on/off wording or the arm/disarm wording below.
					switch (widget.subType) {
						case pgm:
							return getTitlePgm(context, widget, action, result);
						default:
							switch (result) {
								// ERROR and DEVICE_OFFLINE share the failure title here; only the
								// body text tells them apart.
								case ERROR:
								case DEVICE_OFFLINE:
									if (action.equals(SegmentWidgetProvider.ACTION_SET)) {
										return context.getResources().getString(R.string.widget_result_arm_failure, widget.segmentName);
									}
									else if (action.equals(SegmentWidgetProvider.ACTION_UNSET)) {
										return context.getResources().getString(R.string.widget_result_disarm_failure, widget.segmentName);
									}
									break;
								case SUCCESS:
									if (action.equals(SegmentWidgetProvider.ACTION_SET)) {
										return context.getResources().getString(R.string.widget_result_arm_success, widget.segmentName);
									}
									else if (action.equals(SegmentWidgetProvider.ACTION_UNSET)) {
										return context.getResources().getString(R.string.widget_result_disarm_success, widget.segmentName);
									}
									break;
							}
							break;
					}
					break;
				case thermostat:
					// Thermostat titles have no DEVICE_OFFLINE case, so an offline thermostat
					// falls through to the empty string.
					switch (result) {
						case ERROR:
							if (action.equals(SegmentWidgetProvider.ACTION_SET)) {
								return context.getResources().getString(R.string.widget_result_temp_increase_failure, widget.segmentName);
							}
							else if (action.equals(SegmentWidgetProvider.ACTION_UNSET)) {
								return context.getResources().getString(R.string.widget_result_temp_decrease_failure, widget.segmentName);
							}
							break;
						case SUCCESS:
							if (action.equals(SegmentWidgetProvider.ACTION_SET)) {
								return context.getResources().getString(R.string.widget_result_temp_increase_success, widget.segmentName, "42");
							}
							else if (action.equals(SegmentWidgetProvider.ACTION_UNSET)) {
								return context.getResources().getString(R.string.widget_result_temp_decrease_success, widget.segmentName, "42");
							}
							break;
					}
					break;

			}
		}
		// Reached when no case returned: an action other than SET or UNSET, a result with no
		// message for this type, or a widget type not listed above.
		return "";
	}

	/**
	 * ACTION_SET selects the pgon strings and ACTION_UNSET the pgoff strings; ERROR and
	 * DEVICE_OFFLINE give the same failure title.
	 */
	private static String getTitlePgm(final Context context, final SegmentWidget widget,
			 final String action, final SegmentWidgetProvider.ControlResultEnum result)
	{
		switch (result) {
			case ERROR:
			case DEVICE_OFFLINE:
				if (action.equals(SegmentWidgetProvider.ACTION_SET)) {
					return context.getResources().getString(R.string.widget_result_pgon_failure, widget.segmentName);
				}
				else if (action.equals(SegmentWidgetProvider.ACTION_UNSET)) {
					return context.getResources().getString(R.string.widget_result_pgoff_failure, widget.segmentName);
				}
				break;
			case SUCCESS:
				if (action.equals(SegmentWidgetProvider.ACTION_SET)) {
					return context.getResources().getString(R.string.widget_result_pgon_success, widget.segmentName);
				}
				else if (action.equals(SegmentWidgetProvider.ACTION_UNSET)) {
					return context.getResources().getString(R.string.widget_result_pgoff_success, widget.segmentName);
				}
				break;
		}
		// Also returned for any result other than ERROR, DEVICE_OFFLINE and SUCCESS; BYPASS never
		// reaches this method because both callers handle it first.
		return "";
	}

	/**
	 * Returns the longer notification body using the same dispatch as getTitleNotification, but it
	 * names the target as "segment (device)". For example, segmentName Garage and deviceName Home
	 * give "Garage (Home)".
	 */
	static String getTextNotification(Context context, final SegmentWidget widget, final String action, final SegmentWidgetProvider.ControlResultEnum result) {
		if (result == SegmentWidgetProvider.ControlResultEnum.BYPASS) {
			return context.getResources().getString(R.string.widget_result_arm_bypass_desc, widget.segmentName);
		}
		else {
			switch (widget.type) {
				case pgm:
				case input:
				case output:
					return getTextPgm(context, widget, action, result);
				case section:
				case keyboard:
					switch (widget.subType) {
						case pgm:
							return getTextPgm(context, widget, action, result);
						default:
							switch (result) {
								case ERROR:
									if (action.equals(SegmentWidgetProvider.ACTION_SET)) {
										return context.getResources().getString(R.string.widget_result_arm_failure_desc, String.format("%s (%s)", widget.segmentName, widget.deviceName));
									}
									else if (action.equals(SegmentWidgetProvider.ACTION_UNSET)) {
										return context.getResources().getString(R.string.widget_result_disarm_failure_desc, String.format("%s (%s)", widget.segmentName, widget.deviceName));
									}
									break;
								case SUCCESS:
									if (action.equals(SegmentWidgetProvider.ACTION_SET)) {
										return context.getResources().getString(R.string.widget_result_arm_success_desc, String.format("%s (%s)", widget.segmentName, widget.deviceName));
									}
									else if (action.equals(SegmentWidgetProvider.ACTION_UNSET)) {
										return context.getResources().getString(R.string.widget_result_disarm_success_desc, String.format("%s (%s)", widget.segmentName, widget.deviceName));
									}
									break;
								// Unlike the title, an offline device gets its own no-internet
								// text, and the action is ignored.
								case DEVICE_OFFLINE:
									return context.getResources().getString(R.string.widget_no_internet_notification_text);
							}
							break;
					}
					break;
				case thermostat:
					// Thermostat texts pass only the segment name, without the device suffix used
					// for arm and pgm texts.
					switch (result) {
						case ERROR:
							if (action.equals(SegmentWidgetProvider.ACTION_SET)) {
								return context.getResources().getString(R.string.widget_result_temp_increase_failure_desc, widget.segmentName);
							}
							else if (action.equals(SegmentWidgetProvider.ACTION_UNSET)) {
								return context.getResources().getString(R.string.widget_result_temp_decrease_failure_desc, widget.segmentName);
							}
							break;
						case SUCCESS:
							if (action.equals(SegmentWidgetProvider.ACTION_SET)) {
								return context.getResources().getString(R.string.widget_result_temp_increase_success_desc, widget.segmentName, "42");
							}
							else if (action.equals(SegmentWidgetProvider.ACTION_UNSET)) {
								return context.getResources().getString(R.string.widget_result_temp_decrease_success_desc, widget.segmentName, "42");
							}
							break;
					}
					break;

			}
		}
		return "";
	}

	/**
	 * Failures and successes name the target as "segment (device)", while DEVICE_OFFLINE returns
	 * the shared no-internet text for either action.
	 */
	private static String getTextPgm(final Context context, final SegmentWidget widget,
			final String action, final SegmentWidgetProvider.ControlResultEnum result)
	{
		switch (result) {
			case ERROR:
				if (action.equals(SegmentWidgetProvider.ACTION_SET)) {
					return context.getResources().getString(R.string.widget_result_pgon_failure_desc, String.format("%s (%s)", widget.segmentName, widget.deviceName));
				}
				else if (action.equals(SegmentWidgetProvider.ACTION_UNSET)) {
					return context.getResources().getString(R.string.widget_result_pgoff_failure_desc, String.format("%s (%s)", widget.segmentName, widget.deviceName));
				}
				break;
			case SUCCESS:
				if (action.equals(SegmentWidgetProvider.ACTION_SET)) {
					return context.getResources().getString(R.string.widget_result_pgon_success_desc, String.format("%s (%s)", widget.segmentName, widget.deviceName));
				}
				else if (action.equals(SegmentWidgetProvider.ACTION_UNSET)) {
					return context.getResources().getString(R.string.widget_result_pgoff_success_desc, String.format("%s (%s)", widget.segmentName, widget.deviceName));
				}
				break;
			case DEVICE_OFFLINE:
				return context.getResources().getString(R.string.widget_no_internet_notification_text);
		}
		return "";
	}
}
