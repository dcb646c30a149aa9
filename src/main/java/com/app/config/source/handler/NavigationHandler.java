/*
 * Builds each view's items and navigation tree in an AppConfig from bound View2, Navigation,
 * NavItem, Widget and Parent objects. The static finders search views in list order and walk
 * navigation trees depth first. Parents are registered against a target view or navigation item,
 * and the three maps remember where each Parent went, so that later widgets can fill it and
 * re-registration can replace it. bind seeds a default view whenever no view has content, clearing
 * these maps at the same time.
 */
package com.app.config.source.handler;

import com.app.core.config.AppConfig;
import com.app.sdk.config.binder.ItemTypes;
import com.app.core.config.widget.NavItem;
import com.app.core.config.widget.Navigation;
import com.app.core.config.widget.Parent;
import com.app.core.config.widget.View2;
import com.app.core.config.widget.Widget;
import com.app.config.util.Holder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class NavigationHandler extends ItemTypes {
  /**
   * Parent identifier to the Parent last registered under it.
   */
  private HashMap<String, Parent> views = new HashMap();
  /**
   * Parent identifier to the target name it was registered with, reused when updateItem
   * re-registers the Parent.
   */
  private HashMap<String, String> viewNames = new HashMap();
  /**
   * Parent widgets by identifier, so later widgets targeting that identifier can be added to a
   * Parent that was never registered.
   */
  private HashMap<String, Parent> pendingByKey = new HashMap();

  // Searches the navigation trees of all views; stores the owning view in the holder when found.
  public static NavItem findNavItem(AppConfig config, String identifier, Holder<View2> owner) {
    Iterator viewIterator = config.getViews().iterator();

    NavItem found;
    // The labelled break ends the outer search once a view's tree yields a match. The owner is
    // only written on success, so callers should start with an empty holder.
    search:
    do {
      while(true) {
        if(!viewIterator.hasNext()) {
          found = null;
          break search;
        }

        View2 view = (View2)viewIterator.next();
        Iterator itemIterator = view.getNavigation().getItems().iterator();
        found = null;

        while(itemIterator.hasNext()) {
          found = findNavItemIn((NavItem)itemIterator.next(), identifier);
          if(found != null) {
            if(owner != null) {
              owner.value = view;
            }
            break;
          }
        }

        if(found != null) {
          break;
        }
      }
    } while(found == null);

    return found;
  }

  /**
   * Pre-order, depth-first search of one subtree, returning the first node whose identifier
   * matches. A null node yields null.
   */
  private static NavItem findNavItemIn(NavItem item, String identifier) {
    if(item == null) {
      return item;
    } else if(item.getIdentifier().equals(identifier)) {
      return item;
    } else {
      Iterator childIterator = item.getChildren().iterator();

      NavItem found;
      do {
        if(!childIterator.hasNext()) {
          found = null;
          return found;
        }
        NavItem child = (NavItem)childIterator.next();
        found = findNavItemIn(child, identifier);
      } while(found == null);

      return found;
    }
  }

  /**
   * Returns the first view with the given identifier, or null when none matches.
   */
  public static View2 findView(AppConfig config, String identifier) {
    Iterator viewIterator = config.getViews().iterator();

    View2 view;
    do {
      if(!viewIterator.hasNext()) {
        view = null;
        return view;
      }

      view = (View2)viewIterator.next();
    } while(!view.getIdentifier().equals(identifier));

    return view;
  }

  /**
   * Replaces the whole navigation of the target view. A target that names no view is ignored.
   */
  public static void applyParams(AppConfig config, String viewId, Navigation navigation) {
    View2 view = findView(config, viewId);
    if(view != null) {
      view.setNavigation(navigation);
    }

  }

  /**
   * A target view gets the item at its navigation root, and otherwise the item becomes a child of
   * the first nav item with that identifier. If neither exists, the item is dropped.
   */
  public static void addNavItem(AppConfig config, String target, NavItem item) {
    View2 view = findView(config, target);
    if(view != null) {
      view.getNavigation().addItem(item);
    } else {
      NavItem parentItem = findNavItem(config, target, (Holder)null);
      if(parentItem != null) {
        parentItem.addChild(item);
      }
    }

  }

  /**
   * Registering an identifier again first removes the earlier Parent with that identifier from the
   * views, so a Parent appears only once.
   */
  private void register(AppConfig config, String target, Parent parent, NavItem navItem) {
    Holder owner = new Holder();
    if(this.views.get(parent.getIdentifier()) != null) {
      this.removeFromViews(config, parent.getIdentifier());
    }

    this.views.put(parent.getIdentifier(), parent);
    this.viewNames.put(parent.getIdentifier(), target);
    owner.value = findView(config, target);
    if(owner.value != null) {
      if(navItem != null) {
        ((View2)owner.value).getNavigation().addItem(navItem);
      }

      // A Parent with no items is recorded but not added to the view. updateItem adds it once its
      // first widget arrives.
      if(!parent.getItems().isEmpty()) {
        ((View2)owner.value).addItem(parent);
      }
    } else {
      // Looks first for the nav item that addItem created for a Parent. For example, Parent "B"
      // targeting "A" becomes a child of "A_NAVITEM" and joins the view that owns "A_NAVITEM".
      NavItem targetItem = findNavItem(config, target + "_NAVITEM", owner);
      if(targetItem == null) {
        targetItem = findNavItem(config, target, owner);
      }

      if(targetItem != null) {
        if(navItem != null) {
          targetItem.addChild(navItem);
        }

        if(owner.value != null && !parent.getItems().isEmpty()) {
          ((View2)owner.value).addItem(parent);
        }
      }
    }

  }

  /**
   * True if any view has navigation items or child items. A null view list counts as having no
   * content.
   */
  private boolean hasViews(AppConfig config) {
    if(config.getViews() != null) {
      Iterator viewIterator = config.getViews().iterator();

      while(viewIterator.hasNext()) {
        View2 view = (View2)viewIterator.next();
        if(!view.getNavigation().getItems().isEmpty()) {
          return true;
        }

        if(!view.getItems().isEmpty()) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Removes only the first Parent found with the identifier, searching views in order.
   */
  private void removeFromViews(AppConfig config, String identifier) {
    Iterator viewIterator = config.getViews().iterator();

    search:
    while(viewIterator.hasNext()) {
      View2 view = (View2)viewIterator.next();
      Iterator itemIterator = view.getItems().iterator();

      while(itemIterator.hasNext()) {
        Parent parent = (Parent)itemIterator.next();
        if(parent.getIdentifier().equals(identifier)) {
          // The break follows the removal at once, so the iterator is not advanced after the list
          // has changed.
          view.getItems().remove(parent);
          break search;
        }
      }
    }

  }

  @Override
  public void reset() {
    this.viewNames.clear();
    this.views.clear();
    this.pendingByKey.clear();
  }

  @Override
  public void bind(AppConfig config, Object value, String target) {
    if(config != null) {
      if(target == null || target.isEmpty()) {
        // An empty target is treated as the default view's identifier.
        target = "DXU_DEFAULT_VIEW";
      }

      // Start over with a single default view when no view has content yet.
      if(!this.hasViews(config)) {
        // reset first clears this handler's maps, so registrations from before the default view
        // was merged are forgotten.
        this.reset();
        config.mergeIntoDefaultView(Arrays.asList(new View2[]{new View2("DXU_DEFAULT_VIEW", "DefaultView")}));
      }

      if(value instanceof View2) {
        config.addView((View2)value);
      } else if(value instanceof Navigation) {
        applyParams(config, target, (Navigation)value);
      } else if(value instanceof NavItem) {
        addNavItem(config, target, (NavItem)value);
      } else if(value instanceof Widget) {
        this.updateItem(config, target, (Widget)value);
      } else if(value instanceof Parent) {
        this.addItem(config, target, (Parent)value);
      }

    }
  }

  /**
   * Creates the nav item "<identifier>_NAVITEM", labelled like the Parent, only if no nav item
   * with that identifier exists in any view. Otherwise it passes null, so no duplicate is added.
   */
  public void addItem(AppConfig config, String target, Parent parent) {
    NavItem navItem = null;
    String navItemId = parent.getIdentifier() + "_NAVITEM";
    NavItem existing = findNavItem(config, navItemId, (Holder)null);
    if(existing == null) {
      navItem = new NavItem();
      navItem.setIdentifier(navItemId);
      navItem.setLabel(parent.getLabel());
    }

    this.register(config, target, parent, navItem);
  }

  /**
   * Appends a widget to the Parent registered or remembered under the target identifier. A widget
   * whose target matches neither is dropped.
   */
  public void updateItem(AppConfig config, String target, Widget widget) {
    if(widget instanceof Parent) {
      // A Parent widget is remembered, so later widgets can target its identifier.
      this.pendingByKey.put(((Parent)widget).getIdentifier(), (Parent)widget);
    }

    Parent registered = this.views.get(target);
    if(registered != null) {
      // The first widget makes the Parent non-empty, so it is registered again under its stored
      // target name to be attached to the view. A null nav item avoids adding a second one.
      if(registered.getItems().isEmpty()) {
        registered.addItem(widget);
        this.register(config, this.viewNames.get(target), registered, (NavItem)null);
      } else {
        registered.addItem(widget);
      }
    } else {
      Parent pending = this.pendingByKey.get(target);
      if(pending != null) {
        pending.addItem(widget);
      }
    }

  }
}
