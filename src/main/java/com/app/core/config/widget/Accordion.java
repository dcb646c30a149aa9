/*
 * Accordion element: a widget holding nested widgets that XStream writes as direct children of an
 * accordion tag.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("accordion")
public class Accordion extends Widget
{
    @XStreamImplicit
    protected ArrayList<Widget> children = new ArrayList();
    
}
