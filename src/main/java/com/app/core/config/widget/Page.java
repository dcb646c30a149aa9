/*
 * Top-level page container: a Parent, not a Widget, with id and label attributes and an inline
 * list of Child items. The two-argument constructor validates both values through the setters,
 * while the no-argument constructor leaves them null. getItems and getItemList return the same
 * live list, the first typed as a raw Collection.
 */
package com.app.core.config.widget;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

@XStreamAlias("page")
public final class Page implements Parent
{
    
    @XStreamAlias("id")
    @XStreamAsAttribute
    protected String identifier;
    
    @XStreamAlias("label")
    @XStreamAsAttribute
    protected String label;
    
    @XStreamImplicit
    protected ArrayList<Child> items = new ArrayList<Child>();
    
    public Page()
    {
        super();
    }
    
    public Page(String id, String lab)
    {
        super();
        // The setters throw ConfigException for null or empty values, so new Page("p1", "") fails
        // at the label step after the id has been set.
        this.setIdentifier(id);
        this.setLabel(lab);
    }
    
    @Override
    public String getIdentifier()
    {
        return identifier;
    }
    
    @Override
    public void addItem(Child etc)
    {
        // Null children are dropped rather than stored.
        if (etc != null)
        {
            items.add(etc);
        }
    }
    
    public void setIdentifier(String id)
    {
        if ((id == null) || (id.length() == 0))
        {
            throw new ConfigException("Invalid Parameter");
        }
        this.identifier = id;
    }
    
    /**
     * Get label
     * 
     * @return String
     */
    @Override
    public String getLabel()
    {
        return this.label;
    }
    
    /**
     * Set label
     * 
     * @param lab
     *            String
     */
    public void setLabel(String lab)
    {
        if ((lab == null) || (lab.length() == 0))
        {
            throw new ConfigException("Invalid Parameter");
        }
        this.label = lab;
    }
    
    @Override
    public Collection getItems()
    {
        // Delegates, so both getters share one list.
        return this.getItemList();
    }
    
    /**
     * 以 List 形式返回孩子
     * 
     * @return items 即孩子的列表
     */
    public ArrayList<Child> getItemList()
    {
        return this.items;
    }
}
