package com.zallaren.surelockwear;

import java.util.TimerTask;

/** TimerTask that sends message 110 to the HomeScreen handler. */
class ScreenUpdateTask extends TimerTask {
    final HomeScreen screen;

    ScreenUpdateTask(HomeScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void run() {
        // This runs on the Timer thread; the handler delivers message 110 on its own looper
        // thread.
        screen.handler.sendEmptyMessage(110);
    }
}
