/*
 * Reads a raw resource, found by its file name, into a String decoded as UTF-8, for use as test
 * JSON. When the name is not found, getIdentifier yields 0, openRawResource throws, and the outer
 * catch returns an empty string. A failure while reading is only logged, so the text read up to
 * that point is still returned. The stream is closed in every case.
 */
package cz.talsazo.myjablotron.testdata;

import cz.talsazo.myjablotron.common.Application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import kswr.libs.utils.log.Log;

public class TestDataLoader {

    private TestDataLoader() {
    }

    public static String loadJsonFromRawFolder(String aRawFolderFileName) {
        String currentJSON = "";

        int fileId = Application.getApplication().getResources().getIdentifier(aRawFolderFileName, "raw", Application.getApplication().getPackageName());
        InputStream raw = null;
        try {
            raw = Application.getApplication().getResources().openRawResource(fileId);
            Writer writer = new StringWriter();

            // Copies the stream in chunks of up to 1024 chars until read returns -1 at the end of
            // the stream.
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(raw, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (Exception aException) {
                Log.e("HeatingUnitTest", "loadTestData", aException);
            }
            currentJSON = writer.toString();
        } catch (Exception aException) {
            // missing resource: an empty string is returned
            currentJSON = "";
        } finally {
            try {
                if (raw != null) {
                    raw.close();
                }
            } catch (IOException aException) {
                Log.e("HeatingUnitTest", "loadTestData", aException);
            }
        }
        return currentJSON;
    }
}
