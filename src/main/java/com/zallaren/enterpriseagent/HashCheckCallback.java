/*
 * Receives the reply to the request made by HashCheckRunnable. When the reply says "true", it
 * publishes the download link into AgentHelper.downloadLink.
 */
package com.zallaren.enterpriseagent;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.DataCallback;

import java.util.Dictionary;
import java.util.List;

class HashCheckCallback implements DataCallback {
    final HashCheckRunnable owner;
    HashCheckCallback(HashCheckRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onSuccess(Dictionary<String, List<String>> response) {
        String result = CommonUtils.getListItem(response, "ResponseResult", 0);
        // Only the first ResponseResult item is read, and it must equal "true" ignoring case. Any
        // other value, empty or missing, leaves the existing link as it was.
        if (!CommonUtils.isNullOrEmpty(result) && result.equalsIgnoreCase("true")) {
            AgentHelper.downloadLink = CommonUtils.getListItem(response, "ResponseDownloadLink", 0);
        }

    }
}
