/*
 * Scrolls the owner's scroll view to the bottom; ScrollToBottomLayoutListener posts it after
 * layout.
 */
package com.zallaren.surelockwear;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
	final ScrollToBottomLayoutListener owner; 
	ScrollToBottomRunnable(ScrollToBottomLayoutListener owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
