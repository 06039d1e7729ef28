package unnamed;

import android.content.Context;
import android.os.Message;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats dates and the time left until an offer or coupon expires.
 */
public final class FlyerLoader {

    private FlyerLoader() {
    }

    public static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    /**
     * Time left until the end of the given day. While time is left, the message is sent one
     * second later, so its runnable refreshes the text.
     */
    public static String formatTimeLeft(Context context, SimpleDate validity, Message message) {
        if (validity == null) {
            return "";
        }
        Calendar end = Calendar.getInstance();
        end.clear();
        end.set(validity.getYear(), validity.getMonth() - 1, validity.getDay() + 1);
        long left = (end.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        if (left <= 0) {
            return "00:00:00";
        }
        message.getTarget().sendMessageDelayed(message, 1000);
        long days = left / 86400;
        String time = String.format("%02d:%02d:%02d", left / 3600 % 24, left / 60 % 60, left % 60);
        return days > 0 ? days + " " + time : time;
    }
}
