/*
 * Filter contract that decides, for each file, whether it is accepted.
 */
package com.zallaren.common.ui;

import java.io.File;

public interface FileAcceptor {
    public boolean accept(File file);
}
