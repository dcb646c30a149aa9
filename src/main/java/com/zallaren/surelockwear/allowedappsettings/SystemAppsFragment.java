package com.zallaren.surelockwear.allowedappsettings;

import android.content.Context;

import com.zallaren.common.tool.CommonUtils;

/**
 * "System Apps" tab: the same list as the downloaded-apps tab, of the system packages instead.
 */
public class SystemAppsFragment extends ApplicationListFragment {

    @Override
    boolean isListed(Context context, String packageName) {
        return CommonUtils.isSystemApp(context, packageName);
    }
}
