/*
 * Loads a shortcut's drawable on a background thread and sets it on an ImageView on the UI thread.
 * Both the view and the source are held only through weak references, so the task does not keep
 * them reachable.
 */
package com.zallaren.surelockwear.menu;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.ShortcutDetails;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends AsyncTask {

  private final WeakReference<ImageView> imageViewRef;

  private final WeakReference<ShortcutDetails> sourceRef;

  public ImageLoadTask(ImageView view, ShortcutDetails sourceObj) {
    // Use a WeakReference to ensure the ImageView can be garbage collected
    imageViewRef = new WeakReference<ImageView>(view);
    sourceRef = new WeakReference<ShortcutDetails>(sourceObj);
  }

  // Load the drawable in background.
  protected Drawable loadDrawable(String... params) {
    try {
      // If the source has been collected, get() returns null; the resulting exception is logged
      // and null is returned.
      return sourceRef.get().getDrawable2();
    } catch (Exception e) {
      FileLogger.logException(e);
    }
    return null;
  }

  // Once complete, set the drawable on the ImageView.
  protected void showDrawable(Drawable icon) {
    // A null result leaves the current image unchanged. A view that has been collected leads to a
    // logged exception.
    if (icon != null) {
      try {
        imageViewRef.get().setImageDrawable(icon);
      } catch (Exception e) {

        FileLogger.logException(e);
      }
    }
  }

  @Override
  protected Object doInBackground(Object[] paramArrayOfParams) {
    // The parameters are passed through, but loadDrawable does not read them.
    return loadDrawable((String[]) paramArrayOfParams);
  }

  @Override
  protected void onPostExecute(Object result) {
    showDrawable((Drawable) result);
  }
}
