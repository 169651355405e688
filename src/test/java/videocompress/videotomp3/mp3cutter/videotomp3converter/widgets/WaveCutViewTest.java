/*
 * Renders WaveCutView into a 500 × 200 bitmap under native graphics to check the handle colour and
 * the bar colours, then drags the handle with synthetic touches to check that progressX follows
 * the finger and stays clamped inside the view.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaveCutViewTest {

    /**
     * Down time and event time are both now; the event goes straight to onTouchEvent without
     * dispatch, and is recycled afterwards.
     */
    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void drawsBarsAndAHandleThatDragsWithinTheView() {
        WaveCutView view = new WaveCutView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 200);
        Bitmap bitmap = Bitmap.createBitmap(500, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The handle bitmap fills its box at the bottom left; the first bar is highlighted.
        assertEquals(Color.rgb(0x1E, 0x88, 0xE5), bitmap.getPixel(view.handleWidth / 2, view.offsetY + view.handleHeight / 2) | 0xFF000000);
        // Bars are sampled at the vertical centre of the area above the handle: a third of the way
        // into the first of 45 slots, and 40.3 slots in; both must be drawn, and in different
        // colours.
        int centerY = (200 - view.handleHeight) / 2;
        int selectedBar = bitmap.getPixel((int) (view.horizontalPadding + view.contentWidth / 45 / 3), centerY);
        int otherBar = bitmap.getPixel((int) (view.horizontalPadding + view.contentWidth / 45 * 40.3f), centerY);
        assertNotEquals(0, Color.alpha(selectedBar));
        assertNotEquals(0, Color.alpha(otherBar));
        assertNotEquals(selectedBar, otherBar);

        float y = view.offsetY + view.handleHeight / 2f;
        // Down at x = 10 then a move to 110 moves the handle by the 100-pixel difference.
        touch(view, MotionEvent.ACTION_DOWN, 10, y);
        touch(view, MotionEvent.ACTION_MOVE, 110, y);
        assertEquals(100, view.progressX);
        // A move far to the left clamps progressX to 0.
        touch(view, MotionEvent.ACTION_MOVE, -400, y);
        assertEquals(0, view.progressX);
        touch(view, MotionEvent.ACTION_MOVE, 900, y);
        touch(view, MotionEvent.ACTION_UP, 900, y);
        // A move far to the right clamps progressX to contentWidth minus the selected span, where
        // the span is contentWidth × selectedCount / max.
        float selected = view.contentWidth * view.selectedCount / view.max;
        assertEquals((int) (view.contentWidth - selected), view.progressX);
    }
}
