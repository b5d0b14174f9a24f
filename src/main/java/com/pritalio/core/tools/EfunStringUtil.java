/*
 * Hashes text to an MD5 hex string.
 */
package com.pritalio.core.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EfunStringUtil {

	/**
	 * MD5 of the UTF-8 text as 32 hex digits, upper or lower case.
	 */
	public static String toMd5(String text, boolean upperCase) {
		try {
			// String.valueOf turns a null text into "null", so null is hashed as that word.
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the signed byte non-negative, so %02x gives two digits; byte -1
				// gives ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return upperCase ? sb.toString().toUpperCase() : sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must offer MD5, so this is not expected.
			throw new IllegalStateException(e);
		}
	}
}
