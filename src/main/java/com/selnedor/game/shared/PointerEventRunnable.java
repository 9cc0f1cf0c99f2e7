/*
 * Sends every pointer of a touch event to the game with the same action, scaling each coordinate
 * by the aspect factors.
 */
package com.selnedor.game.shared;

import android.graphics.PointF;
import android.view.MotionEvent;

class PointerEventRunnable implements Runnable {
    final GameActivityBaseCore activity;
    final MotionEvent event;
    final int action;
    final PointF aspect;
    PointerEventRunnable(GameActivityBaseCore activity, MotionEvent event, int action, PointF aspect) {
        this.activity = activity;
        this.event = event;
        this.action = action;
        this.aspect = aspect;
    }
    @Override
    public void run() {
        int n=event.getPointerCount();
        for(int i=0;i<n;i++) {
            try {
                // For example, x 540 with aspect.x 0.5 is sent as 270.
                activity.nativeSendEvent(action, event.getPointerId(i), event.getX(i) * aspect.x, event.getY(i) * aspect.y);
            } catch(Exception e) {
                String text = e.getLocalizedMessage();
            }
        }
    }
}
