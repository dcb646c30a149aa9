/*
 * Top-level view mapped to a view element: id and label attributes, a nested nav element, and an
 * inline list of Parent containers such as pages. mergeView folds another view into this one,
 * appending its containers and then merging its navigation, but only when the other view's first
 * container id is not already present. The setters validate id and label; the no-argument
 * constructor leaves them null, while navigation starts as an empty Navigation.
 */
package com.app.core.config.widget;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 视图
 * 
 */
@XStreamAlias("view")
public final class View2
{
    
    @XStreamAlias("id")
    @XStreamAsAttribute
    protected String identifier;
    
    @XStreamAlias("label")
    @XStreamAsAttribute
    protected String label;
    
    @XStreamAlias("nav")
    protected Navigation navigation = new Navigation();
    
    @XStreamImplicit
    protected ArrayList<Parent> items = new ArrayList<Parent>();
    
    /**
     * 构造 方法
     */
    public View2()
    {
        super();
    }
    
    /**
     * 
     * @param id
     *            view Identifier
     * @param lab
     *            label
     */
    public View2(String id, String lab)
    {
        super();
        setIdentifier(id);
        setLabel(lab);
    }
    
    /**
     * ID
     * 
     * @return String Identifier
     */
    public String getIdentifier()
    {
        return this.identifier;
    }
    
    public void setNavigation(Navigation navi)
    {
        this.navigation = navi;
    }
    
    /**
     * 合并另一视图的孩子和导航, 若其第一个孩子的ID已存在则不合并
     * 
     * @param v2
     *            另一视图
     */
    public void mergeView(View2 v2)
    {
        // A view with no containers contributes nothing, not even navigation; v2 itself must be
        // non-null.
        if (!v2.getItems().isEmpty())
        {
            String firstId = v2.getItems().get(0).getIdentifier();
            boolean exists = false;
            Iterator itemIterator = this.getItems().iterator();
            while (itemIterator.hasNext())
            {
                Parent container = (Parent) itemIterator.next();
                // Only the first container of v2 is checked; e.g. this holds [p1] and v2 holds
                // [p2, p3], there is no match, so items become [p1, p2, p3].
                if (container.getIdentifier().equals(firstId))
                {
                    exists = true;
                }
                if (exists)
                {
                    break;
                }
            }
            if (!exists)
            {
                this.addItems(v2.getItems());
                // Navigation runs its own first-id check, so items can merge while navigation
                // entries are skipped.
                this.getNavigation().addNewItems(v2.getNavigation().getItems());
            }
        }
    }
    
    /**
     * 添加子节点
     * 
     * @param etc
     *            View 的 对象 可以是Parent 类型的 view
     */
    public void addItem(Parent etc)
    {
        this.items.add(etc);
    }
    
    /**
     * 不允许 id为null
     * 
     * @param id
     *            identifier
     */
    public void setIdentifier(String id)
    {
        if ((id == null) || (id.length() == 0))
        {
            throw new ConfigException("Id Can not be null");
        }
        this.identifier = id;
    }
    
    /**
     * 添加 List<Parent> 类型的items
     * 
     * @param parents
     */
    public void addItems(Collection<Parent> parents)
    {
        // Appends the same Parent objects, not copies, so a merged view shares containers with its
        // source.
        this.items.addAll(parents);
    }
    
    /**
     * 导航
     * 
     * @return defined View Navigation
     */
    public Navigation getNavigation()
    {
        return this.navigation;
    }
    
    /**
     * 设置 Label
     * 
     * @param lab
     *            String label
     */
    public void setLabel(String lab)
    {
        if ((lab == null) || (lab.length() == 0))
        {
            throw new ConfigException("Invalid Parameter(label)");
        }
        this.label = lab;
    }
    
    /**
     * 获得所有的 直接孩子
     * 
     * @return child
     */
    public ArrayList<Parent> getItems()
    {
        return this.items;
    }
}
