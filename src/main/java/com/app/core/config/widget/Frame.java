/*
 * Frame container mapped to a frame element: a widget that is also a Parent, carrying id and label
 * attributes and an ordered list of Child items written inline. addItem skips null, and getItems
 * hands back the live list, so changes made through either show up in the frame.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

@XStreamAlias("frame")
public final class Frame extends Widget implements Parent
{
    
    @XStreamAlias("id")
    @XStreamAsAttribute
    protected String identifier;
    
    @XStreamAlias("label")
    @XStreamAsAttribute
    protected String label;
    
    @XStreamImplicit
    protected ArrayList<Child> items = new ArrayList();
    
    /**
     * 构造器 : 默认将引用null
     */
    public Frame()
    {
        super();
        // Assigned directly because Widget.setReference throws for any Parent, Frame included, so
        // it cannot be used here.
        this.reference = null;
    }
    
    @Override
    public String getIdentifier()
    {
        return identifier;
    }
    
    @Override
    public void addItem(Child c)
    {
        if (c != null)
        {
            items.add(c);
        }
        
    }
    
    
    @Override
    public String getLabel()
    {
        return this.label;
    }
    
    @Override
    public Collection<Child> getItems()
    {
        return this.items;
    }
    
}
