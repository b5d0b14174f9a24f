package com.pritalio.fw.listener;

import com.pritalio.fw.view.PritalioFloatingBtn;

/**
 * Drag events of a floating button: offsets while dragging, the absolute window position when the
 * drag ends (isEnd).
 */
public interface PritalioViewMoveListener {

	public void move(PritalioFloatingBtn view, int x, int y, boolean isEnd);
}
