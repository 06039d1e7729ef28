/*
 * Device id and name pair mapped by Gson to "di" and "dn"; the constructor sets both directly.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {

    @SerializedName( "di" )
    int deviceId;

    @SerializedName( "dn" )
    public String deviceName;

    public DeviceInfo( int id, String name ) {
        this.deviceId = id;
        this.deviceName = name;
    }
}
