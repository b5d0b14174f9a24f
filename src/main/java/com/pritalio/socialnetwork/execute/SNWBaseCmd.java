package com.pritalio.socialnetwork.execute;

import android.content.Context;

import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.socialnetwork.bean.SNWReqParams;
import com.pritalio.socialnetwork.dao.SNWBaseDao;

/**
 * A share/invite command: the subclass fills reqParameters, and execute hands them with the
 * context to the dao before the subclass calls its request.
 */
public abstract class SNWBaseCmd extends EfunCommand {

	private static final long serialVersionUID = 1L;

	private transient Context context;
	protected SNWReqParams reqParameters;
	protected transient SNWBaseDao dao;

	public SNWBaseCmd(Context context, SNWBaseDao dao) {
		this.context = context;
		this.dao = dao;
		this.reqParameters = new SNWReqParams();
	}

	@Override
	public void execute() throws Exception {
		dao.setContext(context);
		dao.setParameters(reqParameters);
	}
}
