package cz.ixvovo.logger;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Content provider of the event log: the table "logs" (_id, time, info) in its own SQLite
 * database, at content://AUTHORITY/logs.
 */
public class LoggerProvider extends ContentProvider {

	public static final String AUTHORITY = "net.jablonet.mobile.logger";

	private static final String DATABASE_NAME = "logger.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_LOGS = "logs";

	private static final int LOGS = 1;
	private static final int LOG_ID = 2;

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		sUriMatcher.addURI(AUTHORITY, TABLE_LOGS, LOGS);
		sUriMatcher.addURI(AUTHORITY, TABLE_LOGS + "/#", LOG_ID);
	}

	private DatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_LOGS, projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {
			case LOGS:
				return Logger.CONTENT_TYPE;
			case LOG_ID:
				return "vnd.android.cursor.item/vnd.kaktus.log";
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (sUriMatcher.match(uri) != LOGS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		long id = dbHelper.getWritableDatabase().insert(TABLE_LOGS, null, values);
		if (id < 0) {
			return null;
		}
		Uri itemUri = ContentUris.withAppendedId(Logger.CONTENT_URI, id);
		getContext().getContentResolver().notifyChange(itemUri, null);
		return itemUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().delete(TABLE_LOGS, where(uri, selection), whereArgs(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().update(TABLE_LOGS, values, where(uri, selection), whereArgs(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * A row URI (logs/#) narrows the selection to that row.
	 */
	private static String where(Uri uri, String selection) {
		switch (sUriMatcher.match(uri)) {
			case LOGS:
				return selection;
			case LOG_ID:
				return Logger._ID + "=?" + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static String[] whereArgs(Uri uri, String[] selectionArgs) {
		if (sUriMatcher.match(uri) != LOG_ID) {
			return selectionArgs;
		}
		int extra = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[extra + 1];
		args[0] = uri.getLastPathSegment();
		for (int i = 0; i < extra; i++) {
			args[i + 1] = selectionArgs[i];
		}
		return args;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_LOGS + " ("
					+ Logger._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Logger.TIME + " INTEGER, "
					+ Logger.INFO + " TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGS);
			onCreate(db);
		}
	}
}
