/*
 * Turns numeric error codes into user-facing text and shows it as a toast. A static table maps
 * each known code to a string resource name; getMessage prefers a message the caller supplies and
 * otherwise resolves the mapped or fallback name through ApkResourceReader.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.widget.Toast;

public final class ErrorMessages
{
    private static final SparseArray<String> errorMessages;
    
    static
    {
        errorMessages = new SparseArray<String>();
        ErrorMessages.errorMessages.append(-256, "zee_http_invalid_response");
        ErrorMessages.errorMessages.append(-257, "zee_malformed_url");
        ErrorMessages.errorMessages.append(-258, "zee_io_error");
        ErrorMessages.errorMessages.append(-259, "zee_json_error");
        ErrorMessages.errorMessages.append(-260, "zee_connection_problem");
        ErrorMessages.errorMessages.append(-261, "zee_wrong_password");
        ErrorMessages.errorMessages.append(-268435477, "zee_wrong_auth");
        ErrorMessages.errorMessages.append(-268435479, "zee_wrong_game");
    }
    
    public static String getMessage(final int code, String message, final Context context) {
        // A non-null message is returned unchanged. Otherwise code -258, for example, maps to
        // zee_io_error, an unmapped code maps to zee_code_unknown, and that name is resolved to
        // the context's localized string.
        if (message == null) {
            final String key = ErrorMessages.errorMessages.get(code);
            if (key == null) {
                message = "zee_code_unknown";
            }
            else {
                message = key;
            }
            message = context.getString(ApkResourceReader.getResourceId(context, "string", message));
        }
        return message;
    }
    
    public static void showError(final int code, final String message, final Context context) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, getMessage(code, message, context), 0).show();
    }
}
