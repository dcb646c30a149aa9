package com.zallaren.common.ui;

import java.io.File;

/**
 * <p>
 * This interface provides callback functions.
 * </p>
 */
public interface FileAcceptFilter {
    /**
     * Checks if the file is accepted.
     * 
     * @param pathname filepath
     * @return true, if file is accepted otherwise false
     */
    boolean accept(File pathname);
    
    /**
     * Checks if the file is accepted.
     * 
     * @param pathname filepath 
     * @param exportOnlyFolder true/false to filter only folder otherwise false
     * @return true, if file is accepted otherwise false
     */
    boolean acceptWithHidden(File pathname, boolean exportOnlyFolder);
}
