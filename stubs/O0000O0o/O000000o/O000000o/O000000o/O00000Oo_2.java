/*
 * Stand-in for MagicIndicator's pager helper, not served here: it tells the indicator which page
 * the ViewPager selected.
 */
package O0000O0o.O000000o.O000000o.O000000o;

import android.support.v4.view.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class O00000Oo_2 implements ViewPager.OnPageChangeListener {
    public final MagicIndicator indicator;

    public O00000Oo_2(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
