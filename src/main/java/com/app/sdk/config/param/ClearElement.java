/*
 * Empty type written as the clear element; it does not extend Parameter.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("clear")
public final class ClearElement {
}
