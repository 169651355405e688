/*
 * Stand-in for the Grav library's GravView (com.github.glomadrian.grav), not served here: a plain
 * view filled with one colour; stop ends its animation, which the stand-in does not draw.
 */
package com.github.glomadrian.grav;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class GravView extends View {
    public boolean running = true;

    public GravView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
    }

    public void stop() {
        running = false;
    }
}
