/*
 * Loads a packed set of image frames from a stream and rebuilds each frame as a complete PNG byte
 * array, which is then decoded into an Image. The constructor reads the whole pack into shared
 * palette and transparency tables plus per-frame palette index, size and image body.
 * createFrameImage later splices one frame's parts between a fixed header and trailer, patching
 * the header's size, colour type and CRC. getFrames wraps every frame, and crc32 builds its lookup
 * table on first use.
 */
package com.jalrorel.game.dochki2.free;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class ImagePack
{
  /**
   * Shared tables indexed by a frame's palette index; a transparency entry stays null when its
   * stored length is zero, and then no transparency chunk is written for frames using it.
   */
  private byte transparencyData[][];
  private byte paletteData[][];
  public int frameCount;
  private byte frameImages[][];
  /**
   * One byte per frame selecting a palette table; a negative value marks a frame with no palette,
   * which gets no palette or transparency chunk and colour type 6.
   */
  private byte paletteIndex[];
  private short frameWidths[];
  private short frameHeights[];
  /**
   * Fixed 33-byte prefix that createFrameImage copies and then patches with width, height, colour
   * type and the header CRC.
   */
  static final byte PNG_HEADER[] = {
    -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 
    0, 13, 73, 72, 68, 82, 0, 0, 0, 13, 
    0, 0, 0, 13, 8, 3, 0, 0, 0, 0, 
    0, 0, 0
  };
  static final byte PNG_TRAILER[] = {
    0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 
    96, -126
  };
  /**
   * Lookup table for crc32, null until the first call builds it.
   */
  private static int crcTable[] = null;

  /**
   * Returns one slot per frame; createFrame gives null instead of throwing, and an exception while
   * wrapping a frame leaves that slot null, so callers must expect null entries.
   */
  public PackFrame[] getFrames()
  {
    PackFrame[] res = new PackFrame[frameCount];
    for(int i = 0; i < frameCount; i++)
      try
      {
        res[i] = new PackFrame(createFrame(i));
      }
      catch(Exception e) { }

    return res;
  }

  /**
   * Reads the pack in one pass: a 4-byte signature, a 4-byte version, palette/transparency pairs,
   * per-frame palette indices, sizes and image bodies. On a bad signature or version it prints an
   * error and returns with every array null and frameCount 0; an IOException is printed and keeps
   * whatever was read so far.
   */
  ImagePack(InputStream is)
  {
    try
    {
      DataInputStream in = new DataInputStream(is);
      if(in.readInt() != 0x4847494d)
      {
        System.out.println("ERROR: (ImagePack) incorrect file, signature error...");
      } else
      {
        byte packer_ver[] = {
          0, 0, 0, 0
        };
        in.read(packer_ver);
        // Only the fourth version byte is checked; the error message prints the other three.
        if(packer_ver[3] != 9)
        {
          System.out.println((new StringBuilder()).append("ERROR: (ImagePack) incorrect file format, packer version ").append(packer_ver[0]).append(".").append(packer_ver[1]).append(".").append(packer_ver[2]).toString());
        } else
        {
          int paletteDataCount = readPackedInt(in);
          paletteData = new byte[paletteDataCount][];
          transparencyData = new byte[paletteDataCount][];
          for(int i = 0; i < paletteDataCount; i++)
          {
            paletteData[i] = new byte[readPackedInt(in)];
            in.readFully(paletteData[i]);
            int l = readPackedInt(in);
            if(l > 0)
            {
              transparencyData[i] = new byte[l];
              in.readFully(transparencyData[i]);
            }
          }

          frameCount = readPackedInt(in);
          paletteIndex = new byte[frameCount];
          frameWidths = new short[frameCount];
          frameHeights = new short[frameCount];
          frameImages = new byte[frameCount][];
          // Palette indices come as a raw block of frameCount bytes, not as packed integers.
          in.readFully(paletteIndex);
          for(int i = 0; i < frameCount; i++)
          {
            // Sizes are truncated to short; the header later takes only their low 16 bits.
            frameWidths[i] = (short)readPackedInt(in);
            frameHeights[i] = (short)readPackedInt(in);
          }

          for(int i = 0; i < frameCount; i++)
          {
            byte img[] = new byte[readPackedInt(in)];
            in.readFully(img);
            frameImages[i] = img;
          }

        }
      }
    }
    catch(IOException e)
    {
      e.printStackTrace();
    }
  }

  Image createFrame(int frame)
  {
    return createFrameImage(frame, false);
  }

  /**
   * Returns null for an out-of-range frame or any failure while building or decoding. Paletted
   * frames go to PngDecoder first when DisplayInfo.pngEnabled is set, falling back to
   * Image.createImage if it returns null.
   */
  Image createFrameImage(int frame, boolean underground)
  {
    if(frame < 0 || frame >= frameImages.length)
      return null;
    try
    {
      // Size = 8 + palette body + 33-byte header + 8 + transparency body + 8 + image body +
      // 12-byte trailer. For example, 52 + 20 + 100 gives 8+52+33+8+20+8+100+12 = 241.
      // A frame without a palette has no palette or transparency parts.
      byte res[] = new byte[(paletteIndex[frame] >= 0 ? 8 + (paletteData[paletteIndex[frame]] != null ? paletteData[paletteIndex[frame]].length : 0) + (8 + (transparencyData[paletteIndex[frame]] != null ? transparencyData[paletteIndex[frame]].length : 0)) : 0) + 33 + (8 + frameImages[frame].length) + 12];
      int offset = 0;
      System.arraycopy(PNG_HEADER, 0, res, offset, PNG_HEADER.length);
      // skip signature and IHDR length, offset now points at the IHDR chunk type
      offset += 12;
      // Width and height fill only the low two bytes of their four-byte fields; the upper bytes
      // stay zero from the header copy.
      res[offset + 6] = (byte)(frameWidths[frame] >> 8 & 0xff);
      res[offset + 7] = (byte)(frameWidths[frame] & 0xff);
      res[offset + 10] = (byte)(frameHeights[frame] >> 8 & 0xff);
      res[offset + 11] = (byte)(frameHeights[frame] & 0xff);
      res[offset + 13] = (byte)(paletteIndex[frame] >= 0 ? 3 : 6);
      // The CRC covers the chunk type and its 13 data bytes (4 + 13 = 17); adding 21 afterwards
      // steps past the CRC, so offset reaches 33, the header size.
      int crc = crc32(res, offset, 17);
      res[offset + 17] = (byte)(crc >> 24 & 0xff);
      res[offset + 18] = (byte)(crc >> 16 & 0xff);
      res[offset + 19] = (byte)(crc >> 8 & 0xff);
      res[offset + 20] = (byte)(crc & 0xff);
      offset += 21;
      if(paletteIndex[frame] >= 0)
      {
        if(paletteData[paletteIndex[frame]] != null)
        {
          // The length field is the stored body length minus 4, since the body is copied whole
          // after the type and its last four bytes take the place of the chunk CRC; the
          // transparency and image parts below follow the same rule.
          res[offset++] = (byte)(paletteData[paletteIndex[frame]].length - 4 >> 24 & 0xff);
          res[offset++] = (byte)(paletteData[paletteIndex[frame]].length - 4 >> 16 & 0xff);
          res[offset++] = (byte)(paletteData[paletteIndex[frame]].length - 4 >> 8 & 0xff);
          res[offset++] = (byte)(paletteData[paletteIndex[frame]].length - 4 & 0xff);
          res[offset++] = 80;
          res[offset++] = 76;
          res[offset++] = 84;
          res[offset++] = 69;
          System.arraycopy(paletteData[paletteIndex[frame]], 0, res, offset, paletteData[paletteIndex[frame]].length);
          offset += paletteData[paletteIndex[frame]].length;
        }
        if(transparencyData[paletteIndex[frame]] != null)
        {
          res[offset++] = (byte)(transparencyData[paletteIndex[frame]].length - 4 >> 24 & 0xff);
          res[offset++] = (byte)(transparencyData[paletteIndex[frame]].length - 4 >> 16 & 0xff);
          res[offset++] = (byte)(transparencyData[paletteIndex[frame]].length - 4 >> 8 & 0xff);
          res[offset++] = (byte)(transparencyData[paletteIndex[frame]].length - 4 & 0xff);
          res[offset++] = 116;
          res[offset++] = 82;
          res[offset++] = 78;
          res[offset++] = 83;
          System.arraycopy(transparencyData[paletteIndex[frame]], 0, res, offset, transparencyData[paletteIndex[frame]].length);
          offset += transparencyData[paletteIndex[frame]].length;
        }
      }
      res[offset++] = (byte)(frameImages[frame].length - 4 >> 24 & 0xff);
      res[offset++] = (byte)(frameImages[frame].length - 4 >> 16 & 0xff);
      res[offset++] = (byte)(frameImages[frame].length - 4 >> 8 & 0xff);
      res[offset++] = (byte)(frameImages[frame].length - 4 & 0xff);
      res[offset++] = 73;
      res[offset++] = 68;
      res[offset++] = 65;
      res[offset++] = 84;
      System.arraycopy(frameImages[frame], 0, res, offset, frameImages[frame].length);
      offset += frameImages[frame].length;
      // The trailer is a complete closing chunk, after which res is exactly full.
      System.arraycopy(PNG_TRAILER, 0, res, offset, PNG_TRAILER.length);
      offset += PNG_TRAILER.length;
      try
      {
        if(paletteIndex[frame] >= 0 && DisplayInfo.pngEnabled)
        {
          Image img = PngDecoder.createImage(res);
          if(img == null)
            img = Image.createImage(res, 0, res.length);
          return img;
        }
        return Image.createImage(res, 0, res.length);
      }
      catch(Exception e)
      {
        return null;
      }
    }
    catch(Exception e)
    {
      return null;
    }
  }

  /**
   * Decodes a variable-length integer, seven bits per byte, lowest group first; a set top bit
   * means another byte follows. For example, bytes 0x85 0x01 give 5 | 1 << 7 = 133. readByte
   * sign-extends, but the last byte is below 0x80, so the result is non-negative.
   */
  static int readPackedInt(DataInputStream in)
    throws IOException
  {
    int v = in.readByte();
    if((v & 0x80) != 0)
      return v & 0x7f | readPackedInt(in) << 7;
    else
      return v;
  }

  /**
   * Fills each of the 256 entries with the CRC of that byte value, using the reflected polynomial
   * 0xedb88320.
   */
  private static final void buildCrcTable()
  {
    crcTable = new int[256];
    for(int i = 0; i < 256; i++)
    {
      int c = i;
      for(int j = 0; j < 8; j++)
        c = (c & 1) == 0 ? c >>> 1 : 0xedb88320 ^ c >>> 1;

      crcTable[i] = c;
    }

  }

  /**
   * Table-driven CRC-32 over len bytes from pos: starts from all ones and inverts the final value.
   */
  private static final int crc32(byte buf[], int pos, int len)
  {
    if(crcTable == null)
      buildCrcTable();
    int tmp = -1;
    int from = pos;
    for(int to = from + len; from < to; tmp = crcTable[(buf[from++] ^ tmp) & 0xff] ^ tmp >>> 8);
    return ~tmp;
  }

}
