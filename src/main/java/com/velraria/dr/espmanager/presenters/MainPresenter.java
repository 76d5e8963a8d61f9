/*
 * Drives the sending of queued messages and shows the outcome. processMessageQueue switches Wi-Fi
 * through NetworkHelper, and 1500 ms later PostHandler starts a ClientThread for the next queued
 * entry. That thread calls triggerTimeout before connecting and disableTimeoutTrigger once
 * connected. If the connect throws, the pending timeout message reaches onTimeoutFired, which
 * shows the failure dialog. After a send, the result reaches showResult through runOnUiThread.
 */
package com.velraria.dr.espmanager.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velraria.dr.espmanager.R;
import com.velraria.dr.espmanager.Util.NetworkHelper;
import com.velraria.dr.espmanager.handlers.ClientThread;
import com.velraria.dr.espmanager.handlers.PostHandler;
import com.velraria.dr.espmanager.handlers.TimeoutHandler;

public class MainPresenter implements
        TimeoutHandler.TimeoutHandlerListener,
        ClientThread.ClientThreadListener {

    private final Context context;
    private final TimeoutHandler timeoutHandler;
    private final PostHandler postHandler;
    NetworkHelper networkHelper;

    public MainPresenter(Context context)
    {
        this.context = context;
        // Both handlers are built with the no-argument constructor, so they deliver on the looper
        // of the thread that builds the presenter.
        timeoutHandler = new TimeoutHandler(this);
        postHandler = new PostHandler(this);
        networkHelper = new NetworkHelper(context);
    }

    @Override
    public void showResult(final boolean success) {

        final Dialog dlg_exit = new Dialog(context);

        dlg_exit.setContentView(R.layout.dlg_exit);
        TextView textView = dlg_exit.findViewById(R.id.title);
        // Success shows a short confirmation; failure shows instructions for joining the device's
        // Wi-Fi network.
        textView.setText(success ? "Data Updated Successfully."  : "CONNECTION FAILURE \n\n" +
                "Please check your WiFi setting & connect to \n\n" +
                "wifi : GCSMART \n\n" +
                "Password : (check device label) \n\n" +
                "and try again.");
        Button btnOk = dlg_exit.findViewById(R.id.btn_ok);
        Button btnCancel = dlg_exit.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dlg_exit.dismiss();

                // On failure, the OK button opens the system Settings screen so the user can
                // change Wi-Fi.
                if(!success) {
                    context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }

            }
        });

        // A transparent window background leaves only the layout's own drawing visible.
        dlg_exit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dlg_exit.show();
    }

    @Override
    public void triggerTimeout() {
        // disableTimeoutTrigger removes messages with code 0, so this timeout can be cancelled.
        // The 2000 ms delay matches the connect timeout that ClientThread uses.
        timeoutHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void disableTimeoutTrigger() {
        timeoutHandler.removeMessages(0);
    }

    /**
     * context must be an Activity here, or the cast throws.
     */
    @Override
    public void runOnUiThread(Runnable runnable) {
        ((Activity)context).runOnUiThread(runnable);
    }

    @Override
    public void onTimeoutFired() {
        showResult(false);
    Toast.makeText(context,"Creating Socket failed.", Toast.LENGTH_SHORT).show();

    }

    public void processMessageQueue() {
        networkHelper.switchWifi();
        postHandler.sendEmptyMessageDelayed(0, 1500);
    }
}
