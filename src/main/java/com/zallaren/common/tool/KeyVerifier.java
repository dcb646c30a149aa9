package com.zallaren.common.tool;

import com.zallaren.common.tool.codec.Base32Codec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * 
 * KeyVerifier
 * 
 * Verifies Base32 serial keys.
 * 
 * Decoded key layout:
 * byte 0		SHA-512 check byte over the decoded key
 * byte 1, 3	Expiry
 * byte 2		Product Code (low nibble) and Device Key Type (high nibble)
 * byte 4		SHA-256 check byte over the decoded key
 * Then:
 * Three equally long hash bit groups (SHA-512, SHA-256, MD5)
 * UTF-8 licensee name, followed by its length
 * Last byte:
 * 		Salt
 * 
 */

public final class KeyVerifier {
	private static final ArrayList<String> validKeys;		
	
	static{
		validKeys = new ArrayList<String>();
		
		validKeys.add("keys here");
	}
	
	private static int countSetBits(byte n) { 
        int count = 0; 
        while (n!=0) 
        { 
            count += (n & 1); 
            n = (byte)((n>>1)&0x7f); // gets rid of the sign bit
        } 
        return count; 
    }
	
	/**
	 * Verifies the integrity of the Key [deviceIdentifier and productCode compatibility] and returns license details
	 * 
	 * @param deviceIdentifier : the device identifier to verify from the IdentifierType list
	 * @throws UnsupportedEncodingException 
	 */
	public static KeyVerificationResult verifyKeyV1(String licenseKey, String deviceIdentifier, int productCode) throws UnsupportedEncodingException {
		KeyVerificationResult returnvalue = new KeyVerificationResult();
        
		// First, ensure the license contains only upper-case letters and digits
		for (int i=0; i<licenseKey.length(); i++){
			if ( !(Character.isUpperCase(licenseKey.charAt(i))||Character.isDigit(licenseKey.charAt(i))) ){
				returnvalue.errorCode = 1009;										
				return returnvalue;
			}
		}
				
		// Second, attempt to decode the key into bytes
		// If the key is invalid, or invalid characters are present, a null byte[] will be returned		
		byte[] licenseKeyBytes = decodeAndValidate(licenseKey);
		if(licenseKeyBytes == null) {
			returnvalue.errorCode = 1013;
			return returnvalue;
		}
		//split it into the 5 byte header H1 and the remainder H2
		byte[] H1 = copyRange(licenseKeyBytes, 0, 5);
		byte[] H2 = copyRange(licenseKeyBytes, 5, licenseKeyBytes.length-5); 
				
		//Parse the expiry date of the key
		returnvalue.expiry = parseExpiry(new byte[]{H1[3], H1[1]});
		if(returnvalue.expiry == null) {
			returnvalue.errorCode = 1031;
			return returnvalue;
		}
		
		//Save the salt value which forces license uniqueness
		returnvalue.salt = H2[H2.length-1];
		if(H2.length < 2) {
			returnvalue.errorCode = 1013;
			return returnvalue;
		}
		//Grab the name length (next to last entry).
		byte nameLength = H2[H2.length-2];
		if(nameLength < 0 || nameLength > H2.length-2) {
			returnvalue.errorCode = 1013;
			return returnvalue;
		}
		//Save the company/organization/person name
		byte[] name = copyRange(H2, H2.length-2-nameLength, nameLength);
		String namestring = new String(name, "UTF-8");
		returnvalue.licensee = namestring;
						
		// Now checking whether only 1 license holder is defined FROM THE ACTUAL NAME (not the spoofed length value)
		if (namestring.length()<1) {
			returnvalue.errorCode = 1049;
			return returnvalue;
		}
		
		//Save the product code [rest of H1]
		int[] productInfo = splitNibbles(H1[2]);		
		returnvalue.productId = productInfo[0];
		if(returnvalue.productId != productCode) {
			returnvalue.errorCode = 1033;
			return returnvalue;
		}	
		
		//Save device entity type [identifier type]
		returnvalue.deviceKeyType = IdentifierType.fromCode(productInfo[1]);
		if(returnvalue.deviceKeyType == null) {
			returnvalue.errorCode = 1039;
			return returnvalue;
		}
		
		// The key bytes in front of the licensee name
		byte[] keyBottomHalf = copyRange(H2, 0, H2.length-2-nameLength);
		
		// Check hash integrity
		if(keyBottomHalf.length % 3 == 0) {
			int keyBitSegment = keyBottomHalf.length / 3;
			
			byte[] keyBits = copyRange(keyBottomHalf, 0, keyBitSegment);
			byte[] nonceBits = copyRange(keyBottomHalf, keyBitSegment, keyBitSegment);
			byte[] deviceCountHashGroup = copyRange(keyBottomHalf, keyBitSegment*2, keyBitSegment);
			
			// * and checked against all the different candidate companyNames
			if(checkHashes(keyBits, nonceBits, deviceCountHashGroup, new String[]{"'"+namestring+"'", new String(H1, "UTF-8")})) {
				returnvalue.deviceCount = deviceCountHashGroup.length-2;
				
				returnvalue.security = (1-((countBits(keyBits)/(keyBits.length*8f))*(countBits(nonceBits)/(nonceBits.length*8f))*(countBits(deviceCountHashGroup)/(deviceCountHashGroup.length*8f))))*100;				
				if (returnvalue.security < 99.8){
					returnvalue.errorCode = 1051;
					return returnvalue;
				}
				
				returnvalue.licensed = true;
								
				
				if(deviceIdentifier != null) {
					// Check the hashes for the device identifier if one was passed in
					if(checkHashes(keyBits, nonceBits, deviceCountHashGroup, new String[] { deviceIdentifier })) {
						returnvalue.verified = true;
					}
					else {
						// Device identifier verification failed
						returnvalue.errorCode = 1061;
						returnvalue.verified = false;
					}
				}
				else {
					// No identifier passed in, so it can't be verified
					returnvalue.errorCode = 1063;
					returnvalue.verified = false;
				}	
			}
			else {
				returnvalue.errorCode = 1021;
				return returnvalue;
			}
		}
		else {
			returnvalue.errorCode = 1019;
			return returnvalue;
		}
		
		return returnvalue;
	}
	
	public static KeyVerificationResult verifyKey(String licenseKey, String subscriberId, String deviceIdentifier, int productCode) throws UnsupportedEncodingException {
		// Null keys and keys on the list are not verified
		KeyVerificationResult m2kReturnvalue = null;
		if (licenseKey == null || validKeys.contains(licenseKey)){
			return m2kReturnvalue;
		}
		m2kReturnvalue = LicenseValidator.validateKey(licenseKey, subscriberId, deviceIdentifier, productCode);
		FileLogger.logMessage("KeyVerifier3 errorcode:" + ((m2kReturnvalue != null)?m2kReturnvalue.errorCode:"null"));
		if(m2kReturnvalue == null || m2kReturnvalue.errorCode != 0) {
			// Fall back to the second key format
			KeyVerificationResult v1Returnvalue = LicenseValidatorV1.validateKey(licenseKey, deviceIdentifier, productCode);
			FileLogger.logMessage("KeyVerifier2 errorcode:" + ((v1Returnvalue != null)?v1Returnvalue.errorCode:"null"));
			if(v1Returnvalue != null && (v1Returnvalue.errorCode == 0 || (deviceIdentifier == null && v1Returnvalue.errorCode == 1063)))
				return v1Returnvalue;
			else {
				// Fall back to the legacy key format
				KeyVerificationResult legacyReturnvalue = verifyKeyV1(licenseKey, deviceIdentifier, productCode);
				FileLogger.logMessage("KeyVerifier2 errorcode:" + ((legacyReturnvalue != null)?legacyReturnvalue.errorCode:"null"));
				if(legacyReturnvalue != null && (legacyReturnvalue.errorCode == 0 || (deviceIdentifier == null && legacyReturnvalue.errorCode == 1063)))
					return legacyReturnvalue;
			}
		}		
		return m2kReturnvalue;
	}
	
	private static ExpiryDate parseExpiry(byte[] bytes) {
		if(bytes == null || bytes.length != 2)
			return null;
		int y = (bytes[0] >> 1) & 0x7F;
		int m = (bytes[1] & 0xF);
		int d = (((bytes[1] >> 4) & 0xF) | ((bytes[0] << 4) & 0x10));
		return new ExpiryDate(d, m, y);
	}
	
	/**
	 * 
	 * @param bit	0-based index
	 */
	private static boolean getBit(byte[] table, int bit) {
		boolean returnvalue = false;
		if(bit >= 0 && bit < (table.length * 8)) {
			// Expecting 0-based index
			int tableIndex = bit / 8;
			int mask = bit % 8;

			returnvalue = (table[tableIndex] & (1 << mask)) != 0;
		}

		return returnvalue;
	}
	
	private static boolean checkHashes(byte[] bit1, byte[] bit2, byte[] bit3, String[] uids) throws UnsupportedEncodingException {
		boolean returnValue = false;
		for(String uid : uids) {
			if(!getBit(bit1, hashMod(uid, "SHA-512", bit1.length * 8)))
				return returnValue;

			if(!getBit(bit2, hashMod(uid, "SHA-256", bit2.length * 8)))
				return returnValue;

			if(!getBit(bit3, hashMod(uid, "MD5", bit3.length * 8)))
				return returnValue;
		}

		returnValue = true;
		return returnValue;
	}
	
	private static final byte[] decodeKey(String key) {
		byte[] returnvalue = null;
		String mappedKey = key.replaceAll("L", "00").replaceAll("X", "000").replaceAll("R", "0000").replaceAll("F", "00000");
		mappedKey = mappedKey.replaceAll("Z", "F").replaceAll("Y", "L").replaceAll("W", "R");
		int modKey = mappedKey.length() % 8;
		if(modKey!=0 && modKey!=2 && modKey!=4 && modKey!=5 && modKey!=7)
			return returnvalue;

		String padWith = "";
		// the padding is derived from the length of the key as entered
		modKey = key.length() % 8;
		if(modKey==6 || modKey==4 || modKey==3 || modKey==1)
			for (int i=0; i<modKey; i++)
				padWith += "=";

		byte[] rawkey = new Base32Codec(true).decode(mappedKey+padWith);
		returnvalue = rawkey;

		return returnvalue;
	}
	
	private static byte[] copyRange(byte[] original, int offset, int length) {
		byte[] returnvalue = new byte[length];

		for(int i = offset; i < offset + length; i++)
			returnvalue[i - offset] = original[i];

		return returnvalue;
	}
	
	
	private static final int hashMod(String s, String algorithm, int p) throws UnsupportedEncodingException {
		int returnvalue = -1;

		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(s.getBytes("UTF-8"));
			byte[] bytes = md.digest();
			ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
			buffer.put(bytes);
			long l = buffer.getLong(0);
			long m = Math.abs(l % p);
			Long lres = new Long(Math.abs(m));
			int res = lres.intValue();
	
			returnvalue = Math.abs(res);
		} 
		catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(algorithm + " not found");
		}

		return returnvalue;
	}
	
	private static int countBits(byte[] table) {
		int number = 0;

		for(byte b : table)
			number += countSetBits(b);

		return number;
	}
	
	private static byte[] decodeAndValidate(String key) throws UnsupportedEncodingException {
		if(key != null) {
			
			byte[] returnvalue = decodeKey(key);
			if(returnvalue == null || returnvalue.length <= 5) {
				return null;
			}

			Integer h1 = new Byte(returnvalue[4]).intValue();
			returnvalue[4] = 0;
			if(h1 < 0) 
				h1 += 256;
	
			String h1Test = new String(returnvalue, "UTF-8");
			if(hashMod(h1Test, "SHA-256", 256) == h1) {
				Integer h2 = new Byte(returnvalue[0]).intValue();
				returnvalue[0] = 0;
				if(h2 < 0) 
					h2 += 256;
				
				String h2Test = new String(returnvalue, "UTF-8");
				if(hashMod(h2Test, "SHA-512", 256) == h2)
					// returnvalue is valid and can be returned
					return returnvalue;
			}
		}
		// If reached, key was either null or did not verify
		return null;
	}
	
	private static int[] splitNibbles(byte operand) {
		/*
		 * Bit Representations: bits | value[0] value[1]
		 * 00000000 | 0 0
		 * 00001111 | 15 0
		 * 01111111 | 15 7
		 */
		int[] returnvalue = new int[] {
				(operand&0xF), 			// First 4 bits
				((operand>>4)&0xF) 	// Second 4 bits
		};
		return returnvalue;
	}

 
}
