/*
 * Abstract base for widgets that can sit in a Parent: it carries the ref attribute and, by
 * implementing Child, lets subclasses be added to containers.
 */
package com.app.core.config.widget;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 可以放入容器中的 项
 * 
 * 
 */
public abstract class Widget implements Child
{
    
    /**
     * 引用ID
     */
    @XStreamAlias("ref")
    @XStreamAsAttribute
    protected String reference;
    
    /**
     * 构造器
     */
    public Widget()
    {
        super();
    }
    
    /**
     * 构造器
     * 
     * @param ref
     *            ref id
     */
    public Widget(String ref)
    {
        
        super();
        setReference(ref);
    }
    
    /**
     * 设置引用ID
     * 
     * @param ref
     *            ref
     */
    
    public void setReference(String ref)
    {
        // Only null is refused, so an empty string is stored; any subclass implementing Parent,
        // such as Frame, fails whatever ref is.
        if (ref == null || this instanceof Parent)
        {
            // 引用ID 不能为null
            // Widget 必须不能是Parent类型得
            throw new ConfigException("Invalid Parameter");
        }
        this.reference = ref;
    }
    
}
