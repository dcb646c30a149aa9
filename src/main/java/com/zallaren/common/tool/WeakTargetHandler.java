package com.zallaren.common.tool;

/** The name some callers use for {@link WeakHandler}. */
public class WeakTargetHandler<T extends MessageHandler> extends WeakHandler<T> {
}
