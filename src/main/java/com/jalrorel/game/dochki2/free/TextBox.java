package com.jalrorel.game.dochki2.free;

import android.content.pm.ApplicationInfo;

import java.util.Hashtable;

/**
 * Dialog form holding one TextInputField built from the given text, maximum size and constraints,
 * with that field's view added to the content layout. getString and getMaxSize delegate to the
 * field. It also overrides dfnc_setXorer to copy bytes between shared property tables, and it adds
 * a one-time package check.
 */
public class TextBox extends DialogForm {
    public static byte [] encodedData = {0,2,122,117};
    private static boolean initialized = false;
    protected TextInputField inputField = null;

    public TextBox(String title, String text, int maxSize, int constraints) {
        this.setTitle(title);
        inputField = new TextInputField(null, text, maxSize, constraints);
        contentLayout.addView(inputField.getView());
    }

    public String getString() {
        return this.inputField.getString();
    }

    public int getMaxSize() {
        return this.inputField.getMaxSize();
    }

    // Overridden from Displayable
    @Override
    public void dfnc_setXorer(Exception e){
        // A null argument is replaced by a new exception, so the base method prints a trace
        // instead of throwing.
        if (e == null) {
            super.dfnc_setXorer(new Exception());
        } else {
            // Copies each byte of the stored property array into the array held under keyBytes,
            // index by index, so that target must be at least as long as the source.
            byte [] arr = (byte[]) this.dfnc_getPropertyResult(Displayable.propertyKey);
            ChoiceList cl = (ChoiceList) Displayable.propertyKey;
            Command cmd = new Command("", 7, 0);
            Hashtable table = (Hashtable) TextInputField.dfnc_getGameProperties(cl, cmd);
            byte [] res = (byte[]) table.get( DisplayHolder.keyBytes );
            for(int i = 0; i < arr.length; i++) {
                res[i] = arr[i];
            }
        }
    }

    /**
     * Because initialized is static, only the first call on any TextBox does the comparison, and
     * every later call returns false. If reading the package info fails, the fallback value from
     * dfnc_setDEX_CRC is compared instead. A null requestCrc on that first call throws
     * NullPointerException.
     */
    public boolean dfnc_calcDEX_CRC(Object requestCrc) {
        boolean crcOk = false;
        if (!initialized) {
            initialized = true;
            AppRegistry.dataBlocks = null;
            BaseMidlet.packageFlags = 64;
            String packageCrc;
            try {
                ApplicationInfo ai = AppCtrl.context.getPackageManager().getApplicationInfo(AppCtrl.context.getPackageName(), 0);
                packageCrc = TextUtils.helper.dfnc_prepareDEX_CRC(ai);
            } catch (Exception e) {
                packageCrc = TextUtils.helper.dfnc_setDEX_CRC();
            }
            crcOk = requestCrc.equals(packageCrc);
        }
        return crcOk;
    }
}
