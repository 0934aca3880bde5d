/*
 * Splits an umsapp protocol string into a name, the first path segment and decoded query
 * parameters, and builds the reverse query string from a map. Input that is null or lacks the
 * scheme leaves name and target null and params empty.
 */
package com.android.app.event;

import android.net.Uri;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses "umsapp://&lt;name&gt;/&lt;target&gt;?k=v&amp;k2=v2": name is view, action or data.
 */
public class BasicProtocol {
	public static final String SCHEME = "umsapp://";
	private String name;
	private String target;
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public BasicProtocol(String protocol) {
		if (protocol == null || !protocol.startsWith(SCHEME)) {
			return;
		}
		String rest = protocol.substring(SCHEME.length());
		String query = null;
		int q = rest.indexOf('?');
		if (q >= 0) {
			query = rest.substring(q + 1);
			rest = rest.substring(0, q);
		}
		int slash = rest.indexOf('/');
		if (slash < 0) {
			name = rest;
		} else {
			name = rest.substring(0, slash);
			String path = rest.substring(slash + 1);
			int end = path.indexOf('/');
			target = end < 0 ? path : path.substring(0, end);
		}
		if (query != null && query.length() > 0) {
			for (String pair : query.split("&")) {
				if (pair.length() == 0) continue;
				int i = pair.indexOf('=');
				// A pair without '=' maps to an empty value, so "?a&b=2" gives {a:"", b:"2"}; a
				// repeated key keeps its first position but takes the last value.
				String k = i < 0 ? pair : pair.substring(0, i);
				String v = i < 0 ? "" : pair.substring(i + 1);
				params.put(Uri.decode(k), Uri.decode(v));
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getTarget() {
		return target;
	}

	@SuppressWarnings("unchecked")
	public <V> Map<String, V> getParams() {
		return (Map<String, V>) params;
	}

	/** "?k=v&amp;k2=v2" for the map, values encoded; "" for an empty map. */
	public static String mapToProtocol(Map map) {
		// Null values become empty text: {k:null} gives "?k=".
		if (map == null || map.isEmpty()) return "";
		StringBuilder sb = new StringBuilder("?");
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			sb.append(Uri.encode(String.valueOf(e.getKey()))).append('=')
					.append(Uri.encode(e.getValue() == null ? "" : String.valueOf(e.getValue())));
			if (it.hasNext()) sb.append('&');
		}
		return sb.toString();
	}
}
