/*
 * Empty rule; unlike the other rules here it declares no element alias.
 */
package com.a.a.c.rule;

public class DefaultRule implements Rule{

}
