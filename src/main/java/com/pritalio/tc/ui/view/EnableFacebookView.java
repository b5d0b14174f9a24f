/*
 * Builds a prompt screen entirely in code: an image, a pre-checked checkbox with a caption, and
 * two image buttons side by side. Every size is a design pixel value multiplied by one scale
 * factor. Both constructors call init after the superclass constructor. init reads the inherited
 * mHeight, isPortrait, mContext and mContainerLayout, so those must already be set by then.
 * getTitleView supplies the title bar, sized from Constant.ViewSize tables. The getters hand the
 * created widgets to outside code; nothing here attaches listeners or loads the image.
 */
package com.pritalio.tc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalio.gp_test.sdk.R;
import com.pritalio.tc.constant.Constant;
import com.pritalio.tc.ui.view.base.BaseFrameLayout;
import com.pritalio.tc.ui.view.base.BaseTitleView;
import com.loopj.android.image.SmartImageView;

public class EnableFacebookView extends BaseFrameLayout {
	private BaCheckBox checkCB;
	private ImageView noBtn;
	private ImageView yesBtn;
	private SmartImageView image;
	private TextView chTxt;
	private float scale;

	/**
	 * Reference heights the design pixel values below were drawn for; the real mHeight divided by
	 * the one matching the orientation gives scale.
	 */
	private final int designH_L = 1080;
	private final int designH_P = 1920;

	private final int imagW_L = 1260;
	private final int imagH_L = 600;
	private final int imagW_P = 1021;
	private final int imagH_P = 1097;

	private final int btnW = 408;
	private final int btnH = 140;

	private final int textSize = 40;

	public EnableFacebookView(Context context) {
		super(context);
		init();
	}

	public EnableFacebookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	public BaseTitleView getTitleView() {
		// Each call returns a new title view; its width and height fields are overwritten by every
		// size getter, so they hold only the last pair computed.
		return new BaseTitleView(mContext) {
			int width = 0;
			int height = 0;

			@Override
			public String titleName() {
				return "top_logo";
			}

			@Override
			public int[] getTitleSize() {
				// Title height is a fraction of mHeight and width is that height times a ratio,
				// both picked by index from Constant.ViewSize; the int casts truncate toward zero.
				height = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				width = (int) (height * Constant.ViewSize.TITLE_LOGIN_WIDTH[index]);
				return new int[] { width, height };
			}

			@Override
			public int[] getBackSize() {
				height = (int) (mHeight * Constant.ViewSize.TITLE_BACK_HEIGHT[index]);
				// The back and set sizes are square: width copies the computed height.
				width = height;
				return new int[] { width, height };
			}

			@Override
			public int[] getSetSize() {
				height = (int) (mHeight * Constant.ViewSize.TITLE_SET_HEIGHT[index]);
				width = height;
				return new int[] { width, height };
			}

			@Override
			public boolean hasSetButton() {
				return false;
			}
		};
	}

	private void init() {
		getBackIV().setVisibility(View.GONE);
		if (isPortrait) {
			// Casting mHeight to float before dividing keeps the fraction; integer division would
			// make scale 0 for any height below the design height. Example: portrait with mHeight
			// 1280 gives 1280 / 1920 ≈ 0.667.
			scale = (float) mHeight / designH_P;
		} else {
			scale = (float) mHeight / designH_L;
		}

		LinearLayout imgLLayout = new LinearLayout(mContext);
		imgLLayout.setOrientation(LinearLayout.VERTICAL);
		// params is an inherited field reused as scratch; each child gets a fresh LayoutParams
		// object right before addView, so reassigning params later does not touch views already
		// added.
		params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (isPortrait) {
			params.setMargins(0, (int) (20 * scale), 0, 0);
		} else {
			params.setMargins(0, 0, 0, 0);
		}
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mContainerLayout.addView(imgLLayout, params);

		image = new SmartImageView(mContext);
		if (isPortrait) {
			// At scale 0.667 the portrait image 1021×1097 becomes 680×731 px; landscape with
			// mHeight 720 turns 1260×600 into 840×400 px.
			params = new LinearLayout.LayoutParams(
					(int) (imagW_P * scale), (int) (imagH_P * scale));
		} else {
			params = new LinearLayout.LayoutParams(
					(int) (imagW_L * scale), (int) (imagH_L * scale));
		}
		params.setMargins(0, 0, 0, 0);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		imgLLayout.addView(image, params);

		LinearLayout chLLayout = new LinearLayout(mContext);
		chLLayout.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (isPortrait) {
			params.setMargins(0, (int) (110 * scale), 0, 0);
		} else {
			params.setMargins(0, (int) (30 * scale), 0, 0);
		}
		// The checkbox row sits inside the image column and is aligned left there, so it starts at
		// the column's left edge rather than being centred.
		params.gravity = Gravity.LEFT;
		imgLLayout.addView(chLLayout, params);

		checkCB = new BaCheckBox(mContext);
		checkCB.setChecked(true);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(0, 0, 0, 0);
		chLLayout.addView(checkCB, params);

		chTxt = new TextView(mContext);
		chTxt.setPadding(0, 0, 0, 0);
		chTxt.setText("下次不再顯示此提示畫面");
		// COMPLEX_UNIT_PX is raw pixels, so the text scales with the layout rather than with the
		// user's font setting. At scale 0.667 the size is 40 → 26 px.
		chTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * scale));
		chTxt.setTextColor(0xff6a3906);
		params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins((int) (10 * scale), 0, 0, 0);
		chLLayout.addView(chTxt, params);

		LinearLayout btnLLayout = new LinearLayout(mContext);
		btnLLayout.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, (int) (30 * scale), 0, 0);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// Added to mContainerLayout after the image column, so the button row follows it there.
		mContainerLayout.addView(btnLLayout, params);

		noBtn = new ImageView(mContext);
		noBtn.setImageResource(R.drawable.btn_fb_start_no);
		// Both buttons use the 408×140 design size, 272×93 px at scale 0.667; the yes button
		// follows with a 38 design pixel gap, 25 px at that scale.
		params = new LinearLayout.LayoutParams((int) (btnW * scale), (int) (btnH * scale));
		params.setMargins(0, 0, 0, 0);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		btnLLayout.addView(noBtn, params);

		yesBtn = new ImageView(mContext);
		yesBtn.setImageResource(R.drawable.btn_fb_start_yes);
		params = new LinearLayout.LayoutParams(
				(int) (btnW * scale), (int) (btnH * scale));
		params.setMargins((int) (38 * scale), 0, 0, 0);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		btnLLayout.addView(yesBtn, params);
	}

	public BaCheckBox getCheckCB() {
		return checkCB;
	}

	public ImageView getNoBtn() {
		return noBtn;
	}

	public ImageView getYesBtn() {
		return yesBtn;
	}

	public SmartImageView getImage() {
		return image;
	}

	public TextView getChTxt() {
		return chTxt;
	}

}
