/*
 * Accord element: a widget whose nested widgets XStream writes as direct child elements of an
 * accord tag, with no wrapper element.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/**
 * frame 内部 折叠 效果 类似 Accordion
 *
 */
@XStreamAlias("accord")
public final class Accord extends Widget
{
    @XStreamImplicit
    protected ArrayList<Widget> children = new ArrayList();
    
}
