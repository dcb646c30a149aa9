/*
 * Parameter type with only the inherited id and label, written as base64Param.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("base64Param")
public final class Base64Parameter extends Parameter {
}
