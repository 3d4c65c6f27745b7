/*
 * Once the donation dialog is shown, gives its list a click handler. It holds the product ids,
 * activity and purchase callback that DonationItemClickListener reads.
 */
package com.vellatia.apphoarder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

class DonationDialogShowListener implements DialogInterface.OnShowListener {
	final AlertDialog dialog;
	final c.b.a.a.a.c_2 callback;
	final CharSequence[] productIds;
	final Activity activity;

	DonationDialogShowListener(DonationHelper donationHelper, AlertDialog dialog, c.b.a.a.a.c_2 callback, CharSequence[] productIds, Activity activity) {
		this.dialog = dialog;
		this.callback = callback;
		this.productIds = productIds;
		this.activity = activity;
	}

	/**
	 * The list view is created only when the dialog is shown, so the handler is attached here and
	 * not when the dialog is built.
	 */
	@Override public void onShow(final DialogInterface dialog2) {
		dialog.getListView().setOnItemClickListener(new DonationItemClickListener(this, dialog2));
	}
}
