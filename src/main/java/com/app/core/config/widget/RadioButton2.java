/*
 * Radio button widget with no extra state, serialized as radio.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("radio")
public final class RadioButton2 extends Widget
{

}
