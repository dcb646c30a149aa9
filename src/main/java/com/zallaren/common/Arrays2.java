/*
 * Holds eleven int constants; as compile-time constants their literals are copied into every class
 * that reads them, and those classes must be recompiled to see a changed value.
 */
package com.zallaren.common;

/**
 * Generated resource ids.
 */
public final class Arrays2
{
	public static final int actPrefList =  2131755008;
	public static final int actPrefListValues =  2131755009;
	public static final int countries =  2131755010;
	/**
	 * The value skips 2131755011, so countries plus one is not this id.
	 */
	public static final int fileEndingApplication =  2131755012;
	public static final int fileEndingAudio =  2131755013;
	public static final int fileEndingDocument =  2131755014;
	public static final int fileEndingImage =  2131755015;
	public static final int fileEndingLicense =  2131755016;
	public static final int fileEndingPackage =  2131755017;
	public static final int fileEndingVideo =  2131755018;
	public static final int fileEndingWebText =  2131755019;
}
