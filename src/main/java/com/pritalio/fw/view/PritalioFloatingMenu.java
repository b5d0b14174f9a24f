/*
 * Builds a horizontal floating menu bar. Callers add Items holding a drawable id and a click
 * listener, then call genLayout once with a side. genLayout scales sizes by
 * FloatingWindowManager.screenDensityRatio, adds one separator per item and a close button on the
 * outer edge, then wires the click handlers. Item widths and closeBtnWidth are computed only in
 * genLayout, so getMenuWidth and getMenuHeight give real values only after it has run.
 */
package com.pritalio.fw.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.fw.window.FloatingWindowManager;

import java.util.ArrayList;
import java.util.List;

public class PritalioFloatingMenu extends LinearLayout {
	/**
	 * Created in addCloseBtn; genLayout adds it before setListener reads it.
	 */
	private ImageView							closeIV;
	private PritalioFloatingMenuItemClickListener	closeBtnListener	= null;
	private int									menuHeight;
	private int									separationWidth;
	private int									closeBtnWidth;
	private List<Item>							itemList			= new ArrayList<Item>();

	/**
	 * Each handler reads the item's listener at click time, so listeners changed after layout
	 * still take effect.
	 */
	private void setListener() {
		closeIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (closeBtnListener != null) {
					closeBtnListener.onClick();
				}
			}
		});
		for (int ii = 0; ii < itemList.size(); ++ii) {
			Item item = itemList.get(ii);
			item.view.setOnClickListener(new View.OnClickListener() {
				public Item	itemRef	= item;

				@Override
				public void onClick(View v) {
					if (itemRef.listener != null) {
						itemRef.listener.onClick();
					}
				}
			});
		}
	}

	public PritalioFloatingMenu(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Items must be added before genLayout; later additions are not laid out.
	 */
	public void addItem(Item item) {
		itemList.add(item);
	}

	public static enum LayoutMode {
						Left, Right;
	}

	public static class Item {
		private View								view;
		private int									drawableId;
		private PritalioFloatingMenuItemClickListener	listener;
		private int									width;
		private int									height;

		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

		public int getDrawableId() {
			return drawableId;
		}

		public void setDrawableId(int drawableId) {
			this.drawableId = drawableId;
		}

		public PritalioFloatingMenuItemClickListener getListener() {
			return listener;
		}

		public void setListener(PritalioFloatingMenuItemClickListener listener) {
			this.listener = listener;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

	}

	public void genLayout(LayoutMode layoutMode) {
		Context context = getContext();
		// get menu height
		menuHeight = (int) (EfunResourceUtil.findIntegerByName(context, "float_window_menu_height") * FloatingWindowManager.screenDensityRatio);
		// get separation width
		separationWidth = (int) (EfunResourceUtil.findIntegerByName(context, "float_window_separation_widht") * FloatingWindowManager.screenDensityRatio);

		// menuHeight comes from an integer resource times the density ratio, for example 30 × 2 =
		// 60 px, and every item shares this height.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, menuHeight);

		{
			// For items A and B, Right mode gives X, separator, B, separator, A, and Left mode
			// gives A, separator, B, separator, X.
			if (layoutMode == LayoutMode.Right) {
				addCloseBtn(layoutMode);
			}
			if (layoutMode == LayoutMode.Right) {
				for (int ii = itemList.size() - 1; ii >= 0; --ii) {
					addSeparation();
					Item item = itemList.get(ii);
					genItemLayout(item, menuHeight);
					addView(item.view, params);
				}
			} else {
				for (int ii = 0; ii < itemList.size(); ++ii) {
					Item item = itemList.get(ii);
					genItemLayout(item, menuHeight);
					addView(item.view, params);
					addSeparation();
				}
			}
			if (layoutMode == LayoutMode.Left) {
				addCloseBtn(layoutMode);
			}
		}
		setListener();
	}

	/**
	 * The button is as tall as the menu and its width keeps the bitmap's proportions. For example,
	 * a 40×80 bitmap with a menu height of 60 gives a closeBtnWidth of 30.
	 */
	private void addCloseBtn(LayoutMode layoutMode) {
		Context context = getContext();
		Resources res = context.getResources();

		{
			String drawableName;
			if (layoutMode == LayoutMode.Left) {
				drawableName = "pritalio_function_x_left";
			} else {
				drawableName = "pritalio_function_x_right";
			}
			closeIV = new ImageView(context);
			Bitmap bitmap = BitmapFactory.decodeResource(res, EfunResourceUtil.findDrawableIdByName(context, drawableName));
			float whRate = (float) bitmap.getWidth() / bitmap.getHeight();

			closeBtnWidth = (int) (menuHeight * whRate);
			LayoutParams params = new LayoutParams(closeBtnWidth, menuHeight);
			closeIV.setBackgroundDrawable(new BitmapDrawable(bitmap));
			addView(closeIV, params);
		}
	}

	private void addSeparation() {
		Context context = getContext();
		Resources res = context.getResources();

		{
			// Each separator is separationWidth wide, as tall as the menu, and filled with a color
			// resource.
			LayoutParams separationParams = new LayoutParams(separationWidth, menuHeight);
			View separationView = new View(context);
			separationView.setBackgroundColor(EfunResourceUtil.findColorByName(context, "float_window_menu_separation"));
			addView(separationView, separationParams);
		}
	}

	/**
	 * An item that already has a view is used as-is, and its width is whatever the caller set.
	 * Otherwise the icon is scaled to the text height, and the item width becomes the icon width
	 * plus two margins. For example, height 20 × ratio 2 gives h = 40; a 100×50 bitmap gives w =
	 * 80; t = 40; so the width is 160.
	 */
	private void genItemLayout(Item item, int height) {
		if (item.view == null) {
			Context context = this.getContext();
			LinearLayout lnLayout = new LinearLayout(context);
			lnLayout.setBackgroundColor(EfunResourceUtil.findColorByName(context, "float_window_menu_bg"));
			lnLayout.setOrientation(HORIZONTAL);
			item.view = lnLayout;
			ImageView imView = new ImageView(context);

			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), item.drawableId);
			float whRate = (float) bitmap.getWidth() / bitmap.getHeight();

			int h = (int) (EfunResourceUtil.findIntegerByName(context, "float_window_menu_text_height") * FloatingWindowManager.screenDensityRatio);
			int w = (int) (h * whRate);
			int t = (int) (20.0 * FloatingWindowManager.screenDensityRatio);
			item.width = w + t + t;
			LayoutParams params = new LayoutParams(w, h);
			params.setMargins(t, 0, t, 0);
			params.gravity = Gravity.CENTER_VERTICAL;
			imView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			lnLayout.addView(imView, params);
		}
	}

	/**
	 * Adds each item's width plus one separator per item, then the close button. For two 160 px
	 * items, 2 px separators and a 30 px button, the result is 354 px.
	 */
	public int getMenuWidth() {
		int width = 0;
		for (int ii = 0; ii < itemList.size(); ++ii) {
			width += itemList.get(ii).width;
			width += separationWidth;
		}
		width += closeBtnWidth;
		return width;
	}

	public int getMenuHeight() {
		return menuHeight;
	}

	public PritalioFloatingMenuItemClickListener getCloseBtnListener() {
		return closeBtnListener;
	}

	public void setCloseBtnListener(PritalioFloatingMenuItemClickListener closeBtnListener) {
		this.closeBtnListener = closeBtnListener;
	}

	public static interface PritalioFloatingMenuItemClickListener {
		public abstract void onClick();
	}

}
