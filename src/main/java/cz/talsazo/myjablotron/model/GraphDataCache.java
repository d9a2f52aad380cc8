/*
 * Caches chart data arrays as private files in the app's files directory, each named by an MD5
 * hash of zoom mode, graph type, key and begin time, and records an expiry time per file name in a
 * SQLite table. saveToCache first trims the cache when the files directory exceeds configured
 * limits, skips data whose last point is newer than four hours, writes the file, then stores an
 * expiry through DataHelper. loadFromCache rebuilds the same name, reads that expiry, and deletes
 * the file and returns null once it has passed. Each operation creates its own DataHelper and
 * closes it in a finally block. A change of logged account clears the expiry table, which makes
 * every existing file read as expired.
 */
package cz.talsazo.myjablotron.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.fragments.graph.GraphFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;

public class GraphDataCache {

    private static final String    TAG     = "GraphDataCache";

    /**
     * Name of the shared-preferences file whose "userName" entry records which account the stored
     * expiry rows belong to; checkLoggedUser reads and rewrites it.
     */
    public static final String     MY_PREFS_NAME = "CachePrefsFile";

    /**
     * Used for the files directory, file streams, shared preferences and every DataHelper this
     * class opens.
     */
    private Context context;

    private DataHelper dataHelper;

    public GraphDataCache(Context context) {
        this.context = context;
    }

    /**
     * Calculates MD5 hash of input string
     * @param input Input string
     * @return MD5 hash of input string
     */
    public static final String md5(String input) {
        // Hashes the platform-default-charset bytes of input and renders each of the 16 digest
        // bytes as two lowercase hex digits, giving a 32-character string; an empty string comes
        // back only if MD5 is unavailable.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF turns a negative byte into 0–255 before conversion, e.g. byte
                // -1 gives "ff" rather than "ffffffff".
                String hexString = Integer.toHexString(b & 0xFF);
                // Pads single-digit values so every byte takes exactly two characters, e.g. 10
                // becomes "0a"; without it the hash length would vary.
                while (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "",e);
        }
        return "";
    }

    /**
     * Check if external memory is available
     * @return true, if external memory is available
     */
    public static boolean externalMemoryAvailable() {
        // Only the MEDIA_MOUNTED state counts; read-only mounts and every other state return
        // false.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Retrieve amount of available internal memory in bytes
     * @return Amount of available internal memory in bytes
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are available blocks times block size, e.g. 1,000 blocks of 4,096 bytes give
        // 4,096,000; the product is computed in long.
        return availableBlocks * blockSize;
    }

    /**
     * Retrieve total size of internal memory in bytes
     * @return Total size of internal memory in bytes
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Total bytes of the data partition, which saveToCache uses as the base of its percentage
        // limit.
        return totalBlocks * blockSize;
    }

    /**
     * Retrieve amount of available external memory
     * @return Formatted amount of available external memory, or empty string if not available
     */
    public static String getAvailableExternalMemorySize() {
        // Unlike the internal figures, the external ones come back as formatted strings, and an
        // empty string means storage is not mounted.
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return formatSize(availableBlocks * blockSize);
        } else {
            return "";
        }
    }

    /**
     * Retrieve total size of external memory
     * @return Formatted total size of external memory, or empty string if not available
     */
    public static String getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return formatSize(totalBlocks * blockSize);
        } else {
            return "";
        }
    }

    /**
     * Returns human-readable file size string
     * @param size Size in bytes
     * @return Formatted size string
     */
    public static String formatSize(long size) {
        String suffix = null;

        // Divides by 1024 at most twice with truncating integer division, so MB is the largest
        // unit and values below 1024 bytes carry no suffix.
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Inserts a comma every three digits from the right, e.g. 1,500,000,000 bytes → 1464843 KB
        // → 1430 MB → "1,430MB", with no space before the suffix.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null)
            resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Check if given date is today's date
     * @param date Date to check
     * @return true, if date is today's date
     */
    private boolean isToday(Date date) {

        // Compares year and day-of-year in the device's default time zone, so any moment of the
        // current calendar day counts as today.
        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(date.getTime());

        return today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);

    }

    /**
     * Creates unique data set identifier
     * @param graphZoomMode Graph zoom mode
     * @param graphType Graph type
     * @param millis Data set begin time in milliseconds
     * @return Unique data set identifier
     */
    private String createFileName(GraphFragment.GraphZoomMode graphZoomMode, GraphFragment.GraphType graphType, long millis, String key) {

        // Zoom mode, type, key and begin time are concatenated and hashed so the file name has a
        // fixed length and only hex characters; loadFromCache must pass the same four values to
        // reach the same file.
        String name = graphZoomMode.toString() + graphType.toString() + key + String.valueOf(millis);

        return md5(name);
    }

    /**
     * Returns working folder size in bytes
     * @return Working folder size in bytes
     */
    private long getWorkingFolderSize() {

        // Sums the lengths of the direct entries of the app's files directory without descending
        // into subdirectories; a path that is not a directory gives 0.
        long result = 0;

        File dir = new File(context.getFilesDir().toString());

        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                result += new File(dir, children[i]).length();
            }
        }

        return result;
    }

    /**
     * Stores data as a cache file and records its expiry, running trimming, the recency check, the
     * write and the expiry update in that order; nothing is written when the newest point is too
     * recent or the array cannot be read.
     */
    public void saveToCache(GraphFragment.GraphZoomMode graphZoomMode, GraphFragment.GraphType graphType, JSONArray data, String key, long millis, GraphDataCacheConfig config) {

        final long totalSize = getTotalInternalMemorySize();
        final long usedSize = getWorkingFolderSize();

        // help is one percent of total internal storage, so usedSize / help is the percentage the
        // files directory occupies.
        float help = totalSize / 100.0F;

        // Trims only when both limits are exceeded, e.g. total 32,000,000,000 bytes gives help
        // 320,000,000; 400,000,000 used is 1.25 % and 400 MB, so with max 1 and min 100 ten
        // records go; one save removes at most one batch of ten, and the MB figure divides by
        // 1,000,000.
        if (usedSize / help > config.cache_charts_storage_max && usedSize / 1000000L > config.cache_charts_storage_min) {
            deleteTenOldestRecords();
        }

        String dateString;
        try {
            // check latest timestamp
            JSONArray record = data.getJSONArray(data.length() - 1);
            // The first element of each point is seconds since the epoch; data whose last point
            // lies within the last four hours (14,400,000 ms) is not cached at all.
            long milliseconds = 1000L * record.getLong(0);
            if (milliseconds > System.currentTimeMillis() - 4 * 60 * 60 * 1000) {
                return;
            }

            // The same timestamp is read again to get whole seconds as a string: a String is
            // parsed and rounded, an Integer used as is, and anything else unboxed as a Double and
            // rounded.
            Object timestamp = record.get(0);
            if (timestamp instanceof String) {
                dateString = String.valueOf(Math.round(Double.parseDouble((String) timestamp)));
            } else if (timestamp instanceof Integer) {
                dateString = String.valueOf(timestamp);
            } else {
                dateString = String.valueOf(Math.round(((double)timestamp)));
            }
        } catch (JSONException e) {
            Log.e(TAG,"",e);
            return;
        }

        // Seconds are zeroed in the begin time before hashing while milliseconds stay;
        // loadFromCache hashes the millis it receives unchanged, so it finds this file only when
        // called with that same adjusted value.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(millis));
        calendar.set(Calendar.SECOND, 0);

        String fileName = createFileName(graphZoomMode, graphType,calendar.getTimeInMillis(), key);

        String dataToWrite = data.toString();

        // MODE_PRIVATE replaces any existing file of the same name; a failed write is only logged
        // and the expiry below is still recorded.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {

            outputStreamWriter.write(dataToWrite);
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

        // The expiry is now plus a number of minutes from config, e.g. 15 minutes gives now +
        // 900,000 ms; data ending today uses cache_charts_data_valid_current, older data
        // cache_charts_data_valid_default.
        Date dateWhereLastTimestampIs = new Date(Long.valueOf(dateString) * 1000);
        if (isToday(dateWhereLastTimestampIs)) {
            changeFileModifiedTime(fileName, new Date().getTime() + (config.cache_charts_data_valid_current * 1000L * 60L));
        } else {
            changeFileModifiedTime(fileName, new Date().getTime() + (config.cache_charts_data_valid_default * 1000L * 60L));
        }

    }

    /**
     * Changes sql record timestamp
     * @param name Data set identifier
     * @param timestamp New timestamp in milliseconds
     */
    private void changeFileModifiedTime(String name, long timestamp) {
        // No file attribute is changed; the value goes into the timestamps row for name, where
        // loadFromCache reads it as an expiry time.
        DataHelper dataHelper = new DataHelper(context);

        try {
            dataHelper.updateTimestamp(timestamp, name);
        } finally {
            dataHelper.close();
        }
    }

    /**
     * Deletes records with ten oldest timestamps and their cache files
     */
    private void deleteTenOldestRecords() {

        // Removes the ten rows with the smallest stored timestamps from the database first, then
        // deletes the files whose names were returned; files without a row are never removed here.
        DataHelper dataHelper = new DataHelper(context);

        List<String> names = new ArrayList<>();

        try {
            names = dataHelper.deleteTenOldestRecords();
        } finally {
            dataHelper.close();
        }

        try {
            File cacheDir = new File(context.getFilesDir().toString());

            if (cacheDir.isDirectory()) {

                String[] children = cacheDir.list();
                for (int i = 0; i < children.length; i++) {
                    // Matching is by exact file name; a failed delete is only logged, leaving the
                    // file on disk without a row.
                    if (names.contains(new File(cacheDir, children[i]).getName())) {
                        if (!(new File(cacheDir, children[i]).delete())) {
                            Log.e("","");
                        };
                    }
                }
            }
        }catch(Exception e) {
            Log.e("","");
        }
    }

    /**
     * Clear chart data cache
     */
    public void clearAllCache() {

        // Empties the timestamps table, then deletes every top-level entry of the app's files
        // directory, not only chart files; delete results are ignored.
        DataHelper dataHelper = new DataHelper(context);

        try {
            dataHelper.clearDatabase();
        } finally {
            dataHelper.close();
        }

        try {
            File cacheDir = new File(context.getFilesDir().toString());

            if (cacheDir.isDirectory()) {
                String[] children = cacheDir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(cacheDir, children[i]).delete();
                }
            }
        }catch(Exception e) {
            Log.e("","");
        }
    }

    /**
     * Loads data from cache
     * @param graphZoomMode Graph zoom mode
     * @param graphType Graph type
     * @param millis Data set begin time in milliseconds
     * @return JSON array of data, or null if not found in cache
     */
    public JSONArray loadFromCache(GraphFragment.GraphZoomMode graphZoomMode, GraphFragment.GraphType graphType, long millis, String key) {

        // Rebuilds the file name from the same four values used when saving and returns the parsed
        // array only while its recorded expiry is still in the future.
        String fileName = createFileName(graphZoomMode, graphType, millis, key);

        try {
            DataHelper dataHelper = new DataHelper(context);

            long time;
            try {
                // getTimestamp returns 0 when no row exists, so an unknown or cleared entry counts
                // as expired.
                time = dataHelper.getTimestamp(fileName);
            } finally {
                dataHelper.close();
            }

            // On expiry the file is deleted and null returned, so the caller has to fetch fresh
            // data.
            if (time < new Date().getTime()) {
                if(!new File(context.getFilesDir(), fileName).delete()){
                    Log.e("","");
                };
                return null;
            }

            // A valid row whose file is missing raises FileNotFoundException, which is logged and
            // ends in null.
            InputStream inputStream = context.openFileInput(fileName);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // Lines are joined without separators; the file holds JSONArray.toString() output,
                // which is a single line, so nothing is lost.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();

                JSONArray result = new JSONArray(stringBuilder.toString());

                return result;
            }
        }
        catch (FileNotFoundException e) {
            Log.e("loadFromCache", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("loadFromCache", "Can not read file: " + e.toString());
        } catch (JSONException e) {
            Log.e("loadFromCache", "JSONException: " + e.toString());
            Log.e(TAG,"",e);
        }

        return null;
    }

    /**
     * Wraps the graphCacheTimestamps.db database, whose timestamps table maps each cache file name
     * to its expiry in milliseconds. close() nulls openHelper, so an instance serves one series of
     * calls; each caller in GraphDataCache creates its own and closes it in finally.
     */
    private class DataHelper {


        private final static String DATABASE_NAME = "graphCacheTimestamps.db";

        private final static int DATABASE_VERSION = 1;

        private OpenHelper openHelper;
        private SQLiteDatabase sqLiteDatabase;

        private Context context;

        /**
         * Initializes database.
         * @param context Current context
         */
        public DataHelper(Context context) {
            this.context = context;
            this.openHelper = new OpenHelper(this.context);
        }

        /**
         * Closes database
         */
        public void close() {
            try {
                // Closes the connection before the helper, drops both references and asks SQLite
                // to free unused memory; any exception is logged, so close never throws.
                if (sqLiteDatabase != null) sqLiteDatabase.close();

                if (openHelper != null) openHelper.close();

                sqLiteDatabase = null;
                openHelper = null;

                SQLiteDatabase.releaseMemory();
            }catch(Exception exception) {
                Log.e("closeDB","");
            }
        }

        /**
         * The SELECT and the DELETE share the same ordering (timestamp, then id for ties) and
         * LIMIT, so they pick the same rows; with fewer than ten rows all are removed, and an
         * empty table yields an empty list.
         */
        private List<String> deleteTenOldestRecords() {
            List<String> names = new ArrayList<>();

            sqLiteDatabase = openHelper.getWritableDatabase();

            Cursor cursor = sqLiteDatabase.rawQuery("SELECT name FROM timestamps order by timestamp ASC, id ASC LIMIT 10", null);

            if (cursor.moveToFirst()) {
                do {
                    names.add(cursor.getString(cursor.getColumnIndex("name")));
                } while (cursor.moveToNext());
            }

            sqLiteDatabase.execSQL("delete FROM timestamps where ID in (SELECT ID FROM timestamps order by timestamp ASC, id ASC LIMIT 10)");

            cursor.close();
            return names;
        }

        /**
         * Clear all records in timestamps table
         */
        private void clearDatabase() {
            // Only the timestamps table is emptied; errors are logged and swallowed.
            try {
                sqLiteDatabase = openHelper.getWritableDatabase();
                sqLiteDatabase.execSQL("delete from timestamps");
            }catch (Exception e) {
                Log.e("clearDatabase", e.getMessage());
            }
        }

        /**
         * Gets timestamp of data set
         * @param name Data set identifier
         * @return Timestamp of data set
         */
        public long getTimestamp(String name) {
            // Returns the stored value of the first matching row, or 0 when there is none.
            sqLiteDatabase = openHelper.getReadableDatabase();

            Cursor cursor = sqLiteDatabase.rawQuery("SELECT timestamp FROM timestamps WHERE name='" + name + "' LIMIT 1", null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getLong(cursor.getColumnIndex("timestamp"));
                    }
                }finally {
                    cursor.close();
                }
            }

            return 0;
        }

        /**
         * Updates or inserts timestamp
         * @param timestamp Timestamp in milliseconds
         * @param name Data set name
         */
        public void updateTimestamp(Long timestamp, String name) {
            // checkLoggedUser runs first so that a change of account wipes the old rows before the
            // new one is written.
            sqLiteDatabase = openHelper.getWritableDatabase();

            //Pokud je zmenen api user, tak vymazat predchozi cache
            checkLoggedUser();

            //setUpdateTimestamp
            sqLiteDatabase.execSQL("INSERT OR IGNORE INTO timestamps (timestamp, name) VALUES(" + timestamp + ",'" + name + "')");
            // name has only a non-unique index, so the INSERT OR IGNORE adds a row on each call;
            // this UPDATE then sets every row with that name to the same value, so getTimestamp's
            // LIMIT 1 sees it whichever row it picks.
            sqLiteDatabase.execSQL("UPDATE timestamps SET timestamp = " + timestamp + " WHERE name='" + name +"'");
        }

        /**
         * Check logged api user
         */
        private void checkLoggedUser() {

            // Compares the current account name with the one stored in preferences ("" before any
            // store); on a mismatch every expiry row is cleared, which makes all existing cache
            // files read as expired, and the new account is stored with a synchronous commit.
            String account = JAAuthorization.getAccountName();

            SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

            String name = prefs.getString("userName", "");

            if (!name.equals(account)) {

                clearDatabase();

                prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("userName", account);
                editor.commit();
            }
        }



        private class OpenHelper extends SQLiteOpenHelper {

            /**
             * Constructor
             * @param context Current context
             */
            OpenHelper(Context context) {
                super(context, DATABASE_NAME, null, DATABASE_VERSION);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // SQLiteOpenHelper calls this only when the database file is first created; a
                // failing statement is logged and skips the statements after it. The params table
                // is seeded with the account name at creation time.
                try {

                    // Table of timestamps (ID = row id, Timestamp = timestamp of record, Name = data set identifier)

                    db.execSQL("CREATE TABLE IF NOT EXISTS timestamps(id INTEGER PRIMARY KEY, timestamp INTEGER, name TEXT)");
                    db.execSQL("CREATE INDEX name_idx ON timestamps(name)");

                    db.execSQL("CREATE TABLE IF NOT EXISTS params(id INTEGER PRIMARY KEY, userName TEXT)");
                    db.execSQL("INSERT INTO params (userName) VALUES (?)", new Object[]{JAAuthorization.getAccountName()});

                }catch(Exception e){
                    Log.e("onCreateDB", e.getMessage());
                }
            }

            /**
             * With DATABASE_VERSION fixed at 1 the schema is never migrated.
             */
            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
                // no changes
            }

        }

        /**
         * Class for saving timestamp data records
         */
        private class TimestampRow {

            /**
             * Full record constructor
             * @param name Data set name
             * @param timeStamp Timestamp
             */
            public TimestampRow(String name, long timeStamp) {
                // Pairs a cache file name with its expiry in milliseconds as the argument of
                // UpdateTimestampTask.
                this.name = name;
                this.timeStamp = timeStamp;
            }

            public String name;
            public long timeStamp;
        }

        /**
         * Task that updates timestamp in background
         */
        private class UpdateTimestampTask extends AsyncTask<DataHelper.TimestampRow, Integer, String> {
            /**
             * Performs the same account check and insert-then-update as updateTimestamp on a
             * background thread, using only the first row passed; exceptions are logged and the
             * result is always null.
             */
            @Override
            protected String doInBackground(DataHelper.TimestampRow... timestampRow) {

                try {

                    sqLiteDatabase = openHelper.getWritableDatabase();

                    //Pokud je zmenen api user, tak vymazat predchozi cache
                    checkLoggedUser();

                    //setUpdateTimestamp
                    sqLiteDatabase.execSQL("INSERT OR IGNORE INTO timestamps (timestamp, name) VALUES(" + timestampRow[0].timeStamp  + ",'" + timestampRow[0].name + "')");
                    sqLiteDatabase.execSQL("UPDATE timestamps SET timestamp = " + timestampRow[0].timeStamp  + " WHERE name='" + timestampRow[0].name + "'");
                }catch(Exception e){
                    Log.e("updateTimestamp", e.getMessage());
                }finally {
                    dataHelper.close();
                }
                return null;
            }
        }
    }
}
