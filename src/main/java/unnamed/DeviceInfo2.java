/*
 * Collects a device snapshot: memory from MemoryInfo, storage from StorageInfo, screen size from
 * the given DisplayMetrics, the hardware name and the given Wi-Fi address. computeDeviceId hashes
 * some of these traits into an MD5 hex id, prefixed by the telephone id when one was given. toJson
 * exposes the measured values, which RequestMetaData sends as its "h" object.
 */
package unnamed;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceInfo2 {
	private Long totalMemory;
	private Long usedMemory;
	private Long totalDisk;
	private Long freeDisk;
	private Integer screenWidth;
	private Integer screenHeight;
	private String hardware;
	private String macAddress;
	private String reservedString1;
	private String reservedString2;
	private Integer reservedInt1;
	private Integer reservedInt2;
	private String prefix;
	
	public DeviceInfo2(DisplayMetrics displayMetrics, String wifiAddress, String telephoneId) {
		super();
		prefix = telephoneId;
		reservedInt1 = null;
		reservedInt2 = null;
		MemoryInfo mi = new MemoryInfo();
		totalMemory = mi.totalMemory;
		usedMemory = mi.usedMemory;
		StorageInfo si = new StorageInfo();
		totalDisk = si.totalDisk;
		freeDisk = si.freeDisk;
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		hardware = Build.HARDWARE;
		macAddress = wifiAddress;
		reservedString1 = null;
		reservedString2 = null;
	}
	
	public final String computeDeviceId() {
		StringBuilder deviceIdBuilder = new StringBuilder("");
		// Each null part, including a null macAddress, appends the text "null", so the hashed
		// input is still defined when values are missing.
		deviceIdBuilder
			.append((Object) null)
			.append(macAddress)
			.append((String) null)
			.append(screenWidth)
			.append(screenHeight)
			.append(Build.MODEL)
			.append(Build.MANUFACTURER)
		;
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			byte[] hash = digest.digest(deviceIdBuilder.toString().getBytes());
			StringBuilder hexStrBuilder = new StringBuilder(hash.length << 1);
			for (int i = 0; i < hash.length; i++ ) {
				// Masking with 0xF0 and 0x0F splits the signed byte into two nibbles 0..15; byte
				// 0xAB gives 'a' then 'b', so the 16-byte MD5 becomes 32 lowercase hex chars.
				hexStrBuilder.append(Character.forDigit((hash[i] & 0xF0) >> 4, 16));
				hexStrBuilder.append(Character.forDigit((hash[i] & 0x0F), 16));
			}
			String prefixedId = hexStrBuilder.toString();
			// With prefix "123" the result is "123/" followed by the hex; without MD5 support the
			// method returns an empty string instead.
			if (prefix != null) {
				prefixedId = new StringBuilder(prefix).append('/').append(prefixedId).toString();
			}
			return prefixedId;
		} catch (NoSuchAlgorithmException e) {
			Log.e("ZRRequestMetaData", e.toString());
			return "";
		}
	}
	
	public final JSONObject toJson() {
		JSONObject h = new JSONObject();
		try {
			// org.json drops a key whose value is null, so "c", "b", "me", "mg" and any
			// measurement left null are absent from the result.
			h.put("c", null);
			h.put("b", null);
			h.put("tm", totalMemory);
			h.put("um", usedMemory);
			h.put("td", totalDisk);
			h.put("fd", freeDisk);
			h.put("rw", screenWidth);
			h.put("rh", screenHeight);
			h.put("hm", hardware);
			h.put("mw", macAddress);
			h.put("me", null);
			h.put("mg", null);
		} catch (JSONException e) {
		}
		return h;
	}
	
}
