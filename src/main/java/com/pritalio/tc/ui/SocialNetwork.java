/*
 * Reads the user, role, server and app name from the starting intent, builds SocialNetworkView and
 * wires its close, share and invite images, then fetches the rewards with an asynchronous command.
 * That command's callback fills the view and the two activity-code fields. The click handlers read
 * those fields when clicked, so they pass whatever the callback has stored by then. Results of
 * activities started by the share or invite flows come back through onActivityResult and go on to
 * SocialNetworkUtil.
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.socialnetwork.SocialNetworkUtil;
import com.pritalio.socialnetwork.bean.SNWGetFbLineInviteResParams;
import com.pritalio.socialnetwork.execute.PritalioGetFbLineInviteCmd;
import com.pritalio.tc.ui.view.SocialNetworkView;

/**
 * Social panel: the share and invite rewards and the invite count from the server, a share
 * button and an invite button. Until the rewards arrive the activity codes are empty.
 */
public class SocialNetwork extends Activity {

	/**
	 * Filled from the intent extras in onCreate; a missing extra leaves null, which is passed as
	 * is to the share, invite and fetch calls.
	 */
	private SocialNetworkView contentView;
	private String userId;
	private String roleId;
	private String serverCode;
	private String appName;
	/**
	 * Written only by the fetch callback and read by the share and invite click handlers at click
	 * time.
	 */
	private String shareActivityCode = "";
	private String inviteActivityCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		roleId = intent.getStringExtra("roleId");
		serverCode = intent.getStringExtra("serverCode");
		appName = intent.getStringExtra("appName");

		contentView = new SocialNetworkView(this);
		setContentView(contentView);
		contentView.getCloseIV().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		contentView.getFbShareIV().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SocialNetworkUtil.getInstance().share(SocialNetwork.this, userId, roleId, serverCode, appName,
						shareActivityCode);
			}
		});
		contentView.getFbInviteIV().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SocialNetworkUtil.getInstance().fbInvite(SocialNetwork.this, userId, roleId, serverCode, appName,
						inviteActivityCode);
			}
		});

		// The fetch is keyed by userId alone; role, server and app name are not part of this
		// request.
		PritalioGetFbLineInviteCmd cmd = new PritalioGetFbLineInviteCmd(this, userId);
		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
				SNWGetFbLineInviteResParams res = new SNWGetFbLineInviteResParams(command.getResponse());
				// On a failed answer nothing changes: the view keeps what it showed and both codes
				// stay empty.
				if (res.isSuccess()) {
					// a prize object missing from the answer leaves its part (and what follows) null
					if (res.getFbShare() != null) {
						shareActivityCode = res.getFbShare().activityCode;
						contentView.setShareReward(prizesText(res.getFbShare()));
					}
					if (res.getInvite() != null) {
						inviteActivityCode = res.getInvite().activityCode;
						contentView.setInviteReward(prizesText(res.getInvite()));
						contentView.setInviteCount(res.getInviteSuccess());
					}
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(this, cmd);
	}

	/** "name x qty" for each prize, e.g. "Gold x 100, Gem x 5". */
	private String prizesText(SNWGetFbLineInviteResParams.Prizes prizes) {
		StringBuilder text = new StringBuilder();
		for (SNWGetFbLineInviteResParams.Prize prize : prizes.prizeList) {
			// The separator goes in only once text already holds a prize, so there is no leading
			// comma; an empty prizeList gives an empty string.
			if (text.length() > 0)
				text.append(", ");
			text.append(prize.packageName).append(" x ").append(prize.qty);
		}
		return text.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on so the share or invite flows started from this activity can
		// complete.
		SocialNetworkUtil.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
