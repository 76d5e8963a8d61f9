/*
 * Turns any delivered message into a call to onTimeoutFired and ignores the message content.
 * Whoever posts a delayed message, and later removes or keeps it, decides whether the timeout
 * fires.
 */
package com.velraria.dr.espmanager.handlers;

import android.os.Handler;
import android.os.Message;

public class TimeoutHandler extends Handler {
    private final TimeoutHandlerListener listener;

    public TimeoutHandler(TimeoutHandlerListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.onTimeoutFired();
        super.handleMessage(msg);
    }

    public interface TimeoutHandlerListener {
        void onTimeoutFired();
    }
}
