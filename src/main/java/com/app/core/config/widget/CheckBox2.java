/*
 * Check box widget written as a check element; its constructor that takes a reference rejects a
 * null one.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("check")
public final class CheckBox2 extends Widget
{
    
    public CheckBox2()
    {
        super();
    }
    
    public CheckBox2(String ref)
    {
        super(ref);
    }
    
}
