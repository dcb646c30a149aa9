/*
 * Holds two int constants; main here differs from Layouts.main, which holds 2130903187.
 */
package com.zallaren.resources;

/**
 * Generated resource ids.
 */
public final class Styles
{
	public static final int bluetooth_menu =  2131951616;
	public static final int main =  2131951618;
}
