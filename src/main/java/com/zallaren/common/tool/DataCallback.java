package com.zallaren.common.tool;

import java.util.Dictionary;
import java.util.List;

/** Answer of a server call of {@link ActivationClient}: the parsed reply, or the error. */
public interface DataCallback {

    void onSuccess(Dictionary<String, List<String>> results);

    void onError(Exception error);
}
