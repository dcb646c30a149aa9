/*
 * Table widget holding nested widgets, written inline inside a table element; addChild skips null.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/**
 * table
 * 
 */
@XStreamAlias("table")
public final class Table extends Widget
{
    
    @XStreamImplicit
    protected ArrayList<Widget> children = new ArrayList();
    
    public Table()
    {
        super();
    }
    
    public Table(String ref)
    {
        // Null throws here, because Table is a Widget but not a Parent.
        super(ref);
    }
    
    public void addChild(Widget w)
    {
        if (w != null)
        {
            children.add(w);
        }
    }
    
}
