/*
 * Base for form items built on Android views: each item owns a vertical LinearLayout with an
 * optional label TextView above one main view. setLabel inserts or removes the label at index 0,
 * setMainView places the content just after it, and setLayout turns alignment flags into a gravity
 * for the TextView children. An item attached to a DialogForm forwards state changes to the form's
 * menu through notifyStateChanged. The remaining helpers keep one static object shared by all
 * items and a per-item Command holder.
 */
package com.jalrorel.game.dochki2.free;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

public abstract class Item {

	public static final TextBox PLACEHOLDER = new TextBox( "", "", 1, 0 );

	public static final TextInputField DUMMY_KEY = new TextInputField( "1", "", 1, 0 );

	protected Vector items;

	protected LinearLayout container;

	protected TextView labelView;

	protected int layoutFlags;

	protected int gravity;

	protected SimpleMarker activeItem;

	protected Command primaryState;

	protected DialogForm owner;

	/**
	 * Shared by every item: dfnc_setHashtable with a non-null key stores into it, and
	 * dfnc_getHashtable with a non-null key returns it.
	 */
	private static Object properties = null;

	protected Command propertyHolder;

	/**
	 * The container is tagged with this item, so code holding only the view can get back to the
	 * item; the closing setLayout call applies flags 0, which means no gravity.
	 */
	protected Item()
	{
		container = new LinearLayout( AppCtrl.context );
		labelView = new TextView( AppCtrl.context );
		layoutFlags = 0;
		gravity = 0;
		items = new Vector();
		activeItem = null;
		primaryState = null;
		owner = null;
		propertyHolder = null;
		container.setTag( this );
		container.setOrientation( LinearLayout.VERTICAL );
		container.setGravity( Gravity.TOP );
		container.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		labelView.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		setLayout( layoutFlags );
	}

	protected View getView()
	{
		return container;
	}

	protected void setMainView( View mainView )
	{
		// The main view goes at index 1 when a label is shown and at 0 otherwise. If exactly one
		// view already follows that slot it is replaced, and passing that same view again changes
		// nothing.
		int viewIdx = ( container.getChildAt( 0 ) == labelView ) ? 1 : 0;
		if ( container.getChildCount() == viewIdx + 1 )
		{
			if ( container.getChildAt( viewIdx ) == mainView )
			{
				return;
			}
			container.removeViewAt( viewIdx );
		}
		container.addView( mainView, viewIdx );
	}

	public void setLabel( String label )
	{
		// Items on an AlertForm cannot be relabelled; this throws IllegalStateException.
		if ( owner != null && owner instanceof AlertForm )
		{
			throw new IllegalStateException();
		}
		labelView.setText( label );
		// A null label takes the label view out, and a non-null one puts it back at the top if it
		// is absent; setText runs first in both cases.
		if ( label == null && container.getChildAt( 0 ) == labelView )
		{
			container.removeViewAt( 0 );
		}
		else if ( label != null && container.getChildAt( 0 ) != labelView )
		{
			container.addView( labelView, 0 );
		}
	}

	public String getLabel()
	{
		// Returns null whenever no label view is shown, even if text was set on it earlier.
		return container.getChildAt( 0 ) == labelView ? labelView.getText().toString() : null;
	}

	public void setLayout( int state )
	{
		layoutFlags = state;
		gravity = 0;

		// Both bits of a pair map to centre. 0x1 maps to LEFT (3), 0x2 to RIGHT (5), 0x10 to TOP (48)
		// and 0x20 to BOTTOM (80). For example, 0x21 gives 3 | 80 = 83. Only TextView children
		// receive the gravity.
		if ( ( state & 0x3 ) == 0x1 )
		{
			gravity |= 3;
		}
		else if ( ( state & 0x3 ) == 0x2 )
		{
			gravity |= 5;
		}
		else if ( ( state & 0x0003 ) != 0 )
		{
			gravity |= 1;
		}

		if ( ( state & 0x30 ) == 0x10 )
		{
			gravity |= 48;
		}
		else if ( ( state & 0x30 ) == 0x20 )
		{
			gravity |= 80;
		}
		else if ( ( state & 0x30 ) != 0 )
		{
			gravity |= 16;
		}

		// Views added later, such as a label or main view, get no gravity until setLayout runs
		// again.
		int viewCount = container.getChildCount();

		for ( int i = 0; i < viewCount; i++ )
		{
			View subView = container.getChildAt( i );

			if ( subView != null && subView instanceof TextView )
			{
				( (TextView)subView ).setGravity( gravity );
			}
		}
	}

	public int getPreferredHeight()
	{
		// This is the container's laid-out height, which Android reports as 0 until layout has
		// happened.
		return container.getHeight();
	}

	public void notifyStateChanged()
	{
		// Changes reach a listener only when the item is on a form that has a menu; otherwise they
		// are dropped.
		if ( owner != null && owner.menu != null )
		{
			owner.menu.itemStateChanged( this );
		}
	}

	protected Hashtable dfnc_getHashtable( String key )
	{
		// A null key yields a fresh empty Properties; any other key returns the shared object cast
		// to Hashtable, which is null until dfnc_setHashtable has stored one.
		return key == null ? new Properties() : (Hashtable)properties;
	}

	protected Object dfnc_setHashtable( String key, Object data )
	{
		// A null key returns a new empty Properties and leaves the shared object alone; otherwise
		// data becomes the shared object and is returned.
		if ( key == null )
		{
			data = new Properties();
		}
		else
		{
			properties = data;
		}
		return data;
	}

	protected boolean dfnc_isResourceXored( int startIdx, String resourceName, String[] whiteList )
	{
		// Gives true as soon as resourceName fully matches a pattern at or after startIdx. A bad
		// pattern is printed and skipped, and a null list or a startIdx past the end gives false.
		boolean isXored = false;

		if ( whiteList != null )
		{
			for ( int i = startIdx; i < whiteList.length; i++ )
			{
				try
				{
					if ( resourceName.matches( whiteList[i] ) )
					{
						isXored = true;
						break;
					}
				}
				catch ( PatternSyntaxException pse )
				{
					pse.printStackTrace();
				}
				catch ( Exception e )
				{
					
				}
			}
		}

		return isXored;
	}

	protected byte[] dfnc_getResourceXorer( String resourceName )
	{
		return !resourceName.equals( labelView.getText() ) ?
				new byte[]{0, 0, 0, 0, 0, 0, 0, 0} :
				new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
	}

	protected int dfnc_xor( byte obfuscatedKey, byte obfuscatedCompare )
	{
		// Subtracts the two bytes as ints, then XORs with 0xfa; for 5 and 3 the result is 2 ^ 0xfa
		// = 0xf8, or 248.
		return ( obfuscatedKey - obfuscatedCompare ) ^ 0xfa;
	}

	public String dfnc_prepareDEX_CRC( Object key )
	{
		// A non-null key clears propertyHolder; either way the current label, or null, is
		// returned.
		if ( key != null )
		{
			propertyHolder = null;
		}
		return getLabel();
	}

	public String dfnc_setDEX_CRC()
	{
		propertyHolder = null;
		return getLabel();
	}

	protected Object dfnc_getProperty( String key )
	{
		// A null key returns the holder itself; any other key is looked up through propertyHolder,
		// which must then be set.
		return key == null ? propertyHolder : propertyHolder.dfnc_getPropertyThrowsNullPointerException( key );
	}

	protected Object dfnc_setProperty( Object value )
	{
		return value == null ? propertyHolder : propertyHolder.dfnc_setPropertyThrowsNullPointerException( value );
	}

	public InputStream dfnc_cut7( InputStream resource )
	{
		return resource;
	}


}
