/*
 * Base for fragments whose host is an XBaseActivity subclass. onCreateView inflates getLayoutId()
 * and binds the views, and the first onResume after each view creation runs initView and then
 * initData once. Because a flag is reset whenever the view is created or destroyed, that setup
 * runs again when the view is rebuilt. When enabled, the status bar config is applied on every
 * resume. Delayed runnables and Rx disposables are tied to the fragment and are released in
 * onDestroy.
 */
package com.privedex.app.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseFragment;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 所有 Fragment 的基类：A 为宿主 Activity。布局在 onCreateView 中加载并绑定 ButterKnife，
 * initView/initData 在该视图第一次可见（onResume）时调用（懒加载）
 */
public abstract class XBaseFragment<A extends XBaseActivity> extends BaseFragment<A> {

    /**
     * Static, so all fragments share it. Each post is tagged with the posting fragment as its
     * token, so onDestroy removes only that fragment's callbacks.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /** 当前视图是否已经初始化过 */
    private boolean mLoading;

    private ImmersionBar mImmersionBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset here as well as in onDestroyView, so a view rebuilt from the back stack gets
        // initView and initData again.
        mLoading = false;
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume of a view takes this branch. Later resumes of the same view only
        // re-apply the status bar.
        if (!mLoading) {
            mLoading = true;
            if (isStatusBarEnabled()) {
                getStatusBarConfig().init();
            }
            initView();
            initData();
        } else if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLoading = false;
    }

    @Override
    public void onDestroy() {
        // Removes every runnable this fragment posted through postDelayed, then disposes all added
        // subscriptions, before the superclass teardown runs.
        HANDLER.removeCallbacksAndMessages(this);
        mDisposables.dispose();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 是否在 Fragment 中使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .keyboardEnable(true);
    }

    public ImmersionBar getStatusBarConfig() {
        // Built on first use and then cached, so overrides of createStatusBarConfig and
        // isStatusBarDarkFont are read only once.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 宿主 Activity 转发的按键事件，返回 true 表示已处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void toast(CharSequence text) {
        // Does nothing when getAttachActivity() returns null; the other toast overloads follow the
        // same rule.
        A activity = getAttachActivity();
        if (activity != null) {
            activity.toast(text);
        }
    }

    public void toast(@StringRes int id) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.toast(id);
        }
    }

    public void toast(Object object) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.toast(object);
        }
    }

    public void addDisposable(Disposable disposable) {
        // Null is ignored. Under RxJava's CompositeDisposable rules, a disposable added after
        // onDestroy is disposed at once.
        if (disposable != null) {
            mDisposables.add(disposable);
        }
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        // A negative delay is clamped to zero, so -500 runs at uptimeMillis() + 0. postAtTime is
        // used because it accepts this fragment as the token that onDestroy removes by.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return HANDLER.postAtTime(r, this, SystemClock.uptimeMillis() + delayMillis);
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(requireContext(), id);
    }

    /**
     * 关闭宿主 Activity
     */
    public void finish() {
        A activity = getAttachActivity();
        // The isFinishing check skips a host that is already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
