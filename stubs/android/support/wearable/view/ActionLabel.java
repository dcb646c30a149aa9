// Stand-in for android.support.wearable.view.ActionLabel (Wear support library, not served by the registry): a
// text label whose text size shrinks from its maximum toward its minimum until the text fits its lines.
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class ActionLabel extends TextView {

    private float minTextSizePx;
    private float maxTextSizePx;

    public ActionLabel(Context context) {
        super(context);
        minTextSizePx = getTextSize();
        maxTextSizePx = getTextSize();
    }

    public void setMinTextSize(int unit, float size) {
        minTextSizePx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setMaxTextSize(int unit, float size) {
        maxTextSizePx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        requestLayout();
    }

    /** typefaceIndex follows android:typeface (1 sans, 2 serif, 3 monospace); a family name wins over it. */
    public void setTypefaceFromAttrs(String familyName, int typefaceIndex, int style) {
        Typeface typeface = familyName != null ? Typeface.create(familyName, style)
                : typefaceIndex == 2 ? Typeface.SERIF : typefaceIndex == 3 ? Typeface.MONOSPACE : Typeface.SANS_SERIF;
        setTypeface(typeface, style);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = Math.max(maxTextSizePx, minTextSizePx);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        while (size > minTextSizePx && getLayout() != null && getLayout().getLineCount() > getMaxLines()) {
            size = Math.max(minTextSizePx, size - 1f);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
