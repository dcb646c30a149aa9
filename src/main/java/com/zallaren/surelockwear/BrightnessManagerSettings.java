/*
 * Subclass of BrightnessManager that adds no members or overrides.
 */
package com.zallaren.surelockwear;

import com.zallaren.brightnessmanager.BrightnessManager;

public class BrightnessManagerSettings extends BrightnessManager {

}
