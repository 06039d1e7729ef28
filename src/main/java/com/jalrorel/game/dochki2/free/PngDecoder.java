package com.jalrorel.game.dochki2.free;

import java.io.ByteArrayInputStream;

/**
 * Decodes an in-memory PNG that is 8-bit, palette-indexed and non-interlaced into an Image of ARGB
 * pixels. createImage resets the static state, and readHeader then walks the chunks with one
 * shared read offset, collecting the palette, the alpha bytes and the compressed pixel bytes.
 * decodePixels inflates that data and maps each index through the palette. All state is static, so
 * calls must not overlap.
 */
public class PngDecoder {
    private static int imageWidth;
    private static int imageHeight;
    private static int[] palette;
    private static byte[] pixelData;
    /**
     * data and offset form one cursor: every read helper advances offset, so the order of reads in
     * readHeader must follow the file layout exactly.
     */
    private static byte[] data;
    private static int offset;

    public PngDecoder() {
    }

    private static void reset() {
        palette = null;
        pixelData = null;
        data = null;
        offset = 0;
    }

    /**
     * Big-endian 32-bit read, so bytes 00 00 01 00 give 256. There is no bounds check, and reading
     * past the end of data throws ArrayIndexOutOfBoundsException, which createImage does not
     * catch.
     */
    private static int readInt() {
        int i = (data[offset + 0] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | (data[offset + 3] & 255) << 0;
        offset += 4;
        return i;
    }

    private static byte readByte() {
        return data[offset++];
    }

    private static void skip(int delta) {
        offset += delta;
    }

    private static boolean readHeader() {
        int chunkLength;
        int chunkType;
        int i;
        boolean result = false;
        chunkLength = readInt();
        chunkType = readInt();
        // The first two ints must equal the 8-byte PNG signature. The int read next is the IHDR
        // length, which is read and discarded.
        if (chunkLength == -1991225785 && chunkType == 218765834) {
            readInt();
            chunkType = readInt();
            if (chunkType != 1229472850) {
                System.out.println("ERROR: PngReader::IHDR not found!!!");
            } else {
                imageWidth = readInt();
                imageHeight = readInt();
                // Each later byte is read only if the previous check passed, in IHDR order: bit
                // depth, colour type, compression, filter, then interlace.
                if (readByte() != 8) {
                    System.out.println("ERROR: PngReader::BitDepth != 8");
                } else if (readByte() != 3) {
                    System.out.println("ERROR: PngReader::ColourType != 3");
                } else if (readByte() != 0) {
                    System.out.println("ERROR: PngReader::CompressionMethod != 0");
                } else if (readByte() != 0) {
                    System.out.println("ERROR: PngReader::FilterMethod != 0");
                } else if (readByte() != 0) {
                    System.out.println("ERROR: PngReader::InterlaceMethod != 0");
                } else {
                    // Skips the IHDR CRC; the reads above consumed all 13 IHDR data bytes, so
                    // offset now sits on the next chunk's length.
                    skip(4);

                    // Each pass consumes a length, a type, the data, and the 4-byte CRC skipped at
                    // the bottom. The terminating chunk is consumed the same way before the
                    // condition ends the loop.
                    while (chunkType != 1229278788) {
                        chunkLength = readInt();
                        chunkType = readInt();
                        if (chunkType == 1347179589) {
                            // Each entry takes three bytes, so a 768-byte chunk gives 256 colours.
                            int numColours = chunkLength / 3;
                            palette = new int[numColours];

                            for (i = 0; i < numColours; ++i) {
                                // Each entry starts fully opaque (0xFF000000), so an entry that
                                // gets no alpha byte later stays opaque; red, green and blue are
                                // then ORed into the low 24 bits.
                                palette[i] = -16777216;
                                palette[i] |= (readByte() & 255) << 16;
                                palette[i] |= (readByte() & 255) << 8;
                                palette[i] |= (readByte() & 255) << 0;
                            }
                        } else if (chunkType == 1951551059) {
                            boolean bFullColor = true;

                            // One alpha byte per palette entry, in order. The palette must already
                            // be read, and chunkLength must not exceed its size. Masking with
                            // 0x00FFFFFF clears the opaque top byte before the new alpha is ORed
                            // in.
                            for (i = 0; i < chunkLength; ++i) {
                                palette[i] &= 16777215;
                                byte alpha = readByte();
                                palette[i] |= (alpha & 255) << 24;
                                if ((alpha & 255) < 255 && (alpha & 255) > 0) {
                                    bFullColor = false;
                                }
                            }

                            // only fully opaque or fully transparent entries: not handled here
                            if (bFullColor) {
                                return result;
                            }
                        } else if (chunkType == 1229209940) {
                            // Only one data chunk is kept; a later chunk of this type replaces the
                            // bytes of an earlier one.
                            pixelData = new byte[chunkLength];
                            System.arraycopy(data, offset, pixelData, 0, chunkLength);
                            skip(chunkLength);
                        } else {
                            skip(chunkLength);
                        }

                        // Skips the chunk's CRC, which is not verified.
                        skip(4);
                    }
                    result = true;
                }
            }
        } else {
            System.out.println("ERROR: PngReader::SIGNATURE is wrong!!!");
        }
        return result;
    }

    /**
     * Any exception, such as a corrupt stream or an index beyond the palette, prints the trace and
     * returns null.
     */
    private static int[] decodePixels() {
        int srcPos = 0;
        int[] decoded = null;

        try {
            ByteArrayInputStream bos = new ByteArrayInputStream(pixelData);
            java.util.zip.InflaterInputStream inflater = new java.util.zip.InflaterInputStream(bos);
            // One filter byte per row plus one index byte per pixel, so a 4x2 image needs (4+1)*2
            // = 10 bytes.
            byte[] rawData = new byte[(imageWidth + 1) * imageHeight];
            int offs = 0;

            int bytesRead;
            // A single inflater read may return fewer bytes than requested, so it repeats until
            // the buffer is full.
            for (bytesRead = 0; offs < rawData.length; offs += bytesRead) {
                bytesRead = inflater.read(rawData, offs, rawData.length - offs);
            }

            inflater.close();
            decoded = new int[imageWidth * imageHeight];
            offs = 0;

            for (int y = 0; y < imageHeight; ++y) {
                // skip the filter type byte of each row
                ++srcPos;
                for (int x = 0; x < imageWidth; ++x) {
                    // Masking makes the index 0..255, so a stored byte of -1 selects palette entry
                    // 255.
                    decoded[offs] = palette[rawData[srcPos] & 255];
                    ++srcPos;
                    ++offs;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            decoded = null;
        }

        return decoded;
    }

    /**
     * Returns null when the header is rejected or image creation throws, including when
     * decodePixels returned null. reset runs before decoding so an earlier call's palette or
     * pixels are not reused, and again afterwards so the caller's array is no longer held.
     */
    public static Image createImage(final byte[] pngData) {
        Image image = null;
        reset();
        data = pngData;
        if (readHeader()) {
            int decoded[] = decodePixels();
            try {
                image = Image.createRGBImage(decoded, imageWidth, imageHeight, true);
            } catch (Exception e) {
            }
        }
        reset();
        return image;
    }
}
