/*
 * Global layout listener that, after each layout pass, posts a ScrollToBottomRunnable to the
 * scroll view's queue. The scroll therefore runs after this layout callback returns.
 */
package com.zallaren.surelockwear;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class ScrollToBottomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ClearDefaultsActivity activity; 
	final ScrollView scrollView;

	ScrollToBottomLayoutListener(ClearDefaultsActivity activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public void onGlobalLayout() {
		// scroll to the bottom as soon as layout is done
		scrollView.post(new ScrollToBottomRunnable(this));	
	}

}
