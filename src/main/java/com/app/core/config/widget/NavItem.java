/*
 * Navigation tree node mapped to a navitem element, with id and label attributes and nested
 * navitem children written inline. The setters reject null or empty strings with ConfigException,
 * addChild drops null, and getChildren exposes the live child list.
 */
package com.app.core.config.widget;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

@XStreamAlias("navitem")
public class NavItem
{
    
    @XStreamAlias("id")
    @XStreamAsAttribute
    protected String identifier;
    
    @XStreamAlias("label")
    @XStreamAsAttribute
    protected String label;
    
    /**
     * Each child is itself a NavItem, so nodes nest to any depth.
     */
    @XStreamImplicit
    protected ArrayList<NavItem> children = new ArrayList<NavItem>();
    
    public String getIdentifier()
    {
        return identifier;
    }
    
    /**
     * 添加孩子
     * 
     * @param navI
     *            NavItem
     */
    public void addChild(NavItem navI)
    {
        if (navI != null)
        {
            children.add(navI);
        }
    }
    
    /**
     * 设置ID
     * 
     * @param id
     *            String
     */
    public void setIdentifier(String id)
    {
        // Both null and the empty string are rejected; a one-character id such as "a" is accepted.
        if ((id == null) || (id.length() == 0))
        {
            throw new ConfigException("Invalid Parameter");
        }
        this.identifier = id;
    }
    
    public Collection<NavItem> getChildren()
    {
        return this.children;
    }
    
    public void setLabel(String lab)
    {
        if ((lab == null) || (lab.length() == 0))
        {
            throw new ConfigException("Invalid Parameter");
        }
        this.label = lab;
    }
    
}
