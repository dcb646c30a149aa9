/*
 * Dialog button listener with an empty onClick, for a button whose press runs no code of its own.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
  final WidgetSettings settings;

  EmptyDialogClickListener(WidgetSettings widgetsettings)
  {
      settings = widgetsettings;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
