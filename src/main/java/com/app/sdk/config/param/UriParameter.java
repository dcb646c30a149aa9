/*
 * Parameter type with only the inherited id and label, written as uriParam.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("uriParam")
public final class UriParameter extends Parameter {
}
