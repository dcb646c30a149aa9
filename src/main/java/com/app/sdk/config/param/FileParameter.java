/*
 * Parameter type with only the inherited id and label, written as fileParam.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("fileParam")
public final class FileParameter extends Parameter {
}
