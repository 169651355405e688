/*
 * Draws a bar-style waveform with a draggable handle bitmap below it, and highlights a window of
 * the bars that starts at the handle. There are 45 bars, with heights taken in turn from an
 * 11-entry table, and the window is selectedCount/max of the content width wide. onMeasure derives
 * the padding, content width, handle x and handle y that onDraw and onTouchEvent both read.
 * setProgress needs contentWidth from an earlier measure, otherwise progressX comes out 0.
 * Dragging changes only progressX, so getProgress keeps returning the last value passed to
 * setProgress.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.widgets;

import common.ui.util.Checks;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import videocompress.videotomp3.mp3cutter.videotomp3converter.R.styleable;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

/**
 * Content spans the view width minus half a handle width on each side, so the handle can sit
 * centred over either end.
 */
public class WaveCutView extends View {

    /**
     * X of the previous move event, so each move shifts the handle by the delta only.
     */
    public float lastTouchX;
    /**
     * Pixel x of the handle's left edge, and the selection's start offset inside the content area.
     */
    public int progressX;
    public int horizontalPadding;
    public int highlightColor;
    public int baseColor;
    public int[] barHeights;
    public float contentWidth;
    /**
     * Selection length in the same units as max; 15 of 50 selects 30% of the content width.
     */
    public int selectedCount;
    public int offsetY;
    public boolean dragging;
    public int handleWidth;
    public int handleHeight;
    public int max;
    public int progress;
    public Bitmap handleBitmap;

    public interface OnDragListener { }

    public int getProgress() {
        return this.progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 1000 and handleWidth 88 give padding 44 and content 912, so 912*15/50 =
        // 273.6 px.
        float selectedContentWidth = ((float) ((getMeasuredWidth() - (this.horizontalPadding * 2)) * this.selectedCount)) / ((float) this.max);
        int showPosition = this.progressX;
        // Stops the drawn window at the right edge: with 912 content and 273.6 selected, any
        // progressX above 638.4 is drawn at 638, while progressX itself is left unchanged.
        if (((float) this.horizontalPadding) + selectedContentWidth + ((float) showPosition) > this.contentWidth + ((float) this.horizontalPadding)) {
            showPosition = (int) (this.contentWidth - selectedContentWidth);
        }
        // Each of the 45 slots is content/45 wide (20.27 for 912); the bar fills three quarters
        // (15.2) and the last quarter is the gap.
        float padding = this.contentWidth / 45.0f;
        float currentWidth = padding - (padding / 4.0f);
        // Bars are centred in the height above the handle strip, which occupies the bottom
        // handleHeight pixels.
        int centerY = (getMeasuredHeight() - this.handleHeight) / 2;
        Rect handleRect = new Rect(showPosition, this.offsetY, this.handleWidth + showPosition, this.handleHeight + this.offsetY);
        // A null source rect scales the whole bitmap into handleRect.
        canvas.drawBitmap(this.handleBitmap, (Rect) null, handleRect, new Paint());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        LinearGradient linearGradient;
        for (int i = 0; i < 45; i++) {
            int[] iArr = this.barHeights;
            // The modulo cycles the 11 heights across the 45 bars, so bar 11 repeats bar 0.
            int barHeight = iArr[i % iArr.length];
            float startLeft = ((float) i) * padding + ((float) this.horizontalPadding);
            RectF rectF2 = new RectF(startLeft, (float) (centerY - barHeight / 2), startLeft + padding - (padding / 4.0f), (float) (barHeight / 2 + centerY));
            // Bars crossing a selection edge are split into two colors by a hard-stop gradient
            if (rectF2.left < ((float) this.horizontalPadding) + ((float) showPosition) && rectF2.right > ((float) this.horizontalPadding) + ((float) showPosition)) {
                // Fraction of the bar lying left of the selection start. With left 100, edge 106
                // and width 15.2 it is 0.39. Using it as both gradient stops makes the colour
                // switch sharply at that point.
                float distance = ((((float) this.horizontalPadding) + ((float) showPosition)) - rectF2.left) / currentWidth;
                linearGradient = new LinearGradient(rectF2.left, rectF2.bottom, rectF2.right, rectF2.bottom, new int[]{this.baseColor, this.highlightColor}, new float[]{distance, distance}, Shader.TileMode.CLAMP);
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(linearGradient);
            } else if (rectF2.left < ((float) this.horizontalPadding) + ((float) showPosition) + selectedContentWidth && rectF2.right > ((float) this.horizontalPadding) + ((float) showPosition) + selectedContentWidth) {
                float distance2 = (((((float) this.horizontalPadding) + ((float) showPosition)) + selectedContentWidth) - rectF2.left) / currentWidth;
                LinearGradient linearGradient2 = new LinearGradient(rectF2.left, rectF2.bottom, rectF2.right, rectF2.bottom, new int[]{this.highlightColor, this.baseColor}, new float[]{distance2, distance2}, Shader.TileMode.CLAMP);
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(linearGradient2);
            } else if (rectF2.left >= ((float) this.horizontalPadding) + ((float) showPosition) && rectF2.right <= ((float) this.horizontalPadding) + ((float) showPosition) + selectedContentWidth) {
                // Clears the shader, since paint may still hold a gradient set for an earlier bar
                // in this loop.
                paint.setShader(null);
                paint.setColor(this.highlightColor);
            } else {
                paint.setShader(null);
                paint.setColor(this.baseColor);
            }
            canvas.drawRoundRect(rectF2, startLeft / 2.0f, startLeft / 2.0f, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.horizontalPadding = this.handleWidth / 2;
        this.contentWidth = (float) (getMeasuredWidth() - (this.horizontalPadding * 2));
        // Example: progress 10 of max 50 over 912 px puts the handle at x 182.
        this.progressX = (int) (((float) this.progress / ((float) this.max)) * this.contentWidth);
        // Pins the handle to the bottom of the view.
        this.offsetY = getMeasuredHeight() - this.handleHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        // A drag starts only when a down event lands strictly inside the handle's rectangle as
        // drawn.
        if (event.getAction() == MotionEvent.ACTION_DOWN && eventX > ((float) this.progressX) && eventX < ((float) (this.progressX + this.handleWidth)) && eventY > ((float) this.offsetY) && eventY < ((float) (this.offsetY + this.handleHeight))) {
            this.dragging = true;
            this.lastTouchX = eventX;
        }
        if (this.dragging) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The handle is clamped at 0 while moving. The right limit is applied only on
                    // release, and until then onDraw clamps the drawn position.
                    this.progressX = (int) (((float) this.progressX) + (event.getX() - this.lastTouchX));
                    if (this.progressX < 0) {
                        this.progressX = 0;
                    }
                    this.lastTouchX = event.getX();
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.dragging = false;
                    // Repeats onDraw's right-edge limit so the stored position matches what was
                    // drawn.
                    float selectedContentWidth = ((float) ((getMeasuredWidth() - (this.horizontalPadding * 2)) * this.selectedCount)) / ((float) this.max);
                    if (((float) (this.horizontalPadding)) + selectedContentWidth + ((float) this.progressX) > this.contentWidth + ((float) this.horizontalPadding)) {
                        this.progressX = (int) (this.contentWidth - selectedContentWidth);
                    }
                    break;
            }
        } else {
            // Touches that did not start on the handle get the default View handling.
            return super.onTouchEvent(event);
        }
        // Returning true for the down event on the handle is what makes the later move and up
        // events arrive here.
        return true;
    }

    public void setOnDragListener(OnDragListener onDragListener) {
    }

    public void setMax(int max) {
        this.max = max;
        // Resets the handle to the start but leaves progress unchanged.
        this.progressX = 0;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.progressX = (int) (((float) this.progress / ((float) this.max)) * this.contentWidth);
        invalidate();
    }

    public void setSelectedCount(int selectedCount) {
        // Only stores the value; the new width shows at the next draw.
        this.selectedCount = selectedCount;
    }

    public WaveCutView(Context context) {
        this(context, (AttributeSet) null);
    }

    public WaveCutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveCutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults used until the styled attributes below override them.
        this.highlightColor = -2131177961;
        this.baseColor = -2130706433;
        this.max = 50;
        this.selectedCount = 15;
        // Bar heights, each passed through Checks.dpToPx with the context.
        int[] iArr = new int[11];
        iArr[0] = Checks.dpToPx(context, 20.0f);
        iArr[1] = Checks.dpToPx(context, 27.0f);
        iArr[2] = Checks.dpToPx(context, 23.0f);
        iArr[3] = Checks.dpToPx(context, 34.0f);
        iArr[4] = Checks.dpToPx(context, 42.0f);
        iArr[5] = Checks.dpToPx(context, 36.0f);
        iArr[6] = Checks.dpToPx(context, 32.0f);
        iArr[7] = Checks.dpToPx(context, 41.0f);
        iArr[8] = Checks.dpToPx(context, 21.0f);
        iArr[9] = Checks.dpToPx(context, 27.0f);
        iArr[10] = Checks.dpToPx(context, 16.0f);
        this.barHeights = iArr;
        // Attributes are read by index within the WaveCutView styleable. Each getter supplies the
        // default used when the attribute is not set.
        TypedArray ta = context.obtainStyledAttributes(attrs, styleable.WaveCutView, defStyleAttr, 0);
        this.highlightColor = ta.getColor(3, -2131177961);
        this.baseColor = ta.getColor(0, -2130706433);
        this.handleWidth = ta.getDimensionPixelOffset(4, Checks.dpToPx(context, 44.0f));
        this.handleHeight = ta.getDimensionPixelOffset(1, Checks.dpToPx(context, 22.0f));
        this.handleBitmap = BitmapFactory.decodeResource(context.getResources(), ta.getResourceId(2, R.drawable.dl));
        // Returns the TypedArray once all values have been read; it must not be used after this
        // call.
        ta.recycle();
    }
}
