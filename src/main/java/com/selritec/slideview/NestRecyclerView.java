/*
 * A RecyclerView that decides for each gesture whether to take the touch events. It records where
 * a press began, and on each move it leaves gestures whose horizontal travel exceeds their
 * vertical travel to its children. In all other cases it uses the normal interception.
 */
package com.selritec.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class NestRecyclerView extends RecyclerView {

    private float downX, downY;

    public NestRecyclerView(Context context) {
        super(context);
    }

    public NestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    // Lets mostly horizontal moves pass to the children instead of intercepting them.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point is the reference that every later move in the same gesture is
                // measured against.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // For example, a press at (100,100) and a move to (130,110) gives dx 30 and dy 10,
                // so the event is not intercepted.
                if (Math.abs(x - downX) > Math.abs(y - downY)) {
                    return false;
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
