// Stand-in for android.support.wearable.activity.ConfirmationActivity (Wear support library, not served by the
// registry): shows a success or failure confirmation with its message for a moment, then closes itself.
package android.support.wearable.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_ANIMATION_TYPE = "animation_type";
    public static final int SUCCESS_ANIMATION = 1;
    public static final int FAILURE_ANIMATION = 3;
    static final long DISPLAY_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(type == FAILURE_ANIMATION ? Color.rgb(0xC6, 0x28, 0x28) : Color.rgb(0x2E, 0x7D, 0x32));
        view.setText(message != null ? message : (type == FAILURE_ANIMATION ? "\u2717" : "\u2713"));
        setContentView(view);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, DISPLAY_MILLIS);
    }
}
