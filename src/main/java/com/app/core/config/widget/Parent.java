package com.app.core.config.widget;

import java.util.Collection;

/**
 * Container with an id and a label that holds Child items; Widget subclasses implementing this
 * cannot take a ref unless they override setReference.
 */
public interface Parent
{
    /**
     * 组件ID
     * 
     * @return 此组件的 ID
     */
    public String getIdentifier();
    
    /**
     * 将可包含 的 子 添加 自身
     * 
     * @param child
     *            p
     */
    public void addItem(Child child);
    
    /**
     * 返回此容器的文字标签
     * 
     * @return the label
     */
    public String getLabel();
    
    /**
     * 获得 和 params 同样的 Collection 类型
     * 
     * @return collection 类型
     */
    public Collection<Child> getItems();
    
}
