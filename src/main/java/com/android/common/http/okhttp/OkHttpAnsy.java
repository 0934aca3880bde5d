/*
 * Asynchronous HTTP through one shared OkHttp client, with HttpConfig's global headers on every
 * request. request replaces the URL's scheme, host and port with the base from HOST_MAP when the
 * host is listed there, then adds the headers and an optional token. send builds the request and
 * enqueues it with a JsonObjectCallback bound to the caller's handler. The public methods differ
 * only in how they build the body or query string before passing the builder to send.
 */
package com.android.common.http.okhttp;

import android.content.Context;

import com.android.common.http.HttpConfig;
import com.android.common.http.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asynchronous HTTP on OkHttp with the global headers of HttpConfig; the JSON reply reaches the
 * handler through JsonObjectCallback (what 1 = data, 5 = failure).
 */
public class OkHttpAnsy {
	private static OkHttpAnsy instance;
	/**
	 * Static, so every instance and the static doGet share one connection pool and the same
	 * timeouts.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(HttpConfig.CONNECTIONTIMEOUT, TimeUnit.MILLISECONDS)
			.readTimeout(HttpConfig.READTIMEOUT, TimeUnit.MILLISECONDS)
			.build();

	public static synchronized OkHttpAnsy getInstance(Context context) {
		if (instance == null) {
			instance = new OkHttpAnsy();
		}
		return instance;
	}

	/** Host → base URL ("http://127.0.0.1:18080") from the settings, for addresses the code names literally. */
	public static final Map<String, String> HOST_MAP = new java.util.concurrent.ConcurrentHashMap<>();

	private static Request.Builder request(String url, String token) {
		HttpUrl u = url == null ? null : HttpUrl.parse(url);
		if (u != null && HOST_MAP.containsKey(u.host())) u = HttpUrl.parse(HOST_MAP.get(u.host()) + url.substring(url.indexOf('/', url.indexOf("//") + 2)));
		Request.Builder b = new Request.Builder();
		// When the URL can't be parsed, none is set, so build() later throws and send reports a
		// failure.
		if (u != null) b.url(u);
		for (Map.Entry<String, String> h : HttpConfig.getHeaderMap().entrySet()) {
			if (h.getValue() != null) b.header(h.getKey(), h.getValue());
		}
		if (token != null && token.length() > 0) {
			b.header("Access-Token", token);
			// The token goes under both header names and replaces any global header with the same
			// name.
			b.header("token", token);
		}
		return b;
	}

	/** A request with no usable URL fails like a transport error. */
	private static void send(Request.Builder b, HttpHandler handler) {
		JsonObjectCallback callback = new JsonObjectCallback(handler);
		Request request;
		try {
			request = b.build();
		} catch (IllegalStateException e) {
			// Reported through the same callback path as a transport error, with a null call.
			callback.onFailure(null, new IOException(e));
			return;
		}
		client.newCall(request).enqueue(callback);
	}

	/** Form POST. */
	public void doPost(String url, Map<String, ?> params, HttpHandler handler) {
		doPost(url, null, params, handler);
	}

	public void doPost(String url, String token, Map<String, ?> params, HttpHandler handler) {
		FormBody.Builder form = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				// Null values become empty strings; other values go through String.valueOf.
				form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
			}
		}
		send(request(url, token).post(form.build()), handler);
	}

	public void doPostJson(String url, String json, HttpHandler handler) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
		send(request(url, null).post(body), handler);
	}

	public static void doGet(String url, HttpHandler handler) {
		send(request(url, null).get(), handler);
	}

	/** GET with the params as query string. */
	public void doGet(String url, HttpHandler handler, Map<String, ?> params, String token) {
		HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
		if (parsed == null) {
			// An unparseable URL is passed on as it is, so it fails in send like any bad URL; the
			// builder's default method is GET.
			send(request(url, token), handler);
			return;
		}
		HttpUrl.Builder u = parsed.newBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				u.addQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
			}
		}
		// Query parameters are added after any the URL already has, and the rebuilt URL goes back
		// through request so host mapping still applies.
		send(request(u.build().toString(), token).get(), handler);
	}
}
