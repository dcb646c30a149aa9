/*
 * Hosts the allowed-app picker as four tabbed fragments in a ViewPager and holds the static
 * allowedApps set that those fragments read. The toolbar menu opens a popup whose Select all and
 * Invert actions apply, through the AllowedAppsHost interface, to the list of the selected tab,
 * and each tab change redraws that tab's adapter. Next and the back key both save through the
 * first tab, AllAppsFragment, whose saveSelection finishes the activity or shows the limit dialog.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.menu.AllowedAppList;
import com.zallaren.surelockwear.quicksettings.SuperQsAppcompatActivity;
import android.support.design.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AllowedAppSettingsActivity extends SuperQsAppcompatActivity {

	private Toolbar toolbar;
	private ViewPager viewPager;

	/**
	 * Shared allowed-app entries, which AllAppsFragment loads when empty and which
	 * countAllowedApps reads.
	 */
	public static Set<LaunchItem> allowedApps;

	private TabLayout tabLayout;
	ImageButton menuButton;
	PopupWindow popupWindow;

	TextView toolbarTitle;

	/**
	 * Filled in parallel by addFragment, so index i in each list belongs to page i.
	 */
	private final List<Fragment> fragments = new ArrayList<>();
	private final List<String> tabTitles = new ArrayList<>();

	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// Number of pages
		@Override
		public int getCount() {
			return fragments.size();
		}

		// Fragment shown on the given page
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		public void addFragment(Fragment fragment, String title) {
			fragments.add(fragment);
			tabTitles.add(title);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The fragment manager can return an existing instance, such as one restored after the
			// activity is recreated, instead of the one passed to addFragment; storing it keeps
			// getFragment pointing at the fragment that is actually shown.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.set(position, fragment);
			return fragment;
		}

		// Title of the given page
		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.screen_enter, R.anim.screen_leave);
		applyWindowSettings();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle extras = getIntent().getExtras();
		extras.getInt("FolderID");

		// Clears both lists before setupViewPager adds the four pages.
		fragments.clear();
		tabTitles.clear();

		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundResource(R.drawable.tranparent_drawable);
		layout.setId(R.id.fragmentContent);

		int layoutID=R.layout.allowed_apps_fragment;
		// Round screens use the chin layout when a navigation bar height is reported and the
		// regular layout otherwise; all other screens use the square layout.
		if(CommonUtils.isScreenRound2(getApplicationContext()))
        {
            if(CommonUtils.getNavBarHeight(getApplicationContext())!=0)
                layoutID=R.layout.allowed_apps_fragment_chin;
            else
                layoutID=R.layout.allowed_apps_fragment;
        }
        else{
            layoutID=R.layout.allowed_apps_fragment_square;
        }

		setContentView(layoutID);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		viewPager = findViewById(R.id.viewpager);
		setupViewPager(viewPager);

		tabLayout = (TabLayout) findViewById(R.id.tabs);

		// The tabs are linked to the pager in a runnable posted to the tab layout, so the link
		// runs after onCreate returns.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				tabLayout.setupWithViewPager(viewPager);
			}
		});

		// A limit of 4 with four pages keeps every page's fragment alive, so the tab handlers
		// always find created fragments.
		viewPager.setOffscreenPageLimit(4);

		initViews();
	}

	private void setupViewPager(ViewPager viewPager) {

		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		// The page order must match the position switches in the page and click listeners, and
		// AllAppsFragment must stay at index 0 for both save paths.
		adapter.addFragment(new AllAppsFragment(), "All Apps");
		adapter.addFragment(new ApplicationListFragment(), "Downloaded Apps");
		adapter.addFragment(new AllowedAppsFragment2(), "System Apps");
		adapter.addFragment(new FolderListFragment(), "Services");

		viewPager.setAdapter(adapter);
	}

	public Fragment getFragment(int position) {
		return fragments.get(position);
	}

	private void updateTabMode() {
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateTabMode();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {

		// The cast assumes page 0 is AllAppsFragment; saveSelection either saves and finishes or
		// shows the limit dialog and leaves the screen open.
		AllAppsFragment allAppsFragment = (AllAppsFragment) fragments.get(0);
		if (allAppsFragment != null) {
			if (allAppsFragment instanceof AllAppsFragment) {
				allAppsFragment.saveSelection();
			}
		}
		// Both flags are set even when the limit dialog keeps the screen open.
		AllowedAppList.appsChanged = true;
		HomeScreen.reloadApps = true;
		// super.onBackPressed runs only when that fragment is missing; otherwise leaving the
		// screen depends on the finish inside saveSelection.
		if (allAppsFragment == null) {
			super.onBackPressed();
		}
	}

	void initViews() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		    viewPager.setPadding(0, 0, 0, 60);

		toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
		toolbarTitle.setText(R.string.selectApps);

		findViewById(R.id.btNext).setOnClickListener(clickListener);

		menuButton = findViewById(R.id.ibtMenu);
		menuButton.setVisibility(View.VISIBLE);

		findViewById(R.id.main_toolbar_layout).setOnClickListener(clickListener);
		menuButton.setOnClickListener(clickListener);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Refreshes the list of the selected tab
			@Override
			public void onPageSelected(int position) {
				Fragment selectedFragment = getFragment(position);
				AllowedAppsHost provider=null;
				// Positions map to the fragment types added in setupViewPager, in the same order.
				switch (position) {
					case 0:
						provider = (AllAppsFragment) selectedFragment;
						break;
					case 1:
						provider = (ApplicationListFragment) selectedFragment;
						break;
					case 2:
						provider = (AllowedAppsFragment2) selectedFragment;
						break;
					case 3:
						provider = (FolderListFragment) selectedFragment;
						break;
				}

				// Redraws the rows of the selected tab, provided its adapter has been built.
				if(provider.getAppsAdapter()!=null) {
					provider.getAppsAdapter().notifyDataSetChanged();
				}
			}


			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});

		updateTabMode();
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The provider is taken from the selected tab before the id checks, so Select all and
			// Invert act only on that tab's list.
			int index = tabLayout.getSelectedTabPosition();
			Fragment baseach = getFragment(index);
			AllowedAppsHost provider=null;
			switch (index) {
				case 0:
					provider = (AllAppsFragment) baseach;
					break;
				case 1:
					provider = (ApplicationListFragment) baseach;
					break;
				case 2:
					provider = (AllowedAppsFragment2) baseach;
					break;
				case 3:
					provider = (FolderListFragment) baseach;
					break;
			}
			// Next always saves through page 0, whichever tab is selected.
			if (v.getId() == R.id.btNext) {
				AllAppsFragment allAppsFragment = (AllAppsFragment) fragments.get(0);
				if (allAppsFragment != null) {
					if (allAppsFragment instanceof AllAppsFragment) {
						allAppsFragment.saveSelection();
					}
				}
				AllowedAppList.appsChanged = true;
				HomeScreen.reloadApps = true;
			} else if (v.getId() == R.id.main_toolbar_layout) {
				View menuView = findViewById(R.id.ibtMenu);
				showPopupMenu(menuView);
			} else if (v.getId() == R.id.ibtMenu) {
				showPopupMenu(v);
			}

			// Only the two popup actions reach the redraw and dismiss below; Next and the menu
			// clicks leave through the final else.
			if (v.getId() == R.id.select_all) {
				for (int i = 0; i < provider.getListView().getCount(); i++) {
					provider.getAppsAdapter().setItemSelected(i, true);
					provider.getListView().setItemChecked(i, true);
				}
			} else if (v.getId() == R.id.invert) {
				for (int i = 0; i < provider.getListView().getCount(); i++) {
					// Invert flips each row based on its pending flag, not on the list's check
					// state, and writes the result to both.
					boolean checked = !provider.getAppsAdapter().getAppItem(i).pending;
					provider.getAppsAdapter().setItemSelected(i, checked);
					provider.getListView().setItemChecked(i, checked);
				}
			} else {
				return;
			}
			provider.getAppsAdapter().notifyDataSetChanged();
			popupWindow.dismiss();

		}
	};
	private void showPopupMenu(View view) {
		popupWindow = new PopupWindow();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.custom_pop_menu,null);
		popupWindow.setFocusable(true);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(customView);
		// A background drawable is set so that touches outside the popup also close it on older
		// Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		popupWindow.showAsDropDown(view);
		popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);

		TextView select_all = (TextView) customView.findViewById(R.id.select_all);
		TextView invert = (TextView) customView.findViewById(R.id.invert);


		// Both popup items share clickListener, which dismisses popupWindow after applying the
		// action.
		select_all.setOnClickListener(clickListener);

		invert.setOnClickListener(clickListener);

	}

}
