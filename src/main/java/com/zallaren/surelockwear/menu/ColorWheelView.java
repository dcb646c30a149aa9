/*
 * Custom view that draws a sweep-gradient ring around a filled center circle and picks a color by
 * touch. Touching or dragging on the ring turns the touch angle into a position along the palette
 * that shades the ring, and paints the center with that color. A press that starts in the center
 * instead shows a highlight ring and, if lifted inside, reports the center color to the listener.
 * All drawing and touch math use the fixed 400-pixel size and its 200-pixel center.
 */
package com.zallaren.surelockwear.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

class ColorWheelView extends View {
    private final OnColorSelectedListener listener;
    private final Paint ringPaint;
    private final Paint centerPaint;
    private final int[] colors;
    /**
     * Set by a down event inside the center and cleared on the next up. While it is set, moves
     * only track whether the finger is still inside and never change the color.
     */
    private boolean centerPressed;
    private boolean centerSelected;

    ColorWheelView(Context context, OnColorSelectedListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.colors = new int[]{-65536, -65281, -16776961, -16711681, -16711936, -256, -65536, -1, -11250604, -16777216};
        SweepGradient s = new SweepGradient(0.0f, 0.0f, this.colors, null);
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ringPaint.setShader(s);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(32.0f);
        this.centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.centerPaint.setColor(initialColor);
        this.centerPaint.setStrokeWidth(5.0f);
    }

    private int lerp(int a, int b, float t) {
        return Math.round(((float) (b - a)) * t) + a;
    }

    /**
     * Splits the palette into length-1 equal segments and interpolates each ARGB channel inside
     * the segment that unit falls in. With 10 colors and unit 0.5, p is 4.5, so i is 4 and the
     * result lies halfway between palette[4] and palette[5]. Clamping at both ends keeps i+1
     * inside the array.
     */
    private int interpolateColor(int[] palette, float unit) {
        if (unit <= 0.0f) {
            return palette[0];
        }
        if (unit >= 1.0f) {
            return palette[palette.length - 1];
        }
        float p = ((float) (palette.length - 1)) * unit;
        int i = (int) p;
        p -= (float) i;
        int c0 = palette[i];
        int c1 = palette[i + 1];
        return Color.argb(lerp(Color.alpha(c0), Color.alpha(c1), p), lerp(Color.red(c0), Color.red(c1), p), lerp(Color.green(c0), Color.green(c1), p), lerp(Color.blue(c0), Color.blue(c1), p));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke straddles the oval path, so the radius is reduced by half the stroke width to
        // keep the ring inside the view: 200 - 16 = 184.
        float r = 200.0f - (this.ringPaint.getStrokeWidth() * 0.5f);
        canvas.translate(200.0f, 200.0f);
        canvas.drawOval(new RectF(-r, -r, r, r), this.ringPaint);
        canvas.drawCircle(0.0f, 0.0f, 64.0f, this.centerPaint);
        // The highlight temporarily switches the shared center paint to stroke style and a new
        // alpha. Saving and restoring the color, which also restores alpha, keeps the fill and the
        // later reported color unchanged.
        if (this.centerPressed) {
            int centerPaintColor = this.centerPaint.getColor();
            this.centerPaint.setStyle(Paint.Style.STROKE);
            if (this.centerSelected) {
                this.centerPaint.setAlpha(255);
            } else {
                this.centerPaint.setAlpha(128);
            }
            canvas.drawCircle(0.0f, 0.0f, 64.0f + this.centerPaint.getStrokeWidth(), this.centerPaint);
            this.centerPaint.setStyle(Paint.Style.FILL);
            this.centerPaint.setColor(centerPaintColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(400, 400);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean inCenter;
        float x = event.getX() - 200.0f;
        float y = event.getY() - 200.0f;
        if (Math.sqrt((double) (x * x + y * y)) <= 64.0d) {
            inCenter = true;
        } else {
            inCenter = false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.centerPressed = inCenter;
                if (inCenter) {
                    this.centerSelected = true;
                    invalidate();
                    break;
                }
            }
            // a press outside the center picks a color like a move does
            case MotionEvent.ACTION_MOVE: {
                if (this.centerPressed) {
                    if (this.centerSelected != inCenter) {
                        this.centerSelected = inCenter;
                        invalidate();
                    }
                } else {
                    // atan2 returns an angle in (-pi, pi]. Dividing by 2*pi and wrapping negatives
                    // gives a palette position in [0, 1). For example, a touch straight below the
                    // center gives pi/2, so unit is 0.25.
                    float unit = ((float) Math.atan2((double) y, (double) x)) / 6.283185f;
                    if (unit < 0.0f) {
                        unit += 1.0f;
                    }
                    this.centerPaint.setColor(interpolateColor(this.colors, unit));
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (this.centerPressed) {
                    if (inCenter) {
                        this.listener.onColorSelected(this.centerPaint.getColor());
                    }
                    this.centerPressed = false;
                    invalidate();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }
}
