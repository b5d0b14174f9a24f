package com.pritalio.core.exception;

public class EfunException extends Exception {

	private static final long serialVersionUID = 1L;

	public EfunException(String message) {
		super(message);
	}

	public EfunException(String message, Throwable cause) {
		super(message, cause);
	}
}
