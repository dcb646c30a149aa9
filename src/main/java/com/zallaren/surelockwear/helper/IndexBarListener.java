package com.zallaren.surelockwear.helper;

/** Hears a section picked on the index bar: the touch y, the section's list position and its title. */
public interface IndexBarListener {

    void onIndexSelected(float touchY, int index, String section);
}
