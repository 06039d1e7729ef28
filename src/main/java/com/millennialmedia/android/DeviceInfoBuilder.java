/*
 * Collects device, SDK, connection, display and locale details into one JSONObject for the device
 * part of request post data. All values come from Android Build, display metrics, the default
 * locale and MMSDK.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class builds the device portion of the request post data as a set of key value pairs.
 */
class DeviceInfoBuilder extends BaseDataProvider {

    /**
     * Builds the device info.
     *
     * @param context The context
     * @return The device info as a JSONObject
     */
    static JSONObject buildDeviceInfo(Context context) {
        // If a later put throws JSONException, the catch swallows it and the keys added up to that
        // point are still returned.
        JSONObject deviceInfo = null;

        try {
            deviceInfo = new JSONObject();
            // The same version string is sent under both sdkVersion and mmisdk.
            deviceInfo.put("sdkVersion", "5.0.0-13.04.02.a");
            deviceInfo.put("mmisdk", "5.0.0-13.04.02.a");
            deviceInfo.put("connection", MMSDK.getConnectionType(context));
            deviceInfo.put("platform", "Android");
            // The version and device keys are left out entirely when the Build field is null.
            if (Build.VERSION.RELEASE != null) {
                deviceInfo.put("version", Build.VERSION.RELEASE);
            }
            if (Build.MODEL != null) {
                deviceInfo.put("device", Build.MODEL);
            }

            // org.json's put with a null value removes the key, so a null mmdid means no mmdid
            // key.
            deviceInfo.put("mmdid", MMSDK.getMmdid(context));

            // density is the display scale factor, while height and width are in pixels.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            deviceInfo.put("density", new Float(metrics.density));
            deviceInfo.put("height", new Integer(metrics.heightPixels));
            deviceInfo.put("width", new Integer(metrics.widthPixels));

            Locale defaultLocale = Locale.getDefault();
            if (defaultLocale != null) {
                deviceInfo.put("language", defaultLocale.getLanguage());
                deviceInfo.put("country", defaultLocale.getCountry());
            }

            // A single cookie named MAC-ID with path "/" is sent inside a one-element array; a
            // null macId leaves the value key out.
            JSONObject macid = new JSONObject();
            macid.put("name", "MAC-ID");
            macid.put("path", "/");
            macid.put("value", MMSDK.macId);
            JSONArray cookies = new JSONArray();
            cookies.put(macid);

            deviceInfo.put("cookies", cookies);
        } catch (JSONException e) {
        }

        return deviceInfo;
    }
}
