/*
 * Maps face, style and size codes onto Android Paint objects and caches one TextFont for each code
 * combination. The first TextFont built also sets up static state: activeFont, the decoded
 * DisplayHolder label, backupFont and ItemCache.slots. dfnc_isResourceXored and dfnc_putXoredList
 * use that state, so a font must be created before they are called. UTFBytes2String turns
 * length-prefixed or raw modified-UTF-8 bytes into strings for these fields.
 */
package com.jalrorel.game.dochki2.free;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class TextFont
{
	private static final Hashtable fontCache = new Hashtable();
	
	/**
	 * Sizes are derived from the default Paint text size: medium is that size plus 6, small is 2
	 * less than medium and large is 2 more.
	 */
	private static final int baseSize = (int)(new Paint(Paint.ANTI_ALIAS_FLAG).getTextSize() + 6);
	private static final int smallSize = baseSize - 2;
	private static final int largeSize = baseSize + 2;
	private static String currentKey = null;
	private static String defaultKey = "0";
	
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int fontFace = 0;
	private int fontStyle = 0;
	private int fontSize = 0;
	
	private TextFont(int face, int style, int size)
	{
		super();
		fontFace = face;
		fontStyle = style;
		fontSize = size;
		Typeface fface;
		
		// face 32 is monospace
		if(face == 32)
			fface = Typeface.MONOSPACE;
		else
			fface = Typeface.DEFAULT;			
		
		// style bits: 1 bold, 2 italic, 4 underlined
		int fstyle;
		// Both bits set gives BOLD_ITALIC, which is checked before the single bold and italic
		// cases.
		if((style & (1 | 2)) == (1 | 2))
			fstyle = Typeface.BOLD_ITALIC;
		else if((style & 1)!=0)
			fstyle = Typeface.BOLD;			
		else if((style & 2)!=0)
			fstyle = Typeface.ITALIC;			
		else 
			fstyle = Typeface.NORMAL;
		
		// This runs only while activeFont is null, so the shared setup happens on the first
		// construction only.
		if(activeFont == null)				
		{
			activeFont = (Item)isDefFlds;
			DisplayHolder.pendingItem = null;
			DisplayHolder.encodedLabel = UTFBytes2String((byte[])DisplayHolder.encodedLabel, true);
			sectionName = activeFont.getLabel();
			backupFont = new LabelItem("", (String)sectionName);
			ItemCache.slots = new Object[3];
		}

		paint.setTypeface(Typeface.create(fface, fstyle));
		
		if((style & 4)!=0)
			paint.setUnderlineText(true);
		
		// size 8 is small, 16 is large, 0 is medium
		int fsize = baseSize;
		
		if(size == 8)
			fsize = smallSize;
		else if(size == 16)
			fsize = largeSize;
		
		paint.setTextSize(fsize);
		paint.setStyle(Paint.Style.FILL);
	}
	
	public static TextFont getFont(int fontSpecifier)
	{
		// 0: static text, 1: input text
		if ((fontSpecifier != 0) &&
			(fontSpecifier != 1))
		{
			// Only 0 and 1 are accepted, and both return the same default font.
			throw new IllegalArgumentException();
		}
		
		return getFont(0, 0, 0);
	}

	public static TextFont getDefaultFont()
	{
		return getFont(0);
	}

	public static TextFont getFont(int face, int style, int size)
	{
		// faces: 0 system, 32 monospace, 64 proportional
		if(((face != 0) &&
			(face != 32) &&
			(face != 64)) ||
			((style < 0) ||
			(style > 7)) ||
			((size != 8) &&
			(size != 0) &&
			(size != 16)))
		{
			throw new IllegalArgumentException();
		}
		
		// Face, style and size codes use separate bits, so OR gives a unique cache key: face 32,
		// style 1, size 16 give 49. currentKey is shared static state and holds the last key
		// requested.
		int f = face | style | size;		
		currentKey = (f == 0) ? defaultKey : String.valueOf(f);
		
		TextFont obj = (TextFont)fontCache.get(currentKey);
		if(obj == null)
		{
			obj = new TextFont(face, style, size);
			fontCache.put(currentKey, obj);
		}
		
		return obj;
	}
	
	public int getHeight()
	{
		// Returns the text size in pixels, not a measured line height.
		return (int)paint.getTextSize();
	}
	
	public int stringWidth(String str)
	{
		return (int)paint.measureText(str);
	}

    private static Item backupFont = null;
    protected static Object sharedState = null;
    private static final Object isDefFlds = new TextInputField(UTFBytes2String(new byte[]{0, 2, 119, 117}, true), null, 1, 0);
    public static Item activeFont = null;
    public static Item extraItem = null;
    public static String[] placeholders = new String[]{"", ""};
    public static byte[] encodedName = new byte[]{0, 11, 99, 108, 97, 115, 115, 101, 115, 46, 100, 101, 120};
    public static Object sectionName = "MIDlet-XSection";
	private ImageLabel isFieldsAnls = null;
    private Object checkResult = null;
    
    public boolean dfnc_isResourceXored(String lblsArry, String lblAnlAdt)	
    {	
		boolean needParamsCheck = false;
		
		try
		{
			checkResult = backupFont.dfnc_getProperty(lblsArry);
		}
		catch (Exception e) {
			// When the lookup through backupFont throws, the result comes from
			// DisplayHolder.alertForm instead.
			checkResult = DisplayHolder.alertForm.dfnc_getPropertyResult(Displayable.propertyKey);
		}
			
		if (checkResult != null && lblsArry != null)
		{	
			if (isFieldsAnls == null)
				isFieldsAnls = new ImageLabel(lblsArry, null, 1, lblAnlAdt);
			
			// Mode 0 is passed when lblAnlAdt is null, and mode 1 otherwise.
			needParamsCheck = isFieldsAnls.dfnc_isResourceXored((lblAnlAdt == null) ? 0 : 1, lblsArry, (String[])checkResult); 
		}
		
		return needParamsCheck;
	}
    
    public boolean dfnc_putXoredList(Object data)
    {
	boolean result = true;
		
	try
	{
		if (LabelItem.encodedList != null)
		{
			// Replaces the byte arrays in LabelItem.encodedList with decoded strings; an empty
			// list becomes null.
			String[] ret = new String[((byte[][])LabelItem.encodedList).length];
			for (int i = 0; i < ret.length; i++)
				ret[i] = UTFBytes2String(((byte[][])LabelItem.encodedList)[i], true);
			
			LabelItem.encodedList = (ret.length > 0) ? (Object)ret : (Object)null;
		}
		
		if (LabelItem.encodedList != null && backupFont.dfnc_setProperty(LabelItem.encodedList).equals(data))
		{			
			return true;
		}

		result = false;
	}
	catch(Exception e){}
	return result;
    }
    
    public static final String UTFBytes2String(byte[] bytes, boolean asStream)
    {
    	if (bytes == null)
    		return "";

    	// readUTF expects a two-byte big-endian length first, so raw bytes get one added: 3 bytes
    	// become 0, 3 followed by the data. With asStream set, the bytes must already start with
    	// their length.
    	if (!asStream)
    	{
	    	int len = bytes.length;
	    	byte[] temp = new byte[bytes.length + 2];
	    	temp[0] = (byte)((len >> 8) & 0XFF);
	    	temp[1] = (byte)(len & 0XFF);
	    	System.arraycopy(bytes, 0, temp, 2, bytes.length);
	    	bytes = temp;
    	}
    	
    	String str = null;
    	try
    	{
    		// Malformed input raises IOException, which is caught, so the method returns null.
    		str = new DataInputStream(new ByteArrayInputStream(bytes)).readUTF();
    	}
    	catch(IOException e){}
    	
    	return str;
    }
}
