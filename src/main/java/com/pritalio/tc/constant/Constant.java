package com.pritalio.tc.constant;

public class Constant {

	/**
	 * View sizes; row 0 is portrait, row 1 landscape. Heights are fractions of the screen height,
	 * TITLE_LOGIN_WIDTH is the title image's width over its height.
	 */
	public static class ViewSize {
		public static final float[] TITLE_NAME_HEIGHT = { 0.05f, 0.08f };
		public static final float[] TITLE_LOGIN_WIDTH = { 3.75f, 3.75f };
		public static final float[] TITLE_BACK_HEIGHT = { 0.04f, 0.07f };
		public static final float[] TITLE_SET_HEIGHT = { 0.04f, 0.07f };
	}
}
