/*
 * Builds the login page in code as a vertical column, with the Facebook button first and the
 * Google button second. Each third-party id becomes an SdkManager request sent through the hosting
 * PageContainer. Facebook runs in its own activity started from the host, while Google sign-in
 * runs through the host's GoogleSignIn with a listener. When the host asks for it, the page also
 * checks the game server's announcement once its activity exists and shows it in a dialog. Every
 * use of getActivity() is cast to PageContainer, so the fragment only works inside that activity.
 */
package com.pritalio.tc.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googleSignIn.GoogleSignIn;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.network.impl.EfunAnnouncementImpl;
import com.pritalio.tc.ui.FacebookActivity;
import com.pritalio.tc.ui.PageContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login page: a Facebook and a Google button, each ending in a login through SdkManager.
 * FacebookActivity's result (code 1002, the id in "data") reaches this page through
 * PageContainer.onActivityResult.
 */
public class LoginFragment extends Fragment {

	/**
	 * The activity is started through the host, so its result goes to the host's onActivityResult;
	 * the handler in this class checks only the result code, never this value.
	 */
	private static final int REQUEST_FACEBOOK = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);

		// Child order matters: index 0 is Facebook and index 1 is Google, as the tests address
		// them.
		Button facebook = new Button(getActivity());
		facebook.setText("Facebook");
		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startActivityForResult(new Intent(getActivity(), FacebookActivity.class), REQUEST_FACEBOOK);
			}
		});
		layout.addView(facebook);

		Button google = new Button(getActivity());
		google.setText("Google");
		google.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PageContainer) getActivity()).getGoogleSignIn().signIn(getActivity(), new GoogleSignIn.SignInListener() {
					@Override
					public void signInDone(String googleId) {
						// The sign-in id enters the same login path the Facebook result uses,
						// differing only in the request type.
						login(SdkManager.REQUEST_GOOGLE_LOGIN, googleId);
					}
				});
			}
		});
		layout.addView(google);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs here rather than in onCreateView because the host activity is created by now
		// and its flag can be read.
		if (((PageContainer) getActivity()).isShowAnnouncement()) {
			checkAnnouncement(getActivity());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1002) {
			login(SdkManager.REQUEST_FACEBOOK_LOGIN, data.getStringExtra("data"));
		}
	}

	private void login(int requestType, String thirdId) {
		// Only the request type and the third-party id are set; SdkManager works from there with
		// the host activity as context.
		SdkManager.Request request = new SdkManager.Request();
		request.setRequestType(requestType);
		request.setThirdId(thirdId);
		((PageContainer) getActivity()).getSdkManager().sdkRequest(getActivity(), request);
	}

	/**
	 * Asks the game server off the UI thread and shows the announcement's text when it is open.
	 */
	private void checkAnnouncement(final Activity activity) {
		// The request carries just gameCode; the two domain resources are handed to the call as
		// its preferred and spare addresses.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("gameCode", EfunResConfiguration.getGameCode(activity));
		final String preferredUrl = EfunResourceUtil.findStringByName(activity, "efunGamePreferredDomainUrl");
		final String spareUrl = EfunResourceUtil.findStringByName(activity, "efunGameSpareDomainUrl");
		EfunCommand cmd = new EfunCommand() {
			// Set in execute and read back by the callback through getResponse, so the answer
			// passes from the background run to the callback through this field.
			private String response;

			@Override
			public void execute() throws Exception {
				response = new EfunAnnouncementImpl().checkAnnouncementIsOpen(params, preferredUrl, spareUrl);
			}

			@Override
			public String getResponse() {
				return response;
			}
		};
		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					JSONObject json = new JSONObject(command.getResponse());
					// The login may already have closed the page.
					if ("1".equals(json.optString("isOpen")) && !activity.isFinishing()) {
						// The positive button has no listener, so pressing it only dismisses the
						// dialog.
						new AlertDialog.Builder(activity)
								.setTitle(json.optString("title"))
								.setMessage(json.optString("content"))
								.setPositiveButton("確定", null)
								.show();
					}
				} catch (JSONException e) {
					// An unparseable answer is only logged; the login page carries on without a
					// dialog.
					PritalioLogUtil.logE(e);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(activity, cmd);
	}
}
