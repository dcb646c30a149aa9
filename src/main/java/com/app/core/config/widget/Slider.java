/*
 * Slider widget mapped to the slider element; its reference constructor rejects null.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 滑动条
 */
@XStreamAlias("slider")
public final class Slider extends Widget
{

    public Slider()
    {
        super();
    }

    public Slider(String ref)
    {
        super(ref);
    }
}
