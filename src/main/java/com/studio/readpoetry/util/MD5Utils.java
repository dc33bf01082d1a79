/*
 * Computes an MD5 digest of a string or of a whole stream and returns it as 32 lowercase hex
 * characters. Failures come back as null rather than as exceptions: for the string version when
 * the algorithm is unavailable, and for the stream version on any exception.
 */
package com.studio.readpoetry.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	public static String encode(String data) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("md5");
			// getBytes uses the platform default charset, so the hash depends on it. A null data
			// argument throws NullPointerException, which is not caught.
			byte[] digest = messageDigest.digest(data.getBytes());
			StringBuffer stringBuffer = new StringBuffer();
			for (byte b : digest) {
				// Masking maps a negative byte into 0-255, e.g. -1 becomes 255 and prints as "ff".
				// A one-digit result such as 0x0a prints as "a" and is padded to "0a", so every
				// byte yields two characters.
				int i = 0xff & b;
				String hexString = Integer.toHexString(i);
				if (hexString.length() == 1) {
					hexString = "0" + hexString;
				}
				stringBuffer.append(hexString);
			}
			return stringBuffer.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Reads in 8 KB chunks until read returns 0 or -1. The stream is closed in finally whether or
	 * not hashing succeeded, and any exception leaves the result null.
	 */
	public static String encode(InputStream in) {
        String value = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[8192];
            int byteCount;
            while ((byteCount = in.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            byte[] digest = digester.digest();
            StringBuffer stringBuffer = new StringBuffer();
			for (byte b : digest) {
				int i = 0xff & b;
				String hexString = Integer.toHexString(i);
				if (hexString.length() == 1) {
					hexString = "0" + hexString;
				}
				stringBuffer.append(hexString);
			}
            value = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

}
