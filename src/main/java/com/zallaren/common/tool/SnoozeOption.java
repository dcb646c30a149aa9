package com.zallaren.common.tool;

/** The answers of the remote-support authorization prompt, sent as its int extra "permission". */
public enum SnoozeOption {
    ALLOWTHISTIME, ALLOWTILLREBOOT, DENYTHISTIME, DENYTILLREBOOT;

    public int getValue() {
        return ordinal();
    }
}
