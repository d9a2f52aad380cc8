/*
 * Records app events as time-stamped rows through a content provider and exports them to a text
 * file for sharing. init deletes any earlier export, builds the async query handler and registers
 * the singleton for activity lifecycle callbacks, which switch a running flag on and off as
 * activities resume and stop. insert writes a row in the background only when the user has opted
 * in and the build is not a local debug one, and it prunes older rows once its counter reaches
 * nine. Share writes every row to a file in the external files "Documents" folder, then offers it
 * through a send chooser via a FileProvider URI.
 */
package cz.ixvovo.logger;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;

import androidx.core.content.FileProvider;

import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

/**
 * event logger
 */

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public enum  Logger implements BaseColumns, Application.ActivityLifecycleCallbacks {
    /**
     * The sole enum constant makes this the process-wide singleton, so every field below is shared
     * by all callers.
     */
    INSTANCE;
	public static final String TAG = "Logger";
	/**
	 * Row-set URI served by LoggerProvider; query, insert and delete all target it.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + LoggerProvider.AUTHORITY + "/logs");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.kaktus.log";

	public static final String INFO = "info";
	/**
	 * TIME holds epoch milliseconds from System.currentTimeMillis and INFO holds the message text.
	 */
	public static final String TIME = "time";

    /**
     * getLogFile and Share both resolve this name inside the same "Documents" folder.
     */
    public static final String LOG_FILE = "log.txt";

    /**
     * Counts accepted inserts since the last prune; init and insert's prune step reset it to zero.
     */
    private int insertCount;

	/**
	 * Set on every resume and cleared when a different activity stops, letting one such stop pass
	 * without calling stop.
	 */
	private boolean isNavigating;

    private boolean isRunning;

	private LoggerQueryHandler handler;

    private cz.talsazo.myjablotron.common.Application application;

    /**
     * Local class name of the most recently resumed activity; onActivityStopped compares against
     * it.
     */
    private String lastActivity;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void init(cz.talsazo.myjablotron.common.Application application) {
        // On API 10 and below, init returns before the handler is created, the callbacks are
        // registered or start is called.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return;
        }

        // getLogFile returns null when no export exists, so this only removes a file left by an
        // earlier Share.
        File file = getLogFile();

        if (file != null){
            // delete log file if exists
            file.delete();
        }

        insertCount = 0;
        this.application = application;
        // insert passes every row through this handler, so init must run before the first insert.
        handler = new LoggerQueryHandler(application.getContentResolver());

        application.registerActivityLifecycleCallbacks(this);

        start();
    }

    public void start() {
        isRunning = true;
    }

    public void stop() {
        isRunning = false;
    }

	public void insert(String info) {

        // Without the opt-in preference, or in a local debug build, the message is dropped and the
        // counter does not change.
        if (StoreHelper.INSTANCE.getBoolean(cz.talsazo.myjablotron.common.Application.getApplication().getString(R.string.helpImproveKey))
                && !cz.talsazo.myjablotron.common.Application.isLocalDebug()) {

            // Trace: calls 1 to 9 raise the counter to 9; call 10 prunes, resets to 0 and counts
            // itself as 1; call 19 prunes again.
            if (insertCount == 9){
                deleteOld(cz.talsazo.myjablotron.common.Application.getApplication());
                insertCount = 0;
            }
            insertCount++;

            final ContentValues values = new ContentValues();
            values.put(TIME, System.currentTimeMillis());
            values.put(INFO, info);

            // The insert runs on the handler's worker thread with token 0 and a throwaway cookie;
            // no completion callback is overridden, so the result is not observed.
            handler.startInsert(0, new Object(), CONTENT_URI, values);
        }
	}

	/**
	 * Null projection, selection and sort order return every column and row in the provider's
	 * default order; the caller must close the cursor.
	 */
	public Cursor query(Context context) {
		return context.getContentResolver().query(CONTENT_URI, null, null, null, null);
	}

    public void deleteAll(Context context) {
        context.getContentResolver().delete(CONTENT_URI, null, null);
    }

    /**
     * Keeps the newest logRecords rows. Example: with a limit of 100 and 150 rows, position 99
     * holds the 100th newest time, and only rows strictly older than it are deleted, so rows
     * sharing that time all survive.
     */
    public void deleteOld(Context context) {
        int rowsLimit = context.getApplicationContext().getResources().getInteger(R.integer.logRecords);

        // Newest first, so position rowsLimit - 1 is the oldest row to keep.
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, TIME + " " + "DESC");
        try {

        if(cursor.getCount() > rowsLimit){

            try {
                cursor.moveToPosition(rowsLimit -1 );
                    long minTime = cursor.getLong(cursor.getColumnIndex(Logger.TIME));
                    cursor.close();
                    context.getContentResolver().delete(CONTENT_URI, TIME + "<" + minTime, null);
            }catch (IllegalStateException e){
                Utils.logError(TAG, e.getMessage() + e.getCause());
                Utils.showSimpleErrorToast();
            }
        }
        } finally {
            cursor.close();
        }
    }

	@Override
	public void onActivityResumed(Activity activity) {
		// Marks that a resume came first, so the next stop of some other activity counts as moving
		// between screens.
		isNavigating = true;

        lastActivity = activity.getLocalClassName();
        if (!isRunning){
            start();
        }
	}

	@Override
	public void onActivityStopped(Activity activity) {
        // Trace: A resumes, then B resumes (last is B, navigating is true); A stops, does not
        // match, and only clears the flag. Later B stops, matches, and the logger stops.
        if (activity.getLocalClassName().equals(lastActivity)){
            stop();

        }else if (isNavigating) {
			isNavigating = false;
		} else {
            // A non-matching stop with no resume before it also stops the logger.
            stop();
		}
	}

    ///////////////
	//// STUBS
	///////////////
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}


	@Override
	public void onActivityDestroyed(Activity activity) {
	}

    /**
     * Queries and writes the file on a background thread, then builds the share intent on the main
     * thread in onPostExecute.
     */
    public void Share() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                final Cursor cursor = Logger.INSTANCE.query(application);
                try {

                    // With no rows nothing is written, and onPostExecute finds either no file or
                    // one left by an earlier Share.
                    if (cursor.moveToFirst()) {
                        File logDir = new File(cz.talsazo.myjablotron.common.Application.getContext().getExternalFilesDir(null), "Documents");

                        if (!logDir.exists()){
                            logDir.mkdirs();
                        }

                        File logFile = new File(logDir, Logger.LOG_FILE);

                        // The false append flag overwrites any previous export.
                        FileOutputStream fOut = new FileOutputStream(logFile, false);

                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fOut));

                        // Each line is the row time in this pattern, a space, then the INFO text.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm dd.MM.yyyy");
                        do {
                                writer.write(format.format(new Date(cursor.getLong(cursor.getColumnIndex(Logger.TIME)))) + " "
                                        + cursor.getString(cursor.getColumnIndex(Logger.INFO)));
                                writer.newLine();
                        } while (cursor.moveToNext());

                        writer.close();
                    }

                } catch (FileNotFoundException e) {
                        Log.e(Logger.TAG, "Share", e);
                } catch (IOException e) {
                        Log.e(Logger.TAG, "Share", e);
                }
                // Runs after both a successful write and a caught I/O error.
                cursor.close();
                return null;
            }

            @Override
            public void onPostExecute(Void v) {
                File logFile = getLogFile();

                // A null file means nothing was exported, so no chooser is shown.
                if (logFile == null){
                    Log.d(TAG, "No data to send");
                    return;
                }

                // Wraps the file in a content URI under the authority named by the
                // fileproviderauthority string.
                Uri logfileUri = FileProvider.getUriForFile(
                        cz.talsazo.myjablotron.common.Application.getContext(),
                        cz.talsazo.myjablotron.common.Application.getStringData(R.string.fileproviderauthority),
                        logFile);

                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, cz.talsazo.myjablotron.common.Application.getStringData(kswr.libs.utils.R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_STREAM, logfileUri);
                sendIntent.setType("text/plain");

                Intent chooser = Intent.createChooser(sendIntent, cz.talsazo.myjablotron.common.Application.getStringData(R.string.app_debug_log_btn));
                // NEW_TASK is needed because the chooser starts from the Application context, and
                // the read grant lets the receiving app open the content URI.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                application.startActivity(chooser);
            }
        }.execute();
    }

    /**
     * Callers treat a null return as "no export exists".
     */
    private File getLogFile(){
        File logDir = new File(cz.talsazo.myjablotron.common.Application.getContext().getExternalFilesDir(null), "Documents");
        File logFile = new File(logDir, Logger.LOG_FILE);
        if (!logFile.exists())
            return null;

        return logFile;
    }

    ////MARK: AsyncQueryHandler
	private class LoggerQueryHandler extends AsyncQueryHandler {

		/**
		 * Adds no completion callbacks, so it only moves inserts off the calling thread.
		 */
		public LoggerQueryHandler(ContentResolver resolver) {
			super(resolver);
		}
	}
}
