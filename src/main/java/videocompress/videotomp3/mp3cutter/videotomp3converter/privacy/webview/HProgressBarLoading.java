/*
 * Draws a horizontal progress bar as one filled rectangle whose width is a percentage of the
 * measured width. The constructor reads max, progress, height and color from the hprogress
 * styleable, with max defaulting to 10, height to 200 and a fixed green-style default color.
 * setNormalProgress jumps straight to a value, and animateProgress moves toward it with a linear
 * ValueAnimator. Both paths redraw through postInvalidate. onDraw always divides by 100, so the
 * stored max does not affect drawing.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import videocompress.videotomp3.mp3cutter.videotomp3converter.R;

public class HProgressBarLoading extends View {
    public int max;// 最大进度
    public int preferredHeight;// 设置进度条高度
    public int color;// 设置进度条颜色
    public int progress = 0;// 设置当前进度 默认为0
    public Paint paint;
    /**
     * Set in onMeasure; onDraw scales the bar against width, so nothing shows until the view has
     * been measured.
     */
    public int width, height;
    public Context context;

    public HProgressBarLoading(Context context) {
        this(context, null);
    }

    public HProgressBarLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HProgressBarLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // 取控件自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.hprogress);
        // Indices are positions in the styleable array, so 0 is max, 1 progress, 3 height and 2
        // color; they must follow the attribute declaration order.
        max = a.getInt(0, 10);
        progress = a.getInt(1, 0);
        preferredHeight = a.getInt(3, 200);
        color = a.getColor(2, Color.parseColor("#0AC416"));
        a.recycle();

        // 进度条画笔设置
        paint = new Paint();
        paint.setColor(color);
    }

    // 画进度条
    @Override
    public void onDraw(Canvas canvas) {
        // progress 40 on a 500 px wide view fills 0 to 200 px. The rectangle's height is
        // preferredHeight in raw pixels, not the density-scaled value used by onMeasure.
        super.onDraw(canvas);
        // 画进度条部分
        canvas.drawRect(0, 0, progress / 100f * width, preferredHeight, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With wrap_content the width becomes 300 dp in pixels; at density 2.0 that is (int)(600 +
        // 0.5) = 600 px.
        if (widthMode == MeasureSpec.EXACTLY) {
            //fill_parent match_parent精确值
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //wrap_content
            width = (int) (300 * context.getResources().getDisplayMetrics().density + 0.5f);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        }


        // In UNSPECIFIED mode height keeps whatever value it held before, which is 0 on the first
        // pass.
        if (heightMode == MeasureSpec.EXACTLY) {
            //精确值
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // preferredHeight 200 at density 3.0 gives (int)(600 + 0.5) = 600 px.
            height = (int) (preferredHeight * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        // This replaces the size that super.onMeasure recorded.
        setMeasuredDimension(width, height);
    }

    /**
     * 获取当前进度
     */
    public int getCurProgress() {
        return progress;
    }

    /**
     * 获取最大进度
     */
    public int getMax() {
        return max;
    }

    /**
     * 设置最大进度
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * 设置当前进度 无动画
     */
    public void setNormalProgress(int progress) {
        // The net effect is a direct assignment. postInvalidate queues the redraw on the UI
        // thread, so callers need not be on it.
        this.progress = 0;
        this.progress = progress;
        this.postInvalidate();
    }

    /**
     * @param progress 设置当前进度 有动画
     * @param duration 设置动画持续时间
     */
    public void animateProgress(int progress, long duration, final AnimationEndListener listener) {
        // A full bar restarts from empty. With progress at 100, animateProgress(30, ...) animates
        // 0 to 30 instead of shrinking from 100.
        if (this.progress == 100) {
            this.progress = 0;
        }
        // The animation starts from the current value. Each frame writes the interpolated int into
        // progress and requests a redraw.
        ValueAnimator animator = ValueAnimator.ofInt(this.progress, progress);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                HProgressBarLoading.this.progress = (int) animation.getAnimatedValue();
                HProgressBarLoading.this.postInvalidate();
            }
        });
        animator.start();
        // The listener is added after start(). It forwards only the end event, and only when a
        // listener was given.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 进度动画结束回调
     */
    public interface AnimationEndListener {
        /**
         * Called once the progress animation has ended.
         */
        void onAnimationEnd();
    }

}
