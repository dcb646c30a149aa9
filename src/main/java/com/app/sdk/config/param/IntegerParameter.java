/*
 * Parameter type for integerParam with optional value, min and max attributes, each null until
 * set. When both bounds are present, the min and max setters keep min strictly below max and throw
 * ConfigException otherwise.
 */
package com.app.sdk.config.param;

import com.app.core.config.ConfigException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("integerParam")
public final class IntegerParameter extends Parameter {
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected Integer value;
    @XStreamAlias("max")
    @XStreamAsAttribute
    protected Integer max;
    @XStreamAlias("min")
    @XStreamAsAttribute
    protected Integer min;

    public IntegerParameter() {
    }

    public IntegerParameter(String label, String id) {
        super(label, id);
    }

    public IntegerParameter(String label, String id, int value) {
        super(label, id);
        this.setValue(value);
    }

    /**
     * max is set before min, so setMax sees no min and the check falls to setMin. Example: min 1
     * and max 10 pass, since 1 < 10; min 3 and max 3 throw, because 3 >= 3. value is not checked
     * against the range.
     */
    public IntegerParameter(String label, String id, int value, int min, int max) {
        this(label, id, value);
        this.setMax(max);
        this.setMin(min);
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setMin(int min) {
        if (this.max != null && min >= this.max) {
            throw new ConfigException("Minimum range must be smaller than Maximum range");
        } else {
            this.min = min;
        }
    }

    /**
     * While min is null the check is skipped, so any max is accepted.
     */
    public void setMax(int max) {
        if (this.min != null && max <= this.min) {
            throw new ConfigException("Maximum range must be greater than Minimum range");
        } else {
            this.max = max;
        }
    }
}
