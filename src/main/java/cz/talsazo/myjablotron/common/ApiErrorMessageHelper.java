/*
 * Turns a Volley error whose message carries a JSON API error body into an HTTP status, a display
 * type and an array of message strings. The constructor does all parsing once and fills the
 * fields, and each message it finds is also written to the error log. The getters and setters only
 * read or replace those fields afterwards.
 */
package cz.talsazo.myjablotron.common;

import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;

import io.swagger.client.JsonUtil;
import io.swagger.client.model.ErrorErrors;
import io.swagger.client.model.ErrorMeta;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

public class ApiErrorMessageHelper {

    private String[] messages;
    private Integer httpStatus;
    private ErrorMeta.DisplayTypeEnum displayType;
    private final String TAG = "ApiErrorMessageHelper";

    /**
     * Error handler for server API errors.  Look inside the error object for the HTTP status code,
     * display type or array of messages.  The array is null if no messages were found.
     *
     * @param e VolleyError
     */
    public ApiErrorMessageHelper(VolleyError e) {
        io.swagger.client.model.Error error;
        try {
            error = JsonUtil.deserializeToObject(e.getMessage(), io.swagger.client.model.Error.class);
        } catch (JsonSyntaxException ex) {
            Log.e(TAG, "", ex);
            // A body that can't be parsed leaves every field unset, so getHttpStatus gives 0 and
            // the other getters give null.
            return;
        }
        if (error != null) {
            this.httpStatus = error.getHttpCode();
            displayType = error.getMeta().getDisplayType();
            ArrayList<String> array = null;
            // Entries with a null message are skipped, and if none has text the array stays null
            // rather than empty.
            for (ErrorErrors err : error.getErrors()) {
                String message = err.getMessage();
                if (message != null) {
                    if (array == null) array = new ArrayList<>();
                    array.add(message);
                }
            }
            if (array != null) {
                messages = new String[array.size()];
                for (int i = 0; i < array.size(); ++i) {
                    messages[i] = array.get(i);
                }
            }
        }

        if (messages != null) {
        	for (String msg : messages) {
        		Log.e("API ERROR", msg);
			}
		}

    }

    public ErrorMeta.DisplayTypeEnum getDisplayType() {
        return this.displayType;
    }
    public void setDisplayType(ErrorMeta.DisplayTypeEnum displayType) {
        this.displayType = displayType;
    }

    /**
     * A missing code is reported as 0, so callers can compare it without a null check.
     */
    public int getHttpStatus() {
        return this.httpStatus == null ? 0 : this.httpStatus;
    }

    public String[] getMessages() {
        return messages;
    }

    public void setMessages(String[] messages) {
        this.messages = messages;
    }
    
}
