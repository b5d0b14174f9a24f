package com.pritalio.tc.google;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googlepay.efuntask.EfunPayUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Google Play purchase screen for the order in the extras (userId, creditId, serverCode,
 * efunRole, efunLevel, remark or efunRemark, roleId). The game server makes the order, Google Play
 * sells the product creditId for it, and a paid purchase is reported to the game server and then
 * consumed. The screen closes when the order is refused, the purchase is not paid, or after the
 * report.
 */
public class EfunWebGoogleActivity extends Activity implements BillingClient.PurchasesUpdatedListener, BillingClient.ConsumeResponseListener {

	private BillingClient billingClient;
	private String creditId;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
		billingClient = new BillingClient(this);

		Bundle b = getIntent().getExtras();
		creditId = b.getString("creditId");
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameCode", EfunResConfiguration.getGameCode(this)));
		for (String key : new String[] { "userId", "creditId", "serverCode", "efunRole", "efunLevel", "roleId" })
			params.add(new BasicNameValuePair(key, b.getString(key)));
		params.add(new BasicNameValuePair("remark", b.containsKey("remark") ? b.getString("remark") : b.getString("efunRemark")));

		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = EfunHttpUtil.efunExecutePostRequest(EfunWebGoogleActivity.this, "googlepay_order.shtml", params);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startPurchase(response);
					}
				});
			}
		}).start();
	}

	private void startPurchase(String response) {
		try {
			JSONObject order = new JSONObject(EfunJSONUtil.efunTransformToJSONStr(response));
			if ("1000".equals(order.optString("code"))) {
				orderId = order.getString("orderId");
				billingClient.launchBillingFlow(this, creditId, orderId);
				return;
			}
			PritalioLogUtil.logE("order refused: " + response);
		} catch (JSONException e) {
			PritalioLogUtil.logE(e);
		}
		finish();
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
		if (responseCode != BillingClient.BillingResponse.OK || purchases == null || purchases.isEmpty()) {
			PritalioLogUtil.logD("purchase not paid: " + responseCode);
			finish();
			return;
		}
		final Purchase purchase = purchases.get(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean reported = EfunPayUtil.report(EfunWebGoogleActivity.this, orderId, purchase);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Not reported: Google Play keeps the purchase and GWalletConsumeRetry
						// reports it on the next start.
						if (reported)
							billingClient.consumeAsync(purchase.getPurchaseToken(), EfunWebGoogleActivity.this);
						else
							finish();
					}
				});
			}
		}).start();
	}

	@Override
	public void onConsumeResponse(int responseCode, String purchaseToken) {
		PritalioLogUtil.logD("consume " + purchaseToken + ": " + responseCode);
		finish();
	}
}
