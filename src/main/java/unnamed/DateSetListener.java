/*
 * Builds a Calendar from the date picked in a dialog, closes the activity's active dialog, then
 * hands the Calendar to the result callback.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.telbevio.sdk.activity.AbstractActivity;

import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener
{

    public DateSetListener(AbstractActivity abstractactivity, ResultCallback resultcallback)
    {
        activity = abstractactivity;
        listener = resultcallback;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        // Starts from the current time, so the time-of-day fields keep their present values.
        // Fields 1, 2 and 5 are YEAR, MONTH (zero-based, as the picker passes it) and
        // DAY_OF_MONTH.
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, i);
        calendar.set(2, j);
        calendar.set(5, k);
        // The dialog is dismissed before the callback runs.
        activity.activeDialog.dismiss();
        listener.onResult(calendar);
    }

    private AbstractActivity activity;
    private final ResultCallback listener;
}
