/*
 * Condition written as "not"; it declares no child conditions or attributes.
 */
package com.a.a.c.rule;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("not")
public final class NotCondition implements Condition {

}
