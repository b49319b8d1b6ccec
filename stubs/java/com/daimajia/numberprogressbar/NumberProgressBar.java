// Stand-in for NumberProgressBar (its served jar holds only sources): a bar with its percent beside it.
package com.daimajia.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {
    /**
     * The maximum is fixed at 100 here, while the library's bar lets it be set.
     */
    private static final int MAX = 100;
    private int mProgress;
    private final Paint mReached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mReached.setColor(Color.rgb(66, 145, 241));
        mUnreached.setColor(Color.rgb(204, 204, 204));
        mText.setColor(Color.rgb(66, 145, 241));
        mText.setTextSize(10 * density);
        setMinimumHeight((int) (20 * density));
    }

    public int getProgress() {
        return mProgress;
    }

    /** Percent done, kept within 0 to 100. */
    public void setProgress(int progress) {
        // Out-of-range values are clamped to 0 or 100, where the library's setProgress ignores
        // them and keeps the old progress.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        float textWidth = mText.measureText(text);
        float barHeight = getHeight() / 6f;
        float centerY = getHeight() / 2f;
        float barWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float reachedEnd = getPaddingLeft() + barWidth * mProgress / MAX;
        canvas.drawRect(getPaddingLeft(), centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, mReached);
        canvas.drawText(text, reachedEnd, centerY - (mText.descent() + mText.ascent()) / 2, mText);
        canvas.drawRect(reachedEnd + textWidth, centerY - barHeight / 2, getWidth() - getPaddingRight(), centerY + barHeight / 2, mUnreached);
    }
}
