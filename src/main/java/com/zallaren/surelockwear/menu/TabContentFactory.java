package com.zallaren.surelockwear.menu;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Content of the picker's tabs in ApplicationList: an empty view, since the pages themselves are the
 * ViewPager's fragments and a tab only selects one.
 */
class TabContentFactory implements TabHost.TabContentFactory {
	private final Context context;

	TabContentFactory(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		View view = new View(context);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}
