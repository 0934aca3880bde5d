/*
 * A process-wide blocking HTTP client on Apache HttpClient, with the connect and read timeouts
 * from HttpConfig. Every request gets HttpConfig's global headers through addHeaders, read at the
 * time of the call. GET, JSON POST, form POST and upload go through send, which reads the whole
 * reply into an HttpData and frees the connection before returning. doGetImge returns the raw
 * response instead, and getFileHeader makes a HEAD request and returns the reply headers as a map.
 */
package com.android.common.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP for the task classes (Apache HttpClient), with the global headers of HttpConfig.
 */
public class HttpConnection {
	/**
	 * Created lazily; the synchronized getter makes one instance across threads.
	 */
	private static HttpConnection instance;
	/**
	 * One client serves every request, so they share its connection pool.
	 */
	private final CloseableHttpClient client;

	/** The body and headers of a reply. */
	public static class HttpData {
		public byte[] responseData;
		public Header[] headers;
	}

	private HttpConnection() {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(HttpConfig.CONNECTIONTIMEOUT)
				.setSocketTimeout(HttpConfig.READTIMEOUT).build();
		client = HttpClients.custom().setDefaultRequestConfig(config).build();
	}

	public static synchronized HttpConnection getHttpConnection() {
		if (instance == null) {
			instance = new HttpConnection();
		}
		return instance;
	}

	private void addHeaders(HttpRequestBase request) {
		for (Map.Entry<String, String> h : HttpConfig.getHeaderMap().entrySet()) {
			// Null values are skipped; setHeader replaces any header of the same name already on
			// the request.
			if (h.getValue() != null) request.setHeader(h.getKey(), h.getValue());
		}
	}

	private HttpData send(HttpRequestBase request) throws IOException {
		addHeaders(request);
		HttpResponse response = client.execute(request);
		try {
			int status = response.getStatusLine().getStatusCode();
			HttpData data = new HttpData();
			data.headers = response.getAllHeaders();
			// The body is read before the status check, so an error reply is fully consumed before
			// the connection is released.
			data.responseData = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
			if (status < 200 || status >= 300) {
				// Any status outside 200–299, for example 304 or 404, becomes an
				// HttpResponseException that carries the code.
				throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
			}
			return data;
		} finally {
			// Runs on success and on failure so the connection goes back to the client's pool.
			request.releaseConnection();
		}
	}

	/** method 0 = GET, 1 = POST with a JSON body. */
	public HttpData doHttpRequest(int method, String uri, String json) throws IOException {
		// Any method value other than 0 is sent as POST.
		if (method == 0) return send(new HttpGet(uri));
		HttpPost post = new HttpPost(uri);
		// A null body is sent as an empty JSON-typed entity.
		post.setEntity(new StringEntity(json == null ? "" : json, ContentType.APPLICATION_JSON));
		return send(post);
	}

	/** method 0 = GET, 1 = POST with form parameters. */
	public HttpData doHttpRequest(int method, String uri, Map<String, String> params) throws IOException {
		if (method == 0) return send(new HttpGet(uri));
		HttpPost post = new HttpPost(uri);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		// Values are URL-encoded as UTF-8; a null map gives an empty form.
		post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		return send(post);
	}

	/** Multipart upload of one file (part "file"); returns the reply body. */
	public byte[] doUpload(String uri, FileBody file) throws IOException {
		HttpPost post = new HttpPost(uri);
		HttpEntity entity = MultipartEntityBuilder.create().addPart("file", file).build();
		post.setEntity(entity);
		return send(post).responseData;
	}

	/** GET of an image; If-Modified-Since carries the local file's time. The caller reads the entity. */
	public HttpResponse doGetImge(String uri, String lastModified) throws IOException {
		HttpGet get = new HttpGet(uri);
		addHeaders(get);
		// lastModified is epoch milliseconds as text; null, empty or "0" sends an unconditional
		// GET.
		if (lastModified != null && lastModified.length() > 0 && !"0".equals(lastModified)) {
			get.setHeader("If-Modified-Since", org.apache.http.client.utils.DateUtils.formatDate(new java.util.Date(Long.parseLong(lastModified))));
		}
		// Unlike send, this leaves the status check and the connection release to the caller,
		// because the connection stays held until the entity is consumed.
		return client.execute(get);
	}

	/** HEAD request: the reply headers (Content-Length, Content-Disposition ...) by name. */
	public Map<String, String> getFileHeader(String url) {
		HttpHead head = new HttpHead(url);
		addHeaders(head);
		Map<String, String> map = new HashMap<String, String>();
		try {
			HttpResponse response = client.execute(head);
			// A later header with the same name overwrites an earlier one in the map.
			for (Header h : response.getAllHeaders()) map.put(h.getName(), h.getValue());
		} catch (IOException e) {
			// 取不到文件头时返回空表
		} finally {
			head.releaseConnection();
		}
		// Empty when the request failed; the status is not checked, so the headers of an error
		// reply are returned too.
		return map;
	}
}
