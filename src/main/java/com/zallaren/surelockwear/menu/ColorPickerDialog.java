/*
 * Shows a dialog holding a custom view that draws a gradient ring around a central swatch.
 * Dragging on the ring sets the swatch to the color at the touch angle. Pressing the center and
 * releasing inside it reports the swatch color. The dialog wraps the caller's listener so that it
 * dismisses itself after reporting.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    final OnColorSelectedListener listener;

    private final int initialColor;

    public ColorPickerDialog(Context context, OnColorSelectedListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.initialColor = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrapper forwards the color first and dismisses after, so the caller's listener runs
        // while the dialog is still showing.
        OnColorSelectedListener das = new OnColorSelectedListener() {

            @Override
            public void onColorSelected(int color) {
                listener.onColorSelected(color);
                ColorPickerDialog.this.dismiss();
            }
        };
        setContentView(new ColorPickerView(getContext(), das, initialColor));
        setTitle("Pick a Color");
    }

    private static class ColorPickerView extends View {

        private final Paint ringPaint;

        private final Paint centerPaint;

        private final int[] colors;

        private final OnColorSelectedListener listener;

        private boolean centerPressed;

        private boolean centerHighlighted;

        ColorPickerView(Context context, OnColorSelectedListener listener, int initialColor) {
            super(context);

            this.listener = listener;

            // SweepGradient with null positions spaces these ten colors evenly, so the ring has
            // nine equal segments, which interpolateColor reproduces.
            colors = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN,
                    Color.YELLOW, Color.RED, Color.WHITE, 0xFF545454, Color.BLACK};
            // The gradient is centered at the origin because onDraw translates the canvas to the
            // view center.
            Shader s = new SweepGradient(0, 0, colors, null);

            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setShader(s);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(32);

            centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setColor(initialColor);
            centerPaint.setStrokeWidth(5);
        }

        /**
         * Moves linearly from a toward b and rounds; for example, a = 0, b = 255 and rate 0.5 give
         * 0 + round(127.5) = 128.
         */
        private int interpolateChannel(int a, int b, float rate) {
            return a + Math.round(rate * (b - a));
        }

        /**
         * Splits [0,1] into colors.length - 1 segments and blends each channel within one segment.
         * Example with 10 colors: unit 0.5 gives p = 4.5 and i = 4, so GREEN and YELLOW blend at
         * 0.5 to (128,255,0).
         */
        private int interpolateColor(int[] colors, float unit) {
            if (unit <= 0) {
                return colors[0];
            }
            if (unit >= 1) {
                return colors[colors.length - 1];
            }

            float p = unit * (colors.length - 1);
            int i = (int) p;
            p -= i;

            // Now p is just the fractional part [0...1) and i is the index
            int c0 = colors[i];
            int c1 = colors[i + 1];
            int a = interpolateChannel(Color.alpha(c0), Color.alpha(c1), p);
            int r = interpolateChannel(Color.red(c0), Color.red(c1), p);
            int g = interpolateChannel(Color.green(c0), Color.green(c1), p);
            int b = interpolateChannel(Color.blue(c0), Color.blue(c1), p);

            return Color.argb(a, r, g, b);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Insetting by half the stroke keeps the ring inside the view: 200 - 16 = 184, so the
            // outer edge reaches exactly 200.
            float r = CENTER_X - ringPaint.getStrokeWidth() * 0.5f;

            canvas.translate(CENTER_X, CENTER_X);

            canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);
            canvas.drawCircle(0, 0, CENTER_RADIUS, centerPaint);

            // While the center is pressed, an outline ring is drawn, opaque when the finger is
            // inside and half transparent when it is outside. setAlpha alters the paint's color,
            // so the color is saved and restored.
            if (centerPressed) {
                int color = centerPaint.getColor();
                centerPaint.setStyle(Paint.Style.STROKE);

                if (centerHighlighted) {
                    centerPaint.setAlpha(0xFF);
                } else {
                    centerPaint.setAlpha(0x80);
                }
                canvas.drawCircle(0, 0,
                        CENTER_RADIUS + centerPaint.getStrokeWidth(),
                        centerPaint);

                centerPaint.setStyle(Paint.Style.FILL);
                centerPaint.setColor(color);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The view is always 400×400 pixels, whatever the measure specs.
            setMeasuredDimension(CENTER_X * 2, CENTER_Y * 2);
        }

        private static final int CENTER_X = 200;

        private static final int CENTER_Y = 200;

        private static final int CENTER_RADIUS = 64;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touch coordinates are made relative to the ring's center.
            float x = event.getX() - CENTER_X;
            float y = event.getY() - CENTER_Y;
            boolean inCenter =
                    Math.sqrt(x * x + y * y) <= CENTER_RADIUS;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    centerPressed = inCenter;
                    if (inCenter) {
                        centerHighlighted = true;
                        invalidate();
                        break;
                    }
                    // A press on the ring picks the touched color right away
                case MotionEvent.ACTION_MOVE:
                    if (centerPressed) {
                        if (centerHighlighted != inCenter) {
                            centerHighlighted = inCenter;
                            invalidate();
                        }
                    } else {
                        // Screen y grows downward, so positive atan2 angles run clockwise, the
                        // same way as the sweep. Example: a touch straight below the center gives
                        // π/2, so unit is 0.25 and p = 2.25, between BLUE and CYAN.
                        float angle = (float) Math.atan2(y, x);
                        // need to turn angle [-PI ... PI] into unit [0....1]
                        float unit = angle / (2 * 3.1415926f);
                        // Angles in the upper half are negative and wrap into [0.5, 1); for
                        // example, -π/2 becomes 0.75.
                        if (unit < 0) {
                            unit += 1;
                        }
                        centerPaint.setColor(interpolateColor(colors, unit));
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A color is reported only when the press began in the center and also ends
                    // inside it.
                    if (centerPressed) {
                        if (inCenter) {
                            listener.onColorSelected(centerPaint.getColor());
                        }
                        centerPressed = false;
                        invalidate();
                    }
                    break;
            }
            // Every event is consumed so that the following MOVE and UP events keep arriving here.
            return true;
        }
    }

}
