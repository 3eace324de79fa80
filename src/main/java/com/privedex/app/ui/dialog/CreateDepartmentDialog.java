/*
 * Builds a bottom dialog offering up to four actions plus cancel: create company, create
 * department, revise and delete. The tapped action goes to OnActionClickListener. setIsNext
 * chooses from two flags which action rows and dividers are visible. Without that call, the
 * layout's initial visibility stays. onClick dismisses first when auto-dismiss is on, then
 * dispatches by view id.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.privedex.app.R;

/**
 * desc   : 新建，修改，删除部门或公司
 */
public final class CreateDepartmentDialog {

    /**
     * All four action callbacks must be implemented. Only onCancel has an empty default.
     */
    public interface OnActionClickListener {

        /**
         * 修改
         */
        void onRevise();

        /**
         * 删除
         */
        void onDelete();

        /**
         * 新建部门
         */
        void onCreateDepartment();

        /**
         * 新建公司
         */
        void onCreateCompany();

        /**
         * 取消
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        /**
         * Each action TextView has a divider View toggled with it: tv_create_company with
         * v_c_line, tv_create_department with v_cd_line, tv_delete with v_d_line, and tv_revise
         * with v_r_view.
         */
        private final TextView mCancelView,tv_create_company,tv_delete,tv_revise,tv_create_department;
        private final View v_c_line,v_d_line,v_cd_line,v_r_view;

        private boolean mAutoDismiss = true;

        private OnActionClickListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_create_department);
            setAnimStyle(AnimAction.BOTTOM);
            setBackgroundDimAmount(0.1f);

            mCancelView = findViewById(R.id.tv_cancel);
            tv_create_company = findViewById(R.id.tv_create_company);
            v_c_line = findViewById(R.id.v_c_line);
            v_d_line = findViewById(R.id.v_d_line);
            v_cd_line = findViewById(R.id.v_cd_line);
            tv_delete = findViewById(R.id.tv_delete);
            v_r_view = findViewById(R.id.v_r_view);
            tv_revise = findViewById(R.id.tv_revise);
            tv_create_department = findViewById(R.id.tv_create_department);

            // All five ids registered here have a matching branch in onClick.
            setOnClickListener(R.id.tv_cancel, R.id.tv_create_company,R.id.tv_create_department,R.id.tv_revise,R.id.tv_delete);
        }

        @Override
        public Builder setGravity(int gravity) {
            // CENTER and CENTER_VERTICAL blank the cancel text and use the scale animation. Other
            // gravities keep the constructor settings.
            switch (gravity) {
                case Gravity.CENTER:
                case Gravity.CENTER_VERTICAL:
                    setCancel(null);
                    setAnimStyle(AnimAction.SCALE);
                    break;
                default:
                    break;
            }
            return super.setGravity(gravity);
        }

        public Builder setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnActionClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The two flags give three layouts. isNext with isHead shows only the two create rows.
         * isNext without isHead hides create company and shows create department, delete and
         * revise. isNext false shows only delete and revise, and isHead is ignored. Example:
         * setIsNext(true, false) sets tv_create_company and v_c_line to GONE and the other three
         * rows to VISIBLE. Every branch sets all eight views, so a repeated call leaves nothing
         * from an earlier call behind.
         */
        public Builder setIsNext(boolean isNext,boolean isHead){
            if (isNext){
                if (isHead){
                    tv_create_company.setVisibility(View.VISIBLE);
                    tv_create_department.setVisibility(View.VISIBLE);
                    v_cd_line.setVisibility(View.VISIBLE);
                    v_c_line.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.GONE);
                    v_d_line.setVisibility(View.GONE);
                    tv_revise.setVisibility(View.GONE);
                    v_r_view.setVisibility(View.GONE);
                }else {
                    tv_create_department.setVisibility(View.VISIBLE);
                    v_cd_line.setVisibility(View.VISIBLE);
                    tv_create_company.setVisibility(View.GONE);
                    v_c_line.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                    v_d_line.setVisibility(View.VISIBLE);
                    tv_revise.setVisibility(View.VISIBLE);
                    v_r_view.setVisibility(View.VISIBLE);
                }

            }else {
                tv_create_company.setVisibility(View.GONE);
                v_c_line.setVisibility(View.GONE);
                tv_create_department.setVisibility(View.GONE);
                v_cd_line.setVisibility(View.GONE);
                tv_delete.setVisibility(View.VISIBLE);
                v_d_line.setVisibility(View.VISIBLE);
                tv_revise.setVisibility(View.VISIBLE);
                v_r_view.setVisibility(View.VISIBLE);
            }
            return this;
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }

            // A null listener means the tap only dismisses, when auto-dismiss is on.
            if (mListener == null) {
                return;
            }

            int viewId = v.getId();
            if (viewId == R.id.tv_cancel) {

                mListener.onCancel(getDialog());
            } else if (viewId == R.id.tv_create_company) {

                mListener.onCreateCompany();
            }else if (viewId == R.id.tv_create_department) {

                mListener.onCreateDepartment();

            }else if (viewId == R.id.tv_revise) {

                mListener.onRevise();
            }else if (viewId == R.id.tv_delete) {

                mListener.onDelete();
            }
        }
    }
}
