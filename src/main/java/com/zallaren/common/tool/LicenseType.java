/*
 * Lists the license kinds with codes -1, 0 and 1. fromCode returns UNKNOWN for any other code, as
 * well as for -1 itself.
 */
package com.zallaren.common.tool;

public enum LicenseType {
	UNKNOWN(-1),
	PERPETUAL(0), 
	SUBSCRIPTION(1);
	private byte code;

	private LicenseType (int code) {
		// Only -1 to 1 are accepted, whatever the message text says.
		if(code < -1 || code > 1) {
			throw new ArrayIndexOutOfBoundsException("code value specified is outside the range of a nibble");
		}
		this.code = new Integer(code).byteValue();
	}

	public static LicenseType fromCode(int code) {
		LicenseType returnvalue = UNKNOWN;
		for(LicenseType t : LicenseType.values()) {
			if(code == t.getCode()) {
				returnvalue = t;
				break;
			}
		}
		return returnvalue;
	}

	public byte getCode() {
		return code;
	}
}
