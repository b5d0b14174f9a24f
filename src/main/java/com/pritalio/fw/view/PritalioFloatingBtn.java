package com.pritalio.fw.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pritalio.fw.listener.PritalioViewMoveListener;

/**
 * Floating button window content. A drag reports each move as an offset and its end as the
 * window's absolute position; a touch that does not move beyond the touch slop is a click. While
 * locked, the button is not dragged and every touch is a click.
 */
public class PritalioFloatingBtn extends ImageView {

	private PritalioViewMoveListener moveListener;
	private boolean locked = false;
	private boolean dragging = false;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private int touchSlop;

	public PritalioFloatingBtn(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPritalioMoveListener(PritalioViewMoveListener listener) {
		this.moveListener = listener;
	}

	public void lockPosition() {
		locked = true;
	}

	public void unlockPosition() {
		locked = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw coordinates: the window moves under the finger, so view coordinates would not do.
		float x = event.getRawX();
		float y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!locked && !dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
				dragging = true;
			}
			if (dragging && moveListener != null) {
				int dx = (int) (x - lastX);
				int dy = (int) (y - lastY);
				moveListener.move(this, dx, dy, false);
				lastX += dx;
				lastY += dy;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				if (moveListener != null) {
					WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
					moveListener.move(this, params.x + (int) (x - lastX), params.y + (int) (y - lastY), true);
				}
			} else {
				performClick();
			}
			break;
		}
		return true;
	}
}
