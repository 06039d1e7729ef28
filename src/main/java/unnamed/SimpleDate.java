/*
 * Year, month and day triple read by Gson from "y", "m" and "d". It can be printed in
 * day-month-year order or turned into a JSONObject.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleDate {

    @SerializedName( "y" )
    int year;

    @SerializedName( "m" )
    int month;

    @SerializedName( "d" )
    int day;

    public SimpleDate() {
    }

    @Override
    public String toString() {
        // No zero padding: day 7, month 3 and year 5 print as "7-3-5".
        return day + "-" + month + "-" + year;
    }

    public final JSONObject toJson() {
        JSONObject json = null;
        try {
            // The text has unquoted keys that org.json's tokener accepts. If parsing fails the
            // exception is swallowed and null is returned.
            json = new JSONObject( "{d:" + day + ",m:" + month + ",y:" + year + "}" );
        } catch ( JSONException ignored ) {
        }
        return json;
    }

    public SimpleDate( int year, int month, int day ) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public final int getYear() {
        return year;
    }

    public final int getMonth() {
        return month;
    }

    public final int getDay() {
        return day;
    }
}
