/*
 * Builds the "meta" JSON that Request.prepare attaches to outgoing requests: app version, SDK
 * version from ApiConfig, platform and model, a device id from DeviceInfo2, hardware measurements
 * under "h", the group token, session key and level.
 */
package unnamed;

import android.net.wifi.WifiInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestMetaData {
	JSONObject metaJson = new JSONObject();
	public RequestMetaData(String sessionId, int lastLevel, DisplayMetrics displayMetrics, WifiInfo wifiInfo,
			String telephoneId, String appVersion) {
		String macAddress = null;
		// Without Wi-Fi info the MAC stays null, which DeviceInfo2 hashes as the text "null".
		if (wifiInfo != null) {
			macAddress = wifiInfo.getMacAddress();
		}
		DeviceInfo2 deviceInfo = new DeviceInfo2(displayMetrics, macAddress, telephoneId);
		try {
			metaJson.put("aid", 1);
			metaJson.put("sid", ApiConfig.getSdkVersion());
			metaJson.put("sbv", appVersion);
			metaJson.put("did", deviceInfo.computeDeviceId());
			metaJson.put("dp", "Android");
			metaJson.put("dpv", Build.VERSION.RELEASE);
			metaJson.put("dm", Build.MODEL);
			metaJson.put("dmf", Build.MANUFACTURER);
			metaJson.put("h", deviceInfo.toJson());
			metaJson.put("g", ApiConfig.getToken());
			metaJson.put("_k", sessionId);
			metaJson.put("_l", lastLevel);
		} catch (JSONException e) {
			Log.e("ZRRequestMetaData", "Ошибка формирования мета данных: " + e.toString());
		}
	}
}
