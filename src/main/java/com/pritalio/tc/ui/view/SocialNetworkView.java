/*
 * Builds a full-screen social panel in code: a white top bar with a centred title and a close
 * button at the right, then a yellow area. The yellow area stacks a share card, a note row, an
 * invite card and a second note row from top to bottom. Every size, margin and text size is a
 * design pixel value times scale, which is mHeight over 1920 in portrait or over 1080 in
 * landscape. Most margins are fractions of marginSize, which is 40 design pixels. The orientation
 * also selects the background and button drawables and the share card's inner direction. The
 * constructor runs init once; afterwards the getters expose the three image buttons and the
 * setters replace the reward and count texts.
 */
package com.pritalio.tc.ui.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.tc.ui.view.base.BaseLinearLayout;

public class SocialNetworkView extends BaseLinearLayout {
	/**
	 * These text views are assigned in init and rewritten by the setters at the end of the class;
	 * the single constructor runs init, so they are set before any setter can be called.
	 */
	private TextView inviteCountTV;
	private TextView inviteRewardTV;
	private TextView shareRewardTV;

	/**
	 * Created in init with orientation-specific drawables and returned by the getters; no click
	 * handling is attached here.
	 */
	private ImageView closeIV;
	private ImageView fbShareIV;
	private ImageView fbInviteIV;

	public SocialNetworkView(Context context) {
		super(context);
		init();
	}

	/**
	 * Adds a horizontal row, pinned to the top bar's right edge and vertically centred, that holds
	 * only the close icon, a 121 design pixel square (80 px at scale 0.667).
	 */
	private void initCloseGroup(RelativeLayout rlTopBar, float scale, int marginSize) {
	    LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rParams.setMargins(0, 0, (int)(this.marginSize * 0.3), 0);
        rlTopBar.addView(ll, rParams);

        closeIV = new ImageView(getContext());
        // Drawables are looked up by resource name at runtime through EfunResourceUtil rather than
        // through generated R constants.
        closeIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
                getContext(), "social_btn_x"));
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                (int)(121 * scale), (int)(121 * scale));
        lParams.gravity = Gravity.CENTER_VERTICAL;
        lParams.setMargins(0, 0, 0, 0);
        ll.addView(closeIV, lParams);
	}

	private void init() {
		// scale and marginSize are locals passed on to initCloseGroup. Example: portrait with
		// mHeight 1280 gives scale ≈ 0.667 and marginSize (int) 26.67 = 26, the value used in the
		// examples below.
		float scale = 0;
        int marginSize = 0;

		if (isPortrait) {
            // The float literal makes this a float division even though mHeight is an int; integer
            // division would give 0 for heights below the design height.
            scale = mHeight / 1920.0F;
        } else {
            scale = mHeight / 1080.0F;
        }
        marginSize = (int)(40 * scale);


		setBackgroundColor(0xffffffff);
		this.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout rlTopBar = new RelativeLayout(mContext);
        rlTopBar.setBackgroundColor(0xffffffff);
        // Full width and a fixed height of 141 design pixels, 94 px at scale 0.667.
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(141 * scale)
                );
        this.addView(rlTopBar, lparam);

        // The title is added after the close group, so where they overlap the title draws on top;
        // RelativeLayout positions both by their rules, not by insertion order.
        initCloseGroup(rlTopBar, scale, marginSize);

        // title
        TextView titleTV = new TextView(mContext);
        titleTV.setText("呼朋引伴");
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(72 * scale));
        titleTV.setTextColor(0xff6a3906);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlTopBar.addView(titleTV, rParams);

        // background
        LinearLayout ll = new LinearLayout(mContext);
        ll.setBackgroundColor(0xfffce300);
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lparam1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
                );
        // With weight 1 in the vertical root, the MATCH_PARENT height resolves to the height left
        // below the top bar, so the yellow area fills the rest of the screen.
        lparam1.weight = 1;
        this.addView(ll, lparam1);

        // share
        LinearLayout llShare = new LinearLayout(mContext);
        llShare.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lparam2;
        // The share card has a fixed size per orientation, 1041×514 design pixels in portrait and
        // the wider, flatter 1201×325 in landscape, with a matching background drawable.
        if (isPortrait) {
            llShare.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
                    getContext(), "social_share_bg_v"));
            lparam2 = new LinearLayout.LayoutParams(
                    (int)(1041 * scale),
                    (int)(514 * scale)
                    );
        } else {
            llShare.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
                    getContext(), "social_share_bg_h"));
            lparam2 = new LinearLayout.LayoutParams(
                    (int)(1201 * scale),
                    (int)(325 * scale)
                    );
        }

        lparam2.gravity = Gravity.CENTER_HORIZONTAL;
        // marginSize / 2 is integer division: 26 gives 13.
        lparam2.setMargins(0, marginSize / 2, 0, 0);
        ll.addView(llShare, lparam2);

        TextView titleShareTV = new TextView(mContext);
        titleShareTV.setText("分享獎勵");
        titleShareTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(42 * scale));
        titleShareTV.setTextColor(0xffffffff);
        lparam2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lparam2.gravity = Gravity.CENTER_HORIZONTAL;
        // The title's top margin is 0.35 × marginSize in portrait (9 px at 26) and 0.25 ×
        // marginSize in landscape (6 px), after truncation.
        if (isPortrait) {
            lparam2.setMargins(0, (int)(marginSize * 0.35f), 0, 0);
        } else {
            lparam2.setMargins(0, (int)(marginSize * 0.25f), 0, 0);
        }
        llShare.addView(titleShareTV, lparam2);

        TextView hintShareTV = new TextView(mContext);
        hintShareTV.setText("(獎勵將不定期更新)");
        hintShareTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30 * scale));
        hintShareTV.setTextColor(0xff6a3906);
        LinearLayout.LayoutParams lparam3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lparam3.gravity = Gravity.CENTER_HORIZONTAL;
        lparam3.setMargins(0, (int)(marginSize * 0.25), 0, 0);
        llShare.addView(hintShareTV, lparam3);

        LinearLayout llShareDesc = new LinearLayout(mContext);
        // In portrait the reward text sits above the share button; in landscape they sit side by
        // side.
        if (isPortrait) {
            llShareDesc.setOrientation(LinearLayout.VERTICAL);
        } else {
            llShareDesc.setOrientation(LinearLayout.HORIZONTAL);
        }
        lparam2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
                );
        lparam2.gravity = Gravity.CENTER_HORIZONTAL;
        // Weight 1 lets this row fill the card height left under the title and hint. The bottom
        // margin of 0.75 × marginSize (19 px at 26) keeps its content off the card's lower edge.
        lparam2.weight = 1;
        if (isPortrait) {
            lparam2.setMargins(0, (int)(marginSize * 0.2), 0, (int)(marginSize * 0.75f));
        } else {
            // In landscape the side inset of 1.75 × marginSize (45 px at 26) sits on the row
            // itself; portrait puts the same inset on the reward text instead.
            lparam2.setMargins((int)(marginSize * 1.75f), (int)(marginSize * 0.2),
                    (int)(marginSize * 1.75f), (int)(marginSize * 0.75f));
        }
        llShare.addView(llShareDesc, lparam2);

        shareRewardTV = new TextView(mContext);
        shareRewardTV.setText("本日獎勵：");
        shareRewardTV.setSingleLine(false);
        // Multi-line text with ScrollingMovementMethod lets reward text longer than its box scroll
        // inside it, since the card around it has a fixed size.
        shareRewardTV.setMovementMethod(new ScrollingMovementMethod());
        shareRewardTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(42 * scale));
        shareRewardTV.setTextColor(0xff6a3906);
        lparam2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
                );
        // Weight 1 with MATCH_PARENT in both directions gives the text whatever space the button
        // leaves, in either orientation of the row.
        lparam2.weight = 1;
        if (isPortrait) {
            lparam2.setMargins((int)(marginSize * 1.75f), 0, (int)(marginSize * 1.75f), 0);
        } else {
            lparam2.setMargins(0, 0, 0, 0);
        }
        llShareDesc.addView(shareRewardTV, lparam2);

        LinearLayout.LayoutParams lparam4;
        // Both branches assign fbShareIV, so it is set after init in either orientation. In
        // portrait it is a 991×142 bar below the text; in landscape it is a 189×159 button to the
        // right of the text.
        if (isPortrait) {
            fbShareIV = new ImageView(mContext);
            fbShareIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
                    getContext(), "social_btn_share_v"));
            lparam4 = new LinearLayout.LayoutParams(
                    (int)(991 * scale),
                    (int)(142 * scale)
                    );
            lparam4.gravity = Gravity.CENTER_HORIZONTAL;
            lparam4.setMargins(0, (int)(marginSize * 0.2), 0, 0);
            llShareDesc.addView(fbShareIV, lparam4);
        } else {
            fbShareIV = new ImageView(mContext);
            fbShareIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
                    getContext(), "social_btn_share_h"));
            lparam4 = new LinearLayout.LayoutParams(
                    (int)(189 * scale),
                    (int)(159 * scale)
                    );
            lparam4.gravity = Gravity.CENTER_VERTICAL;
            lparam4.setMargins((int)(marginSize * 0.2), 0, 0, 0);
            llShareDesc.addView(fbShareIV, lparam4);
        }

        // The note row under the share card has the card's width for the current orientation and
        // is 40 design pixels tall.
        LinearLayout llShareNote = new LinearLayout(mContext);
        llShareNote.setOrientation(LinearLayout.HORIZONTAL);
        if (isPortrait) {
            lparam4 = new LinearLayout.LayoutParams(
                    (int)(1041 * scale),
                    (int)(40.0 * scale)
                    );
        } else {
            lparam4 = new LinearLayout.LayoutParams(
                    (int)(1201 * scale),
                    (int)(40.0 * scale)
                    );
        }

        lparam4.gravity = Gravity.CENTER_HORIZONTAL;
        lparam4.setMargins(0, 0, 0, 0);
        ll.addView(llShareNote, lparam4);

        View spaceView = new View(mContext);
        LinearLayout.LayoutParams lparam5 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lparam5.weight = 1;
        lparam5.setMargins(0, 0, 0, 0);
        // The weighted MATCH_PARENT spacer absorbs all width the dot and text do not take, pushing
        // them to the row's right end, under the card's right edge.
        llShareNote.addView(spaceView, lparam5);

        ImageView shareNoteDotIV = new ImageView(mContext);
        shareNoteDotIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
                getContext(), "social_circle_s"));
        // The dot is 16 design pixels square (10 px at scale 0.667), and the note text starts 16
        // design pixels after it.
        LinearLayout.LayoutParams lparam6 = new LinearLayout.LayoutParams(
                (int)(16 * scale),
                (int)(16 * scale)
                );
        lparam6.setMargins(0, 0, 0, 0);
        lparam6.gravity = Gravity.CENTER_VERTICAL;
        llShareNote.addView(shareNoteDotIV, lparam6);

        TextView shareNoteTextTV = new TextView(mContext);
        shareNoteTextTV.setText("分享活動一個帳號一天可參加一次");
        shareNoteTextTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30 * scale));
        shareNoteTextTV.setTextColor(0xff6a3906);
        LinearLayout.LayoutParams lparam7 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lparam7.setMargins((int)(16 * scale), 0, 0, 0);
        llShareNote.addView(shareNoteTextTV, lparam7);

        // invite
        LinearLayout llInvite = new LinearLayout(mContext);
        llInvite.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lparam8;
        if (isPortrait) {
            llInvite.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
                    getContext(), "social_invite_bg_v"));
            // The invite card is taller than the share card in both orientations: 644 against 514
            // design pixels in portrait, 448 against 325 in landscape.
            lparam8 = new LinearLayout.LayoutParams(
                    (int)(1041 * scale),
                    (int)(644 * scale)
                    );
        } else {
            llInvite.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
                    getContext(), "social_invite_bg_h"));
            lparam8 = new LinearLayout.LayoutParams(
                    (int)(1201 * scale),
                    (int)(448 * scale)
                    );
        }
        lparam8.gravity = Gravity.CENTER_HORIZONTAL;
        // A top gap of 0.2 × marginSize (5 px at 26) separates this card from the note row above.
        lparam8.setMargins(0, (int)(marginSize * 0.2), 0, 0);
        ll.addView(llInvite, lparam8);

        TextView titleInviteTV = new TextView(mContext);
        titleInviteTV.setText("邀請獎勵");
        titleInviteTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(42 * scale));
        titleInviteTV.setTextColor(0xffffffff);
        lparam8 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lparam8.gravity = Gravity.CENTER_HORIZONTAL;
        if (isPortrait) {
            lparam8.setMargins(0, (int)(marginSize * 0.35f), 0, 0);
        } else {
            lparam8.setMargins(0, (int)(marginSize * 0.2f), 0, 0);
        }
        llInvite.addView(titleInviteTV, lparam8);

        TextView hintInviteTV = new TextView(mContext);
        hintInviteTV.setText("(獎勵將不定期更新)");
        hintInviteTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30 * scale));
        hintInviteTV.setTextColor(0xff6a3906);
        LinearLayout.LayoutParams lparam9 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lparam9.gravity = Gravity.CENTER_HORIZONTAL;
        lparam9.setMargins(0, (int)(marginSize * 0.25), 0, 0);
        llInvite.addView(hintInviteTV, lparam9);

        inviteRewardTV = new TextView(mContext);
        inviteRewardTV.setText("成功獎勵 : ");
        inviteRewardTV.setSingleLine(false);
        inviteRewardTV.setMovementMethod(new ScrollingMovementMethod());
        inviteRewardTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(42 * scale));
        inviteRewardTV.setTextColor(0xff6a3906);
        LinearLayout.LayoutParams lparam10 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
                );
        lparam10.gravity = Gravity.CENTER_HORIZONTAL;
        // Weight 1 gives the reward text the card height left after the title, hint, count line
        // and button row; as with the share text, longer content scrolls inside that space.
        lparam10.weight = 1;
        lparam10.setMargins((int)(marginSize * 1.75f), 0, (int)(marginSize * 1.75f), 0);
        llInvite.addView(inviteRewardTV, lparam10);

        inviteCountTV = new TextView(mContext);
        inviteCountTV.setText("成功邀請人數:xxx");
        inviteCountTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(48 * scale));
        inviteCountTV.setTextColor(0xff6a3906);
        LinearLayout.LayoutParams lparam11 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lparam11.gravity = Gravity.CENTER_HORIZONTAL;
        lparam11.setMargins(0, (int)(marginSize * 0.2f), 0, 0);
        llInvite.addView(inviteCountTV, lparam11);

        LinearLayout llInviteBtn = new LinearLayout(mContext);
        // The alpha byte of this colour is 0, so the button row's background is fully transparent.
        llInviteBtn.setBackgroundColor(0x0000ff00);
        llInviteBtn.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lparam12 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lparam12.gravity = Gravity.CENTER_HORIZONTAL;
        // The row wraps its button and is centred; the bottom margin of half marginSize keeps the
        // button off the card's lower edge.
        lparam12.setMargins(0, (int)(marginSize * 0.2), 0, (int)(marginSize * 0.5));
        llInvite.addView(llInviteBtn, lparam12);

        LinearLayout.LayoutParams lparam13 ;
        // As with fbShareIV, both branches assign fbInviteIV. The left margin of 0.25 × marginSize
        // widens the wrap-content row by that amount, so the button sits slightly right of centre.
        if (isPortrait) {
            fbInviteIV = new ImageView(mContext);
            fbInviteIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
                    getContext(), "social_btn_fbinvite_v_big"));
            lparam13 = new LinearLayout.LayoutParams(
                    (int)(991 * scale),
                    (int)(142 * scale)
                    );
            lparam13.setMargins((int)(marginSize * 0.25f), 0, 0, 0);
            llInviteBtn.addView(fbInviteIV, lparam13);
        } else {
            fbInviteIV = new ImageView(mContext);
            fbInviteIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
                    getContext(), "social_btn_fbinvite_h"));
            lparam13 = new LinearLayout.LayoutParams(
                    (int)(510 * scale),
                    (int)(114 * scale)
                    );
            lparam13.setMargins((int)(marginSize * 0.25f), 0, 0, 0);
            llInviteBtn.addView(fbInviteIV, lparam13);
        }

        // The second note row repeats the share note layout, with the card's width, a weighted
        // spacer, a dot and text, so this note is right-aligned as well.
        LinearLayout llInviteNote = new LinearLayout(mContext);
        llInviteNote.setOrientation(LinearLayout.HORIZONTAL);
        if (isPortrait) {
            lparam13 = new LinearLayout.LayoutParams(
                    (int)(1041 * scale),
                    (int)(40.0 * scale)
                    );
        } else {
            lparam13 = new LinearLayout.LayoutParams(
                    (int)(1201 * scale),
                    (int)(40.0 * scale)
                    );
        }

        lparam13.gravity = Gravity.CENTER_HORIZONTAL;
        lparam13.setMargins(0, 0, 0, 0);
        ll.addView(llInviteNote, lparam13);

        View spaceInviteView = new View(mContext);
        LinearLayout.LayoutParams lparam14 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lparam14.weight = 1;
        lparam14.setMargins(0, 0, 0, 0);
        llInviteNote.addView(spaceInviteView, lparam14);

        ImageView inviteNoteDotIV = new ImageView(mContext);
        inviteNoteDotIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
                getContext(), "social_circle_s"));
        LinearLayout.LayoutParams lparam15 = new LinearLayout.LayoutParams(
                (int)(16 * scale),
                (int)(16 * scale)
                );
        lparam15.setMargins(0, 0, 0, 0);
        lparam15.gravity = Gravity.CENTER_VERTICAL;
        llInviteNote.addView(inviteNoteDotIV, lparam15);

        TextView inviteNoteTextTV = new TextView(mContext);
        inviteNoteTextTV.setText("邀請僅限新裝置會員有效");
        inviteNoteTextTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30 * scale));
        inviteNoteTextTV.setTextColor(0xff6a3906);
        LinearLayout.LayoutParams lparam16 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lparam16.setMargins((int)(16 * scale), 0, 0, 0);
        llInviteNote.addView(inviteNoteTextTV, lparam16);
	}

	/**
	 * The getters return the same instances created in init for the life of the view.
	 */
	public ImageView getCloseIV() {
		return closeIV;
	}

	public ImageView getFbShareIV() {
		return fbShareIV;
	}

	public ImageView getFbInviteIV() {
		return fbInviteIV;
	}

	public void setShareReward(String shareReward) {
		// Each setter replaces the whole text with a fixed label followed by the value, so
		// repeated calls do not accumulate; a null argument shows as the word null through string
		// concatenation.
		shareRewardTV.setText("本日獎勵 : " + shareReward);
	}

	public void setInviteReward(String inviteReward) {
		inviteRewardTV.setText("成功獎勵 : " + inviteReward);
	}

	public void setInviteCount(String count) {
		// The count arrives as a String and is shown as given; any number formatting is left to
		// the caller.
		inviteCountTV.setText("成功邀請人數 : " + count);
	}
}
