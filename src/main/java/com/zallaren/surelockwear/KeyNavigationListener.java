/*
 * Moves the selection in a GridView of LaunchItems with the D-pad, skipping hidden entries and
 * placeholders. onKey consumes all four arrow keys on press and release but moves only on release:
 * left and right step backward or forward in list order, while up and down jump one row by the
 * grid's column count and fall back to list order when that cell cannot be selected.
 */
package com.zallaren.surelockwear;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.zallaren.common.tool.FileLogger;

public class KeyNavigationListener implements View.OnKeyListener
{	
	KeyNavigationListener()
	{
        // Construction posts message 136 to the HomeScreen handler after 300 ms, when the home
        // screen and its handler exist.
        if(HomeScreen.getInstance() != null && HomeScreen.getInstance().getHandler() != null){
            HomeScreen.getInstance().getHandler().sendEmptyMessageDelayed(136, 300);
        }
	}
	private int findNextSelectable(int mSelectedPosition, ListAdapter adapter)
	{
		// Scans forward from the slot after mSelectedPosition for the first visible
		// non-placeholder index, or -1 at the end; from -1 it starts at index 0.
		for (;mSelectedPosition+1 < adapter.getCount(); mSelectedPosition++)
		{
			LaunchItem entry = (LaunchItem)adapter.getItem(mSelectedPosition+1);
			if(entry != null && !entry.hidden && !entry.placeholder)
			{
				return mSelectedPosition+1;
			}
		}
		return -1;
	}
	
	private int findNextByDirection(boolean _isNext, int mSelectedPosition, ListAdapter adapter)
	{
		return _isNext ? findNextSelectable(mSelectedPosition, adapter) : findPreviousSelectable(mSelectedPosition, adapter) ;
		
	}
	

	private int findNextInGrid(boolean isUpOrDown,boolean _isNext, int mSelectedPosition, GridView gridView)
	{
		if(isUpOrDown)
		{
			try
			{
				// With 4 columns and position 5, down tries 9 and up tries 1; if that entry is
				// hidden, a placeholder or out of range (the exception is logged), the search
				// falls back to list order from 5.
				int thisPos = _isNext ? (mSelectedPosition + gridView.getNumColumns()) : (mSelectedPosition - gridView.getNumColumns());
				LaunchItem entry = (LaunchItem)gridView.getAdapter().getItem(thisPos); 
				if(entry != null && !entry.hidden && !entry.placeholder)
				{
					return thisPos;
				}
			}
			catch( Exception e )
			{
				FileLogger.logException(e);
			}
		}
		// Fall back to the next selectable entry in list order
		return findNextByDirection(_isNext, mSelectedPosition, gridView.getAdapter());
		
	}
	
	private int findPreviousSelectable(int mSelectedPosition, ListAdapter adapter)
	{
		// Scans backward for the nearest selectable index below mSelectedPosition, returning -1
		// when none exists or the position is already 0.
		for (;mSelectedPosition > 0; mSelectedPosition--)
		{	
			LaunchItem entry = (LaunchItem)adapter.getItem(mSelectedPosition-1);
			if(entry != null && !entry.hidden && !entry.placeholder)
			{
				return mSelectedPosition-1;
			}
		}
		return -1;
	}
	@Override
	public boolean onKey(View v, int key, KeyEvent event)
	{
		boolean consumedEvent = false;
		try
		{
			if(v != null)
			{
				if(v instanceof GridView)
				{
					if(event != null)
					{
						GridView glist = (GridView)v;
						int selectedPos = glist.getSelectedItemPosition();
						boolean _isNext = true;
						boolean isUpOrDownKey = false;
						if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT )
						{
							consumedEvent = true;
							// Left moves backward only when something is selected; with no
							// selection (-1) it searches forward and lands on the first selectable
							// entry.
							_isNext = !(event.getAction() == KeyEvent.ACTION_UP && selectedPos != -1);
						}
						else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT )
						{
							consumedEvent = true;
						}
						else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN )
						{
							// Up and down use the column jump only on release with a selection;
							// with nothing selected they search forward in list order instead.
							isUpOrDownKey = event.getAction() == KeyEvent.ACTION_UP && selectedPos != -1;
							consumedEvent = true;
						}
						else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP )
						{
							isUpOrDownKey = event.getAction() == KeyEvent.ACTION_UP && selectedPos != -1;
							consumedEvent = true;
							_isNext = !isUpOrDownKey;
						}
						
						if(event.getAction() == KeyEvent.ACTION_UP && consumedEvent)		//Consumed up keys properly to avoid calling of 'onKeyUp'
						{
							int nextSelected =  findNextInGrid(isUpOrDownKey, _isNext, selectedPos, glist);
							if(nextSelected != -1)
							{
								glist.setSelection(nextSelected);
								glist.refreshDrawableState();
							}
						}
					}
					
				}
			}
		}catch(Exception e)
		{
			FileLogger.logException(e);
		}
		// Returns true for the four arrow keys whether or not the selection moved, and false for
		// other keys.
		return consumedEvent;
		
	}
	
}
