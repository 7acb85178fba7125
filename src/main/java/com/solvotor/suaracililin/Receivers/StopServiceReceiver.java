/*
 * Handles the broadcast from the notification's close button: it halts and resets the shared
 * player, stops MainFragment's progress updates, then stops MusicPlayService, whose onDestroy
 * releases the player.
 */
package com.solvotor.suaracililin.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvotor.suaracililin.Fragments.MainFragment;
import com.solvotor.suaracililin.Services.MusicPlayService;

public class StopServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MusicPlayService.player.stop();
        MusicPlayService.player.reset();
        MainFragment.mHandler.removeCallbacks(MainFragment.mUpdateTimeTask);
        Intent stopIntent = new Intent(context.getApplicationContext(), MusicPlayService.class);
        context.stopService(stopIntent);
    }
}
