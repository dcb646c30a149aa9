/*
 * Password input widget serialized under the SHA512PasswordView element; its reference constructor
 * rejects a null reference.
 */
package com.app.core.config.widget;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * SHA 512 密码输入框
 * 
 */
@XStreamAlias("SHA512PasswordView")
public class HashedPasswordView extends Widget
{
    
    public HashedPasswordView()
    {
        super();
    }
    
    public HashedPasswordView(String ref)
    {
        super(ref);
    }
    
}
