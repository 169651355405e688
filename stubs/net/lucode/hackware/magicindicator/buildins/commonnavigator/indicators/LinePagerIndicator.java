/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served here: a row of
 * tab titles under a line that marks the selected page.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A line under the selected title, one title's width.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public int mode;
    public final Paint paint = new Paint();
    public int position;
    public int count = 1;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    @Override
    public void onPageSelected(int position, int totalCount) {
        this.position = position;
        this.count = Math.max(1, totalCount);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float width = getWidth() / (float) count;
        canvas.drawRect(position * width, 0, (position + 1) * width, getHeight(), paint);
    }
}
