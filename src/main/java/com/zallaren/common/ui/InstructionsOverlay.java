/*
 * Shows a full-window instruction overlay. onCreate reads the message and the "position" gravity
 * from the launching intent. showInstruction then sets the text, picks a hand image and a text
 * size from the screen's diagonal, and adds the hand to the image frame with that gravity. Any
 * touch on the main layout closes the screen. When the intent carries no message, nothing is
 * filled in and only the bare layout is shown.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallaren.common.R;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

public class InstructionsOverlay extends Activity implements View.OnTouchListener {

    private RelativeLayout layout;
    private FrameLayout imageFrame;
    private BitmapDrawable handDrawable;
    private TextView instructionText;
    private ImageView imageView;


    /**
     * Gives the diagonal in whole inches: pixels divided by dpi on each axis, combined by
     * Pythagoras, then truncated. Example: 1080 x 1920 px at 480 dpi gives 2.25 x 4 in, so
     * sqrt(21.06) = 4.59 and the result is 4. That screen gets the normal hand and 25 sp text.
     */
    private int getScreenDiagonal() {
        float WidthInches, HeightInches;
        double diagonalInches = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float x_dpi = metrics.xdpi;
        float y_dpi = metrics.ydpi;
        WidthInches = width / x_dpi;
        HeightInches = height / y_dpi;
        diagonalInches = Math.sqrt((WidthInches * WidthInches) + (HeightInches * HeightInches));
        return (int) diagonalInches;
    }

    private void showInstruction(String message, int gravity) {
        try {
            FileLogger.logEntry();
            instructionText.setText(message);
            int inches = getScreenDiagonal();
            // Screens of 7 in and up get the large hand and 40 sp text. Smaller screens get
            // the normal hand, with 25 sp text from 3 in up.
            if (inches >= 7) {
                handDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
                        getResources(), R.drawable.hand_xlarge));
                instructionText.setTextSize(40);
            } else {
                handDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
                        getResources(), R.drawable.hand_normal));
                // Below 3 in the text keeps whatever size the layout gives it.
                if (inches >= 3)
                    instructionText.setTextSize(25);
            }
            // The gravity decides where the bitmap is drawn inside the image view, so the hand
            // sits at the requested edge or corner.
            handDrawable.setGravity(gravity);
            imageView.setBackgroundDrawable(handDrawable);
            // setPadding takes pixels, not dp, so this offset stays the same number of pixels on
            // every density.
            imageView.setPadding(0, 50, 20, 0);
            imageFrame.addView(imageView);
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        FileLogger.logExit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtils.configureWindow(this, true, false, false);

        setContentView(R.layout.instructions_overlay);

        layout = (RelativeLayout) findViewById(R.id.mainLayout);
        imageFrame = (FrameLayout) findViewById(R.id.image_frame);
        instructionText = (TextView) findViewById(R.id.instruction_txt);
        imageView = new ImageView(this);

        layout.setOnTouchListener(this);

        String message = getIntent().getStringExtra("message");
        int gravity = getIntent().getIntExtra("position", Gravity.TOP | Gravity.END);

        if (message != null)
            showInstruction(message, gravity);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        finish();
        return false;
    }
}
