package com.pritalio.tc.google.consumeretry;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googlepay.efuntask.EfunPayUtil;

/**
 * Reports and consumes the purchases Google Play still holds, paid but not reported or not
 * consumed when the purchase screen closed. Runs once, when first asked for, off the UI thread;
 * the order of each purchase is its developer payload.
 */
public class GWalletConsumeRetry implements BillingClient.ConsumeResponseListener {
	private static GWalletConsumeRetry instance = null;

	public static synchronized GWalletConsumeRetry getInstance(Context context) {
		if (instance == null)
			instance = new GWalletConsumeRetry(context);
		return instance;
	}

	private GWalletConsumeRetry(final Context context) {
		final BillingClient billingClient = new BillingClient(null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (Purchase purchase : billingClient.queryPurchases(BillingClient.SkuType.INAPP))
					if (EfunPayUtil.report(context, purchase.getDeveloperPayload(), purchase))
						billingClient.consumeAsync(purchase.getPurchaseToken(), GWalletConsumeRetry.this);
			}
		}).start();
	}

	@Override
	public void onConsumeResponse(int responseCode, String purchaseToken) {
		PritalioLogUtil.logD("retry consume " + purchaseToken + ": " + responseCode);
	}
}
