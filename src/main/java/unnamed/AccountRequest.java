/*
 * Builds the account request sent to endpoint "bfl": the form type goes under "f", and setters add
 * an e-mail under "e" and a password under "p". The level is not sent and the group is. isValid
 * checks only the e-mail's shape, so call it after setEmail for the address to be checked.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public final class AccountRequest extends Request {

    public AccountRequest( int formType ) {
        try {
            // A JSONException is only printed, so the request is still built, just without "f".
            params.put( "f", formType );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        endpoint = "bfl";
        responseClass = AccountResponse.class;

        sendLevel = false;
        sendGroup = true;
    }

    @Override
    public final boolean isValid() {
        if ( params.has( "e" ) ) {
            // an e-mail, if set, must look like one
            Pattern emailPattern = Pattern.compile( "[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+" );
            try {
                Matcher matcher = emailPattern.matcher( params.getString( "e" ) );
                if ( !matcher.matches() ) {
                    return false;
                }
            } catch ( JSONException ignored ) {
                // If "e" cannot be read as a string, the request counts as invalid rather than the
                // error being passed on.
                return false;
            }
        }
        // Without an "e" key the request is always valid.
        return true;
    }

    public final void setEmail( String email ) {
        try {
            params.put( "e", email );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    public final void setPassword( String password ) {
        try {
            params.put( "p", password );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }
}
