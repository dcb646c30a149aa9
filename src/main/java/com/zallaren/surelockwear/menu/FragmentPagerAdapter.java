package com.zallaren.surelockwear.menu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 
 * Pager adapter over a fixed list of fragments.
 *
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	
	/** The fragments. */
	private Fragment[] fragments;
	
	/**
	 * Instantiates a new fragment pager adapter.
	 *
	 * @param fm the fragment manager
	 * @param frags the frags
	 */
	public FragmentPagerAdapter(FragmentManager fm, List<Fragment> frags) {
		super(fm);
		// The list is copied into an array once, so later changes to the passed list do not reach
		// the pager.
		this.fragments = frags.toArray(new Fragment[0]);
	}

	
	/* Returns the fragment at the given position. */
	@Override
	public Fragment getItem(int position) {
		// A position outside 0..length-1 throws ArrayIndexOutOfBoundsException.
		return fragments[position];
	}

	
	/* Returns the number of fragments. */
	@Override
	public int getCount() {
		return fragments.length;
	}
}
