package com.pritalio.tc.google;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.googlepay.bean.WebOrderBean;

/**
 * The web wallet: loads the wallet address ("url") with the order ("webOrderBean") as its query.
 */
public class EfunWebClient extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebOrderBean order = (WebOrderBean) getIntent().getSerializableExtra("webOrderBean");
		Uri url = Uri.parse(getIntent().getStringExtra("url")).buildUpon()
				.appendQueryParameter("gameCode", EfunResConfiguration.getGameCode(this))
				.appendQueryParameter("userId", order.getUserId())
				.appendQueryParameter("creditId", order.getCreditId())
				.appendQueryParameter("serverCode", order.getServerCode())
				.appendQueryParameter("efunRole", order.getEfunRole())
				.appendQueryParameter("efunLevel", order.getEfunLevel())
				.appendQueryParameter("remark", order.getRemark())
				.appendQueryParameter("appPlatFrom", order.getAppPlatFrom())
				.build();

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages of the wallet open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(url.toString());
	}
}
