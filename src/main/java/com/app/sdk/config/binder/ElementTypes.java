/*
 * Lists the fully qualified class names of the rule and condition types. It registers this binder
 * for all of them with a DefaultConfigManager in one call. The class is abstract and does not
 * implement reset or bind, so a subclass supplies the handling. This base only fixes which type
 * names that subclass is registered under.
 */
package com.app.sdk.config.binder;

import com.app.core.config.DefaultConfigManager;
import com.a.a.c.rule.Actions;
import com.a.a.c.rule.AndCondition;
import com.a.a.c.rule.BlankRule;
import com.a.a.c.rule.ContainsCondition;
import com.a.a.c.rule.DefaultRule;
import com.a.a.c.rule.DisableAllRule;
import com.a.a.c.rule.DisableRule;
import com.a.a.c.rule.EndsWithCondition;
import com.a.a.c.rule.IsCondition;
import com.a.a.c.rule.IsGreaterCondition;
import com.a.a.c.rule.IsGreaterOrEqualCondition;
import com.a.a.c.rule.IsLessCondition;
import com.a.a.c.rule.IsLessOrEqualCondition;
import com.a.a.c.rule.IsNotCondition;
import com.a.a.c.rule.IsNotNullCondition;
import com.a.a.c.rule.IsNullCondition;
import com.a.a.c.rule.NotCondition;
import com.a.a.c.rule.OrCondition;
import com.a.a.c.rule.RangeRule;
import com.a.a.c.rule.Rules;
import com.a.a.c.rule.SetRule;
import com.a.a.c.rule.SharedRefRule;
import com.a.a.c.rule.StartsWithCondition;

public abstract class ElementTypes implements Binder2 {
    /**
     * Names come from Class.getName, so they follow the imported classes if those move. A rule
     * type is only registered for this binder once its name is added here.
     */
    private String[] typeNames = {Actions.class.getName(), AndCondition.class.getName(), BlankRule.class.getName(), DefaultRule.class.getName(), ContainsCondition.class.getName(), DisableRule.class.getName(), DisableAllRule.class.getName(), EndsWithCondition.class.getName(), IsCondition.class.getName(), IsGreaterCondition.class.getName(), IsGreaterOrEqualCondition.class.getName(), IsLessCondition.class.getName(), IsLessOrEqualCondition.class.getName(), IsNotCondition.class.getName(), IsNotNullCondition.class.getName(), IsNullCondition.class.getName(), NotCondition.class.getName(), OrCondition.class.getName(), RangeRule.class.getName(), Rules.class.getName(), SetRule.class.getName(), SharedRefRule.class.getName(), StartsWithCondition.class.getName()};

    /**
     * Passes the whole array and this binder in a single putHandlers call.
     */
    public void register(DefaultConfigManager binder) {
        binder.putHandlers(this.typeNames, this);
    }
}
