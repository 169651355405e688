/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served here: a row of
 * tab titles under a line that marks the selected page.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends LinearLayout {
    public CommonNavigatorAdapter adapter;
    public final List<IPagerTitleView> titles = new ArrayList<>();
    public IPagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * This stub only stores the adapter; the library rebuilds a shown navigator when the adapter
     * changes, while here build must run again.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public void build() {
        removeAllViews();
        titles.clear();
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            row.addView((View) title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
        indicator = adapter.getIndicator(getContext());
        // The stub gives the indicator a fixed 6-pixel strip under the titles, whatever line
        // height the indicator is set to.
        addView((View) indicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 6));
        select(0);
    }

    public void select(int position) {
        for (int i = 0; i < titles.size(); i++) {
            if (i == position) {
                titles.get(i).onSelected(i, titles.size());
            } else {
                titles.get(i).onDeselected(i, titles.size());
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position, titles.size());
        }
    }
}
