/*
 * Screen that asks the user to agree before the event log is exported; cancel just closes it.
 * Agreeing writes every row from Logger's query into log.txt, in a package-named folder at the
 * external storage root, on a background thread. Back on the main thread it either shows a toast
 * on failure or opens a send chooser with a file URI for that path.
 */
package cz.ixvovo.logger;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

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
 * user interface for sending log file
 */
public class LoggerSendActivity extends Activity {

	private static final String TAG = "LoggerSendActivity";
    public static final String LOG_FILE = "log.txt";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logger);
	}

	public void cancelClick(View view) {
		finish();
	}

	public void agreeClick(View view) {
		prepareFile();
	}

	private void prepareFile() {
		new AsyncTask<Void, Void, Void>() {
			// Written in doInBackground and read in onPostExecute; AsyncTask runs those steps in
			// that order.
			private boolean failed;

			@Override
			protected Void doInBackground(Void... params) {
				final Cursor cursor = Logger.INSTANCE.query(LoggerSendActivity.this);
				try {
					// With no rows nothing is written and failed stays false, so onPostExecute
					// still builds the send intent for the path.
					if (cursor.moveToFirst()) {

						File logDir = new File(Environment.getExternalStorageDirectory().getPath() + "/"
								+ getPackageName());
                        if (!logDir.exists()){
                            logDir.mkdirs();
                        }
						File logFile = new File(logDir, LOG_FILE);
						// The false append flag replaces any earlier export.
						FileOutputStream fOut = new FileOutputStream(logFile, false);

						BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fOut));

                        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm dd.MM.yyyy");
						do {
								writer.write(mSimpleDateFormat.format(new Date(cursor.getLong(cursor.getColumnIndex(Logger.TIME))))
                                        + " " + cursor.getString(cursor.getColumnIndex(Logger.INFO)));
                                writer.newLine();
						} while (cursor.moveToNext());

						writer.close();
					}

				} catch (FileNotFoundException e) {
					Log.e(TAG, "prepareFile", e);
					failed = true;
				} catch (IOException e) {
					Log.e(TAG, "prepareFile", e);
					failed = true;
				}

				// Runs after both a successful write and a caught I/O error.
				cursor.close();
				return null;
			}

			@Override
			public void onPostExecute(Void v) {
				if (failed) {
					Toast.makeText(LoggerSendActivity.this, "Log file could not be written", Toast.LENGTH_LONG).show();
					return;
				}

				// Rebuilds the path used in doInBackground, so the folder and LOG_FILE here must
				// stay in step with it.
				Uri uriPath = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/"
						+ getPackageName() + "/" + LOG_FILE));

                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "MyTALSAZO");
				sendIntent.putExtra(Intent.EXTRA_STREAM, uriPath);
				sendIntent.setType("text/plain");
                Intent chooser = Intent.createChooser(sendIntent, "Send log file");
                // NEW_TASK is set on the chooser before it is started.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LoggerSendActivity.this.startActivity(chooser);
			}

		}.execute();
	}
}
