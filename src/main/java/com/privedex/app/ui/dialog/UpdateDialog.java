/*
 * Builds an update dialog that shows a change log and, when the update button is tapped, downloads
 * an APK from the given URL through AppUpdater. It shows a percentage bar and forwards each
 * download event to an optional AppUpdateCallback. The update button's label doubles as the
 * download state: a download starts only while the label holds its idle text, onStart changes it,
 * and cancel or error restore it. The cancel button stops any download that was built, notifies
 * OnActionListener and closes the dialog. setDownloadUrl has to be called before the user taps
 * update.
 */
package com.privedex.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.AppUpdateCallback;
import com.privedex.app.R;
import com.privedex.app.widget.UpdateNumberProgressBar;

import java.io.File;

public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        AppUpdateCallback callback;
        private TextView tv_update_cancel;
        AppUpdater mAppUpdater;
        private String mDownloadUrl;
        private TextView mContentView;
        private UpdateNumberProgressBar mProgressView;
        private TextView mUpdateView;
        private OnActionListener listener;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_update);

            // Back presses and outside touches cannot close the dialog, so only the two buttons
            // and a finished download dismiss it.
            setCancelable(false);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            tv_update_cancel = findViewById(R.id.tv_update_cancel);
            setOnClickListener(R.id.tv_update_update, R.id.tv_update_cancel);
        }

        public Builder setUpdateLog(CharSequence log) {
            mContentView.setText(log);
            // A null log hides the content view instead of leaving an empty gap.
            mContentView.setVisibility(log == null ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        public Builder setCallBack(AppUpdateCallback callBack) {
            callback = callBack;
            return this;
        }

        /**
         * A forced update hides the cancel button. Within this class, only a finished download
         * then dismisses the dialog.
         */
        public Builder setUpdate(boolean forceUpdate) {
            setCancelable(false);

            if (forceUpdate) {
                tv_update_cancel.setVisibility(View.GONE);
            } else {
                tv_update_cancel.setVisibility(View.VISIBLE);
            }
            return this;
        }

        @Override
        public void onClick(View view) {

            if (view == mUpdateView) {
                // Comparing the label acts as a guard: once onStart has replaced the idle text,
                // further taps cannot start a second download.
                if ("更新".equals(mUpdateView.getText().toString())) {
                    // Uses the URL from setDownloadUrl and saves to a fixed file name. A new
                    // updater is built on every accepted tap, so the cancel button stops the most
                    // recent one.
                    mAppUpdater = new AppUpdater.Builder().setUrl(mDownloadUrl)
                            .setFilename("FoCi.apk").build(getActivity());
                    mAppUpdater.setUpdateCallback(new AppUpdateCallback() {
                        @Override
                        public void onStart(String url) {
                            super.onStart(url);
                            // Switching the label here is what blocks repeat taps while the
                            // download runs.
                            mUpdateView.setText("下载中");
                            mProgressView.setVisibility(View.VISIBLE);
                            if (callback != null)
                                callback.onStart(url);
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            // Hiding the bar and restoring the idle label lets the next tap start
                            // the download again; onError does the same.
                            mProgressView.setVisibility(View.GONE);
                            mUpdateView.setText("更新");
                            if (callback != null)
                                callback.onCancel();
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            mProgressView.setVisibility(View.GONE);
                            mUpdateView.setText("更新");
                            if (callback != null)
                                callback.onError(e);
                        }

                        @Override
                        public void onProgress(long progress, long total, boolean isChange) {
                            // Converts bytes into a whole percentage. For example, 512 of 2048
                            // gives 0.25 × 100 = 25.
                            mProgressView.setProgress((int) (progress / (double) total * 100));
                            if (callback != null)
                                callback.onProgress(progress, total, isChange);
                        }

                        @Override
                        public void onFinish(File file) {
                            // On completion the dialog closes and shows a toast before the outside
                            // callback receives the file; this class takes no install step itself.
                            dismiss();
                            ToastUtils.show("下载完成");
                            if (callback != null)
                                callback.onFinish(file);
                        }
                    });
                    mAppUpdater.start();
                }


            } else if (view == tv_update_cancel) {
                // mAppUpdater is null until update has been tapped, so stop is called only when a
                // download was actually built.
                if (mAppUpdater != null) {
                    mAppUpdater.stop();
                }
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        }

        public Builder setListener(OnActionListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * onCancel has an empty default body, so a listener only needs to override it when it
         * cares about cancellation.
         */
        public interface OnActionListener {
            default void onCancel() {
            }

        }
    }
}
