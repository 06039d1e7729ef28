/*
 * Opens an app asset and, when decode is set, returns a stream of its bytes each combined with a
 * repeating key through the static helper item. dfnc_set_ii must store a helper before any
 * decoding call, since decoding calls the helper for every byte.
 */
package com.jalrorel.game.dochki2.free;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class SecureResources extends GameCanvas {
	/**
	 * XOR key used to decode inner resources
	 */
	private static byte[] xorKey = new byte[] { -96, -95, -94, -93, -92, -91, -90, -89 };
	private static Item resourceHelper = null;
	
	public static Object dfnc_get_xorer() {
		return xorKey;
	}
	
	public static Object dfnc_get_ii() {
		return resourceHelper;
	}
	
	public static Object dfnc_set_ii(Object param) {
		resourceHelper = (Item) param;
		return resourceHelper;
	}

	public static InputStream getSecureResource(String resPath, boolean decode) throws IOException {
		InputStream instr = AppCtrl.context.getAssets().open(resPath);
		InputStream result = instr;
		byte xorWith;
		
		if (decode) {
			try {
				xorKey = resourceHelper.dfnc_getResourceXorer(resPath);
			} catch (Exception e) {}

			if (xorKey != null) {
				int index = 0;
				int uint8;
				ByteArrayOutputStream baos = new ByteArrayOutputStream(instr.available());
				
				while ((uint8 = instr.read()) != -1) {
					xorWith = xorKey[index];
					baos.write(resourceHelper.dfnc_xor((byte) (uint8 & 0xFF), xorWith));
					// The index wraps to zero after the last key byte, so with eight key bytes,
					// input byte 8 uses key byte 0 again.
					if ((index + 1) < xorKey.length) {
						index++;
					} else {
						index = 0;
					}
				}
				
				instr.close();

				// shift part of the key one byte to the left
				for (int i = 3; i < 6; i++) {
					// Key bytes 4 to 6 move into 3 to 5. If a later helper lookup throws, that
					// call keeps this altered key.
					xorKey[i] = xorKey[i + 1];	
				}
				
				result = resourceHelper.dfnc_cut7(new ByteArrayInputStream(baos.toByteArray()));
			} else {
				// A null key from the helper gives null rather than the raw stream.
				result = null;
			}
		}

		return result;
	}
}
