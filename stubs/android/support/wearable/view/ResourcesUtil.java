// Stand-in for android.support.wearable.view.ResourcesUtil (Wear support library, not served by the registry):
// screen sizes in pixels and a resource fraction (or dimension) resolved against a screen size.
package android.support.wearable.view;

import android.content.Context;
import android.util.TypedValue;

public final class ResourcesUtil {

    private ResourcesUtil() {
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A fraction resource of screenPx, e.g. 10% of 320 gives 32; a dimension resource is taken as it is. */
    public static int getFractionOfScreenPx(Context context, int screenPx, int resId) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(resId, value, true);
        if (value.type == TypedValue.TYPE_FRACTION) {
            return (int) value.getFraction(screenPx, screenPx);
        }
        return (int) value.getDimension(context.getResources().getDisplayMetrics());
    }
}
