/*
 * Stand-in for Google Play Billing's purchase record (not rebuilt): the purchase data as Google
 * Play signed it, and the fields read from it.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String originalJson;
	private final String signature;
	private final JSONObject data;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		this.data = new JSONObject(jsonPurchaseInfo);
	}

	public String getPurchaseToken() {
		return data.optString("purchaseToken");
	}

	public String getDeveloperPayload() {
		return data.optString("developerPayload");
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
