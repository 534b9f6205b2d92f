/*
 * Turns a single tap on a RecyclerView row into a callback with that row's view and adapter
 * position. The GestureDetector answers true only when an up event completes a single tap. Only
 * then is the event intercepted and handed to the listener, so the earlier events of a gesture,
 * and scrolls, pass through to the list untouched.
 */
package com.lorroro.miryamfares.With;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true is what lets onInterceptTouchEvent treat this event as a finished
                // tap; the other SimpleOnGestureListener callbacks keep their false defaults.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && mGestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition may give RecyclerView.NO_POSITION (-1) for a row whose
            // adapter position is unknown, and the listener receives that value unchanged.
            mListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    /**
     * Left empty because interception happens only on the tap's final up event, which ends the
     * gesture.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
