/*
 * Covers the purchase path from Unity. buyProduct with seven "&"-separated fields starts
 * EfunWebGoogleActivity, which places a googlepay_order request, launches billing and finishes;
 * UnityPlayerActivity sends Unity OnPayNotify(3) only on its next resume. PaidActivity turns the
 * billing callback into a paid purchase, which the base class reports with its signature and then
 * consumes by token. An order the server refuses finishes with no purchase, and the Efun_Efun
 * channel routes buyProduct to EfunWebClient's web wallet.
 */
package com.pritalio.tc.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.pritalio.TestSupport;
import com.pritalio.gd.UnityPlayerActivity;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.identification.ChannelType;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

	/** The purchase screen where the buyer pays: the test delivers a paid purchase instead of the stand-in's cancel. */
	public static class PaidActivity extends EfunWebGoogleActivity {
		/**
		 * Static because Robolectric constructs the activity; the test sets it before
		 * buildActivity.
		 */
		static Purchase paid;

		@Override
		public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
			// Ignores the code and list it is given and always hands OK with the single paid
			// purchase to the base class.
			super.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(paid));
		}
	}

	/**
	 * Created as a field initializer, so the server is running before each test starts its
	 * activities.
	 */
	private GameServer server = TestSupport.server();

	@Test
	public void buyProductOpensThePurchaseScreenAndTellsUnityOnResume() {
		ActivityController<UnityPlayerActivity> game = TestSupport.startGame();
		game.get().buyProduct("u1&c1&s1&5&name&rmk&r1");
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(EfunWebGoogleActivity.class.getName(), intent.getComponent().getClassName());

		EfunWebGoogleActivity pay = Robolectric.buildActivity(EfunWebGoogleActivity.class, intent).setup().get();
		TestSupport.waitFor(pay::isFinishing);
		GameServer.Request order = server.last("googlepay_order.shtml");
		// "u1&c1&s1&5&name&rmk&r1" is read as userId, creditId, serverCode, efunLevel, efunRole,
		// remark and roleId. Joined in the order checked here, that gives "u1 c1 s1 name 5 rmk
		// r1".
		assertEquals("u1 c1 s1 name 5 rmk r1", String.join(" ", order.form.get("userId"), order.form.get("creditId"),
				order.form.get("serverCode"), order.form.get("efunRole"), order.form.get("efunLevel"), order.form.get("remark"),
				order.form.get("roleId")));
		// The billing log begins with "purchase c1 for gds1-u1-"; what follows is not pinned.
		assertTrue(ShadowLog.getLogsForTag("Billing").stream().anyMatch(item -> item.msg.startsWith("purchase c1 for gds1-u1-")));
		assertFalse(TestSupport.unityMessages().contains("DontDestroyObj.OnPayNotify(3)"));
		// Unity must not be told before this pause and resume cycle, and must be told after it.
		game.pause().resume();
		assertTrue(TestSupport.unityMessages().contains("DontDestroyObj.OnPayNotify(3)"));
	}

	@Test
	public void aPaidPurchaseIsReportedThenConsumed() throws Exception {
		ActivityController<UnityPlayerActivity> game = TestSupport.startGame();
		PritalioPlatform.getInstance().pritalioGooglePlay(game.get(), "u2", "c2", "name", "5", "s2", "l2", "o2", "r2");
		// setClass keeps the extras but sends the same intent to PaidActivity.
		Intent intent = shadowOf(game.get()).getNextStartedActivity().setClass(game.get(), PaidActivity.class);
		// Product o2 with token tok2 and signature sig2; the report must send sig2 and the consume
		// log must name tok2.
		PaidActivity.paid = new Purchase("{\"productId\":\"o2\",\"purchaseToken\":\"tok2\"}", "sig2");

		PaidActivity pay = Robolectric.buildActivity(PaidActivity.class, intent).setup().get();
		TestSupport.waitFor(pay::isFinishing);
		// The order remark joins the sixth argument (l2) and the second (c2) as "l2,c2".
		assertEquals("l2,c2", server.last("googlepay_order.shtml").form.get("remark"));
		assertEquals("sig2", server.last("googlepay_report.shtml").form.get("signature"));
		assertTrue(ShadowLog.getLogsForTag("Billing").stream().anyMatch(item -> item.msg.equals("consume tok2")));
	}

	@Test
	public void aRefusedOrderClosesWithoutPurchase() {
		// The intent carries only creditId and serverCode, so the order is refused and no
		// "purchase" line may be logged.
		Intent intent = new Intent().putExtra("creditId", "c3").putExtra("serverCode", "s3");
		EfunWebGoogleActivity pay = Robolectric.buildActivity(EfunWebGoogleActivity.class, intent).setup().get();
		TestSupport.waitFor(pay::isFinishing);
		assertFalse(ShadowLog.getLogsForTag("Billing").stream().anyMatch(item -> item.msg.startsWith("purchase")));
	}

	@Test
	public void theEfunChannelOpensTheWebWallet() {
		ActivityController<UnityPlayerActivity> game = TestSupport.startGame();
		PritalioPlatform.getInstance().pritalioSetIdentification(game.get(), ChannelType.Efun_Efun);
		game.get().buyProduct("u1&c1&s1&5&name&rmk&x");
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(EfunWebClient.class.getName(), intent.getComponent().getClassName());

		EfunWebClient wallet = Robolectric.buildActivity(EfunWebClient.class, intent).setup().get();
		// The wallet's WebView is the first child of the content view.
		WebView page = (WebView) ((ViewGroup) wallet.findViewById(android.R.id.content)).getChildAt(0);
		// The query is built from the buyProduct fields; roleId x does not appear in it.
		assertEquals("http://localhost:18765/wallet.shtml?gameCode=gd&userId=u1&creditId=c1&serverCode=s1&efunRole=name"
				+ "&efunLevel=5&remark=rmk&appPlatFrom=e00000", shadowOf(page).getLastLoadedUrl());
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void buyProductNeedsSevenFields() {
		// With only six fields, reading the seventh throws ArrayIndexOutOfBoundsException.
		TestSupport.startGame().get().buyProduct("u1&c1&s1&5&name&rmk");
	}
}
