/*
 * Inherits all broadcast handling from DxuBroadcastReceiver, adding and overriding nothing.
 */
package com.zallaren.surelockwear;

import com.zallaren.datalogic.dxucomponent.DxuBroadcastReceiver;

public class DxuReceiver extends DxuBroadcastReceiver {

}
