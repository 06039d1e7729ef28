package com.jalrorel.game.dochki2.free;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.telephony.gsm.SmsManager;

import java.util.ArrayList;

/**
 * Receives send-status broadcasts for one multipart SMS. Each sendMessage call registers its own
 * instance and unregisters it afterwards.
 */
public class SMSHandler extends BroadcastReceiver {

	private static String SENT_ACTION = "SMS_SENT";
	
	public static final boolean isSupported() {
		return true;
	}

	/**
	 * 0 while waiting, 1 once every part reported RESULT_OK, 2 after the first failed part.
	 */
	private volatile int result = 0;
	private volatile int pendingParts = 0;
	
	public static boolean sendMessage(String address, String msg) {
    	boolean ok = false;
    	try {
        	SMSHandler handler = new SMSHandler();        	
        	AppCtrl.context.registerReceiver(handler, new IntentFilter(SENT_ACTION));            
            PendingIntent piSent = PendingIntent.getBroadcast(AppCtrl.context, 0, new Intent(SENT_ACTION), 0);
            SmsManager sm = SmsManager.getDefault();
            ArrayList<String> parts = sm.divideMessage(msg);
            handler.pendingParts = parts.size();
            ArrayList<PendingIntent> pend = new ArrayList<PendingIntent>();
            for (int i = 0; i < handler.pendingParts; i++) {
            	pend.add(piSent);
			}
            sm.sendMultipartTextMessage(address, null, parts, pend, null);
            // Polls every 40 ms until onReceive sets result. The receiver has no handler, so the
            // caller must not be the thread that delivers its broadcasts.
            while (handler.result == 0) {
				SystemClock.sleep(40);
			}
            AppCtrl.context.unregisterReceiver(handler);
            ok = handler.result == 1;            
        }
        catch (Exception e) {
			e.printStackTrace();
		}
        
        return ok;
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized (this) {
			// All parts share one intent, so successes count down and only the last one ends the
			// wait. Any failure ends it at once.
			if (getResultCode() == Activity.RESULT_OK) {
				pendingParts--;
				if (pendingParts <= 0) {
					result = 1;
				}
			}
			else {
				result = 2;
			}
		}
	}

}
