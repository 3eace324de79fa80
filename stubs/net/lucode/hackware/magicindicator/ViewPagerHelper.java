// Stand-in for MagicIndicator's ViewPagerHelper (net.lucode.hackware.magicindicator, not served by a registry):
// makes the indicator's titles follow the ViewPager.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    /**
     * The library's bind adds a fresh listener on every call and pushes no current item. This stub
     * keeps one listener per pager and selects the current page at once.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        if (magicIndicator.mBoundPager != viewPager) {
            if (magicIndicator.mBoundPager != null && magicIndicator.mPageListener != null) {
                magicIndicator.mBoundPager.removeOnPageChangeListener(magicIndicator.mPageListener);
            }
            ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    magicIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }
            };
            viewPager.addOnPageChangeListener(listener);
            magicIndicator.mBoundPager = viewPager;
            magicIndicator.mPageListener = listener;
        }
        // start in step with the pager (its adapter may just have been replaced)
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
