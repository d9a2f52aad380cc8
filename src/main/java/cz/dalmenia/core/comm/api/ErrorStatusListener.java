package cz.dalmenia.core.comm.api;

/**
 * Told of every response that carries an "error_status" (with its "error_type" and
 * "error_message", null when absent).
 */
public interface ErrorStatusListener {

	void onErrorStatus(String status, String type, String message, Object data);
}
