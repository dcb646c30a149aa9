/*
 * Marker type that the condition classes here implement; it declares no methods.
 */
package com.a.a.c.rule;

public interface Condition {}
