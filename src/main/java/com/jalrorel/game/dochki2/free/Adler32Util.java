/*
 * Computes Adler-32 checksums over byte ranges, carrying a running value between calls so data can
 * be fed in pieces.
 */
package com.jalrorel.game.dochki2.free;

/**
 * Utility class for calculating Adler-32 checksums.
 */
final public class Adler32Util {

  /**
   * Splits adler into s1 (low 16 bits) and s2 (high 16 bits), adds each byte to s1 and each new s1
   * to s2, and reduces both modulo 65521 after every block. For a single byte 97 starting from 1:
   * s1 = 98, s2 = 98, result 0x00620062.
   */
  long updateAdler(long adler, byte[] buf, int offset, int length)
  {
    if (buf == null) {
      // A null buffer yields 1, the starting checksum, whatever adler was passed in.
      return 1L;
    }

    long s1 = 0xFFFF & adler;
    long s2 = 0xFFFF & adler >> 16;
    while (length > 0)
    {
      // process at most 5552 bytes before reducing modulo 65521
      int j;
      if (length < 5552)
        j = length;
      else
        j = 5552;
      length -= j;
      // Handles sixteen bytes per pass; the do-while below takes the remaining 0 to 15 bytes of
      // the block.
      while (j >= 16)
      {
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        s1 += (buf[offset++] & 0xFF);
        s2 += s1;
        j -= 16;
      }
      if (j != 0)
      {
        do
        {
          s1 += (buf[offset++] & 0xFF);
          s2 += s1;
          j--;
        } while (j != 0);
      }
      s1 %= 65521L;
      s2 %= 65521L;
    }
    return s2 << 16 | s1;
  }

}
