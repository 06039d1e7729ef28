package com.jalrorel.game.dochki2.free;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.Contacts;

/**
 * Opens the contact picker off the UI thread and writes the chosen phone number into the owner's
 * number field.
 */
class ContactPickTask extends AsyncTask {

    final InputListener owner;

    ContactPickTask(InputListener picker) {
        owner = picker;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String phoneNumber = null;
        try {
            Cursor cursor;
            // Blocks until the pick activity returns. Null means no result came back and no lookup
            // is made.
            Intent data = AppCtrl.getActivityResult(
                    new Intent(Intent.ACTION_PICK, Contacts.Phones.CONTENT_URI));
            if (data != null) {
                cursor = AppCtrl.context.getContentResolver().query(data.getData(),
                        null, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    // Reads the "number" column of the first matching row only.
                    int column = cursor.getColumnIndex("number");
                    phoneNumber = cursor.getString(column);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The field is left unchanged when nothing was picked. Errors while setting the text are
        // ignored.
        if (result != null) {
            try {
                owner.owner.editText.setText((String) result);
            } catch (Exception e) {
                //ignore
            }
        }
    }
}
