package com.zallaren.watchdogutil;

import android.content.ComponentName;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the blocking toast for one disallowed component. WatchDogThread posts it to its handler
 * when previewEnabled is set. The message is WatchDogThread.previewText with its app placeholder
 * filled in.
 */
class PreviewToastRunnable implements Runnable {
	final WatchDogThread owner;
	final ComponentName component;
	
	PreviewToastRunnable(WatchDogThread owner, ComponentName component){
		this.owner = owner;
		this.component = component;
	}
	
	@Override
	public void run() {
		try {
			String previewText;
			// Every %app%, in any letter case, becomes the package, a newline and the class. For
			// example, "Blocked %APP%" for com.a/com.a.Main becomes "Blocked com.a", a line break,
			// then "com.a.Main". quoteReplacement keeps a $ or \ in the names literal.
			if (StringUtils.containsIgnoreCase(WatchDogThread.previewText, "%app%"))
				previewText = WatchDogThread.previewText.replaceAll("(?i)%app%",
					java.util.regex.Matcher.quoteReplacement(component.getPackageName() + "\n" + component.getClassName()));
			else
				previewText = WatchDogThread.previewText;
			
			Toast.makeText(owner.context, previewText,
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
}
