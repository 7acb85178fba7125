/*
 * Holds app-wide constants: web links, a contact address, an audio file extension,
 * push-notification and ad unit IDs, and ad display switches. The switches are plain static
 * fields, not final, so any class can change them at runtime and every reader shares one value.
 */
package com.solvotor.suaracililin;

public class Configs {
    //URL
    public static final String PRIVACY_POLICY = "https://birdsounds.example/privacy-policy/";
    public static final String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";

    public static final String MAIL = "contact@birdsounds.example";
    /**
     * Extension text including its leading dot.
     */
    public static final String FILE_TYPE = ".mp3";
    public static final int KEY_EXIT = 1;

    // ONESIGNAL Configs
    public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    public static boolean ENABLED_ONESIGNAL = false;

    // Ad display toggles
    public static Boolean SHOW_OPEN_APP = true;
    /**
     * Boxed Boolean switches, unlike the primitive above.
     */
    public static Boolean SHOW_BANNER = false;
    public static Boolean SHOW_INTERSTITIAL = true;
    
    // ADMOB IDs
    public static final String APP_OPEN_ID = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static final String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    // FREKUENSI IKLAN
    public static final int ADS_INTERVAL = 2;
}
