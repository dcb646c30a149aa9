package com.zallaren.common.tool;

/**
 * Outcome of the running settings import: the importer marks it failed on each error it meets.
 */
public final class ImportStatus {

    private static boolean succeeded = true;

    public static void setSucceeded(boolean value) {
        succeeded = value;
    }
}
