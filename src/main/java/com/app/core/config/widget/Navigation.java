/*
 * Holds the top-level navitem entries of a nav element and merges item lists from elsewhere,
 * deciding only on the first incoming item's identifier.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 导航封装类
 *
 */

@XStreamAlias("nav")
public class Navigation
{
    /**
     * 封装 nav 的孩子
     */
    @XStreamImplicit
    protected ArrayList<NavItem> items = new ArrayList();
    
    /**
     * navItem 的Get 方法
     * 
     * @return navItem
     */
    public Collection<NavItem> getItems()
    {
        return this.items;
    }
    
    /**
     * 添加Item 向
     * 
     * @param ni
     *            ni
     */
    public void addItem(NavItem ni)
    {
        this.items.add(ni);
    }
    
    /**
     * 添加一组Item, 若第一个Item的ID已存在则不添加
     * 
     * @param ni
     *            Collection of NavItem
     */
    public void addNewItems(Collection<NavItem> ni)
    {
        // An empty input adds nothing; only the first incoming id is compared, so later incoming
        // items are never checked against existing ones.
        if (!ni.isEmpty())
        {
            String id = ni.iterator().next().getIdentifier();
            boolean existed = false;
            Iterator itor = this.items.iterator();
            while (itor.hasNext())
            {
                NavItem item = (NavItem) itor.next();
                // Existing items need non-null identifiers, since equals is called on them; e.g.
                // existing ids a, b and incoming c, d give no match, and all four end up in items.
                if (item.getIdentifier().equals(id))
                {
                    existed = true;
                }
                if (existed)
                {
                    break;
                }
            }
            if (!existed)
            {
                this.items.addAll(ni);
            }
        }
    }
}
