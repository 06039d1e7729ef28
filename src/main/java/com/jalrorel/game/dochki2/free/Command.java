package com.jalrorel.game.dochki2.free;

import java.util.Hashtable;

/**
 * Represents an abstract action with a short label, an optional long label,
 * a command type and a priority.
 */
public class Command {
	/**
	 * Shared values; element 2 holds the byte buffer filled by dfnc_calcXorerThrowsException.
	 */
	public static Object [] sharedData = null;

	// The SHORT LABEL denoting the action represented by the Command.
	protected String label = null;
	// The LONG LABEL of the Command
	protected String longLabel = null;
	// Type of Command.
	protected int commandType = 0;
	// The priority value specified when creating Command
	protected int priority = 0;

	// key used instead of the label for the next property lookup
	public Object overrideKey = null;
	// created only when the short and long labels are equal
	public DisplayHolder resultHolder = null;

	/**
	 * The Command constructor.
	 * @param l The string to be used in visual representations of the Command (<b>must not equal null</b>)
	 * @param lL The long label of the Command
	 * @param ct Type of Command
	 * @param p The integer which preferably indicates priority.
	 */
	public Command(String l, String lL, int ct, int p)
	{
		// The short label is required, so the equality check below never sees a null receiver.
		if (l == null)
			throw new NullPointerException("shortLabel == null");
	
		// Command type must lie in 1..8.
		if(ct < 1 || ct > 8)
			throw new IllegalArgumentException("Illegal commandType");

		// A null long label never equals the short label, so resultHolder stays null.
		if (l.equals(lL)) {
			resultHolder = new DisplayHolder();
		}
		
		label = l;
		longLabel = lL;
		commandType = ct;
		priority = p;
	}

	/**
		The Command constructor.
		@param s The string to be used in visual representations of the Command
			(<b>must not equal null</b>)
		@param ct Type of Command
		@param p The integer which preferably indicates priority of the Command.
	*/
	public Command(String s, int ct, int p)
	{
		this(s, null, ct, p);
	}

	/**
	 * Gets the SHORT LABEL value for the Command
	 * @return SHORT LABEL value for the Command
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * Gets the COMMAND TYPE value for the Command
	 * @return COMMAND TYPE value for the Command
	 */
	public int getCommandType()
	{
		return commandType;
	}

	/**
	 * The lookup key is overrideKey when set, else the label; overrideKey is cleared only after a
	 * non-null result, so it stays in place until one lookup succeeds.
	 */
	protected Object dfnc_getPropertyThrowsNullPointerException(Object defaultValue) {
		Object result = null;

		try {
			Hashtable olist = (Hashtable) TextInputField.dfnc_getGameProperties((ChoiceList) Displayable.propertyKey, this);
			result = DisplayHolder.alertForm.dfnc_setPropertyResult(olist.get(overrideKey == null ? this.getLabel() : overrideKey));

			if (result != null) {
				overrideKey = null;
				DisplayHolder.messageForm.dfnc_getPropertyResult(defaultValue);
			}
		} catch (IllegalArgumentException e) {}

		return result != null ? result : null;
	}
	
	/**
	 * Set Command property
	 * @param value
	 */
	protected Object dfnc_setPropertyThrowsNullPointerException(Object value) {
		Object result = null;

		try {
			Hashtable olist = (Hashtable) TextInputField.dfnc_getGameProperties((ChoiceList) Displayable.propertyKey, this);
			result = DisplayHolder.alertForm.dfnc_setPropertyResult(olist.put(overrideKey == null ? this.getLabel() : overrideKey, value));

			if (result != null) {
				overrideKey = null;
				DisplayHolder.messageForm.dfnc_getPropertyResult(value);
			}
		} catch (IllegalArgumentException e) {}

		return result != null ? result : null;
	}
	
	/**
	 * Signature generator
	 */
	public String dfnc_setSIG(Object context, String sigName) {
		SignatureTable sigClass = null;
		
		if (sigName != null) {
			sigClass = ((SigClassRegistry) TextFont.extraItem).dfnc_getSigClass(sigName, context);
		}
		
		// String concatenation turns a null sigName or overrideKey into the text "null".
		return sigName + overrideKey + (sigClass == null ? "" : sigClass.setSIG(1,2));
	}
	
	/**
	 * Fills the shared byte buffer from two parsed numbers and checks two of its bytes.
	 */
	protected boolean dfnc_calcXorerThrowsException(int index, int xKeyShift) {
		// sharedData[2] must be a byte array of at least 10 bytes, since byte 9 is read below;
		// both parses throw NumberFormatException on non-numeric text.
		int n = Integer.parseInt(DialogForm.emptyStrings[index]);

		for (int i = xKeyShift; i < 8; i++) {
			((byte []) sharedData[2])[i] = (byte) ((n >> ((3 - i) * 8)) & 0xFF);
		}
		
		n = Integer.parseInt((String) sharedData[index]);

		// Overwrites bytes 0..3 with the second number in big-endian order, e.g. 0x01020304 gives
		// 1, 2, 3, 4.
		for (int i = 0; i < 4; i++) {
			((byte []) sharedData[2])[i] = (byte) ((n >> ((3 - i) * 8)) & 0xFF);
		}
		
		// Bytes are signed, so the sum ranges from -256 to 254.
		return (((byte []) sharedData[2])[1] + ((byte []) sharedData[2])[9]) > 5;
	}
}
