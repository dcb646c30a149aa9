/*
 * Parameter type with only the inherited id and label, written as unicodeParam; not final.
 */
package com.app.sdk.config.param;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("unicodeParam")
public class UnicodeParameter extends Parameter {
}
