/*
 * Builds the context menu for a cached video. It adds four entries in a fixed order (play, update
 * danmu, download and delete), and the delete title is drawn in a fixed color.
 */
package com.jalrevel.danmuplayer;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.View;

class CacheContextMenuCreator implements View.OnCreateContextMenuListener {
	CacheContextMenuCreator(CacheTabFragment owner) {
		this.owner = owner;
	}
	
	final CacheTabFragment owner;
	
	@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			// Items are added by title only, so none gets an id. A selection handler has to tell
			// them apart by title or by order.
			menu.add(owner.getActivity().getResources().getString(R.string.cache_list_menuitem_play));
			menu.add(owner.getActivity().getResources().getString(R.string.cache_list_menuitem_updatedm));
			menu.add(owner.getActivity().getResources().getString(R.string.cache_list_menuitem_download));
			SpannableString itemString = new SpannableString(owner.getActivity().getResources().getString(R.string.cache_list_menuitem_delete));
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffcc0000"));
			// The span runs from index 0 to the title's length, so the whole delete label is
			// colored.
			itemString.setSpan(colorSpan, 0, itemString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			menu.add(itemString);
			
		}
}
