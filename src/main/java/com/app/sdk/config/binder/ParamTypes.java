/*
 * Registers a subclass as the handler for the parameter-related class names. These are the
 * Parameter subclasses plus ClearElement, FieldRef, UniqueList, UniqueSet and Variant, which do
 * not extend Parameter. The class is abstract and leaves reset and bind to subclasses. It only
 * decides which names reach that binder through DefaultConfigManager.putHandlers.
 */
package com.app.sdk.config.binder;

import com.app.core.config.DefaultConfigManager;
import com.app.sdk.config.param.DateParameter;
import com.app.sdk.config.param.DateTimeParameter;
import com.app.sdk.config.param.EnumsParameter;
import com.app.sdk.config.param.FieldRef;
import com.app.sdk.config.param.FileParameter;
import com.app.sdk.config.param.FloatParameter;
import com.app.sdk.config.param.IpAddressParameter;
import com.app.sdk.config.param.IntegerParameter;
import com.app.sdk.config.param.LongParameter;
import com.app.sdk.config.param.UniqueList;
import com.app.sdk.config.param.Pwd2Parameter;
import com.app.sdk.config.param.Sha512PasswordParameter;
import com.app.sdk.config.param.StringParameter;
import com.app.sdk.config.param.TimeParameter;
import com.app.sdk.config.param.UnicodeParameter;
import com.app.sdk.config.param.UnionParameter;
import com.app.sdk.config.param.UniqueSet;
import com.app.sdk.config.param.UriParameter;
import com.app.sdk.config.param.Variant;

public abstract class ParamTypes implements Binder2 {
    /**
     * Each instance builds its own array at construction. A new parameter type is only registered
     * for this binder once its class name is added here. Entries written as fully qualified class
     * references instead of imports give the same getName string.
     */
    private String[] typeNames = {com.app.sdk.config.param.ArrayParameter.class.getName(), com.app.sdk.config.param.Base64Parameter.class.getName(), com.app.sdk.config.param.BinHexParameter.class.getName(), UnicodeParameter.class.getName(), com.app.sdk.config.param.BoolParameter.class.getName(), com.app.sdk.config.param.ClearElement.class.getName(), DateParameter.class.getName(), DateTimeParameter.class.getName(), com.app.sdk.config.param.DoubleParameter.class.getName(), EnumsParameter.class.getName(), FieldRef.class.getName(), FileParameter.class.getName(), FloatParameter.class.getName(), IntegerParameter.class.getName(), IpAddressParameter.class.getName(), LongParameter.class.getName(), UniqueList.class.getName(), Pwd2Parameter.class.getName(), Sha512PasswordParameter.class.getName(), StringParameter.class.getName(), TimeParameter.class.getName(), UnionParameter.class.getName(), UniqueSet.class.getName(), UriParameter.class.getName(), Variant.class.getName()};

    /**
     * Passes the whole array and this binder in a single call.
     */
    public void register(DefaultConfigManager binder) {
        binder.putHandlers(this.typeNames, this);
    }
}
