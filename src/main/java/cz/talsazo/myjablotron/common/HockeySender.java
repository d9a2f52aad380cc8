package cz.talsazo.myjablotron.common;

import android.content.Context;

import cz.ixvovo.logger.Logger;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

import kswr.libs.utils.log.Log;

/**
 * ACRA sender of crash reports, attached while the user lets the app help improve it: the report
 * (app version, phone, stack trace) goes into the diagnostic log, which the user shares from
 * About. The address of a crash collection server is not part of the app.
 */
public class HockeySender implements ReportSender {

    private static final String TAG = "HockeySender";

    @Override
    public void send(Context context, CrashReportData report) {
        String info = "crash " + report.getProperty(ReportField.APP_VERSION_NAME)
                + " (" + report.getProperty(ReportField.PHONE_MODEL)
                + ", Android " + report.getProperty(ReportField.ANDROID_VERSION) + "): "
                + report.getProperty(ReportField.STACK_TRACE);
        Log.e(TAG, info);
        Logger.INSTANCE.insert(info);
    }
}
