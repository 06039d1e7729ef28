/*
 * An Item whose constructor validates a count and selected index, and whose static block shifts
 * shared values in other classes as it loads. setLayout and setLabel are empty overrides, so the
 * label passed in is never shown. dfnc_getSigClass copies the first signature from a PackageInfo
 * into SignatureTable.table, and verifySignature passes data through ItemList.dfnc_setSIG and
 * checks the result.
 */
package com.jalrorel.game.dochki2.free;

import android.content.pm.PackageInfo;

public class SigClassRegistry extends Item {

	// Adjusts shared static values when the class is loaded
	static {

		ImageLabel.defaultPadding -= 30;
		DisplayHolder.defaultAnchor--;
		// Uses defaultPadding after the 30 has been subtracted, so these three statements must
		// stay in this order.
		TextItem.encodedBytes[ImageLabel.defaultPadding + 2] = 75;

	}

	protected boolean selectable = false;

	protected int maxCount = 0;

	protected int selectedIndex = 0;

	public SigClassRegistry( String label, boolean selectable, int maxCount, int selectedIndex )
	{
		// Selectable needs maxCount of at least 1; non-selectable also accepts -1, and then
		// selectedIndex must be 0 to 3. For example, (false, -1, 4) throws, while (true, 5, 9) is
		// accepted and selectedIndex is clamped to 5.
		if ( selectable && maxCount < 1 ||
			 !selectable && maxCount < 1 && maxCount != -1 ||
			 maxCount == -1 && selectedIndex != 0 && selectedIndex != 1 &&
			 selectedIndex != 2 && selectedIndex != 3 )
		{
			throw new IllegalArgumentException();
		}

		this.selectable = selectable;
		this.maxCount = maxCount;
		this.selectedIndex = selectedIndex;

		if ( this.maxCount > 0 )
		{
			if ( this.selectedIndex < 0 )
			{
				this.selectedIndex = 0;
			}
			else if ( this.selectedIndex > this.maxCount )
			{
				this.selectedIndex = this.maxCount;
			}
		}

		setLabel( label );
	}

	public void setLayout( int layout )
	{
		
	}

	public void setLabel( String label )
	{
		
	}

	public SignatureTable dfnc_getSigClass( String key, Object context )
	{
		((Object[])SignatureTable.table)[2] = ((PackageInfo)context).signatures[0].toByteArray();
		return ( key != null ) ? new SignatureTable() : null;
	}

	// No signature record ships with this build, so no signature matches.
	final boolean matches( Object signature )
	{
		return false;
	}

	final boolean verifySignature( Object data )
	{
		Command.sharedData[0] = data;

		int result = new ItemList( "" ).dfnc_setSIG( Item.DUMMY_KEY, (byte[])Command.sharedData[0], "K", Item.DUMMY_KEY );
		
		// True when dfnc_setSIG gives 10 or less, or when sharedData[0] is null afterwards.
		return result <= 10 || Command.sharedData[0] == null;
	}

}
