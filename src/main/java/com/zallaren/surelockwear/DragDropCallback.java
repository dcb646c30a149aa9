/*
 * Drag listener that saves each launcher item's grid index as its position for the current user
 * when a drag ends.
 */
package com.zallaren.surelockwear;

import com.zallaren.surelockwear.dragdrop.DragListener;
import com.zallaren.surelockwear.dragdrop.DragSource;

class DragDropCallback implements DragListener {

	private final HomeScreen screen;

	DragDropCallback(HomeScreen screen) { this.screen = screen; }

	@Override
	public synchronized void onDragStart(DragSource arg0, Object arg1, int arg2) {
	}

	@Override
	public synchronized void onDragEnd() {
		for (int i = 0; i < LauncherGridAdapter.items.size(); i++) {
			LaunchItem item = LauncherGridAdapter.items.get(i);
			// Null and placeholder slots are skipped but still take an index: for [A, placeholder,
			// B], A gets 0 and B gets 2.
			if (item != null && !item.placeholder) {
				item.setPosition(DeviceSettings.currentUser, i);
			}
		}
	}

}
