/*
 * Closes the dialog that reported the click, whichever button index arrives in which; the stored
 * CacheTabFragment is not read.
 */
package com.jalrevel.danmuplayer;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when clicked.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final CacheTabFragment activity;

    CancelDialogListener(CacheTabFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
