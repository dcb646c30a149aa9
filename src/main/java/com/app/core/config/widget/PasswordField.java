/*
 * Password input widget written as a password element; the reference constructor refuses a null
 * reference.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 密码 输入框
 * 
 */
@XStreamAlias("password")
public final class PasswordField extends Widget
{
    
    public PasswordField()
    {
        super();
    }
    
    public PasswordField(String ref)
    {
        super(ref);
    }
    
}
