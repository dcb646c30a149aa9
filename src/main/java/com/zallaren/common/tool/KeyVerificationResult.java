package com.zallaren.common.tool;

/**
 * A container object for holding results of verifying a serial key
 */
public class KeyVerificationResult {

    public LicenseType licenseType = LicenseType.PERPETUAL;
	public String licensee = "NONE";
	public boolean licensed = false;
	public boolean verified = false;
	public ExpiryDate expiry = null;
	public int deviceCount = 0;
	public int productId = -1;
	public IdentifierType deviceKeyType = null;
	public int salt = 0;
	//Security score of the key in percent, derived from the density of set bits in the hash groups
	public float security = 0;
    public int errorCode = 0;


	public KeyVerificationResult() {
		// Sets defaults
	}

	public String getLicensee() {
		return licensee;
	}

	public boolean isLicensed() {
		return licensed;
	}

	public boolean isVerified() {
		return verified;
	}

	public ExpiryDate getExpiry() {
		return expiry;
	}

	public IdentifierType getDeviceKeyType() {
		return deviceKeyType;
	}

    public LicenseType getLicenseType() {
        return licenseType;
    }

    @Override
	public String toString() {
		StringBuilder returnvalue = new StringBuilder();
		if(licensed) {
			returnvalue.append("This Key is Licensed to: " + licensee + "\n");
			returnvalue.append("This Key Expirs on: "+expiry+"\n");
			returnvalue.append("This Key is valid for "+deviceCount+" devices\n");
			returnvalue.append("Product: "+productId+"\n");
			returnvalue.append("Device Key Type: "+deviceKeyType+"\n");
			returnvalue.append("Salt: "+salt+"\n");
			returnvalue.append("Security: "+security+"%\n");
			returnvalue.append("Verified: "+verified);
			returnvalue.append("Error Code:" + errorCode);
		} else { // unlicensed key
			returnvalue.append("Invalid KEY\n");
			returnvalue.append("Error Code:" + errorCode);
		}
		
		return returnvalue.toString();
	}
	
}
