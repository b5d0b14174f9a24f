/*
 * Keeps one draggable floating button in a system-level window above the app, sized by screen
 * density and held inside the screen while it is dragged. initFloatingView must run first: it
 * stores the contexts, the click listener and the screen size. On its first call per instance it
 * also creates the WindowManager, adds the button and wires its click and drag listeners. A click
 * goes straight to the listener, and the button shows only while both the show and enable flags
 * are true. windowManagerFinish removes the button and drops the shared instance, so the next
 * getInstance starts over.
 */
package com.pritalio.fw.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.fw.listener.PritalioFloatWindowClickListener;
import com.pritalio.fw.listener.PritalioViewMoveListener;
import com.pritalio.fw.util.EfunUtils;
import com.pritalio.fw.view.PritalioFloatingBtn;
import com.pritalio.fw.view.DrawerView;

/**
 * 悬浮窗口管理类
 */
public class FBFloatingWindowManager {

    /**
     * Shared instance, created lazily by getInstance and cleared by windowManagerFinish; after
     * that, getInstance builds a fresh manager that needs initFloatingView again.
     */
    private static FBFloatingWindowManager wm = null;

    private Context context;
    /**
     * The Activity is kept for screen-size lookups through EfunUtils, while views and the
     * WindowManager use the application context held in context.
     */
    private Activity ctx;

    // 界面相关
    public static double screenDensityRatio = 1.0;// 根据机型来设定窗口在流程中显示的大小

    int screenWidth = 0;
    int screenHeight = 0;

    // 悬浮按钮相关
    private WindowManager mWindowManager = null;
    /**
     * Layout of the button window; drag events change its x and y in place and push it back with
     * updateViewLayout.
     */
    private WindowManager.LayoutParams mWindowParams = null;
    private int floatBtnW;// 悬浮按钮直径大小
    private int floatBtnH;// 悬浮按钮直径大小
    private PritalioFloatingBtn floatBtn;// 悬浮按钮

    // 回调
    private PritalioFloatWindowClickListener onBtnClicklistener = null;

    private DrawerView drawerView;// 包含菜单的滑动窗口
    private RelativeLayout hintAnimView;// 按钮提示动画

    // 是否显示公告功能
    private boolean announceEnable = true;
    // 是否显示分享功能
    private boolean shareEnable = true;

    // 是否显示
    private boolean show = true;
    // 是否启用
    private boolean enable = true;

    public static FBFloatingWindowManager getInstance() {
        if (wm == null)
            wm = new FBFloatingWindowManager();
        return wm;
    }

    private FBFloatingWindowManager() {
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

        // Half the display density, so density 2.0 uses the resource sizes unchanged and 3.0
        // scales them by 1.5. The static value is overwritten on every call, but the button size
        // is computed from it only when the button is created.
        screenDensityRatio = displayMetrics.density / 2;
        Log.v("baplaylog", "screenDensityRatio = " + screenDensityRatio + "displayMetrics.density = "
                + displayMetrics.density);

        // 取得屏幕大小
        screenWidth = EfunUtils.getInStance(ctx).getPxWidth();
        screenHeight = EfunUtils.getInStance(ctx).getPxHeight();
        PritalioLogUtil.logD("FloatingWindowManager, screenWidth = " + screenWidth + ", screenHeight = "
                + screenHeight);

        // The button is created only while no WindowManager is held, so later calls refresh
        // contexts, listener and screen size without adding a second button.
        if (mWindowManager == null) {

            // 气泡样式悬浮窗初始化
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
            genFloatBtn(pointX, pointY);
            setListener();
        }
    }

    /**
     * 产生悬浮按钮
     */
    private void genFloatBtn(int pointX, int pointY) {
        floatBtn = new PritalioFloatingBtn(context.getApplicationContext());
        floatBtn.setAlpha(225);
        floatBtn.setClickable(true);
        Bitmap drawBitmap = BitmapFactory.decodeResource(context.getResources(), context
                .getResources().getIdentifier("fb_icon_fw", "drawable",
                        context.getPackageName()));

        // Resource value times the density ratio, cut toward zero by the int cast: 100 at ratio
        // 1.5 gives 150 pixels, 75 at 1.5 gives 112.
        floatBtnW = (int) (EfunResourceUtil.findIntegerByName(context, "float_window_btn_width") * screenDensityRatio);
        floatBtnH = (int) (EfunResourceUtil.findIntegerByName(context, "float_window_btn_height") * screenDensityRatio);

        BitmapDrawable bd = new BitmapDrawable(drawBitmap);
        bd.setAlpha(225);
        floatBtn.setBackgroundDrawable(bd);
        // Sizes must be set first, since getCircleButtonParams copies floatBtnW and floatBtnH into
        // the window params.
        mWindowParams = getCircleButtonParams(pointX, pointY);
        mWindowManager.addView(floatBtn, mWindowParams);

    }

    /**
     * 拖动按钮的处理
     */
    private void setFloatBtnOnPritalioMoveListener() {
        floatBtn.setOnPritalioMoveListener(new PritalioViewMoveListener() {

            @Override
            public void move(PritalioFloatingBtn view, int xPoint, int yPoint, boolean isEnd) {
                // Screen size is re-read on every event, so the clamp below follows screen size
                // changes during a drag.
                screenWidth = EfunUtils.getInStance(ctx).getPxWidth();
                screenHeight = EfunUtils.getInStance(ctx).getPxHeight();
                PritalioLogUtil.logD("FBFloatingWindowManager, move()" + ", (" + xPoint + "," + yPoint
                        + ")");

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

                // Keeps the whole button on screen: with width 1080 and button 150, x 1000 becomes
                // 930. These right and bottom checks run after the zero checks, so they decide the
                // result if the button is larger than the screen.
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
                // The click goes straight to the listener given to initFloatingView, so that
                // listener must not be null.
                onBtnClicklistener.onClickedFB();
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
        // Top-left gravity makes x and y pixel offsets from the screen's top-left corner, which
        // the drag clamp relies on.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable leaves key input with the app window, and not touch-modal lets touches
        // outside the button reach the windows behind it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return mParams;
    }

    public void windowManagerFinish() {
        // A failure while removing the view is ignored; the finally block still drops the window
        // manager, the button and the shared instance.
        try {
            if (mWindowManager != null && floatBtn != null)
                mWindowManager.removeView(floatBtn);
        } catch (Exception e) {
        } finally {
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
        // Only show is cleared and enable keeps its own value, so after stop and then enable the
        // button stays hidden until windowManagerRestart.
        show = false;
        if (floatBtn != null)
            floatBtn.unlockPosition();

        setFloatBtnVisible();
    }

    /**
     * 重新打开悬浮窗
     */
    public void windowManagerRestart(Context context) {
        // 取得屏幕大小
        screenWidth = EfunUtils.getInStance((Activity) context).getPxWidth();
        // The context must be an Activity, since it is cast to one for the screen-size lookup; the
        // sizes read here feed the next drag clamp.
        screenHeight = EfunUtils.getInStance((Activity) context).getPxHeight();

        show = true;
        setFloatBtnVisible();
    }

    /**
     * 启用折叠按钮
     */
    public void windowManagerEnable() {
        enable = true;

        setFloatBtnVisible();

        if (hintAnimView != null) {
            mWindowManager.removeView(hintAnimView);
            hintAnimView = null;
        }
    }

    /**
     * 关闭并隐藏折叠按钮
     */
    public void windowManagerDisable() {
        enable = false;

        if (floatBtn != null)
            floatBtn.unlockPosition();
        setFloatBtnVisible();
    }

    /**
     * 根据属性设置可见属性
     */
    private void setFloatBtnVisible() {
        // With no button the call only leaves the flags as set, and they apply at the next
        // visibility change.
        if (floatBtn != null) {
            if (show && enable) {
                floatBtn.setVisibility(View.VISIBLE);
            } else {
                floatBtn.setVisibility(View.GONE);
            }
        }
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
