/*
 * Builds a bottom drawer whose body is a vertical RecyclerView list backed by a Menu, and whose
 * peek view shows either a single action icon or an overflow icon. getMenu creates the Menu
 * lazily, and the constructor can fill it from the action_menu XML attribute before the list
 * adapter is built over that same instance. Clicks from the peek view and from list positions both
 * end in performItemClick, which forwards the item to the registered listener. Item paddings are
 * computed once in the constructor from resources and screen size.
 */
package android.support.wearable.view.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.R;
import android.support.wearable.view.ResourcesUtil;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;

public class WearableActionDrawer extends WearableDrawerView {
  /**
   * updateActionIcon makes exactly one of the two peek icons visible.
   */
  private final ImageView overflowIcon;
  private final ImageView actionIcon;
  /**
   * Item paddings in pixels: top and bottom are fixed dimensions, while left, right, first-top and
   * last-bottom are fractions of the screen width or height.
   */
  final int itemTopPadding;
  final int itemBottomPadding;
  final int itemLeftPadding;
  final int itemRightPadding;
  final int firstItemTopPadding;
  final int lastItemBottomPadding;
  final int iconRightMargin;
  final RecyclerView recyclerView;
  RecyclerView.Adapter<h> adapter;
  private Menu menu;
  private k listener;

  public WearableActionDrawer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WearableActionDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setShouldLockWhenNotOpenOrPeeking(true);

    // Inflated with the peek container only for layout parameters and not attached; setPeekContent
    // attaches it.
    View peekView = LayoutInflater.from(context).inflate(R.layout.action_drawer_peek_view, getPeekContainer(), false);
    setPeekContent(peekView);
    overflowIcon = (ImageView)peekView.findViewById(R.id.wearable_support_action_drawer_peek_overflow_icon);
    actionIcon = (ImageView)peekView.findViewById(R.id.wearable_support_action_drawer_peek_action_icon);
    actionIcon.setOnClickListener(new f(this));

    // attrs is null when the drawer is built in code, and then no menu resource is read.
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WearableActionDrawer, defStyleAttr, 0);
      try {
        if (ta.hasValue(R.styleable.WearableActionDrawer_action_menu)) {
          int menuResId = ta.getResourceId(R.styleable.WearableActionDrawer_action_menu, 0);
          new MenuInflater(context).inflate(menuResId, getMenu());
        }
      } finally {
        // Recycled in finally so the TypedArray is released even if menu inflation throws.
        ta.recycle();
      }
    }

    // Despite their names, these hold the screen width and height in pixels, which serve as the
    // bases for the fractional paddings below.
    int horizontalPadding = ResourcesUtil.getScreenWidthPx(context);
    int verticalPadding = ResourcesUtil.getScreenHeightPx(context);

    Resources res = getResources();
    itemTopPadding = res.getDimensionPixelOffset(R.dimen.action_drawer_item_top_padding);
    itemBottomPadding = res.getDimensionPixelOffset(R.dimen.action_drawer_item_bottom_padding);

    itemLeftPadding = ResourcesUtil.getFractionOfScreenPx(context, horizontalPadding,
                                                             R.fraction.action_drawer_item_left_padding);
    itemRightPadding = ResourcesUtil.getFractionOfScreenPx(context, horizontalPadding,
                                               R.fraction.action_drawer_item_right_padding);
    firstItemTopPadding = ResourcesUtil.getFractionOfScreenPx(context, verticalPadding,
                                                    R.fraction.action_drawer_item_first_item_top_padding);
    lastItemBottomPadding = ResourcesUtil.getFractionOfScreenPx(context, verticalPadding,
                                                       R.fraction.action_drawer_item_last_item_bottom_padding);
    iconRightMargin = res.getDimensionPixelOffset(R.dimen.action_drawer_item_icon_right_margin);

    recyclerView = new RecyclerView(context);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    // The adapter is given the same Menu instance that getMenu returns, already holding any items
    // inflated above.
    adapter = new i(this, getMenu());
    recyclerView.setAdapter(adapter);
    setDrawerContent(recyclerView);
  }

  /**
   * Created on first call, so constructor inflation, the adapter and later callers all share one
   * instance.
   */
  public Menu getMenu() {
    if (menu == null) {
      menu = new l(getContext(), new g(this));
    }

    return menu;
  }

  /**
   * Positions outside the menu are ignored. The listener is called only when the item's a()
   * returns false and a listener is set.
   */
  final void performItemClick(int position) {
    if ((position >= 0) && (position < getMenu().size())) {
      n item = (n)getMenu().getItem(position);
      if (!item.a()) {
        if (listener != null) {
          listener.a(item);
        }
      }
    }
  }

  final void updateActionIcon() {
    Menu menu = getMenu();
    if (menu.size() == 1) {
      Drawable itemDrawable = menu.getItem(0).getIcon();

      if (itemDrawable != null) {
        Drawable.ConstantState state = itemDrawable.getConstantState();
        // Copies the icon through its constant state and mutates the copy, so clearing the color
        // filter leaves the menu item's own drawable untouched. A null icon leaves the action icon
        // visible but empty.
        itemDrawable = state.newDrawable().mutate();
        itemDrawable.clearColorFilter();
      }

      actionIcon.setImageDrawable(itemDrawable);
      actionIcon.setVisibility(View.VISIBLE);
      overflowIcon.setVisibility(View.GONE);
    } else {
      // Zero items or several items both show the overflow icon.
      actionIcon.setVisibility(View.GONE);
      overflowIcon.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void a(View v) {
    // A single action is triggered directly from the peek view
    if (getMenu().size() == 1) {
      // With exactly one action, a tap on the peek view runs it instead of the superclass
      // behavior.
      performItemClick(0);
    } else {
      super.a(v);
    }
  }

  @Override
  int a() {
    return Gravity.BOTTOM;
  }

  /**
   * Passing null removes the listener, after which item clicks have no effect.
   */
  public void setOnMenuItemClickListener(k listener) {
    this.listener = listener;
  }
}
