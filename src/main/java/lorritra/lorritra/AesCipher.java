/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS7 padding, taking the key and
 * the IV as strings. Both methods pass each string through padKey before building the key and IV
 * specs, so decrypt recovers the plaintext only when given the same key and IV strings that
 * encrypt used.
 */
package lorritra.lorritra;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	/**
	 * Forces a string to exactly 16 characters: shorter input is right-filled with '0' and longer
	 * input is cut to its first 16, so "secret" becomes "secret0000000000" and two keys sharing a
	 * 16-character prefix act alike.
	 */
	public static String padKey(String key) {
		StringBuilder b = new StringBuilder(key);
		if( b.length() < 16){
			while( b.length() < 16){
				b.append("0");
			}
			return b.toString();
		}
		else{
			return b.substring(0, 16);
		}
	};
	
	public static byte[] decrypt(byte[] encrypted, String akey, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		String key = padKey(akey);
		String ivd = padKey(iv);
		
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
		byte[] iv1 = ivd.getBytes();
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv1);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
		// doFinal processes the whole array in one call; a wrong key or IV, or altered data,
		// normally surfaces here as BadPaddingException.
		byte[] fileBytes = cipher.doFinal(encrypted);
		return fileBytes;
	}
	
	public static byte[] encrypt(byte[] encrypted, String akey, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		String key = padKey(akey);
		String ivd = padKey(iv);

		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
		byte[] iv1 = ivd.getBytes();
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv1);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
		byte[] fileBytes = cipher.doFinal(encrypted);
		return fileBytes;
	}
};
