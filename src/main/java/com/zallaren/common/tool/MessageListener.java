package com.zallaren.common.tool;

/** A screen that takes the messages of its {@link WeakHandler}. */
public interface MessageListener extends MessageHandler {
}
