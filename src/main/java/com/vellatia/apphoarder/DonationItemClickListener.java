package com.vellatia.apphoarder;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class DonationItemClickListener implements AdapterView.OnItemClickListener {
	final DonationDialogShowListener owner;
	final DialogInterface dialog;

	DonationItemClickListener(DonationDialogShowListener donationDialogShowListener, DialogInterface dialog) {
		this.owner = donationDialogShowListener;
		this.dialog = dialog;
	}

	/**
	 * position indexes productIds directly, so the rows must stay in step with that array.
	 * callback.a runs only when callback.c returns false. The dialog closes either way.
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!owner.callback.c(owner.productIds[position].toString())) {
			owner.callback.a(owner.activity, owner.productIds[position].toString());
		}
		dialog.dismiss();
		dialog.cancel();
	}
}
