package cz.dalmenia.core.comm.api;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * Cookie store of the process-wide CookieManager set up by Request. It keeps the cookies the
 * server sets and holds them, as one Cookie header value, in sid, which TalsazoRequest sends back
 * with every request.
 */
public class PersistentCookieStore implements CookieStore {

	/**
	 * Cookie header value of the stored cookies ("name=value; ..."), null when there are none.
	 */
	public static String sid;

	private final CookieStore store = new CookieManager().getCookieStore();

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		store.add(uri, cookie);
		updateSid();
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		return store.get(uri);
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		return store.getCookies();
	}

	@Override
	public synchronized List<URI> getURIs() {
		return store.getURIs();
	}

	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		boolean removed = store.remove(uri, cookie);
		updateSid();
		return removed;
	}

	@Override
	public synchronized boolean removeAll() {
		boolean removed = store.removeAll();
		updateSid();
		return removed;
	}

	private void updateSid() {
		// getCookies() leaves out expired cookies, so a cookie the server deleted is not sent.
		StringBuilder header = new StringBuilder();
		for (HttpCookie cookie : store.getCookies()) {
			if (header.length() > 0) {
				header.append("; ");
			}
			header.append(cookie.getName()).append('=').append(cookie.getValue());
		}
		sid = header.length() > 0 ? header.toString() : null;
	}
}
