/*
 * Stand-in for androidx.swiperefreshlayout (SwipeRefreshLayout): a FrameLayout around the content
 * that holds the refreshing state. A downward drag, started while the content cannot scroll up and
 * released more than 64dp lower, sets refreshing and calls the listener, as in the library;
 * setRefreshing alone does not call it. No spinner is drawn. Only the members the app calls.
 */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    private OnRefreshListener listener;
    private boolean refreshing;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private boolean pulling;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canPull() && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        track(ev);
        return true;
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1);
    }

    /** Follows one drag; returns whether it has become a pull. */
    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // Only the first pointer is followed; the library tracks the active pointer across
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling |= dy > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && dy > triggerDistance) {
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
