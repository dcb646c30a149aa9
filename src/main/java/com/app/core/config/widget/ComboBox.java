/*
 * Combo box widget mapped to the combo element; the reference constructor rejects a null
 * reference.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("combo")
public final class ComboBox extends Widget
{
    public ComboBox()
    {
        super();
    }
    
    public ComboBox(String ref)
    {
        super(ref);
    }
}
