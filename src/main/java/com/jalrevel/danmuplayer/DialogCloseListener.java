/*
 * A dialog button handler that closes the dialog it belongs to; it changes nothing else on click.
 */
package com.jalrevel.danmuplayer;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
	DialogCloseListener(CacheTabFragment owner) {
		this.owner = owner;
	}
	
	final CacheTabFragment owner;
	
	@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
}
