/*
 * Text input widget mapped to the edit element; the reference constructor rejects a null
 * reference.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 文本框 
 *
 */
@XStreamAlias("edit")
public final class TextBox extends Widget
{
    public TextBox()
    {
        super();
    }
    
    public TextBox(String ref)
    {
        super(ref);
    }
    
}
