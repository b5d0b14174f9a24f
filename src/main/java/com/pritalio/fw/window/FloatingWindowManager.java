/*
 * Shows a draggable floating button in a system-level window; a click slides out a menu window
 * beside it, whose announce and share entries report to a listener. initFloatingView must run
 * first: it stores contexts, listener and screen size, and on its first call per instance adds the
 * button and wires click and drag handling. The button's window params are shared state: dragging
 * moves them, and the menu's side and position are computed from them. Each click toggles the
 * menu, with drawerView null meaning closed. The menu's close button disables the floating button
 * and shows a full-screen hint overlay, removed by tapping it or by windowManagerEnable.
 */
package com.pritalio.fw.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.fw.listener.PritalioFloatWindowClickListener;
import com.pritalio.fw.listener.PritalioViewMoveListener;
import com.pritalio.fw.util.EfunUtils;
import com.pritalio.fw.view.PritalioFloatingBtn;
import com.pritalio.fw.view.PritalioFloatingMenu;
import com.pritalio.fw.view.DrawerView;

/**
 * 悬浮窗口管理类
 */
public class FloatingWindowManager {

    /**
     * Shared instance, created lazily by getInstance and cleared by windowManagerFinish, after
     * which initFloatingView must run again on the new manager.
     */
    private static FloatingWindowManager wm = null;

    private Context context;
    private Activity ctx;

    // 界面相关
    public static double screenDensityRatio = 1.0;// 根据机型来设定窗口在流程中显示的大小

    int screenWidth = 0;
    int screenHeight = 0;

    // 悬浮按钮相关
    private WindowManager mWindowManager = null;
    /**
     * Button window layout, shared by the drag clamp, the menu side choice and the menu position.
     */
    private WindowManager.LayoutParams mWindowParams = null;
    private int floatBtnW;// 悬浮按钮直径大小
    private int floatBtnH;// 悬浮按钮直径大小
    private PritalioFloatingBtn floatBtn;// 悬浮按钮

    // 回调
    private PritalioFloatWindowClickListener onBtnClicklistener = null;

    /**
     * Non-null while a menu window is attached; the button click uses it to choose between opening
     * and closing, and closeMenu resets it.
     */
    private DrawerView drawerView;// 包含菜单的滑动窗口
    /**
     * Full-screen hint overlay added by startHintAnim; null when none is shown.
     */
    private RelativeLayout hintAnimView;// 按钮提示动画

    // 是否显示公告功能
    private boolean announceEnable = true;
    // 是否显示分享功能
    private boolean shareEnable = true;

    // 是否显示
    private boolean show = true;
    // 是否启用
    private boolean enable = true;

    public static FloatingWindowManager getInstance() {
        if (wm == null)
            wm = new FloatingWindowManager();
        return wm;
    }

    private FloatingWindowManager() {
    }

    /**
     * 初始化浮动窗口
     * 
     * @param ctx
     * @param pointX
     * @param pointY
     * @param listener
     */
    public void initFloatingView(Activity ctx, int pointX, int pointY,
            PritalioFloatWindowClickListener listener) {
        this.context = ctx.getApplicationContext();
        this.ctx = ctx;
        this.onBtnClicklistener = listener;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Half the display density: 2.0 keeps resource sizes unchanged and 3.0 scales them by 1.5;
        // the button size uses it only when the button is created.
        screenDensityRatio = displayMetrics.density / 2;
        Log.v("baplaylog", "screenDensityRatio = " + screenDensityRatio + "displayMetrics.density = "
                + displayMetrics.density);

        // 取得屏幕大小
        screenWidth = EfunUtils.getInStance(ctx).getPxWidth();
        screenHeight = EfunUtils.getInStance(ctx).getPxHeight();
        PritalioLogUtil.logD("FloatingWindowManager, screenWidth = " + screenWidth + ", screenHeight = "
                + screenHeight);

        // The button is created once per instance; later calls refresh contexts, listener and
        // screen size only.
        if (mWindowManager == null) {
            // 气泡样式悬浮窗初始化
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
            genFloatBtn(pointX, pointY);

            setListener();
        }
    }

    /**
     * 生成菜单
     * 
     * @param layoutMode
     * @return
     */
    private PritalioFloatingMenu genMenu(PritalioFloatingMenu.LayoutMode layoutMode) {
        PritalioFloatingMenu menu = new PritalioFloatingMenu(context.getApplicationContext());

        // Entries are added in a fixed order, announce before share, each only if its flag is set
        // when the menu is built, so flag changes apply at the next opening.
        if (announceEnable) {
            PritalioFloatingMenu.Item item = new PritalioFloatingMenu.Item();
            item.setDrawableId(EfunResourceUtil.findDrawableIdByName(context.getApplicationContext(),
                    "pritalio_function_w_notice"));
            menu.addItem(item);
            item.setListener(new PritalioFloatingMenu.PritalioFloatingMenuItemClickListener() {

                @Override
                public void onClick() {
                    // With no listener the tap does nothing and the menu stays open; otherwise the
                    // menu is closed and the button unlocked before the listener runs.
                    if (onBtnClicklistener != null) {
                        closeMenu();
                        floatBtn.unlockPosition();

                        onBtnClicklistener.onClickedAnnounce();
                    }
                }
            });
        }

        if (shareEnable) {
            PritalioFloatingMenu.Item item = new PritalioFloatingMenu.Item();
            item.setDrawableId(EfunResourceUtil.findDrawableIdByName(context.getApplicationContext(),
                    "pritalio_function_w_invite"));
            menu.addItem(item);
            item.setListener(new PritalioFloatingMenu.PritalioFloatingMenuItemClickListener() {

                @Override
                public void onClick() {
                    if (onBtnClicklistener != null) {
                        closeMenu();
                        floatBtn.unlockPosition();

                        onBtnClicklistener.onClickedShare();
                    }
                }
            });
        }

        // Layout is generated only after every item is added, so the item set must be final here.
        menu.genLayout(layoutMode);

        return menu;
    }

    /**
     * 产生悬浮按钮
     */
    private void genFloatBtn(int pointX, int pointY) {
        floatBtn = new PritalioFloatingBtn(context.getApplicationContext());
        floatBtn.setAlpha(225);
        floatBtn.setClickable(true);
        Bitmap drawBitmap = BitmapFactory.decodeResource(context.getResources(), context
                .getResources().getIdentifier("pritalio_function_btn_click_circle", "drawable",
                        context.getPackageName()));

        // Resource value times the density ratio, truncated by the int cast: 100 at ratio 1.5
        // gives 150 pixels.
        floatBtnW = (int) (EfunResourceUtil.findIntegerByName(context, "float_window_btn_width") * screenDensityRatio);
        floatBtnH = (int) (EfunResourceUtil.findIntegerByName(context, "float_window_btn_height") * screenDensityRatio);

        BitmapDrawable bd = new BitmapDrawable(drawBitmap);
        bd.setAlpha(225);
        floatBtn.setBackgroundDrawable(bd);
        mWindowParams = getCircleButtonParams(pointX, pointY);
        mWindowManager.addView(floatBtn, mWindowParams);
    }

    /**
     * 根据位置取得菜单方向
     * 
     * @return
     */
    private PritalioFloatingMenu.LayoutMode getMenuLayoutMode() {
        PritalioFloatingMenu.LayoutMode result = PritalioFloatingMenu.LayoutMode.Left;

        // Compares only the button's left edge with half the width, strictly: with width 1080, x
        // 540 gives Left and x 541 gives Right.
        if (mWindowParams.x > screenWidth / 2) {
            result = PritalioFloatingMenu.LayoutMode.Right;
        }

        return result;
    }

    /**
     * 隐藏菜单
     * 
     */
    private void closeMenu() {
        if (drawerView != null) {
            mWindowManager.removeView(drawerView);
            drawerView = null;
        }
    }

    /**
     * 显示菜单
     */
    private void displayMenu() {
        // An existing menu window is removed before a new one is built; the field is overwritten
        // further down.
        if (drawerView != null) {
            mWindowManager.removeView(drawerView);
        }

        PritalioFloatingMenu.LayoutMode layoutMode = getMenuLayoutMode();

        PritalioFloatingMenu menu = genMenu(layoutMode);
        PritalioLogUtil.logD("menu.getMenuWidth() = " + menu.getMenuWidth());

        drawerView = new DrawerView(context.getApplicationContext());

        // The drawer mode follows the same layout mode used for the menu position below.
        if (layoutMode == PritalioFloatingMenu.LayoutMode.Left) {
            drawerView.setMode(DrawerView.DrawerMode.Left2Right);
        } else if (layoutMode == PritalioFloatingMenu.LayoutMode.Right) {
            drawerView.setMode(DrawerView.DrawerMode.Right2Left);
        }

        drawerView.setInsideView(menu, menu.getMenuWidth(), menu.getMenuHeight());

        if (layoutMode == PritalioFloatingMenu.LayoutMode.Left) {
            // Left mode puts the menu just right of the button, centred on it vertically with
            // integer division: button at x 100, y 300, size 150, and a menu 200 tall gives a menu
            // at x 250, y 275.
            mWindowManager.addView(
                    drawerView,
                    getMenuParams(mWindowParams.x + floatBtnW, mWindowParams.y + floatBtnH / 2
                            - menu.getMenuHeight() / 2, menu.getMenuWidth(), menu.getMenuHeight()));
        } else if (layoutMode == PritalioFloatingMenu.LayoutMode.Right) {
            // Right mode ends the menu at the button's left edge: button x 900 and menu width 300
            // give x 600, with the same vertical centring.
            mWindowManager.addView(
                    drawerView,
                    getMenuParams(mWindowParams.x - menu.getMenuWidth(), mWindowParams.y + floatBtnH
                            / 2 - menu.getMenuHeight() / 2, menu.getMenuWidth(),
                            menu.getMenuHeight()));
        }

        // The menu's close button disables the floating button, which also closes this menu and
        // shows the hint overlay.
        menu.setCloseBtnListener(new PritalioFloatingMenu.PritalioFloatingMenuItemClickListener() {

            @Override
            public void onClick() {
                windowManagerDisable();
            }
        });

        drawerView.openDrawer();
    }

    /**
     * 拖动按钮的处理
     */
    private void setFloatBtnOnPritalioMoveListener() {
        floatBtn.setOnPritalioMoveListener(new PritalioViewMoveListener() {

            @Override
            public void move(PritalioFloatingBtn view, int xPoint, int yPoint, boolean isEnd) {
                // Screen size is re-read on every event, so the clamp follows screen size changes
                // during a drag.
                screenWidth = EfunUtils.getInStance(ctx).getPxWidth();
                screenHeight = EfunUtils.getInStance(ctx).getPxHeight();

                // A final event carries an absolute position, while intermediate events carry
                // offsets added to the current one.
                if (isEnd) {
                    Log.i("pritalioLog", "imageview end move:" + xPoint);
                    mWindowParams.x = xPoint;
                    mWindowParams.y = yPoint;
                } else {
                    mWindowParams.x += xPoint;
                    mWindowParams.y += yPoint;
                }
                if (mWindowParams.x < 0) {
                    mWindowParams.x = 0;
                }

                // Keeps the button on screen: width 1080 and button 150 turn x 1000 into 930; the
                // right and bottom checks run last, so they win if the button is larger than the
                // screen.
                if (mWindowParams.x + floatBtnW > screenWidth) {
                    mWindowParams.x = screenWidth - floatBtnW;
                }

                if (mWindowParams.y < 0) {
                    mWindowParams.y = 0;
                }

                if (mWindowParams.y + floatBtnH > screenHeight) {
                    mWindowParams.y = screenHeight - floatBtnH;
                }

                mWindowManager.updateViewLayout(view, mWindowParams);
            }
        });
    }

    /**
     * 点击按钮的处理
     */
    private void setListener() {
        floatBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An open menu is closed and the button unlocked; otherwise the menu opens and the
                // button is locked. Each other path that closes the menu also unlocks the button.
                if (drawerView != null) {
                    closeMenu();
                    floatBtn.unlockPosition();
                } else {
                    displayMenu();
                    floatBtn.lockPosition();
                }
            }
        });

        setFloatBtnOnPritalioMoveListener();
    }

    /**
     * 产生圆形按钮窗口参数
     * 
     * @param pointX
     * @param pointY
     * @return
     */
    private WindowManager.LayoutParams getCircleButtonParams(int pointX, int pointY) {
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.x = pointX;
        mParams.y = pointY;
        mParams.width = floatBtnW;
        mParams.height = floatBtnH;

        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable leaves key input with the app window, and not touch-modal lets touches
        // outside this window reach the windows behind it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return mParams;
    }

    /**
     * 产生菜单窗口参数
     * 
     */
    private WindowManager.LayoutParams getMenuParams(int pointX, int pointY, int width, int height) {
        // Menu windows get the same format, gravity, type and flags as every window built by
        // getWindowParams.
        return getWindowParams(pointX, pointY, width, height);
    }

    /**
     * 产生悬浮窗口参数
     * 
     */
    private WindowManager.LayoutParams getWindowParams(int pointX, int pointY, int width, int height) {
        // Builds a top-left anchored window of the given pixel size; used for the menu and for the
        // full-screen hint.
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.x = pointX;
        mParams.y = pointY;
        mParams.width = width;
        mParams.height = height;

        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return mParams;
    }

    public void windowManagerFinish() {
        try {
            // The menu and the hint go with the button; each is only shown while the button exists.
            closeMenu();
            if (hintAnimView != null)
                mWindowManager.removeView(hintAnimView);
            if (mWindowManager != null && floatBtn != null)
                mWindowManager.removeView(floatBtn);
        } catch (Exception e) {
        } finally {
            // Cleared in finally, so even when a removal fails, the next getInstance and
            // initFloatingView start with no button, hint or window manager.
            hintAnimView = null;
            mWindowManager = null;
            floatBtn = null;
            if (wm != null)
                wm = null;
        }
    }

    /**
     * 关闭悬浮窗
     */
    public void windowManagerStop() {
        // Only show is cleared and enable keeps its value; the menu is closed first so it does not
        // stay on screen over a hidden button.
        show = false;
        if (floatBtn != null) {
            closeMenu();
            floatBtn.unlockPosition();
        }

        setFloatBtnVisible();
    }

    /**
     * 重新打开悬浮窗
     */
    public void windowManagerRestart(Context context) {
        // 取得屏幕大小
        screenWidth = EfunUtils.getInStance((Activity) context).getPxWidth();
        // The context must be an Activity, since it is cast to one; the sizes read here feed the
        // drag clamp and the next hint overlay.
        screenHeight = EfunUtils.getInStance((Activity) context).getPxHeight();

        show = true;
        setFloatBtnVisible();
    }

    /**
     * 启用折叠按钮，移除提示动画
     */
    public void windowManagerEnable() {
        // Enabling shows the button only if show is also true, and it removes any hint overlay
        // left by windowManagerDisable.
        enable = true;

        setFloatBtnVisible();

        if (hintAnimView != null) {
            mWindowManager.removeView(hintAnimView);
            hintAnimView = null;
        }
    }

    /**
     * 关闭并隐藏折叠按钮，显示提示动画
     */
    public void windowManagerDisable() {
        // Hides the button and replaces any open menu with the hint overlay; enable stays false
        // until windowManagerEnable.
        enable = false;

        closeMenu();
        floatBtn.unlockPosition();
        setFloatBtnVisible();

        startHintAnim();
    }

    /**
     * 根据属性设置可见属性
     */
    private void setFloatBtnVisible() {
        if (floatBtn != null) {
            if (show && enable) {
                floatBtn.setVisibility(View.VISIBLE);
            } else {
                floatBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示提示动画
     */
    private void startHintAnim() {
        // Removes any hint already shown, so at most one hint window exists at a time.
        if (hintAnimView != null) {
            mWindowManager.removeView(hintAnimView);
        }

        hintAnimView = new RelativeLayout(context);
        hintAnimView
                .setBackgroundColor(EfunResourceUtil.findColorByName(context, "float_window_hint_bg"));
        ImageView imgView = new ImageView(context);
        imgView.setBackgroundResource(EfunResourceUtil.getResourcesIdByName(context, "drawable",
                "pritalio_function_hint_anim"));
        // The drawable resource must be an animation, or this cast fails.
        AnimationDrawable anim = (AnimationDrawable) imgView.getBackground();

        int size;
        // The animation square is half the shorter screen side: a 1080 by 1920 screen gives 540
        // pixels, centred in the overlay.
        if (screenWidth > screenHeight) {
            size = screenHeight / 2;
        } else {
            size = screenWidth / 2;
        }
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(size, size);
        rParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        hintAnimView.addView(imgView, rParams);
        // The overlay covers the screen size held at this moment and is not resized later.
        WindowManager.LayoutParams params = getWindowParams(0, 0, screenWidth, screenHeight);
        mWindowManager.addView(hintAnimView, params);

        hintAnimView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the overlay removes it once; the null check stops a second removal if it
                // was already taken away.
                if (hintAnimView != null) {
                    mWindowManager.removeView(hintAnimView);
                    hintAnimView = null;
                }
            }
        });

        anim.start();
    }

    public boolean isAnnounceEnable() {
        return announceEnable;
    }

    public void setAnnounceEnable(boolean announceEnable) {
        this.announceEnable = announceEnable;
    }

    public boolean isShareEnable() {
        return shareEnable;
    }

    public void setShareEnable(boolean shareEnable) {
        this.shareEnable = shareEnable;
    }
}
