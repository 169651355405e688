/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served here: a row of
 * tab titles under a line that marks the selected page.
 */
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {
    public CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView(navigator);
        navigator.build();
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.select(position);
        }
    }
}
