package com.pritalio.core.http;

import android.content.Context;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.PritalioLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class EfunHttpUtil {

	/**
	 * Posts to the game server's path at the preferred domain (setting efunGamePreferredDomainUrl)
	 * and, when that gives no answer, at the spare one (efunGameSpareDomainUrl). Blocks: not for
	 * the UI thread.
	 */
	public static String efunExecutePostRequest(Context context, String path, List<NameValuePair> params) {
		String content = efunExecutePostRequest(EfunResourceUtil.findStringByName(context, "efunGamePreferredDomainUrl") + path, params);
		if (content.length() == 0)
			content = efunExecutePostRequest(EfunResourceUtil.findStringByName(context, "efunGameSpareDomainUrl") + path, params);
		return content;
	}

	/**
	 * Posts the pairs as a UTF-8 form and returns the reply body; "" on any failure or non-200
	 * status, so callers can fall back to a spare address.
	 */
	public static String efunExecutePostRequest(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "";
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			PritalioLogUtil.logE(e);
			return "";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
