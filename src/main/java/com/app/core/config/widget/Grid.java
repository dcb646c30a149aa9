/*
 * Grid container: a Parent widget with id and label attributes and an inline list of Child items,
 * serialized as a grid element. Unlike Frame it can hold a reference, because it overrides
 * setReference without the base class checks.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 表格 Frame 和 Table的结合
 *
 */
@XStreamAlias("grid")
public class Grid extends Widget implements Parent
{
    
    @XStreamAlias("id")
    @XStreamAsAttribute
    protected String identifier;
    
    @XStreamAlias("label")
    @XStreamAsAttribute
    protected String label;
    
    @XStreamImplicit
    protected ArrayList<Child> items = new ArrayList();
    
    @Override
    public String getIdentifier()
    {
        return identifier;
    }
    
    /**
     * 向 此容器中添加 组件
     *
     * @param c
     *            Child
     */
    @Override
    public void addItem(Child c)
    {
        if (c != null)
        {
            items.add(c);
        }
        
    }
    
    /**
     * 第二种置 引用方式 不做父类的检查
     * 
     * @param ref
     *            引用
     */
    @Override
    public void setReference(String ref)
    {
        // Stored as given, so null is accepted here; the Widget version would always throw for a
        // Grid because Grid implements Parent.
        this.reference = ref;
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
