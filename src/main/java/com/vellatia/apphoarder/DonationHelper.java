/*
 * Shows a donation dialog that offers four fixed amounts, each row tied by index to a product id,
 * and hands a tapped row to the purchase callback through DonationDialogShowListener and
 * DonationItemClickListener. It also offers helpers for a random integer, a preference read and a
 * toast. Preferences come from the file named package name + "_preferences", which is opened on
 * first use and then kept in fields.
 */
package com.vellatia.apphoarder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import java.util.Random;

public class DonationHelper {
	boolean flag;
	public boolean donationsEnabled = false;
	boolean adsEnabled = false;
	boolean promptsEnabled = false;
	private String prefsName = null;
	private String lastPrefValue = "";
	private SharedPreferences prefs = null;
	private boolean isMarshmallowOrLater = false;
	boolean debugEnabled = false;
	boolean logEnabled = false;
	boolean maximizeOnExit = false;
	protected Context context;

	public DonationHelper(Context context) {
		this.context = context;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			isMarshmallowOrLater = true;
		}
		if (isMarshmallowOrLater) {
			AppOpsManager m = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);
		}
	}

	/**
	 * The range includes both ends: min 3 and max 5 give nextInt(3), which is 0 to 2, plus 3, so 3
	 * to 5. When min > max, min is returned unchanged.
	 */
	int randomInRange(int min, int max) {
		if (min > max) {
			return min;
		}
		Random rand = new Random();
		return rand.nextInt((max - min) + 1) + min;
	}

	String getPref(String s) {
		if (prefsName == null) {
			prefsName = context.getPackageName() + "_preferences";
		}
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		}

		// getString throws when the key holds an int; the fallback reads it as an int and converts
		// it, so 7 becomes "7". A missing key gives "".
		try {
			lastPrefValue = prefs.getString(s, "");
		} catch (Exception e) {
			lastPrefValue = String.valueOf(prefs.getInt(s, 0));
		}
		return lastPrefValue;
	}

	public void showDonateDialog(final Activity activity, final c.b.a.a.a.c_2 callback) {
		// The two arrays run in parallel: row i buys productIds[i], so keep both the same length
		// and order.
		final CharSequence[] items = {"$ 4.00", "$ 5.00", "$ 10.00", "$ 20.00"};
		final CharSequence[] productIds = {"donation_1", "donation_2", "donation_3", "donation_4"};

		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle("Donate");
		// The null listener leaves row taps to the handler attached when the dialog is shown.
		b.setItems(items, null);

		// This button is labelled Cancel and only closes the dialog.
		b.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		AlertDialog dialog = b.create();
		dialog.setOnShowListener(new DonationDialogShowListener(this, dialog, callback, productIds, activity));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void logMessage(String s) {}

	void showToast(String s) {
		// A failure while showing the toast is caught and printed, so the caller carries on.
		try {
			Toast.makeText(context, s, Toast.LENGTH_LONG).show();
			logMessage("Toast: " + s);
		} catch (Exception e) {
			e.printStackTrace();
			logMessage("Toast Error: " + s);

		}
	}
}
