/*
 * Opens the donate dialog through the activity's DonationHelper, passing the activity and its
 * billing object, and returns true to mark the click as handled.
 */
package com.vellatia.apphoarder;

import android.preference.Preference;

class ProClickListener implements Preference.OnPreferenceClickListener {

    final ActivitySettings activity;

    ProClickListener(ActivitySettings settings) {
        activity = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.state.showDonateDialog(activity, activity.billing);

        return true;
    }
}
