package com.velraria.dr.espmanager.handlers;

import android.util.Log;
import android.widget.Toast;

import com.velraria.dr.espmanager.MainActivity;
import com.velraria.dr.espmanager.Util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends one message over a fresh socket to Util.SERVER:Util.PORT, then reports on the UI thread
 * whether it went out.
 */
public class ClientThread implements Runnable {
    private final String message;
    private ClientThreadListener listener;

    ClientThread(String message, ClientThreadListener listener) {
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void run() {

        try {
            Log.e("sending", message);

            // The timeout is armed before the blocking connect and cleared once it returns. The
            // connect gives up when the timeout fires; if it throws, the timeout reports failure.
            listener.triggerTimeout();
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(Util.SERVER, Util.PORT), 2000);
            listener.disableTimeoutTrigger();

            Log.e("sent", socket.toString());
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            out.write(message + '\n');
            out.flush();
            // PrintWriter keeps write errors to itself, so ask whether the message went out.
            final boolean sent = !out.checkError();
            // showResult builds a Dialog, so it must run on the UI thread.
            listener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //update UI from here
                    listener.showResult(sent);
                    if (sent) {
                        Toast.makeText(MainActivity.getInstance(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            out.close();
            socket.close();
        } catch (IOException e) {
            // Failure is only logged here. The UI learns of it only through the timeout.
            Log.e("sent", "failed" + e.toString());
            e.printStackTrace();
        }
    }

    public interface ClientThreadListener {
        void showResult(boolean success);
        void triggerTimeout();
        void disableTimeoutTrigger();
        void runOnUiThread(Runnable runnable);
    }
}
