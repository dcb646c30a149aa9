package com.zallaren.surelockwear.menu;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zallaren.common.StringResourceIds;
import com.zallaren.surelockwear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    @Test
    public void tapOnTheSwatchReportsTheInitialColourAndPinnedIdsMatchR() {
        final int[] picked = {0};
        ColorPickerDialog dialog = new ColorPickerDialog(RuntimeEnvironment.getApplication(),
                color -> picked[0] = color, Color.RED);
        dialog.show();
        View picker = dialog.findViewById(android.R.id.content);
        View wheel = ((android.view.ViewGroup) picker).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 200, 0));
        assertEquals(Color.RED, picked[0]);
        assertEquals(StringResourceIds.ok, R.string.ok);
    }
}
