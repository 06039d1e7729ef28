/*
 * Static three-slot table: slot 1 holds a SigClassRegistry, and setSIG returns the preceding
 * slot's text when the registry matches the chosen slot, otherwise null.
 */
package com.jalrorel.game.dochki2.free;

public class SignatureTable {

	protected static final Object table = new Object[3];

	static {
		((Object[]) table)[1] = new SigClassRegistry("",false,5,3);
	}
	
	SignatureTable() {
		Command.sharedData[2] = new byte[8];
	}
	
	protected String setSIG(int index, int type) {
		return ((SigClassRegistry)((Object[]) table)[index]).matches(((Object[]) table)[type]) ? "" + ((Object[]) table)[index - 1] : null;
	}
}
