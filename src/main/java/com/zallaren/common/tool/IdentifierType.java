/*
 * Lists the device identifier kinds, each with a code that fits in four bits. fromCode returns
 * null for a code that matches none of them.
 */
package com.zallaren.common.tool;

public enum IdentifierType {
	IMEI(2),
	IMSI(3),
	WIFI_MAC(5),
	BT_MAC(7),
	UUID(11),
	GUID(13);
	private byte code;

	private IdentifierType(int code) { 
		// A code outside 0 to 15 would fail while the enum class is initialised.
		if(code < 0 || code > 15) 
			throw new ArrayIndexOutOfBoundsException("code value specified is outside the range of a nibble");

		this.code = new Integer(code).byteValue();
	}

	public static IdentifierType fromCode(int code) {
		IdentifierType returnvalue = null;
		for(IdentifierType t : IdentifierType.values()) {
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
