/*
 * Holds the input and output buffers, their positions and the byte counts for one inflate session,
 * and hands the actual work to an InflateState. inflateInit must be called first; until then
 * inflate returns -2. With nowrap set, the window bits are passed negated, which is zlib's way of
 * selecting raw data with no header or checksum.
 */
package com.jalrorel.game.dochki2.free;

public final class ZStream {

    public int nextInIndex;
    public int nextOutIndex;

    public byte[] nextIn;    // next input buffer
    public long totalIn; // total nb of input bytes read so far
    public byte[] nextOut; // output
    public int availOut;
    public long totalOut;

    // error message
    public String msg;

    /**
     * Created anew by each inflateInit call, so calling it again discards any session in progress.
     */
    InflateState state;

    public long adlerCheck;
    
    private Adler32Util checksum = new Adler32Util();

    public int inflateInit(boolean nowrap) {
      return inflateInit(15, nowrap);
    }

    public int inflateInit(int wbits, boolean nowrap) {
      state = new InflateState();
      return state.inflateInit(this, nowrap ? -wbits : wbits);
    }

    public int inflate(int f) {
      if (state == null)
        return -2;
      return state.inflate(this, f);
    }
    
    public int availIn;

}
