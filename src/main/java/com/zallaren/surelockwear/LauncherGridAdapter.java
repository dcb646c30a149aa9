/*
 * Supplies the cells of a launcher GridView from one static list of LaunchItems, which buildItems
 * lays out by stored position and pads with placeholder items before handing it to ArrayAdapter.
 * Because ArrayAdapter keeps the list it is given, getItems() and the adapter work on the same
 * object, and building another adapter clears the list the previous one was showing. getView binds
 * each recycled cell either as a transparent placeholder or as a real item whose icon loads
 * asynchronously. A long press on a real item starts a DragController drag through the DragLayer;
 * onDragCompleted then swaps two items, or removes one dropped on the DeleteZone, and rebinds the
 * grid.
 */
package com.zallaren.surelockwear;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.BadgeUtils;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.dragdrop.DeleteListener;
import com.zallaren.surelockwear.dragdrop.DeleteZone;
import com.zallaren.surelockwear.dragdrop.DragController;
import com.zallaren.surelockwear.dragdrop.DragLayer;
import com.zallaren.surelockwear.dragdrop.DragListener;
import com.zallaren.surelockwear.dragdrop.DragSource;
import com.zallaren.surelockwear.dragdrop.DraggableRelativeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LauncherGridAdapter extends ArrayAdapter<LaunchItem> implements
		View.OnClickListener, View.OnLongClickListener, DragListener,DeleteListener {

	/**
	 * Shared by all instances and replaced by every buildItems call; onDragCompleted and onClick
	 * work on it through getItems().
	 */
	public static List<LaunchItem> items = null;
	/**
	 * Set by the last icon-load message: true when its arg1 was 1.
	 */
	public static boolean imageCached = false;
	/**
	 * textSize, emptyIcon and padding stay null until the first getView that needs them, then are
	 * reused for every later cell of this adapter.
	 */
	private Float textSize = null;
	private boolean dragEnabled = true;
	private Drawable emptyIcon = null;
	private Integer padding = null;
	private String logTag="LauncherGrid";
	private final int textColor;
	private final GridView gridView;
	private final DragLayer dragLayer;
	private final DragController dragController;
	private DeleteZone deleteZone;

	public LauncherGridAdapter(final Context context,
			Collection<LaunchItem> collection, final GridView gridView,DragLayer dragLayer) {
		this(context, collection, gridView,dragLayer,null);
	}

	public LauncherGridAdapter(final Context context,
			Collection<LaunchItem> collection, final GridView gridView,DragLayer dragLayer,DeleteZone deleteZone) {
		super(context, 0, buildItems(collection));
		this.textColor = UserPrefs.getTextColor(context, UserPrefs.userId);
		this.gridView = gridView;
		this.dragController = new DragController(context);
		this.dragLayer = dragLayer;
		// Without a DragLayer the controller gets no layer and any DeleteZone passed in is
		// ignored.
		if (this.dragLayer != null) {
			this.dragLayer.setDragController(this.dragController);
			this.dragLayer.setGridView(gridView);
			if (deleteZone != null) {
				this.deleteZone = deleteZone;
				this.deleteZone.setOnItemDeleted(this);
				this.deleteZone.setEnabled(true);
				this.dragLayer.setDeleteZoneId(deleteZone.getId());
			}
			this.dragController.setDragLayer(dragLayer);
		}
		// Other apps are stopped only outside single-app mode, and only when the static list just
		// built by buildItems is non-empty.
		if (!UserPrefs.isSingleAppMode(context, UserPrefs.userId)) {
			if (context != null && items != null && items.size()>0 && SettingsStore.shouldStopOtherApps()) {
				stopOtherApps(context);
			}
		}
	}
	 

	/**
	 * Fixed layout gives lastErrorCode times errorCount. Otherwise cells are thumbnailSize wide
	 * and round(thumbnailSize * 1.33) tall inside the screen minus 20 dp on each axis; e.g.
	 * thumbnail 100 px, density 2, width 480 and height 800 give 440/100 = 4 and 760/133 = 5, so
	 * 20 icons.
	 */
	public static int maxIconCount() {
		int maxIcons = 1;
		if (SettingsStore.fixedLayout) {
			return LicenseChecker.lastErrorCode*LicenseChecker.errorCount;
		} else {
			int thumbnailSize = SureLockUtils
					.getThumbnailSize(SettingsStore.settings.appContext);
			int height=Math.round(thumbnailSize * 1.33f);
			int allowedWidth = SettingsStore.displayWidth
					- Math.round(20 * SettingsStore
							.getDensity(SettingsStore.settings.appContext));
			int allowedHeight = SettingsStore.screenHeight
					- Math.round(20 * SettingsStore
							.getDensity(SettingsStore.settings.appContext));
			int rowCount=allowedWidth/thumbnailSize;
			int columnCount=allowedHeight/height;

			maxIcons = rowCount * columnCount;
		}
		return maxIcons;
	}

	private static final List<LaunchItem> buildItems(
			Collection<LaunchItem> collection) {
		FileLogger.logEntry();
		Map<Integer, LaunchItem> appsWithIndex = new HashMap<Integer, LaunchItem>();
		List<LaunchItem> listOfNewApps = new ArrayList<LaunchItem>();
		int maxIndex = -1;
		// Only folders, or installed, visible items with an intent, are kept; positioned items go
		// into the map under their position, and a later item with the same position replaces the
		// earlier one.
		for (LaunchItem item : collection) {
			if(
					(item.itemType == ItemType.FOLDER) ||
					(item.installed && !item.isHidden() && item.intent!=null)){
				if (item.getPosition() == -1) {
					listOfNewApps.add(item);
				} else {
					appsWithIndex.put(item.getPosition(), item);
					if (maxIndex < item.getPosition())
						maxIndex = item.getPosition();
				}
			}			
		}

		// Items without a position (-1) take the indexes after the highest stored one, in
		// collection order.
		for (LaunchItem item : listOfNewApps) {
			maxIndex++;
			appsWithIndex.put(maxIndex, item);
		}
		if (items != null)
			items.clear();
		items = new ArrayList<LaunchItem>();
		// Gaps get placeholders: positions 0 and 3 plus one unpositioned item give item,
		// placeholder, placeholder, item, new item. With maxIndex of 0 or less, the filtered items
		// are added in collection order instead.
		if (collection.size() > 0 && maxIndex > 0) {
			for (int itemIdx = 0; itemIdx <= maxIndex; itemIdx++) {
				LaunchItem tmpItem = appsWithIndex.get(itemIdx);
				if (tmpItem == null)
					items.add(new LaunchItem(true, itemIdx));
				else
					items.add(tmpItem);
			}
		} else {
			for (LaunchItem item : collection) {
				if(
						(item.itemType == ItemType.FOLDER) ||
						(item.installed && !item.isHidden() && item.intent!=null))
				items.add(item);
			}
		}
		if (UserPrefs.isRelocateIcons(SettingsStore.settings.appContext,
				UserPrefs.userId)) {
			int size = items.size();
			int maxIcons = maxIconCount();
			FileLogger.logMessage("Size : " + size + ", maxIcons:" + maxIcons);
			if (size < maxIcons) {
				// Below screen capacity the list is filled up to it, plus one more row when less
				// than a row was free; e.g. 18 items, 20 max and 4 per row give 24 cells.
				if (maxIcons - size < iconsPerRow())
					maxIcons = maxIcons + iconsPerRow();
				for (int itemIdx = size; itemIdx < maxIcons; itemIdx++) {
					items.add(new LaunchItem(true, itemIdx));
				}
			} else {//(size >= maxIcons)
				int inRowMaxIcons = iconsPerRow();
				if (inRowMaxIcons <= 0) {
					FileLogger.logMessage("getMaxIconInRow:maxIcons :  " + inRowMaxIcons 
							+ "MaxIcon cann't be less than 0 resetting to 1");
					inRowMaxIcons = 1;
				}
				FileLogger.logMessage("getMaxIconInRow:maxIcons : " + inRowMaxIcons);
				// At or over capacity the last row is completed and one empty row is added: 22
				// items at 4 per row leave a remainder of 2, so 2 + 4 = 6 placeholders and 28
				// cells; 24 items add exactly one row of 4.
				int Quoatient=size % inRowMaxIcons;
				

				boolean iconFitsWell = (Quoatient == 0);

				int emptyIconCount = inRowMaxIcons - Quoatient;
				if (!iconFitsWell) {
					emptyIconCount = inRowMaxIcons - Quoatient
							+ iconsPerRow();
				}
				FileLogger.logMessage("maxIcons - (size%maxIcons): " + emptyIconCount);
				FileLogger.logMessage("size : " + size);
				for (int itemIdx = size; itemIdx < size + emptyIconCount; itemIdx++) {
					items.add(new LaunchItem(true, itemIdx));
				}
			}
		}
		FileLogger.logMessage("Added Apps : " + items.toString() + ", size:" + items.size());
		FileLogger.logExit();

		return items;
	}

	/**
	 * Fixed layout uses lastErrorCode as the count per row; otherwise it is the usable width
	 * (display width minus 20 dp) divided by the thumbnail size, truncated.
	 */
	public static int iconsPerRow() {
		int maxIconInRow = 1;
		if (SettingsStore.fixedLayout) {
			maxIconInRow = LicenseChecker.lastErrorCode;
		} else {
			int thumbnailSize = SureLockUtils.getThumbnailSize(SettingsStore.settings.appContext);
			int allowedWidth = SettingsStore.displayWidth - Math.round(20*SettingsStore.getDensity(SettingsStore.settings.appContext)); 
			maxIconInRow = allowedWidth/thumbnailSize;//columns per row  
		}
		return maxIconInRow;
	}

	/**
	 * The side of a square that fits in one cell: the smaller of the cell width from columnCount
	 * and the cell height from rowCount, in pixels.
	 */
	public static  int gridCellLimit() {
		int horizontal=columnCount();
		int vertical=rowCount();
		int cellLimit=(vertical<=horizontal)? vertical:horizontal;
		return cellLimit;
	}


	private static int rowCount() {
		// Takes 6% of the screen height off, then splits the rest by errorCount using integer
		// division before the double conversion; e.g. 1000 px with errorCount 5 gives (1000 - 60)
		// / 5 = 188. A non-positive result becomes 100.
		int statusBarHeight = (6*SettingsStore.screenHeight)/100;
		double temp=(SettingsStore.screenHeight-statusBarHeight)/LicenseChecker.errorCount;
		int vertical=(int)temp;
		if(vertical<=0)
			vertical=100;
		return vertical;
	}

	private static int columnCount() {
		// Cell width is the display width divided by lastErrorCode, truncated, with 100 used when
		// the result is not positive.
		double temp=SettingsStore.displayWidth/LicenseChecker.lastErrorCode;
		int horizontal=(int)temp;
		if(horizontal<=0)
			horizontal=100;
		return horizontal;
	}


	protected void stopOtherApps(Context ctx) {
		String currentPackage = ctx.getPackageName();
		if (SettingsStore.settings != null
				&& SettingsStore.settings.shouldStopOtherApps()) {
			// Skips this app's own package and apps not hidden from the dock; each failure is logged so the
			// remaining apps are still stopped (A twin: RemoveOtherEntriesTask).
			for (LaunchItem app : LicenseChecker.activeItems) {
				Log.i("", app.activityName + "\t  " + app.packageName);
				if (currentPackage != null && app != null && app.packageName != null
						&& !app.packageName.equals(currentPackage) && app.isHideFromDock()) {
					try {
						SureLockApplication.getService(ctx).stopApp(app.packageName);
					} catch (Throwable e) {
						FileLogger.logException(e);
					}
				}
			}
		}
	}


	@Override
	public void onDragCompleted(View source, View target, boolean success) {
		Log.d("LauncherGridLog", "Drag completed");
		// A failed drop, or a drop on the same view, changes nothing; the drag-end listener runs
		// after every successful drop on another view, even if the reorder threw.
		if (success && source != target) {
			try
			{
			LaunchItem sourceItem = ((DraggableRelativeLayout) source).getItem();
			
			if((target instanceof DeleteZone))
			{
				// Items reporting isSpecial stay in the list, and only a toast is shown.
				if(!sourceItem.isSpecial())
				{	
					getItems().remove(sourceItem);
					notifyDataSetChanged();
				}
				else
				{
					Toast.makeText(SettingsStore.settings.appContext, "Can't delete this item",
							Toast.LENGTH_SHORT).show();
				}					
			}
			else
			{
				LaunchItem targetItem = ((DraggableRelativeLayout) target).getItem();
				int sourceItemIndex = getItems().indexOf(sourceItem);
				int targetItemIndex = getItems().indexOf(targetItem);
				FileLogger.logMessage("sourceItemIndex=" + sourceItemIndex + " , targetItemIndex=" + targetItemIndex+" , totalSize="+getItems().size());
				// The two items trade places: dragging A onto C in [A, B, C] finds indexes 0 and 2
				// and yields [C, B, A]. Each remove is followed by an add at the same index, so
				// the size stays the same.
				if (targetItemIndex >= 0 && sourceItemIndex >= 0 && sourceItemIndex != targetItemIndex)
				{
					if(sourceItemIndex<getItems().size())
					{
						getItems().remove(sourceItemIndex);
						getItems().add(sourceItemIndex, targetItem);
					}
					else
					{
						getItems().add(getItems().size()-1, targetItem);
					}
					if(targetItemIndex<getItems().size())
					{
						getItems().remove(targetItemIndex);
						getItems().add(targetItemIndex,sourceItem);
					}
					else
					{
						getItems().add(getItems().size()-1, sourceItem);
					}
					// Invalidating and setting the adapter again makes the GridView rebuild its
					// cells from the reordered list.
					notifyDataSetInvalidated();
					gridView.setAdapter(this);
				}
			}
			}
			catch(Exception ex) {
				FileLogger.logException(ex);
			}
			if (dragLayer != null && dragLayer.getDragListener() != null)
				dragLayer.getDragListener().onDragEnd();
		}
	}

	public void setDragListener(DragController.DragStateListener dragStateListener) {
		if (dragLayer != null)
			dragLayer.setDragListener(dragStateListener);
	}

	public boolean onDragStart(View v) {
		// The view must implement DragSource, or this cast throws ClassCastException.
		DragSource dragSource = (DragSource) v;
		this.dragController.startDrag(v, dragSource, dragSource, DragController.DEFAULT_DRAG_ACTION);
		return true;
	}

	public List<LaunchItem> getItems() {
		return items;
	}
	
	public boolean isDragEnabled() {
		return dragEnabled;
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			final LayoutInflater inflater = LayoutInflater
					.from(getContext());

			view = inflater.inflate(R.layout.grid_view_item_layout, parent,
					false);
			// In fixed layout each cell is sized to columnCount() by rowCount() pixels.
			if (SettingsStore.fixedLayout) {
				view.setLayoutParams(new AbsListView.LayoutParams(columnCount(),rowCount()));
			}
			holder.icon = (ImageView) view
					.findViewById(R.id.selection_item_image);
			holder.label = (TextView) view
					.findViewById(R.id.selection_item_text);
			holder.badge = (TextView) view
					.findViewById(R.id.new_notifications);
			if (emptyIcon == null)
			{
				emptyIcon = SureLockUtils.createSizedIcon(SettingsStore.settings.appContext.getResources()
						.getDrawable(R.drawable.empty), SettingsStore.fixedLayout);
			}
			// A newly inflated cell starts with the placeholder look; real items overwrite it
			// below.
			holder.icon.setImageDrawable(emptyIcon);
			holder.label.setText(position+" \n "+position);
			holder.label.setTextColor(Color.TRANSPARENT);
			holder.label.setEnabled(false);
			if (SettingsStore.fixedLayout) {
				// The label height is 30% of the cell limit; e.g. a limit of 188 gives 56 px.
				int iconCellSize=(int) (0.30 * gridCellLimit());
				holder.label.setHeight(iconCellSize);				
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		LaunchItem item = null;
		// A position with no item gets a placeholder made here, which is not added to the list.
		if (getItem(position) == null) {
			item = new LaunchItem(true, position);
		} else {
			item = getItem(position);
		}
		// This tag lets the icon callback check that a recycled cell still shows the item it
		// loaded for.
		holder.icon.setTag(item);
		if (padding == null) {
			padding = Math.round(SureLockUtils.dpToPx(parent.getContext(), SureLockUtils.getGridSetting(parent.getContext(), UserPrefs.userId)));
		}
		if(SettingsStore.settings.isHideIconLabels()) {
			holder.label.setVisibility(View.GONE);
		}
		// The badge is reset on every bind while keeping its space, and is shown below only for a
		// positive count.
		holder.badge.setVisibility(View.INVISIBLE);
		if (textSize == null)
		{
			// Fixed layout uses 0.3 of 30% of the cell limit, e.g. 188 → 56 → 16.8. Otherwise a
			// home font size of 0 gives scaleSize(16), and any other value scales the label's
			// default size.
			if (SettingsStore.fixedLayout) {
				int iconCellSize=(int) (0.30 * gridCellLimit());
				textSize=(float) (iconCellSize*0.3);
			} else {
				DisplayMetrics dm = SettingsStore.settings.appContext.getResources().getDisplayMetrics();
				float defaultFontSize;
				// With SDP the default size stays in pixels, as it is later applied; otherwise it is
				// taken per scaled pixel, setTextSize's default unit.
				if (UserPrefs.isUseSDPCalculation(SettingsStore.settings.appContext, UserPrefs.userId)) {
					defaultFontSize = holder.label.getTextSize();
				} else {
					defaultFontSize = holder.label.getTextSize()/dm.scaledDensity;
				}
				if (UserPrefs.getHomeFontSize(SettingsStore.settings.appContext, UserPrefs.userId) == 0) {
					textSize = SureLockUtils.scaleSize(16.0f);
				} else {
					textSize = SureLockUtils.scaleByScreenPercent(defaultFontSize);
				}
			}
		}

		if (item.placeholder) {
			if (emptyIcon == null)
			{
				emptyIcon = SureLockUtils.scaleIcon(SettingsStore.settings.appContext.getResources()
						.getDrawable(R.drawable.empty));
			}
			holder.icon.setImageDrawable(emptyIcon);
			holder.label.setText(position+" \n "+position);
			holder.label.setTextColor(Color.TRANSPARENT);
			holder.label.setEnabled(false);
		} else {
			// setBackground exists from API 16, so API 15 and below use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT <= 15)
				view.setBackgroundDrawable(SettingsStore.settings.appContext.getResources()
						.getDrawable(R.drawable.icon_selection));
			else
				view.setBackground(SettingsStore.settings.appContext.getResources()
						.getDrawable(R.drawable.icon_selection));
			final LaunchItem boundItem = item;
			// Returns an icon to show now; message 104 replaces it once loading ends, if the cell
			// still shows this item, and records whether it came from cache.
			Drawable icon = SureLockUtils.loadIconAsync(
					getContext(), item.getTitle(), item.icon,
					item.packageName, item.activityName, new Handler() {
						// The Handler is built on the calling thread's Looper, so this runs on the
						// thread that ran getView.
						@Override
						public void handleMessage(Message msg)
						{
							// 104: icon finished loading
							if (msg.what == 104) {
								try {
									if (holder.icon.getTag() == boundItem)
										holder.icon.setImageDrawable(SureLockUtils.createSizedIcon((Drawable) msg.obj, SettingsStore.fixedLayout));
									// imageCached is written even when the cell was recycled and
									// the icon was not shown.
									imageCached = (msg.arg1 == 1) ? true
											: false;
								} catch (Exception e) {
									FileLogger.logException(e);
								}
							} else {
								super.handleMessage(msg); // pass on to superclass, unchanged
							}
						}
					});
			holder.icon.setImageDrawable(SureLockUtils.createSizedIcon(icon, SettingsStore.fixedLayout));
			holder.label.setText(item.getDisplayName());
			holder.label.setTextColor(textColor);
			if (SettingsStore.isShowNotificationCount()) {
				int count = BadgeUtils.getBadgeCount(
						SettingsStore.settings.appContext, item.packageName, item.activityName);
				if (count > 0) {
					holder.badge.setVisibility(View.VISIBLE);
					holder.badge.setText(count + "");
				}
			}
		}
		// The same textSize is read as pixels with SDP and as scaled pixels otherwise, matching
		// how it was computed above.
		if (UserPrefs.isUseSDPCalculation(SettingsStore.settings.appContext, UserPrefs.userId)) {
			holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					textSize);
			holder.badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		} else {
			holder.label.setTextSize(textSize);
			holder.badge.setTextSize(textSize);	
		}

		if (view != null && view instanceof DraggableRelativeLayout) {
			DraggableRelativeLayout draggableLayout = (DraggableRelativeLayout) view;
			draggableLayout.setPadding(padding, padding, padding, padding);
			draggableLayout.setItem(item);
			// The long-click listener is cleared on placeholders and when relocation is off, since
			// cells are reused for other items.
			if (UserPrefs.isRelocateIcons(SettingsStore.settings.appContext,
					UserPrefs.userId) && !item.placeholder) {
				draggableLayout.setOnLongClickListener(this);
			} else {
				draggableLayout.setOnLongClickListener(null);
			}
			draggableLayout.setOnClickListener(this);
			draggableLayout.setDragListener(this);
			draggableLayout.setImage(holder.icon);
			draggableLayout.setText(holder.label);
			draggableLayout.setText(holder.badge);
			draggableLayout.setHighlighted(false);
		}
		return view;
	}

	static class ViewHolder {
		ImageView icon;
		TextView label, badge;
	}

	@Override
	public void onClick(View view) {
		DraggableRelativeLayout draggableLayout = (DraggableRelativeLayout) view;
		// A real item goes to the GridView's item click with its index in the shared list; a
		// placeholder or an itemless cell goes to KioskTouchListener with null arguments.
		if (draggableLayout.getItem() != null && !draggableLayout.getItem().placeholder)
			gridView.performItemClick(view,
					getItems().indexOf(draggableLayout.getItem()), 0);
		else
			KioskTouchListener.getInstance().onTouch(null, null);
	}

	@Override
	public boolean onLongClick(View view) {
		// Drags start only in touch mode with dragging enabled, and returning true consumes the
		// long press.
		if (view.isInTouchMode()) {
			if (isDragEnabled()) {
				Log.d("LauncherGridLog", "Drag started");
				return onDragStart(view);
			}
		}
		return false;
	}

}
