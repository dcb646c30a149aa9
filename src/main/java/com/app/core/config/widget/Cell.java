package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 占位
 *
 */
@XStreamAlias("cell")
public class Cell extends Widget
{
    
}
