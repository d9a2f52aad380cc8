/*
 * On each crash report, asks the context to stop the service identified by the Logger class and
 * sends no report data.
 */
package cz.ixvovo.logger;

import android.content.Context;
import android.content.Intent;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

public class LoggerACRASender implements ReportSender {

    @Override
    public void send(Context context, CrashReportData report) {
        context.stopService(new Intent(context, Logger.class));
    }
}
