package com.velraria.dr.espmanager.handlers;

import android.util.Log;
import android.widget.Toast;

import com.velraria.dr.espmanager.MainActivity;
import com.velraria.dr.espmanager.Util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Sends one message over a fresh socket to Util.SERVER:Util.PORT, then reports success on the UI
 * thread.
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

            // The timeout is armed before the blocking connect and cleared once it returns. If the
            // connect throws, it stays armed and later reports failure.
            listener.triggerTimeout();
            Socket socket = new Socket(Util.SERVER, Util.PORT);
            listener.disableTimeoutTrigger();

            Log.e("sent", socket.toString());
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            out.write(message + '\n');
            out.flush();
            // showResult builds a Dialog, so it must run on the UI thread.
            listener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //update UI from here
                    listener.showResult(true);
                    Toast.makeText(MainActivity.getInstance(), "Updated Successfully", Toast.LENGTH_SHORT).show();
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
