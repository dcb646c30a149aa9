/*
 * Spinner widget serialized as spin, with an optional step attribute that stays null unless set
 * through the two-argument constructor.
 */
package com.app.core.config.widget;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 微调框
 * 
 * 
 */
@XStreamAlias("spin")
public final class Spinner2 extends Widget
{
    
    @XStreamAlias("step")
    @XStreamAsAttribute
    protected Integer step;
    
    public Spinner2()
    {
        super();
    }
    
    public Spinner2(String ref, int st)
    {
        super(ref);
        this.setStep(st);
    }
    
    private void setStep(int st)
    {
        // Only positive steps pass: st = 0 or -1 throws, and st = 5 is boxed and stored.
        if (st <= 0)
        {
            throw new ConfigException("Invalid Parameter");
        }
        this.step = st;
    }
    
}
