package com.pritalio.googlepay.efuntask;

import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.googlepay.bean.WebOrderBean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EfunPayUtil {

	/**
	 * Opens the web wallet: the intent gets the wallet address (setting efunWalletUrl) in "url"
	 * and the order in "webOrderBean".
	 */
	public static void startOtherWallet(Context context, WebOrderBean webOrderBean, Intent intent) {
		intent.putExtra("url", EfunResourceUtil.findStringByName(context, "efunWalletUrl"));
		intent.putExtra("webOrderBean", webOrderBean);
		context.startActivity(intent);
	}

	/**
	 * Reports a paid purchase of the order to the game server; true when the server took it (code
	 * 1000), and only then may the purchase be consumed. Blocks: not for the UI thread.
	 */
	public static boolean report(Context context, String orderId, Purchase purchase) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameCode", EfunResConfiguration.getGameCode(context)));
		params.add(new BasicNameValuePair("orderId", orderId));
		params.add(new BasicNameValuePair("purchaseData", purchase.getOriginalJson()));
		params.add(new BasicNameValuePair("signature", purchase.getSignature()));
		try {
			String response = EfunJSONUtil.efunTransformToJSONStr(EfunHttpUtil.efunExecutePostRequest(context, "googlepay_report.shtml", params));
			return "1000".equals(new JSONObject(response).optString("code"));
		} catch (JSONException e) {
			return false;
		}
	}
}
