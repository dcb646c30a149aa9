/*
 * Holds integer constants named for lists such as countries and file endings, for other code to
 * look up.
 */
package com.zallaren.resources;

public final class StringResources 
{
    public static final int actPrefList = 2131755008;
    public static final int actPrefListValues = 2131755009;
    public static final int countries = 2131755010;
    public static final int fileEndingApplication = 2131755012;
    public static final int fileEndingAudio = 2131755013;
    public static final int fileEndingDocument = 2131755014;
    public static final int fileEndingImage = 2131755015;
    public static final int fileEndingLicense = 2131755016;
    public static final int fileEndingPackage = 2131755017;
    public static final int fileEndingVideo = 2131755018;
    public static final int fileEndingWebText = 2131755019;
    /**
     * Because security_array is assigned in the static initializer, it is not a compile-time
     * constant, so other classes read it at runtime instead of inlining it.
     */
    public static final int security_array;

    static
    {
        security_array = 2131755047;
    }
}
