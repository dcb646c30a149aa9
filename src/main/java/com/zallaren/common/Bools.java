/*
 * Holds eight int constants, all distinct, so any of them can share one switch as case labels.
 */
package com.zallaren.common;

/**
 * Generated resource ids.
 */
public final class Bools
{
	public static final int abc_action_bar_embed_tabs_pre_jb =  2131558400;
	public static final int abc_config_allowActionMenuItemTextWithIcon =  2131558401;
	public static final int abc_action_bar_embed_tabs =  2131558402;
	public static final int abc_action_bar_expanded_action_views_exclusive =  2131558406;
	public static final int abc_config_actionMenuItemAllCaps =  2131558407;
	public static final int abc_config_closeDialogWhenTouchOutside =  2131558408;
	public static final int abc_config_showMenuShortcutsWhenKeyboardPresent =  2131558409;
	/**
	 * Declared last but valued 2131558405, which falls between abc_action_bar_embed_tabs
	 * (2131558402) and abc_action_bar_expanded_action_views_exclusive (2131558406), so declaration
	 * order is not value order.
	 */
	public static final int isTablet =  2131558405;
}
