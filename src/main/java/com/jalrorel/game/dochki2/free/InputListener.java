/*
 * Listens to a TextInputField: a click on its pick button starts a ContactPickTask, and each
 * finished text edit makes the field report a state change.
 */
package com.jalrorel.game.dochki2.free;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputListener implements TextWatcher, View.OnClickListener {

	final TextInputField owner;

	InputListener( TextInputField owner )
	{
		super();
		this.owner = owner;
	}

	public void onClick( View v )
	{
		// Holds the edit text's lock while starting the task, so the click waits for any other
		// code synchronized on that view.
		synchronized ( owner.editText )
		{
			if ( v == owner.pickButton )
			{
				new ContactPickTask( this ).execute();
				SystemClock.sleep( 10 );
			}
		}
	}

	public void afterTextChanged( Editable s )
	{
		owner.notifyStateChanged();
	}

	public void beforeTextChanged( CharSequence s, int start, int count, int after )
	{
		
	}

	public void onTextChanged( CharSequence s, int start, int before, int count )
	{
		
	}

}
