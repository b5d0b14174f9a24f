package com.pritalio.core.exception;

/**
 * A failed game-server request of the SDK.
 */
public class EfunException extends Exception {

	private static final long serialVersionUID = 1L;
}
