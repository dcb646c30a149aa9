/*
 * Declares a single test that decides whether a candidate string matches.
 */
package com.zallaren.common.ui;

public interface StringFilter {
    boolean matches(String candidate);
}
