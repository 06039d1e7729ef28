/*
 * Builds the request to endpoint "gos" for a page of offers, starting with "l" and the offset
 * under "o". Setters then add a count, a touch point, banner and type id lists, sorting options
 * and an image size. Each setter writes one key and logs a JSONException instead of throwing, so a
 * failed setter leaves that key unset while the request stays usable. A repeat call replaces the
 * key, except setSelectedOffers, which appends.
 */
package unnamed;

import android.util.Log;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OffersRequest extends Request {

    public OffersRequest( int limit, int offset ) {
        try {
            params.put( "l", 6 );
            params.put( "o", offset );
        } catch ( JSONException e ) {
            Log.d( "ZRGetOffersRequest", e.toString() );
        }
        endpoint = "gos";
        responseClass = OffersResponse.class;
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    public final void setCount( int count ) {
        try {
            params.put( "c", count );
        } catch ( JSONException e ) {
            Log.d( "ZRGetOffersRequest", e.toString() );
        }
    }

    public final void setTouchPoint( int appId, int type ) {
        try {
            // Gives text such as {t:12,i:3}, with appId under t and type under i; org.json's
            // tokener accepts the unquoted keys.
            params.put( "lc", new JSONObject( "{t:" + appId + ",i:" + type + "}" ) );
        } catch ( JSONException e ) {
            Log.d( "ZRGetOffersRequest", e.toString() );
        }
    }

    public final void setBannerIds( Collection<Integer> data ) {
        try {
            // The JSONArray takes the collection's elements in its iteration order, so a List
            // keeps its order while a HashSet's order is unspecified.
            params.put( "b", new JSONArray( data ) );
        } catch ( JSONException e ) {
            Log.d( "ZRGetOffersRequest", e.toString() );
        }
    }

    public final void setTypeIds( Collection<Integer> data ) {
        try {
            params.put( "tp", new JSONArray( data ) );
        } catch ( JSONException e ) {
            Log.d( "ZRGetOffersRequest", e.toString() );
        }
    }

    public final void setSelectedOffers( Collection<SortingOption> options ) {
        try {
            for ( SortingOption sortingOption : options ) {
                // accumulate stores the first option as a plain value and turns "s" into an array
                // from the second option on. One option therefore gives "s": {...} and two give
                // "s": [{...},{...}]. Repeat calls keep appending, an empty collection leaves "s"
                // untouched, and options added before a failure stay in place.
                params.accumulate( "s", sortingOption.toJson() );
            }
        } catch ( JSONException e ) {
            Log.d( "ZRGetOffersRequest", e.toString() );
        }
    }

    public final void setImageSize( int width, int height ) {
        // The values pass through a Size holder into a fresh JSONObject built with numeric puts,
        // so no text is parsed. setImageSize(300, 200) stores {"w":300,"h":200}.
        Size imageSize = new Size( width, height );
        try {
            JSONObject o = params;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "w", imageSize.width );
            jsonObject.put( "h", imageSize.height );
            o.put( "is", jsonObject );
        } catch ( JSONException e ) {
            Log.d( "ZRGetOffersRequest", e.toString() );
        }
    }
}
