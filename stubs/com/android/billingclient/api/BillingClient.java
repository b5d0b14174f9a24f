/*
 * Stand-in for Google Play Billing (the Play Store's purchase service, not rebuilt). Nothing is
 * ever charged: every purchase flow is answered USER_CANCELED on the main looper, so the account
 * holds no purchases and has none to consume. Each call is logged under the tag "Billing".
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
	private static final String TAG = "Billing";

	public interface BillingResponse {
		int OK = 0;
		int USER_CANCELED = 1;
		int ITEM_NOT_OWNED = 8;
	}

	public interface SkuType {
		String INAPP = "inapp";
	}

	/** Hears how a purchase flow ended: OK with the purchases, or an error code and null. */
	public interface PurchasesUpdatedListener {
		void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
	}

	public interface ConsumeResponseListener {
		void onConsumeResponse(int responseCode, String purchaseToken);
	}

	private final PurchasesUpdatedListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	public BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	/** Opens the purchase of the product for the developer payload; the buyer always cancels. */
	public int launchBillingFlow(Activity activity, String sku, String developerPayload) {
		Log.i(TAG, "purchase " + sku + " for " + developerPayload + ": cancelled");
		main.post(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
		return BillingResponse.OK;
	}

	/** The purchases of the type that the account holds and has not consumed: none here. */
	public List<Purchase> queryPurchases(String skuType) {
		Log.i(TAG, "query " + skuType);
		return new ArrayList<Purchase>();
	}

	/** Consumes the purchase of the token; none is held, so the answer is ITEM_NOT_OWNED. */
	public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
		Log.i(TAG, "consume " + purchaseToken);
		main.post(() -> consumeListener.onConsumeResponse(BillingResponse.ITEM_NOT_OWNED, purchaseToken));
	}
}
