/*
 * A command that puts the user id into the request parameters when it is built. When executed, it
 * runs the base execute and then asks the SNWFbLineInviteImpl DAO for the invite data that
 * getResponse returns.
 */
package com.pritalio.socialnetwork.execute;

import android.content.Context;

import com.pritalio.socialnetwork.dao.Impl.SNWFbLineInviteImpl;

public class PritalioGetFbLineInviteCmd extends SNWBaseCmd {

	private static final long serialVersionUID = 4205012227501787153L;
	
	private String mResponse;

	public PritalioGetFbLineInviteCmd(Context context, String uid) {
		super(context, new SNWFbLineInviteImpl());
		this.reqParameters.setUserId(uid);
	}

	@Override
	public String getResponse() {
		// Null until execute has completed.
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		
		mResponse = this.dao.getFbLineInvite();
	}
	

}
