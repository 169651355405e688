/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served here: a row of
 * tab titles under a line that marks the selected page.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    public int normalColor;
    public int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The library's title view sets no background; this stub paints every title with one fixed
        // colour.
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    /**
     * This stub switches the text colour at once; the library leaves onSelected and onDeselected
     * empty and blends the two colours in onEnter and onLeave.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
