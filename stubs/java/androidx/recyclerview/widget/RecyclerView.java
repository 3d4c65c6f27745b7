/*
 * Stand-in for androidx.recyclerview (RecyclerView): a LinearLayout that shows its adapter's rows.
 * Once it has both an adapter and a layout manager, and again on each notifyDataSetChanged, it
 * takes back its holders and binds one holder per item (reused from its pool, else created by the
 * adapter), laid out in the layout manager's orientation. Touches go to the item touch listeners
 * first, as in the library. Only the members the app calls.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RecyclerView extends LinearLayout {

    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    private Adapter adapter;
    private LayoutManager layout;
    private final RecycledViewPool pool = new RecycledViewPool();
    /** The shown holders; index = adapter position. */
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener interceptingListener;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        if (layout instanceof LinearLayoutManager) {
            setOrientation(((LinearLayoutManager) layout).orientation);
        }
        showRows();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        // Holders of the previous adapter are not reused.
        holders.clear();
        pool.clear();
        showRows();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public RecycledViewPool getRecycledViewPool() {
        return pool;
    }

    @SuppressWarnings("unchecked")
    void showRows() {
        pool.holders.addAll(holders);
        holders.clear();
        removeAllViews();
        if (adapter == null || layout == null) {
            return;
        }
        boolean reverse = layout instanceof LinearLayoutManager
                && ((LinearLayoutManager) layout).reverseLayout;
        int count = adapter.getItemCount();
        // Every item is bound and added at once, because this is a plain LinearLayout with no
        // scrolling; the library binds only the rows that fit in view and binds more as it
        // scrolls.
        for (int i = 0; i < count; i++) {
            // onCreateViewHolder always gets view type 0, and any pooled holder may serve any
            // item; the library passes getItemViewType(position) and reuses holders only within a
            // type.
            ViewHolder holder = pool.holders.isEmpty()
                    ? adapter.onCreateViewHolder(this, 0)
                    : pool.holders.remove(pool.holders.size() - 1);
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            addView(holder.itemView, reverse ? 0 : getChildCount());
        }
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == child) {
                return i;
            }
        }
        return NO_POSITION;
    }

    @Deprecated
    public int getChildPosition(View child) {
        return getChildAdapterPosition(child);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        interceptingListener = null;
        return findInterceptingListener(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (interceptingListener != null) {
            interceptingListener.onTouchEvent(this, e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                interceptingListener = null;
            }
            return true;
        }
        // The down event has been offered to the listeners by onInterceptTouchEvent already.
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN && findInterceptingListener(e)) {
            return true;
        }
        return layout != null;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : touchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    private boolean findInterceptingListener(MotionEvent e) {
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, e) && e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                interceptingListener = listener;
                return true;
            }
        }
        return false;
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return NO_ID;
        }

        /**
         * The rows are rebound at once, inside this call; the library only requests a layout and
         * rebinds on its next layout pass.
         */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.showRows();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    /** Holders taken back and not shown again; the library keeps them per view type. */
    public static class RecycledViewPool {

        final ArrayList<ViewHolder> holders = new ArrayList<>();

        public void clear() {
            holders.clear();
        }
    }

    public interface OnItemTouchListener {

        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
