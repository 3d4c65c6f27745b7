/*
 * Holds user preferences as fields with built-in defaults and fills them from stored preferences
 * through the PrefsHelper getters. The constructor runs init with the context and then
 * loadSettings. reloadIfFlagged repeats the load when the ApplicationGlobals ready flag is set,
 * then clears the flag. Each load ends by calling onSettingsUpdated, an empty hook for subclasses.
 */
package com.vellatia.apphoarder;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class AppSettings extends PrefsHelper {

    public boolean trackWishlist = true;

    public String appInterval = "12";
    public boolean isNotifyWishListFree = true;
    public boolean isNotifyWishListPriceUp = false;
    public boolean isNotifyWishListPriceDown = true;
    boolean remindDaily = true;
    boolean openLinksStartup = false;
    boolean localCurrency = true;
    private Context context2;

    public AppSettings(Context context) {
        this.context2 = context;
        init(this.context2);
        int sdkVersion = Build.VERSION.SDK_INT;
        loadSettings();
    }

    // loads all settings from the stored preferences
    void loadSettings() {
        // Each getter gets the field's current value as default, so a missing key keeps the
        // initializer value or the value from the previous load.
        openLinksStartup = getBoolean("openLinksStartup", openLinksStartup);

        remindDaily = getBoolean("remindDaily", remindDaily);
        isNotifyWishListFree = getBoolean("isNotifyWishListFree", isNotifyWishListFree);

        isNotifyWishListPriceDown = getBoolean("isNotifyWishListPriceDown", isNotifyWishListPriceDown);
        isNotifyWishListPriceUp = getBoolean("isNotifyWishListPriceUp", isNotifyWishListPriceUp);
        trackWishlist = getBoolean("trackWishlist", trackWishlist);

        localCurrency = getBoolean("localCurrency", localCurrency);
        // Stored under "openAppInterval", not the field name.
        appInterval = getString("openAppInterval", appInterval);
        Log.e("getUpdateSettings", "updating localCurrency:" + localCurrency);

        onSettingsUpdated();
    }

    boolean reloadIfFlagged() {
        // context2 is cast to ApplicationGlobals, so the constructor must have been given that
        // object; any other context type throws ClassCastException here.
        if (((ApplicationGlobals) context2).ready) {
            loadSettings();
            ((ApplicationGlobals) context2).ready = false;
            return true;
        }
        return false;
    }

    public void onSettingsUpdated() { }
}
