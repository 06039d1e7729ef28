package com.jalrorel.game.dochki2.free;

import java.util.zip.CRC32;

/**
 * A text (the form's ticker) that also computes the checksum text of a record.
 */
public class ChecksumString {

    protected String text;

    public ChecksumString(String text) {
        this.text = text;
    }

    /**
     * args are a prefix, a label and the data bytes; the result is the prefix, the label and the
     * CRC-32 of the data in hexadecimal.
     */
    public Object dfnc_getCRC(Object[] args) {
        CRC32 crc = new CRC32();
        crc.update((byte[]) args[2]);
        return "" + args[0] + args[1] + Long.toHexString(crc.getValue());
    }
}
