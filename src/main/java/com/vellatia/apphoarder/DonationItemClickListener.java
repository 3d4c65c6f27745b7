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
	 * callback.purchase runs only when callback.isPurchased returns false. The dialog closes either way.
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!owner.callback.isPurchased(owner.productIds[position].toString())) {
			owner.callback.purchase(owner.activity, owner.productIds[position].toString());
		}
		dialog.dismiss();
		dialog.cancel();
	}
}
