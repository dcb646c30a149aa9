/*
 * Copies the entry chosen in the cloud browser into the launching listener's path field and always
 * reports a match.
 */
package com.zallaren.common.ui;

class CloudSelectCallback implements StringFilter {

    private final CloudBrowseClickListener parent;

    CloudSelectCallback(CloudBrowseClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean matches(String s) {
        parent.pathField.setText(s);
        return true;
    }
}
