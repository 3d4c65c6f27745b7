/*
 * Touch listener for a RecyclerView that turns gestures on a row into
 * MainActivity.RecyclerItemListener calls. A tap reported by the gesture detector calls
 * onItemTouch, and a long press calls onItemClick, each with the row's view and position. It never
 * intercepts, so the RecyclerView goes on handling scrolling and child touches.
 */
package com.vellatia.apphoarder;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/***
 * OnTouch listener with long press support
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private MainActivity.RecyclerItemListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(final Context context, final RecyclerView recyclerView, final MainActivity.RecyclerItemListener itemListener) {

        listener = itemListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report the tap, which is what
                // triggers onItemTouch in onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is found from the press coordinates; a press between rows finds no child
                // and does nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemListener != null) {
                    itemListener.onItemClick(child, recyclerView.getChildPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());

        // Because of the short-circuit order, the detector sees only events that land on a child
        // while a listener is set.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemTouch(child, view.getChildPosition(child), e);
        }
        // Always false, so the RecyclerView keeps handling the event itself.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

}
