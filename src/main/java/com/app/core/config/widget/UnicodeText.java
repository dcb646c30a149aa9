package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Unicode
 * 
 */

@XStreamAlias("unicode")
public class UnicodeText extends Widget
{
}
