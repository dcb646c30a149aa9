package com.zallaren.surelockwear.menu;

import android.support.v4.app.Fragment;
import android.support.v4.app.af;
import android.support.v4.app.aq;

import java.util.List;

/**
 * 
 * Pager adapter over a fixed list of fragments.
 *
 */
public class FragmentPagerAdapter extends aq {
	
	/** The fragments. */
	private Fragment[] fragments;
	
	/**
	 * Instantiates a new fragment pager adapter.
	 *
	 * @param fm the fragment manager
	 * @param frags the frags
	 */
	public FragmentPagerAdapter(af fm, List<Fragment> frags) {
		super(fm);
		// The list is copied into an array once, so later changes to the passed list do not reach
		// the pager.
		this.fragments = frags.toArray(new Fragment[0]);
	}

	
	/* Returns the fragment at the given position. */
	@Override
	public Fragment a(int position) {
		// A position outside 0..length-1 throws ArrayIndexOutOfBoundsException.
		return fragments[position];
	}

	
	/* Returns the number of fragments. */
	@Override
	public int b() {
		return fragments.length;
	}
}
