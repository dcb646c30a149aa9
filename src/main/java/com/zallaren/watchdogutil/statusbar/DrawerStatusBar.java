/*
 * Inflates a status bar layout into this LinearLayout and refreshes its time text, using the
 * locale's time format, on a timer. initView posts a first message to a TickHandler after 2000 ms.
 * The handler calls updateTime and reposts every 4000 ms while running is true. Detaching from the
 * window clears running, so the chain stops after the next tick.
 */
package com.zallaren.watchdogutil.statusbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.common.LayoutIds;
import com.zallaren.common.ViewIds;

import java.util.Date;

public class DrawerStatusBar extends LinearLayout {

    /**
     * Package-visible so that TickHandler can read it; it is set to false only on detach.
     */
    boolean running = true;
    Handler handler = new TickHandler(this);
    private TextView timeView;

    public DrawerStatusBar(Context context) {
        super(context);
        initView();
    }

    public DrawerStatusBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public DrawerStatusBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View v = layoutInflater.inflate(LayoutIds.top_status_bar_override, this);
        timeView = (TextView) v.findViewById(ViewIds.timeTextView);
        scheduleUpdate();
    }

    private void scheduleUpdate() {
        Message msg = handler.obtainMessage();
        handler.sendMessageDelayed(msg, 2000L);
    }

    final void updateTime() {
        Date localDate = new Date();
        String str = DateFormat.getTimeFormat(getContext()).format(localDate);

        // Guards against an inflated layout that has no view with that id.
        if (timeView != null) {
            timeView.setText(str);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tick that is already queued still runs once but does not reschedule.
        running = false;
    }
}
