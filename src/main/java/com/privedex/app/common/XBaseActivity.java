/*
 * Base class for every screen. onCreate runs a fixed sequence: pre-layout hook, setContentView,
 * ButterKnife binding, title-bar and status-bar setup, then the subclass's initView and initData.
 * It also provides shared helpers: toasts that work from any thread, a CompositeDisposable for
 * request subscriptions, delayed tasks on one static main-thread Handler keyed by the activity,
 * and a reference-counted wait dialog. onDestroy tears these down before calling super.
 */
package com.privedex.app.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.privedex.app.ui.dialog.WaitDialog;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 所有界面的基类：设置布局、绑定 ButterKnife、状态栏沉浸，及 toast、网络请求的生命周期、等待对话框等公共方法
 */
public abstract class XBaseActivity extends BaseActivity implements OnTitleBarListener, View.OnClickListener {

    /** 主线程的 Handler，延迟任务以当前界面为 token，界面销毁时一并移除 */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Filled through addDisposable and disposed in onDestroy, so subscriptions still pending when
     * the screen closes are disposed with it.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private ImmersionBar mImmersionBar;

    private TitleBar mTitleBar;

    /** 等待对话框及其显示次数 */
    private BaseDialog mWaitDialog;
    /**
     * Counts showDialog calls not yet matched by hideDialog; the dialog appears on the first call
     * and is dismissed only when the count returns to zero.
     */
    private int mDialogTotal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hook runs before setContentView, because window features must be requested before
        // content is set. ButterKnife binds only after the layout exists, and initLayout needs the
        // inflated views to find the TitleBar.
        setLayoutBefore();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initLayout();
        initView();
        initData();
    }

    /**
     * 设置布局之前调用（如请求窗口特性、全屏）
     */
    public void setLayoutBefore() {
    }

    /**
     * 标题栏的返回键和状态栏沉浸
     */
    private void initLayout() {
        // Searches the whole inflated content tree, so a subclass needs no id or hook to get
        // back-button handling and status-bar padding.
        mTitleBar = findTitleBar(findViewById(android.R.id.content));
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (mTitleBar != null) {
                ImmersionBar.setTitleBar(this, mTitleBar);
            }
        }
    }

    /**
     * Depth-first, checking a view before its children. The first TitleBar found in layout order
     * wins, and null is returned when the tree has none.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .keyboardEnable(true);
    }

    public ImmersionBar getStatusBarConfig() {
        // Built once on first use; subclasses change the configuration by overriding
        // createStatusBarConfig.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 是否可以侧滑返回
     */
    public boolean isSwipeEnable() {
        return true;
    }

    @Override
    public void onLeftClick(View v) {
        // The title bar's left button behaves like the system back key.
        onBackPressed();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }

    /**
     * 点击事件（子类按需重写）
     */
    @Override
    public void onClick(View v) {
    }

    public XBaseActivity getActivity() {
        return this;
    }

    // ---------------- toast ----------------

    public void toast(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // On a background thread the toast is posted to the main-thread Handler. It is not keyed
        // to this activity, so removeCallbacks does not cancel it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show());
        }
    }

    public void toast(@StringRes int id) {
        toast(getString(id));
    }

    public void toast(Object object) {
        // A Throwable shows its message; a null message is dropped by the empty check in
        // toast(CharSequence), and a null object shows nothing.
        if (object instanceof Throwable) {
            toast(((Throwable) object).getMessage());
        } else if (object != null) {
            toast(object.toString());
        }
    }

    // ---------------- 请求 ----------------

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            mDisposables.add(disposable);
        }
    }

    // ---------------- 跳转 ----------------

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    // ---------------- Handler ----------------

    public boolean postDelayed(Runnable r, long delayMillis) {
        // A negative delay is clamped to 0, so the task runs as soon as possible rather than at a
        // time in the past.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // The activity is passed as the token, which lets removeCallbacks cancel exactly this
        // screen's tasks on the shared static Handler.
        return HANDLER.postAtTime(r, this, SystemClock.uptimeMillis() + delayMillis);
    }

    public void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }

    // ---------------- 等待对话框 ----------------

    public void showDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Example: two overlapping requests call showDialog twice, so the count goes 1 then 2 and
        // the dialog is shown only on the first call. The first hideDialog brings it to 1 and the
        // dialog stays; the second brings it to 0 and dismisses it.
        mDialogTotal++;
        if (mDialogTotal != 1) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(this)
                    .setCancelable(false)
                    .create();
        }
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    public void hideDialog() {
        // Once the screen is finishing, the count is left alone; onDestroy dismisses the dialog
        // regardless of the count.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Keeps the count from going below zero when hideDialog is called more often than
        // showDialog.
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
        if (mDialogTotal == 0 && mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    // ---------------- Intent 参数 ----------------

    @Nullable
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    public String getString(String name) {
        Bundle bundle = getBundle();
        // Returns null when the Intent has no extras at all, as well as when the key is absent.
        return bundle == null ? null : bundle.getString(name);
    }

    @SuppressWarnings("unchecked")
    public <P extends Parcelable> P getParcelable(String name) {
        Bundle bundle = getBundle();
        // The cast is unchecked, so a value of another Parcelable type fails with
        // ClassCastException where the caller assigns it.
        return bundle == null ? null : (P) bundle.getParcelable(name);
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: pending delayed tasks are removed and subscriptions
        // disposed, so neither runs against a destroyed activity.
        removeCallbacks();
        mDisposables.dispose();
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
        mWaitDialog = null;
        super.onDestroy();
    }
}
