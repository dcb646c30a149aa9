/*
 * Marker type that the rule classes here implement; it declares no methods.
 */
package com.a.a.c.rule;

public interface Rule {}
