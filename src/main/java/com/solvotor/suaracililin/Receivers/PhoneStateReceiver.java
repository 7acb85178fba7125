/*
 * On each broadcast it registers a call-state listener, and when the phone starts ringing it stops
 * the MediaPlayer that MusicPlayService shares statically.
 */
package com.solvotor.suaracililin.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.solvotor.suaracililin.Services.MusicPlayService;

public class PhoneStateReceiver extends BroadcastReceiver {
    TelephonyManager telManager;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is a field, so each broadcast registers the same object again instead of
        // adding a new one.
        telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private final PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Any exception is swallowed, such as when the service has released the player
                    // and set it to null.
                    try {
                        MusicPlayService.player.stop();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };
}
