package com.jalrorel.game.dochki2.free;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflate state of a ZStream, over the JDK's Inflater. Returns the zlib codes: 0 ok, 1 stream end,
 * -3 data error, -5 no progress.
 */
final class InflateState {

    private Inflater inflater;

    int inflateInit(ZStream z, int wbits) {
        inflater = new Inflater(wbits < 0);
        return 0;
    }

    int inflate(ZStream z, int flush) {
        inflater.setInput(z.nextIn, z.nextInIndex, z.availIn);
        try {
            int n = inflater.inflate(z.nextOut, z.nextOutIndex, z.availOut);
            int used = z.availIn - inflater.getRemaining();
            z.nextInIndex += used;
            z.totalIn += used;
            z.availIn -= used;
            z.nextOutIndex += n;
            z.availOut -= n;
            z.totalOut += n;
            return inflater.finished() ? 1 : n == 0 ? -5 : 0;
        } catch (DataFormatException e) {
            z.msg = e.getMessage();
            return -3;
        }
    }
}
