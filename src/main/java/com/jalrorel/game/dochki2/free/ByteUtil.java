package com.jalrorel.game.dochki2.free;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Number, text and byte helpers. The check values are positive random numbers; callers negate
 * them to mark a failed check. hexToBytes decodes nothing and verifyProperties never passes.
 */
public class ByteUtil
{
	private static final Random random = new Random();

	public static int sqr(final int n) {
		return n * n;
	}

	public static int sqrt(final int n) {
		return (int)Math.sqrt(n);
	}

	public static int randomInt() {
		return random.nextInt();
	}

	public static int getCheckValue() {
		return random.nextInt(0x10000) + 1;
	}

	public static int nextValue() {
		return getCheckValue();
	}

	public static int getSeed() {
		return getCheckValue();
	}

	public static int getRequestValue() {
		return getCheckValue();
	}

	public static byte[] hexToBytes(final String s, final int key, final boolean flag) {
		return new byte[0];
	}

	public static int verifyProperties(final Main midlet, final Hashtable properties, final String name, final int key) {
		return -getCheckValue();
	}

	public static String replace(final String s, final char c, final String with) {
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == c) {
				sb.append(with);
			}
			else {
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	public static String replaceMy(final String s, final String from, final String to) {
		return s.replace(from, to);
	}

	public static String[] splitString(final String s, final String separator) {
		final Vector parts = new Vector();
		int start = 0;
		int index;
		while ((index = s.indexOf(separator, start)) >= 0) {
			parts.addElement(s.substring(start, index));
			start = index + separator.length();
		}
		parts.addElement(s.substring(start));
		final String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static String maxLenWord(final String s) {
		String result = "";
		final String[] words = splitString(s, " ");
		for (int i = 0; i < words.length; i++) {
			if (words[i].length() > result.length()) {
				result = words[i];
			}
		}
		return result;
	}

	public static byte[] getUTFBytes(final String s) {
		try {
			return s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	public static byte[] convertToUTF(final String s) {
		return getUTFBytes(s);
	}

	public static String urlEncode(final String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	public static byte[] base64Encode(final byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	/** MD5 of the bytes as lower-case hex. */
	public static String getSecretString3(final byte[] data) {
		try {
			final byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				sb.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1));
			}
			return sb.toString();
		}
		catch (Exception e) {
			return "";
		}
	}

	/** Value after name in the response text, up to the end of its line. */
	public static String getParam(final byte[] data, final String name) {
		final String text = new String(data);
		final int index = text.indexOf(name);
		if (index < 0) {
			return null;
		}
		int end = text.indexOf('\n', index);
		if (end < 0) {
			end = text.length();
		}
		return text.substring(index + name.length(), end).trim();
	}

	public static int getInt(final byte[] data, final int offset) {
		return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | (data[offset + 3] & 0xFF);
	}
}
