package com.zallaren.surelockwear;

/**
 * Fixed per LaunchItem by the constructor that builds it.
 */
public enum ItemType {

    /** Represents a simple application that is directly listed on a launch menu. */
    APPLICATION,

    /** Represents a folder object that lists other item. */
    FOLDER,

    /**
     * Represents a shortcut on a the home screen: might be an application link
     * as well as an arbitrary intent.
     */
    SHORTCUT;
}
