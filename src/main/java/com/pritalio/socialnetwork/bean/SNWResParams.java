package com.pritalio.socialnetwork.bean;

import java.io.Serializable;

/**
 * Base of the parsed server answers; the subclasses read their fields from data.
 */
public class SNWResParams implements Serializable {

	private static final long serialVersionUID = 1L;

	public SNWResParams(String data) {
	}
}
