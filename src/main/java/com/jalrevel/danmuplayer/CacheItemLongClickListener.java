/*
 * A long-press handler for the cache list that records the pressed row and opens the list's
 * context menu.
 */
package com.jalrevel.danmuplayer;

import android.view.View;
import android.widget.AdapterView;

class CacheItemLongClickListener implements AdapterView.OnItemLongClickListener {
	CacheItemLongClickListener(CacheTabFragment owner) {
		this.owner = owner;
	}
	
	final CacheTabFragment owner;
	
	@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int index, long id) {
			// This is set before the menu opens, so menu handlers can read which row was pressed.
			owner.selectedIndex = index;
			owner.listView.showContextMenu();
			// Returning true consumes the long click.
			return true;
		}
	}
