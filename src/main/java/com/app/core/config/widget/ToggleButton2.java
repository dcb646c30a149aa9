/*
 * Toggle button widget with no extra state, serialized as toggle.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("toggle")
public final class ToggleButton2 extends Widget
{
}
