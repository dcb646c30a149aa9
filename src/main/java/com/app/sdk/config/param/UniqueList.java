/*
 * Holds SetRule entries inline under the unique element, in a final list created empty.
 */
package com.app.sdk.config.param;

import com.a.a.c.rule.SetRule;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("unique")
public final class UniqueList {
    @XStreamImplicit
    private final ArrayList<SetRule> uniqueSets = new ArrayList<>();

    public UniqueList() {
    }
}
