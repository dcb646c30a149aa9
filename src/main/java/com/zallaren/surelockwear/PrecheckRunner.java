/*
 * Background thread that checks each loaded precheck against the device, storing the fetched value
 * in the entry and reporting through Precheck.handler. It sends 100 when no checks are loaded;
 * otherwise it sends 102 after checking. If every check passed and the file exists, it also sends
 * 103 and deletes the precheck file.
 */
package com.zallaren.surelockwear;

import android.provider.Settings;

import com.zallaren.common.tool.CommonUtils;

import java.io.File;
import java.util.Iterator;

class PrecheckRunner extends Thread {
	
	final Precheck precheck;
	
	PrecheckRunner(final Precheck precheck) {
		super();
		this.precheck = precheck;
	}

	@Override
	public void run() {
		try {
			// Holding the list lock for the whole run stops PrecheckLoader from clearing the list
			// mid-iteration.
			synchronized (Precheck.checks) {
				if (Precheck.checks.size() == 0) {
					Precheck.handler.sendEmptyMessage(100);
				} else {
					boolean precheckPassed = true;
					PrecheckEntry entry;
					for (Iterator<PrecheckEntry> it = Precheck.checks.iterator(); it.hasNext(); ) {
						entry = it.next();
						try {
							// The type selects the source: a system property, or the global,
							// secure or system settings table, read by key. An unknown type leaves
							// currentValue unchanged and does not affect the result.
							if (CommonUtils.equalsIgnoreCaseNullSafe(entry.type, "prop")) {
								entry.currentValue = Precheck.getSystemProperty(entry.key);
								// precheckPassed is a running AND. Once it is false, later entries
								// are still fetched for display, but valuesMatch is skipped by
								// short-circuit.
								precheckPassed = precheckPassed && Precheck.valuesMatch(entry.currentValue, entry.expectedValue);
							} else if (CommonUtils.equalsIgnoreCaseNullSafe(entry.type, "global.settings")) {
								entry.currentValue = Settings.Global.getString(precheck.getContentResolver(), entry.key);
								precheckPassed = precheckPassed && Precheck.valuesMatch(entry.currentValue, entry.expectedValue);
							} else if (CommonUtils.equalsIgnoreCaseNullSafe(entry.type, "secure.settings")) {
								entry.currentValue = Settings.Secure.getString(precheck.getContentResolver(), entry.key);
								precheckPassed = precheckPassed && Precheck.valuesMatch(entry.currentValue, entry.expectedValue);
							} else if (CommonUtils.equalsIgnoreCaseNullSafe(entry.type, "system.settings")) {
								entry.currentValue = Settings.System.getString(precheck.getContentResolver(), entry.key);
								precheckPassed = precheckPassed && Precheck.valuesMatch(entry.currentValue, entry.expectedValue);
							}
						} catch (Exception e) {
							// An exception on one entry fails the whole run, and the loop
							// continues with the next entry.
							precheckPassed = false;
							e.printStackTrace();
						}
					}
					
					Precheck.handler.sendEmptyMessage(102);
					
					if (precheckPassed) {
						try {
							File file = Precheck.getPrecheckFile();
							if (file != null) {
								Precheck.handler.sendEmptyMessage(103);
								file.delete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
