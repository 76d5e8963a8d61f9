/*
 * Each message delivered here takes the head of Util.QUEUE, if there is one, removes it and sends
 * it on a new ClientThread. That thread reports back to the listener given at construction. One
 * message sends at most one queued entry.
 */
package com.velraria.dr.espmanager.handlers;

import android.os.Handler;
import android.os.Message;

import com.velraria.dr.espmanager.Util.Util;

public class PostHandler extends Handler {
    private ClientThread.ClientThreadListener listener;

    public PostHandler(ClientThread.ClientThreadListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {

        // An empty queue is ignored, so a stray message does nothing.
        if (Util.QUEUE.size() > 0) {
            new Thread(new ClientThread(Util.QUEUE.get(0), listener)).start();
            Util.QUEUE.remove(0);

        }
        super.handleMessage(msg);
    }
}
