/*
 * Fills or updates convertView for the string item at index in parent.
 */
package com.jalrevel.danmuplayer.util;

import android.view.View;
import android.view.ViewGroup;

public interface ViewBinder {
	public void bindView( final int index , final View convertView , final ViewGroup parent , final String item );
}
