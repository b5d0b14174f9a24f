/*
 * Hosts SDK pages as fragments nested in one StackFragment tagged "STACK"; pages are pushed into
 * its child fragment manager with animations and a back-stack entry. An SdkManager class named in
 * configuration or in the "sdklistener" meta-data is loaded by reflection. Activity results go to
 * GoogleSignIn and are then routed by result code to the fragments tagged LOGIN, BIND_FB or
 * BIND_YAHOO. StatusObserver maps SdkManager response statuses to closing the container or
 * stepping back. isShowAnnouncement allows the announcement once per container.
 */
package com.pritalio.tc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.googleSignIn.GoogleSignIn;
import com.pritalio.permission.MPermissionManager;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.fragment.StackFragment;
import com.pritalio.tc.ui.view.ChildContent;

import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.StringUtils;

public class PageContainer extends FragmentActivity {

    /**
     * Stays null when no listener class is configured or it fails to load; setSdkManager can also
     * replace it.
     */
    protected SdkManager mManager;
    /**
     * Static, and reassigned on every onCreate, so it refers to the most recently created
     * container's view; cleared when that container is destroyed.
     */
    public static ChildContent TabContent;

    private FragmentManager manager;
    private StackFragment stack;
    private GoogleSignIn googleSignIn;
    /**
     * Taken from the "isShowAnnouncement" extra; hadShowAnnouncement makes it report true only
     * once.
     */
    private boolean isShowAnnouncement;
    private boolean hadShowAnnouncement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isShowAnnouncement = getIntent().getBooleanExtra("isShowAnnouncement", false);
        hadShowAnnouncement = false;

        ChildContent content = new ChildContent(this, 789456);
        TabContent = content;
        googleSignIn = new GoogleSignIn(this);
        setContentView(content);
        // Runs before the fragments are set up, so mManager is resolved before any page can use
        // it.
        initSdkListener();

        stack = new StackFragment();

        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every later lookup relies on the "STACK" tag given here.
        transaction.replace(content.getLayoutId(), stack, "STACK");
        transaction.commit();
    }

    public StackFragment getCurrentStackFragment() {
        return (StackFragment) manager.findFragmentByTag("STACK");
    }

    public void addFragment(Fragment fragment, String name) {
        // Pages go into the stack fragment's child manager, so they live inside it instead of
        // replacing it.
        FragmentManager manager = ((StackFragment) this.manager.findFragmentByTag("STACK")).getChildFragmentManager();
        FragmentTransaction tran = manager.beginTransaction();

        // The four ids animate the new page in, the old one out, and the reverse pair when popping
        // back.
        tran.setCustomAnimations(
                EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_enter_go"),
                EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_exit_go"),
                EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_enter_back"),
                EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_exit_back"));

        // The back-stack entry is what lets StackFragment.goBack return to the previous page.
        tran.addToBackStack(null);
        tran.replace(stack.getChildFragment().getLayoutId(), fragment, name);
        // Allows the push even after the activity state is saved; such a transaction can be lost
        // if the activity is later restored.
        tran.commitAllowingStateLoss();
    }

    /**
     * Like the two-argument overload, but first sets the fragment's arguments to a bundle holding
     * data under "data", replacing any arguments it had.
     */
    public void addFragment(Fragment fragment, String name, String data) {
        FragmentManager manager = ((StackFragment) this.manager.findFragmentByTag("STACK")).getChildFragmentManager();

        Bundle bundle = new Bundle();
        bundle.putString("data", data);

        fragment.setArguments(bundle);

        FragmentTransaction tran = manager.beginTransaction();

        tran.setCustomAnimations(
                EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_enter_go"),
                EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_exit_go"),
                EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_enter_back"),
                EfunResourceUtil.findAnimIdByName(PageContainer.this, "fragment_exit_back"));

        tran.addToBackStack(null);
        tran.replace(stack.getChildFragment().getLayoutId(), fragment, name);

        tran.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Away from the LOGIN page, back steps within the stack. On LOGIN it sends REQUEST_BACK to
        // the SdkManager and closes. The LOGIN fragment must exist in the child manager here.
        if (!((StackFragment) manager.findFragmentByTag("STACK"))
                .getChildFragmentManager().findFragmentByTag("LOGIN")
                .isVisible()) {
            getCurrentStackFragment().goBack();
        } else {
            SdkManager.Request mRequest = new SdkManager.Request();
            mRequest.setRequestType(SdkManager.REQUEST_BACK);
            mManager.sdkRequest(this, mRequest);

            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (googleSignIn != null) {
            // Google sign-in sees every result before the code-based routing below.
            googleSignIn.handleActivityResult(this, requestCode, resultCode, data);
        }

        // 1002 comes from FacebookActivity's normal login and 1003 from its bind mode; 1005 also
        // goes to LOGIN, 1006 to BIND_YAHOO, and 1004 closes the container.
        if (resultCode == 1002) {
            getCurrentStackFragment()
                    .getChildFragmentManager()
                    .findFragmentByTag("LOGIN")
                    .onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 1003) {
            getCurrentStackFragment()
                    .getChildFragmentManager()
                    .findFragmentByTag("BIND_FB")
                    .onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 1004) {
            finish();
        } else if (resultCode == 1005) {
            getCurrentStackFragment()
                    .getChildFragmentManager()
                    .findFragmentByTag("LOGIN")
                    .onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 1006) {  // 綁定Yahoo
            getCurrentStackFragment()
                    .getChildFragmentManager()
                    .findFragmentByTag("BIND_YAHOO")
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points at this container, so a newer container's view is left
        // in place.
        if (TabContent != null && TabContent.getContext() == this)
            TabContent = null;
        if (googleSignIn != null) {
            googleSignIn.handleActivityDestroy(this);
        }
    }

    private void initSdkListener() {
        // 载入配置的监听类
        if (mManager == null) {
            try {
                String requestlistener = "";
                try {
                    // The configured listener name is used first; the "sdklistener" meta-data is
                    // the fallback when it is empty.
                    requestlistener = EfunResConfiguration.getEfunLoginListener(this);
                    if (StringUtils.isEmpty(requestlistener)) {
                        Log.i("pritalio", "requestlistener:" + requestlistener);
                        requestlistener = EfunResourceUtil.getApplicationMetaData(this, "sdklistener");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (StringUtils.isNotEmpty(requestlistener)) {
                    // Only class names starting with "com." are loaded.
                    if (requestlistener.startsWith("com.")) {
                        Class<SdkManager> classname = (Class<SdkManager>) Class.forName(requestlistener);
                        if (classname != null) {
                            // newInstance needs an accessible no-argument constructor; otherwise
                            // one of the catches below runs and mManager stays null.
                            mManager = classname.newInstance();
                            // A fresh Response starting at status 0 gets a StatusObserver
                            // attached.
                            SdkManager.Response mResponse = new SdkManager.Response();
                            mResponse.setStatus(0);
                            // 设置观察者对象
                            mResponse.addObserver(new StatusObserver());
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 界面退出动作
     */
    private class StatusObserver implements Observer {
        @Override
        public void update(Observable o, Object data) {
            // Statuses 1, 2, 3, 4, 5, 11, 13, 17 and 19 close the container; status 3 also saves
            // the Facebook login flag first.
            int status = ((SdkManager.Response) o).getStatus();
            // These statuses close the container; status 3 also records a Facebook login flag in
            // PritaLio.db.
            if (status == 5 || status == 1
                    || status == 2
                    || status == 3
                    || status == 4
                    || status == 11
                    || status == 13
                    || status == 17
                    || status == 19
            ) {
                if (status == 3) {
                    EfunDatabase.saveSimpleInfo(PageContainer.this, "PritaLio.db", "IS_FACEBOOK_LOGIN", true);
                }

                finishActivity();
            } else {
                try {
                    // Status 14 releases Google sign-in and keeps the page; status 6 steps back
                    // twice; any other status steps back once.
                    if (status == 14) {
                        googleSignIn.handleActivityDestroy(PageContainer.this);
                    } else if (status == 6) {
                        ((StackFragment) getSupportFragmentManager().findFragmentByTag("STACK")).goBack();
                        ((StackFragment) getSupportFragmentManager().findFragmentByTag("STACK")).goBack();
                    } else {
                        ((StackFragment) getSupportFragmentManager().findFragmentByTag("STACK")).goBack();
                    }
                } catch (Exception e) {
                    // If stepping back fails, for instance with no STACK fragment, the container
                    // is closed instead.
                    PageContainer.this.finishActivity();
                    e.printStackTrace();
                }

            }
        }
    }

    public void finishActivity() {
        // Resets the once-only announcement flag before closing.
        hadShowAnnouncement = false;
        finish();
    }

    public SdkManager getSdkManager() {
        return mManager;
    }

    public void setSdkManager(SdkManager mManager) {
        this.mManager = mManager;
    }

    public GoogleSignIn getGoogleSignIn() {
        return googleSignIn;
    }

    public void setGoogleSignIn(GoogleSignIn googleSignIn) {
        this.googleSignIn = googleSignIn;
    }

    public boolean isShowAnnouncement() {
        // With the extra set, the first call returns true and later calls return false; with it
        // unset every call returns false.
        if (isShowAnnouncement && !hadShowAnnouncement) {
            hadShowAnnouncement = true;
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go only to the MPermissionManager singleton; the superclass method is
        // not called.
        MPermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
