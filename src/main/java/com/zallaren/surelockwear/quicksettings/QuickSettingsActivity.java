/*
 * Hosts the quick settings screen. onCreate builds a bare FrameLayout with the fragmentContent id
 * as the container and places a QuickSettingsFragment in it; onNewIntent replaces that fragment
 * again. The back key first asks the last BaseFragment in the fragment manager whether back is
 * allowed. Leaving from the QuickSettingsFragment also brings MainMenu forward without animation.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import android.support.v4.app.Fragment;

import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.helper.BaseFragment;
import com.zallaren.surelockwear.menu.MainMenu;
import com.zallaren.surelockwear.SettingsStore;

import java.util.List;

public class QuickSettingsActivity extends SuperQsAppcompatActivity
{
	void navigateToMainMenu()
	{
	    Intent intent = new Intent(this, MainMenu.class);
		// Reorder-to-front reuses an existing MainMenu instead of stacking a new one, and
		// exclude-from-recents keeps it out of the recent apps list.
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onBackPressed()	
	{
		final List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
		BaseFragment currentFragment = null;
		if(fragments != null && fragments.size() != 0)
		{
			// Walks from the end of the list, so the last BaseFragment in it is the one consulted.
			for(int i=fragments.size()-1; i>=0; i--)
			{
				final Fragment fragment = fragments.get(i);
				if(fragment != null && fragment instanceof BaseFragment)
				{
					currentFragment = (BaseFragment) fragment;
					break;
				}
			}
		}
		if(currentFragment != null) 
		{
			// A fragment that refuses back swallows the key entirely, so super.onBackPressed is
			// skipped too.
			if(!currentFragment.isBackAllowed())
			{
				return;
			}
			else if(currentFragment instanceof QuickSettingsFragment || (fragments != null && fragments.size() <= 0))
			{
				navigateToMainMenu();
			}
		}
		else if(fragments != null && fragments.size() <= 0)
		{
			navigateToMainMenu();
		}
		// Runs even after navigating to MainMenu, so the normal pop or finish still follows.
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		applyWindowSettings();
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setBackgroundResource(R.drawable.tranparent_drawable);
		frameLayout.setId(R.id.fragmentContent);
		setContentView(frameLayout);
		replaceFragment(new QuickSettingsFragment(),R.id.fragmentContent,!isFirstTime());
		// Pending settings changes are applied only after the fragment has been placed.
		if(SettingsStore.hasPendingChanges())
		{
			SettingsStore.applyPendingChanges();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		applyWindowSettings();
		replaceFragment(new QuickSettingsFragment(),R.id.fragmentContent,!isFirstTime());
	}
}
