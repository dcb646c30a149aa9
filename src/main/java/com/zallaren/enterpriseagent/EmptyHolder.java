/*
 * Final class with no fields or methods, so it carries no state and cannot be subclassed.
 */
package com.zallaren.enterpriseagent;

public final class EmptyHolder {
}
