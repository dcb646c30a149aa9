// Stand-in for android.support.wearable.view.CircularButton (Wear support library, not served by the registry):
// a round button, a filled circle in its color with its image drawn on top, raised while pressed.
package android.support.wearable.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class CircularButton extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList colors = ColorStateList.valueOf(Color.rgb(0x42, 0x85, 0xF4));
    private int rippleColor = -1;
    private int imageScaleMode;
    private float pressedTranslationZ;

    public CircularButton(Context context) {
        super(context);
        setClickable(true);
    }

    public void setColor(int color) {
        setColor(ColorStateList.valueOf(color));
    }

    public void setColor(ColorStateList colors) {
        this.colors = colors;
        invalidate();
    }

    /** Color of the circle while pressed; -1 keeps the normal color. */
    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    public void setPressedTranslationZ(float pressedTranslationZ) {
        this.pressedTranslationZ = pressedTranslationZ;
    }

    /** 0 fits the image inside the circle, 1 draws it at its own size. */
    public void setImageScaleMode(int imageScaleMode) {
        this.imageScaleMode = imageScaleMode;
        setScaleType(imageScaleMode == 1 ? ScaleType.CENTER : ScaleType.FIT_CENTER);
    }

    public int getImageScaleMode() {
        return imageScaleMode;
    }

    public Drawable getImageDrawable() {
        return getDrawable();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setTranslationZ(isPressed() ? pressedTranslationZ : 0f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = colors.getColorForState(getDrawableState(), colors.getDefaultColor());
        paint.setColor(isPressed() && rippleColor != -1 ? rippleColor : color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
