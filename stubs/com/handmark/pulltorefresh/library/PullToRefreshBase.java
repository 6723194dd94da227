/*
 * Stand-in for the PullToRefresh library (not served): a small working replacement of the called
 * members. Dragging down at the top of the list, or up at its end, asks the listener to refresh
 * in that mode, as the mode set allows; onRefreshComplete ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allows(Mode pull) {
            return this == pull || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far, in pixels, a drag must go to count as a pull. */
    private static final int PULL_DISTANCE = 120;

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY;

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content shows its first item at the top. */
    protected abstract boolean isAtStart();

    /** Whether the content shows its last item in full. */
    protected abstract boolean isAtEnd();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
            float pulled = event.getY() - downY;
            if (pulled > PULL_DISTANCE && mode.allows(Mode.PULL_FROM_START) && isAtStart()) {
                startRefresh(Mode.PULL_FROM_START);
            } else if (pulled < -PULL_DISTANCE && mode.allows(Mode.PULL_FROM_END) && isAtEnd()) {
                startRefresh(Mode.PULL_FROM_END);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void startRefresh(Mode pull) {
        currentMode = pull;
        refreshing = true;
        listener.onRefresh(this);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }
}
