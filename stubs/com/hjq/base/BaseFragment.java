// Stand-in for com.hjq.base.BaseFragment (the "base" module of getActivity/AndroidProject), which no registry
// serves: a plain base for common.XBaseFragment, which holds everything the app's fragments call.
package com.hjq.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment<A extends FragmentActivity> extends Fragment {

    private A mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /** The host activity, typed. */
    public A getAttachActivity() {
        return mActivity;
    }
}
