/*
 * Keeps the access rights of one service in a content provider table. The rights are stored either
 * as a JSON string or as a path to a cache file that holds that JSON. Both insert methods empty
 * the table before adding their row. make and makeFromFile parse the JSON with Gson into
 * ServiceAccess and copy the service id from the row. makeFromFile gets its text through
 * readRightsFromFile. saveRightsToFile writes the JSON to a fixed cache file and returns the path
 * that insertWithFilePath stores. getLoader supplies a CursorLoader for one service id.
 */
package cz.talsazo.myjablotron.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import com.google.gson.Gson;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.ServiceAccess;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import kswr.libs.utils.log.Log;

public class ServiceAccessMeta implements BaseColumns {

    public static final String TAG = "ServiceAccessMeta";

    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/service_access");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.talsazo.service_access";

    /**
     * A row from insert fills the rights column and a row from insertWithFilePath fills the path
     * column, so readers must pick make or makeFromFile to match.
     */
    private static final String SERVICE_ID = "serviceId";
    private static final String RIGHTS = "rights";
    private static final String RIGHTS_FILEPATH = "rights_filepath";

    /**
     * Stores the rights JSON inline with the given service id.
     */
    public static void insert(String rights, int id) {
        ContentValues concreteService = new ContentValues();
        concreteService.put(SERVICE_ID, id);
        concreteService.put(RIGHTS, rights);

        // first delete all previous values before inserting new gotten values
        Application.getResolver().delete(CONTENT_URI, null, null);
        Application.getResolver().insert(CONTENT_URI, concreteService);
    }

    public static void insertWithFilePath(String rightsFilePath, int id) {
        // A null path returns before the delete, so the previous row stays in place.
        if (rightsFilePath == null) {
            return;
        }

        ContentValues concreteService = new ContentValues();
        concreteService.put(SERVICE_ID, id);
        concreteService.put(RIGHTS_FILEPATH, rightsFilePath);


        // first delete all previous values before inserting new gotten values
        Application.getResolver().delete(CONTENT_URI, null, null);
        Application.getResolver().insert(CONTENT_URI, concreteService);
    }

    public static ServiceAccess make(Cursor cursor) {
        Gson gson = new Gson();
        // Gson returns null for null or empty text, which leads to the logged error branch instead
        // of a ServiceAccess.
        ServiceAccess access = gson.fromJson(cursor.getString(cursor.getColumnIndex(RIGHTS)), ServiceAccess.class);
        if (access != null) {
            access.serviceId = cursor.getInt(cursor.getColumnIndex(SERVICE_ID));
        } else {
            String message = "failed to get sharing rights";
            Log.e(ServiceAccessMeta.TAG, message);
            ToastLocalDebug.showLong(message);
        }
        // Returns null when parsing gave nothing, so callers must handle a missing result.
        return access;
    }

    public static ServiceAccess makeFromFile(Cursor cursor) {
        // Reads the path that insertWithFilePath stored, normally the one returned by
        // saveRightsToFile.
        String filePath = cursor.getString(cursor.getColumnIndex(RIGHTS_FILEPATH));

        Gson gson = new Gson();
        // readRightsFromFile returns "" when the file is missing or unreadable; Gson turns that
        // into null, so the error branch below runs.
        ServiceAccess access = gson.fromJson(ServiceAccessMeta.readRightsFromFile(filePath), ServiceAccess.class);
        if (access != null) {
            access.serviceId = cursor.getInt(cursor.getColumnIndex(SERVICE_ID));
        } else {
            String message = "failed to get sharing rights";
            Log.e(ServiceAccessMeta.TAG, message);
            ToastLocalDebug.showLong(message);
        }
        return access;
    }

    public static CursorLoader getLoader(Context context, int serviceId) {
        // The int service id is concatenated straight into the selection.
        return new CursorLoader(context, CONTENT_URI, null, SERVICE_ID + "=" + serviceId, null, null);
    }

    /**
     * To read content of file as String
     *
     * @param filePath path to source file
     * @return file content as String or empty string if failed
     */
    private static String readRightsFromFile(String filePath) {
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader;
        BufferedReader bufferedReader;
        StringBuilder text = new StringBuilder();

        try {
            inputStream = new FileInputStream(filePath);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            // Lines are joined with no separator, so "{\n\"a\":1\n}" becomes "{\"a\":1}".
            // Whitespace between JSON tokens carries no meaning, so parsing is unaffected.
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
            }
            // Closing the reader closes the stream chain on success. The finally block still
            // closes the raw stream when an exception stops the read earlier.
            bufferedReader.close();
            return text.toString();
        } catch (FileNotFoundException e) {
            Log.e("readRightsFromFile", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("readRightsFromFile", "Can not read file: " + e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Reached only after one of the catches has logged the failure.
        return "";
    }

    public static String saveRightsToFile(String jsonString, Context context) {
        // without a context there is no cache directory to write to
        if (context == null) {
            try {
                // With no context passed the method always returns null. The application context
                // check only decides whether a log line is written.
                if (Application.getApplication().getApplicationContext() == null) {
                    Utils.logError(TAG, "context is null");
                }
                return null;
            } catch (Exception e) {
                Utils.logError(TAG, "get context failed: " + e.toString());
                return null;
            }
        }

        try {
            // The file name in the cache directory is fixed, so each call replaces the previous
            // file, and any stored path now points to the new content.
            File outputFile = new File(context.getCacheDir().getPath() + File.separator + "rights_temp.data");
            if (outputFile.exists()) {
                outputFile.delete();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(outputFile.toString());
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            try {
                // getBytes uses the platform default charset, the same one the InputStreamReader
                // in readRightsFromFile uses, so the text is read back as written.
                bufferedOutputStream.write(jsonString.getBytes());
            } finally {
                // close flushes the buffered bytes to the file before the path is returned.
                bufferedOutputStream.close();
            }

            return outputFile.toString();

        } catch (IOException e) {
            Utils.logError(TAG, "file write failed: " + e.toString());
            Utils.showSimpleErrorToast();
        } catch (NullPointerException e) {
            Utils.logError(TAG, "file write failed: " + e.toString());
            Utils.showSimpleErrorToast();
        }
        return null;
    }

    public static void deleteAll() {
        Application.getResolver().delete(CONTENT_URI, null, null);
    }
}
