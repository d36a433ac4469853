/*
 * Blocking HTTP helpers meant for background threads. Both methods build a request and hand it to
 * read, which checks for status 200 and returns the whole body as a UTF-8 string, throwing
 * IOException otherwise.
 */
package com.talrenex.app.common;

import com.talrenex.app.bean.Parameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 同步的 HTTP 请求，返回响应内容，失败时抛出异常
 */
public class SyncHttp {

	public static String httpGet(String url, List<Parameter> params) throws IOException {
		if (params != null) {
			// A null list sends the URL unchanged.
			url += "?" + encode(params);
		}
		return read((HttpURLConnection) new URL(url).openConnection());
	}

	public static String httpPost(String url, List<Parameter> params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(encode(params).getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	// 表单字段 name=value，以 & 相连，UTF-8 编码
	private static String encode(List<Parameter> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Parameter p : params) {
			// The separator goes only between pairs, so an empty list gives "".
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder turns a space into "+", so [nid=5, saytext="a b"] gives
			// "nid=5&saytext=a+b".
			sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private static String read(HttpURLConnection conn) throws IOException {
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// Any status other than 200 throws, with the URL and code in the message.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(conn.getURL() + ": HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The body is read to the end of the stream before decoding, so a multi-byte character
		// split across buffer reads stays intact.
		return out.toString("UTF-8");
	}
}
