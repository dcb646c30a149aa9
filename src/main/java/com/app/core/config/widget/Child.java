package com.app.core.config.widget;

/**
 * 可以放入 Parent 容器中的项的标记接口
 */
public interface Child
{
    
}
