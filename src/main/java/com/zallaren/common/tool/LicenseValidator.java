/*
 * Validates a license key and unpacks what it carries: license type, expiry, product id, device
 * identifier type, licensee and salt. validateKey drives the path: a character check, then
 * decodeWithLength expands, decodes and checksum-verifies the key, then header and body bytes are
 * parsed and the three equal parts of the key bytes are probed with checkHashes. Each failing step
 * returns a KeyVerificationResult holding only an error code, while a null or blocked key returns
 * null. Subscription licenses may take their expiry from a second key verified with modulus 8.
 */
package com.zallaren.common.tool;

import com.zallaren.common.tool.codec.Base32Codec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class LicenseValidator {
	/**
	 * Matched by exact string equality; a listed key makes validateKey return null rather than an
	 * error result.
	 */
	private static final ArrayList<String> blockedKeys = new ArrayList<String>();
	
	static {
		blockedKeys.add("keys here");
	}
	
	private static int countSetBits(byte number) {
		int n = 0;
		while(number != 0) {
			n += (number & 0x01);
			number = (byte)((number >> 1) & 0x7F);
		}
		return n;
	}
	
	private static final int digestModulo(byte[] bytes, String algoritm, int mod) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algoritm);
            digest.update(bytes);
            byte[] ret = digest.digest();
            long h = ByteBuffer.allocate(ret.length).put(ret).getLong(0);
            int result = Math.abs(new Long(Math.abs(h) % mod).intValue());
            FileLogger.logMessage("int hash: " + result);
            return result;
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(algoritm + " not found");
        }
    }
	
	public static KeyVerificationResult validateKey(String key, String subscriptionKey, String owner, int productId) throws UnsupportedEncodingException {
		// checking blocked keys
		if (key == null || blockedKeys.contains(key)) return null;
		
		KeyVerificationResult result = new KeyVerificationResult();
		
		// validate key characters
		for (int i=0; i < key.length(); i++) {
			if (!Character.isUpperCase(key.charAt(i)) && !Character.isDigit(key.charAt(i))) {
				result.errorCode = 1009;
				return result;
			}
		}
		
		byte[] bytes = decodeAndVerify(key);
		if (bytes == null) {
			result.errorCode = 1013;
			return result;
		}
		
		// Bytes 0 and 4 of the header are already zero here, because the checksum verification
		// cleared them, and the header is hashed in that state by checkHashes.
		byte[] header = copyRange(bytes, 0, 7);
		byte[] body = copyRange(bytes, 7, bytes.length - 7);
		boolean isSubscriptionLicense = false;
		
		byte[] productInfoBytes = new byte[2];
		
		result.licenseType = LicenseType.fromCode(header[5]);	

		if (result.licenseType == LicenseType.UNKNOWN) {
			result.errorCode = 1097;
			return result;
		}
		
		// A SUBSCRIPTION type with a blank subscription key falls through to the header's own date
		// bytes.
		if (result.licenseType == LicenseType.SUBSCRIPTION && !CommonUtils.isBlank(subscriptionKey)) {		
			byte[] subscriptionInfo = decodeWithLength(subscriptionKey, 8);
			
			if (subscriptionInfo == null || subscriptionInfo.length <= 0) {
				result.errorCode = 1091;
				return result;
			} else {
				
				// Byte 1 of the subscription key must equal byte 6 of the main key, which ties the
				// two keys together.
				if (subscriptionInfo[1] != bytes[6]) {
					result.errorCode = 1087;
					return result;
				}
				
				productInfoBytes[0] = subscriptionInfo[3];
				productInfoBytes[1] = subscriptionInfo[2];
				
				isSubscriptionLicense = true;
			}
		} else {
			productInfoBytes[0] = header[3];
			productInfoBytes[1] = header[1];
		}
		
		result.expiry = toProductInfo(productInfoBytes);
		if (result.expiry == null) {
			result.errorCode = (isSubscriptionLicense ? 1093 : 1031);
			return result;
		}

		// The body is read from its end: salt, licensee length, licensee bytes, and before them
		// the key bytes. For a 20-byte body with length 6, the licensee is body[12..17] and the
		// key bytes are body[0..11], giving three 4-byte parts and a deviceCount of 2.
		result.salt = body[body.length - 1];
		byte licenseeLen = body[body.length - 2];
		byte[] licenseeBytes = copyRange(body, body.length - 2 - licenseeLen, licenseeLen);
		result.licensee = new String(licenseeBytes, "UTF-8");
		if (result.licensee.length() < 1) {
			result.errorCode = 1049;
			return result;
		}
		
		// Low nibble is the product id and high nibble the identifier type code, so 0x3A gives
		// product 10 and type 3.
		int[] headerParts = splitNibbles(header[2]);
		result.productId = headerParts[0];
		if (result.productId != productId) {
			result.errorCode = 1033;
			return result;
		}
		
		result.deviceKeyType = IdentifierType.fromCode(headerParts[1]);
		if (result.deviceKeyType == null) {
			result.errorCode = 1039;
			return result;
		}
		
		byte[] keyBytes = copyRange(body, 0, body.length - 2 - licenseeLen);
		
		if ((keyBytes.length % 3) == 0) {
			int partLen = keyBytes.length / 3;
			byte[] part1 = copyRange(keyBytes, 0, partLen);
			byte[] part2 = copyRange(keyBytes, partLen, partLen);
			byte[] part3 = copyRange(keyBytes, 2 * partLen, partLen);

			byte[] licenseeBytesWithQuotes = ("'" + new String(licenseeBytes, "UTF-8") + "'").getBytes("UTF-8");
			// The licensee is hashed wrapped in single quotes, and both it and the header must hit
			// set bits in all three parts.
			if (checkHashes(part1, part2, part3, new byte[][] {licenseeBytesWithQuotes, header})) {
				result.deviceCount = part3.length - 2;
				// One minus the product of each part's share of set bits, as a percentage. With an
				// eighth of the bits set in every part this is 100 × (1 − 1/512) ≈ 99.80 and
				// passes; with a quarter set it is about 98.44 and yields 1051.
				result.security = ((float) (1 - (( (float)totalBitCount(part1) / (float)(part1.length*8) ) * 
						( (float)totalBitCount(part2) / (float)(part2.length*8 ) ) * 
						( (float)totalBitCount(part3) / (float)(part3.length*8) )))) * 100;
				if (result.security < 99.8) {
					result.errorCode = 1051;
					return result;
				}
				
				result.licensed = true;
				
				// licensed stays true in both branches; the owner check only sets verified and, on
				// a mismatch or a null owner, an error code.
				if (owner != null) {
					if (checkHashes(part1, part2, part3, new byte[][] {owner.getBytes("UTF-8")}))
						result.verified = true;
					else {
						result.errorCode = 1061;
						result.verified = false;
					}
				} else {
					result.errorCode = 1063;
					result.verified = false;
				}
			} else {
				result.errorCode = 1021;
			}
		} else {
			result.errorCode = 1019;
		}
		return result;
	}
	
	/**
	 * converts two bytes to an expiry date
	 * year: bits 1-7 of the first byte
	 * month: low nibble of the second byte
	 * day: high nibble of the second byte, bit 0 of the first byte as fifth bit
	 */
	private static ExpiryDate toProductInfo(byte[] bytes) {
		if (bytes == null || bytes.length != 2)
			return null;
		
		int year, month, day;
		
		// Example: bytes {0x33, 0x5A} give year 25, month 10 and day 5 | 16 = 21, since bit 0 of
		// 0x33 supplies the day's fifth bit.
		year = (bytes[0] >> 1) & 0x7F;
		month = bytes[1] & 0x0F;
		day = (bytes[1] >> 4 & 0x0F) | (bytes[0] << 4 & 0x10);
		
		return new ExpiryDate(day, month, year);
	}
	
	private static boolean testBit(byte[] bytes, int bit) {
		if (bit >= 0 && bit < bytes.length * 8) {
			int byteNumber = bit / 8;
			int bitNumber = bit % 8;
			
			if ((bytes[byteNumber] & (byte) (1 << bitNumber)) != 0) {
				return true;
			}
		}
		return false;
	}
	
	private static boolean checkHashes(byte[] hash1, byte[] hash2, byte[] hash3,
            byte[][] oracles) {
        boolean result = false;
        // Works like a three-hash Bloom filter lookup: for each oracle, the SHA-512, SHA-256 and
        // MD5 indexes, each taken modulo its part's bit count, must all be set, and the first
        // clear bit returns false.
        for (byte[] oracle : oracles) {
            if (!testBit(hash1, digestModulo(oracle, "SHA-512", hash1.length * 8))) return false;
            if (!testBit(hash2, digestModulo(oracle, "SHA-256", hash2.length * 8))) return false;
            if (!testBit(hash3, digestModulo(oracle, "MD5", hash3.length * 8))) return false;
        }
        return !result || true;
    }
	
	private final static byte[] decodeKey(String key) {
		String originalKey = key;
		key = key.replaceAll("L", "00");
		key = key.replaceAll("X", "000");
		key = key.replaceAll("R", "0000");
		key = key.replaceAll("F", "00000");

		key = key.replaceAll("Z", "F");
		key = key.replaceAll("Y", "L");
		key = key.replaceAll("W", "R");

		int keyLen = key.length() % 8;
		if (keyLen == 0 || keyLen == 2 || keyLen == 4 || keyLen == 5 || keyLen == 7) {

			// padding is based on the length of the key before expansion
			keyLen = originalKey.length() % 8;
			String ad = "";

			if (keyLen == 6 || keyLen == 4 || keyLen == 3 || keyLen == 1) {
				for (int i = 0; i < keyLen; i++) {
					ad += "=";
				}
			}
			return new Base32Codec(true).decode(key + ad);
		}

		return null;
	}
	
	private static byte[] copyRange(byte[] array, int start, int len) {
		byte[] newArray = new byte[len];
		
		for (int i=start; i<start+len; i++) {
			newArray[i-start] = array[i];
		}
		return newArray;
	}
	
	private static int totalBitCount(byte[] bytes) {
		int result = 0;
		for (byte b : bytes) {
			result += countSetBits(b);
		}
		return result;
	}
	
	// decodes a key and verifies its checksums, which are taken modulo the given length
	private static byte[] decodeWithLength(String key, int length) {
		if (key == null) 
			return null;
		
		byte[] bytes = decodeKey(key);
		
		// At least six bytes are normally required, since indexes 0 and 4 are read; only modulus 8
		// also accepts exactly five.
		if (bytes == null || !(bytes.length > 5 || (length == 8 && bytes.length == 5))) {
			return null;
		}
		
		/////////////////////////////////////////////////
		/////////// security checks /////////////////////
		/////////////////////////////////////////////////
		
		Integer checksum1 = new Byte(bytes[4]).intValue();
        // Each checksum byte is zeroed before hashing, and byte 4 stays zero during the SHA-512
        // check, so the second digest covers both cleared positions and the returned array keeps
        // both zeros.
        bytes[4] = 0;
        if (checksum1 < 0)
            checksum1 += length;
        if (digestModulo(bytes, "SHA-256", length) != checksum1) {
            return null;
        }
        
        checksum1 = new Byte(bytes[0]).intValue();
        bytes[0] = 0;
        if (checksum1 < 0)
        	checksum1 += length;
        if (digestModulo(bytes, "SHA-512", length) != checksum1) {
        	return null;
        }
        return bytes;
	}
	
	private static byte[] decodeAndVerify(String key) {
		return decodeWithLength(key, 256);
	}
	
	private static int[] splitNibbles(byte b) {
        return new int[] {b & 0x0F, (b >> 4) & 0x0F};
    }
}
