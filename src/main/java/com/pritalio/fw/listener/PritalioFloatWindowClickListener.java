package com.pritalio.fw.listener;

/**
 * Menu click callbacks from the floating windows. PritalioPlatformFloatViewManager implements them.
 */
public interface PritalioFloatWindowClickListener {
	
	public void onClicked();

	public void onClickedAnnounce();

	public void onClickedShare();

	public void onClickedFB();
}
