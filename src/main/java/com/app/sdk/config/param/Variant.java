/*
 * Empty type written as the variant element; UnionParameter holds a list of them.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("variant")
public final class Variant {
}
