// Stand-in for com.hjq.base.BaseFragmentAdapter (the "base" module of getActivity/AndroidProject), which no registry
// serves: only the members this app calls, plus the (FragmentActivity, String[] titles) constructor the app added.
package com.hjq.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager adapter over a list of fragments; remembers the fragment shown ({@link #getCurrentFragment()}).
 */
public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();
    private final String[] mTitles;
    private F mCurrentFragment;

    public BaseFragmentAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager(), null);
    }

    public BaseFragmentAdapter(FragmentActivity activity, String[] titles) {
        this(activity.getSupportFragmentManager(), titles);
    }

    public BaseFragmentAdapter(FragmentManager manager) {
        this(manager, null);
    }

    private BaseFragmentAdapter(FragmentManager manager, String[] titles) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mTitles = titles;
    }

    public void addFragment(F fragment) {
        mFragmentSet.add(fragment);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mCurrentFragment != object) {
            mCurrentFragment = (F) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    /** The fragment shown; the first one until the pager has shown any. */
    public F getCurrentFragment() {
        if (mCurrentFragment == null && !mFragmentSet.isEmpty()) {
            return mFragmentSet.get(0);
        }
        return mCurrentFragment;
    }
}
