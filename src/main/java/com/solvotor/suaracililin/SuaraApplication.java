package com.solvotor.suaracililin;

import android.app.Application;

import com.solvotor.suaracililin.OpenAppAds.AppOpenManager;

public class SuaraApplication extends Application {
    @Override
    public void onCreate() {
        // super first, then the manager, which registers callbacks on this application.
        super.onCreate();
        // Shows an app-open ad each time the app comes to the foreground.
        new AppOpenManager(this);
    }
}
