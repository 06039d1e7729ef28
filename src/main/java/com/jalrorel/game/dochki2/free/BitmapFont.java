/*
 * Loads a bitmap font from numbered resource pairs (name0.dat with name0.pak, then name1, and so
 * on) until a .dat file is missing. It keeps parallel glyph, character and metric arrays sorted by
 * character, so lookups use a binary search. Fonts are measured and drawn one glyph at a time, and
 * text is wrapped inside a rectangle or split into lines at spaces and the separator character.
 * Static helpers fill {n} placeholders and compare app properties with resource values.
 */
package com.jalrorel.game.dochki2.free;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class BitmapFont {

    /**
     * Each row is x offset, y offset and advance, at the same index as the glyph in images and the
     * character in chars.
     */
    private byte[][] metrics;
    private Image[] images;
    private char[] chars;
    private static boolean debug = false;
    /**
     * When set, strings are upper-cased before being measured or drawn.
     */
    private static boolean upperCase = false;
    private int height;
    /**
     * Space has no glyph; this is the advance of the last space entry read during loading.
     */
    private int spaceWidth;
    // line separator used by drawTextInRect and stringFragmentation
    private static char separator = '^';
    private static String separatorText = "" + separator;
    /**
     * When set, measuring and drawing go to the default TextFont or to the graphics object, and
     * drawTextInRect returns 0 without drawing.
     */
    public boolean useSystemFont = false;

    private BitmapFont() {

    }

    /**
     * Every pixel with nonzero alpha gets alpha 0x1E and keeps its RGB, so 0xFF336699 becomes
     * 0x1E336699; fully transparent pixels stay unchanged. If image creation throws, that glyph
     * keeps its old image.
     */
    public void gray() {
        for (int idx = 0; idx < images.length; idx++) {
            final int w = images[idx].getWidth();
            final int h = images[idx].getHeight();
            final int[] pixels = new int[w * h];
            images[idx].getRGB(pixels, 0, w, 0, 0, w, h);

            for (int j = 0; j < pixels.length; j++) {
                final int p = pixels[j];
                if (((p >> 24) & 0xFF) > 0) {
                    pixels[j] = 0x1E000000
                            | (p & 0x00FFFFFF);
                }
            }

            try {
                images[idx] = Image.createRGBImage(pixels, w, h, true);
            }
            catch (Exception ex) {
            }
        }
    }

    static BitmapFont loadFont(final String filename) {
        return BitmapFont.loadFont(filename, 0);
    }

    /**
     * Each .dat holds an unsigned count byte; then, per entry, a char and three signed metric
     * bytes; then a height byte. Height is overwritten by each file, so the last file wins. The
     * advance is adjusted on the byte itself, so it wraps: an advance of 10 with delta 1 for
     * /fonts/fMenuB at screen width 240 becomes 10 + 1 - 3 = 8.
     */
    static BitmapFont loadFont(final String filename, final int letterIncreaseDelta) {
        final BitmapFont font = new BitmapFont();

        final Vector vImages = new Vector();
        final Vector vMetrix = new Vector();
        int n = 0;
        String letters = "";
        boolean eof = false;
        while (!eof) {
            final String suffix = "" + n;
            final InputStream is = AppUtils.getResourceAsStream(filename + suffix + ".dat");

            if (is == null) {
                eof = true;
                break;
            }
            final DataInputStream ds = new DataInputStream(is);

            if (ds == null) {
                eof = true;
                break;
            }

            int len = 0;
            char[] charArray = null;
            byte[][] chars = null;
            try {
                len = ds.readByte() & 0xFF;
                charArray = new char[len];
                chars = new byte[len][3];
                for (int i = 0; i < len; i++) {
                    charArray[i] = ds.readChar();
                    chars[i][0] = ds.readByte();
                    chars[i][1] = ds.readByte();
                    chars[i][2] = ds.readByte();

                    chars[i][2] += letterIncreaseDelta;

                    if (GameCanvas.screenWidth == 240) {
                        if (filename.equals("/fonts/fMenuL")) {
                            chars[i][2] -= 2;
                        }
                        if (filename.equals("/fonts/fMenuB")) {
                            chars[i][2] -= 3;
                        }
                    }
                    else if (GameCanvas.screenWidth == 176) {
                        if (filename.equals("/fonts/fMenuB")) {
                            chars[i][2] -= 1;
                        }
                    }
                }
                font.height = ds.readByte();

                ds.close();
            }
            catch (Exception e) {
                e.printStackTrace();

                return null;
            }

            final InputStream iis = AppUtils.getResourceAsStream(filename + suffix + ".pak");
            final ImagePack imagePack = new ImagePack(iis);
            // Frame i of the pack belongs to entry i of the .dat. A space entry still uses up its
            // index but adds no glyph.
            for (int i = 0; i < charArray.length; i++) {
                if (charArray[i] != ' ') {
                    letters += charArray[i];
                    vMetrix.addElement(chars[i]);
                    vImages.addElement(imagePack.createFrame(i));
                }
                else {
                    font.spaceWidth = chars[i][2];
                }
            }

            n++;
            try {
                iis.close();
            }
            catch (Exception e) {
            }
        }

        font.chars = new char[letters.length()];
        letters.getChars(0, letters.length(), font.chars, 0);

        font.images = new Image[vMetrix.size()];
        vImages.copyInto(font.images);
        font.metrics = new byte[vMetrix.size()][];
        vMetrix.copyInto(font.metrics);

        // sort glyphs by character so indexOf can use a binary search
        for (int i = 0; i < letters.length(); i++) {
            // Selection sort, quadratic in glyph count, that swaps all three arrays together so
            // they stay aligned.
            char minSym = font.chars[i];
            int idxMinSym = i;
            for (int j = i + 1; j < letters.length(); j++) {
                if (minSym > font.chars[j]) {
                    minSym = font.chars[j];
                    idxMinSym = j;
                }
            }
            if (i != idxMinSym) {
                final char tmpCh = font.chars[i];
                final Image tmpImg = font.images[i];
                final byte[] tmpMet = font.metrics[i];
                font.chars[i] = font.chars[idxMinSym];
                font.images[i] = font.images[idxMinSym];
                font.metrics[i] = font.metrics[idxMinSym];
                font.chars[idxMinSym] = tmpCh;
                font.images[idxMinSym] = tmpImg;
                font.metrics[idxMinSym] = tmpMet;
            }
        }
        return font;
    }

    public int getHeight() {
        return useSystemFont ? TextFont.getDefaultFont().getHeight() : height;
    }

    /**
     * The last element is tested first because the loop never examines i2. The range then narrows
     * until i1 and i2 are adjacent, and chars[i1] is tested. For chars ABCD and C: i=1 gives B <
     * C, so i1=1; i=2 matches, so i1=i2=2 and 2 is returned. An absent character gives -1.
     */
    private int indexOf(final char ch) {
        int i1 = 0;
        int i2 = chars.length - 1;
        if (chars[i2] == ch) {
            i1 = i2;
        }
        else {
            i1 = 0;
        }

        while (i2 - i1 > 1) {
            final int i = (i1 + i2) >> 1;

            final char chj = chars[i];
            if (chj > ch) {
                i2 = i;
            }
            else {
                if (chj < ch) {
                    i1 = i;
                }
                else {
                    i1 = i;
                    i2 = i;
                }
            }
        }

        return ch == chars[i1] ? i1 : -1;
    }

    /**
     * Characters with no glyph add nothing; spaces add spaceWidth and are then not found by
     * indexOf.
     */
    public int stringWidth(final String str) {
        if (useSystemFont) {
            return TextFont.getDefaultFont().stringWidth(str);
        }
        final String s = upperCase ? str.toUpperCase() : str;
        int sx = 0;

        for (int i = 0; i < s.length(); i++) {
            final char ch = s.charAt(i);

            if (ch == ' ') {
                sx += spaceWidth;
            }

            final int idx = indexOf(ch);

            if (idx != -1) {
                sx += metrics[idx][2];
            }
        }

        return sx;
    }

    public void drawString(final AbstractGraphics g, final String str, final int x, final int y) {
        drawString(g, str, x, y, 20);
    }

    public void drawString(final AbstractGraphics g, final String str, final int x, final int y, final int pointerAnchor) {
        if (useSystemFont) {
            // Exceptions from system-font drawing are swallowed.
            try {
                g.drawString(str, x, y, pointerAnchor);
            }
            catch (Exception e) {
            }
            return;
        }
        // anchor bits: 1 centers, 8 right-aligns horizontally; 64 centers, 32 bottom-aligns vertically
        int cx = (pointerAnchor & 1) == 1 ? x - (stringWidth(str) >> 1)
                : ((pointerAnchor & 8) == 8 ? x - stringWidth(str) : x);
        int cy = (pointerAnchor & 64) == 64 ? y - (getHeight() >> 1)
                : ((pointerAnchor & 32) == 32 ? y - getHeight() : y);
        final String s = upperCase ? str.toUpperCase() : str;

        for (int i = 0; i < s.length(); i++) {
            final char ch = s.charAt(i);

            if (ch == ' ') {
                cx += spaceWidth;
            }

            final int idx = indexOf(ch);

            if (idx != -1) {
                // Each glyph is placed at the pen position plus its offsets, and only the advance
                // moves the pen.
                g.drawImage(images[idx], cx + metrics[idx][0], cy + metrics[idx][1], 20);

                cx += metrics[idx][2] /* xadvance */;
            }
        }
    }

    /**
     * fromLine is a pixel offset added to y, which lets callers scroll. Lines are filled greedily
     * up to width w and wrap at the last space or separator. Only lines whose vertical span meets
     * the rectangle are drawn. The return value is the height of all text lines: three lines of
     * height 10 make curY advance four times, giving 40 - 10 = 30.
     */
    public int drawTextInRect(final AbstractGraphics g, final String str, int fromLine, final int x, final int y, final int w, final int h,
            int pointerAnchor) {
        if (useSystemFont) {
            return 0;
        }
        final String s = upperCase ? str.toUpperCase() : str;

        int curY = y + fromLine;
        final int bottomY = y + h;

        // lineStart trails curCharIdx by one line, so the loop makes one extra empty pass
        for (int lineStart = 0, curCharIdx = 0; lineStart < s.length();) {
            int nextX = 0;
            int i = curCharIdx;
            int strWidth = 0;
            int nextCharIdx = curCharIdx;

            while (nextX <= w && i < s.length()) {
                final char ch = s.charAt(i);

                if (ch == separator) {
                    i++;
                    strWidth = nextX;
                    nextCharIdx = i;

                    break;
                }

                if (ch == ' ') {
                    i++;
                    nextX += spaceWidth;
                    strWidth = nextX;
                    nextCharIdx = i;
                    continue;
                }

                final int j = indexOf(ch);

                if (j != -1) {
                    // A glyph that would pass w ends the line before it; characters without a
                    // glyph take no width.
                    if (metrics[j][2] + nextX > w) {
                        break;
                    }

                    nextX += metrics[j][2];
                }

                i++;
            }

            int startX = 0;
            final int startY = curY;
            // wrap at the last space or separator unless the text ended
            if (i != s.length() && curCharIdx != nextCharIdx) {
                nextX = strWidth;
                i = nextCharIdx;
            }
            // A trailing space is taken out of the measured width so that centring and right
            // alignment ignore it.
            if (s.charAt(i - 1) == ' ') {
                nextX -= spaceWidth;
            }

            if ((pointerAnchor & 1) == 1) {
                startX = x + ((w - nextX) >> 1);
            }
            else if ((pointerAnchor & 8) == 8) {
                startX = (x + w) - nextX;
            }
            else {
                startX = x;
            }

            // Draws only if the line's bottom is below y and its top is above the rectangle's
            // bottom edge minus one.
            if (height + startY > y && startY < bottomY - 1) {
                for (int j = curCharIdx; j < i; j++) {
                    final char ch = s.charAt(j);

                    if (ch == separator) {
                        break;
                    }

                    if (ch == ' ') {
                        startX += spaceWidth;
                    }

                    final int k = indexOf(ch);

                    if (k != -1) {
                        g.drawImage(images[k], startX + metrics[k][0], startY + metrics[k][1], 20);

                        startX += metrics[k][2] /* xadvance */;
                    }
                }
            }

            curY += height;
            lineStart = curCharIdx;
            curCharIdx = i;
        }

        return (curY - height - fromLine) - y;
    }

    /**
     * Replaces {n} with args[n]: format("a{0}b{x}", ["Z"]) gives "aZb{x}", because non-numeric
     * content is re-emitted with its brace. An index of args.length or more drops the placeholder.
     * A brace followed by another brace before the next closing brace is copied literally, so
     * "{{0}" gives "{Z". A trailing unclosed brace is kept.
     */
    public static String format(final String format, final Object[] args) {
        final StringBuffer result = new StringBuffer();

        boolean inside = false;
        for (int i = 0, c = format.length(); i < c; i++) {
            if (inside) {
                int length = format.indexOf('}', i);
                if (length > -1) {
                    try {
                        final int index = Integer.parseInt(format.substring(i, length));
                        if (index < args.length) {
                            result.append(args[index]);
                        }

                    }
                    catch (final Exception e) {
                        result.append('{').append(format.charAt(i));
                        length = i;
                    }
                }
                else {
                    result.append('{').append(format.charAt(i));
                    length = i;
                }
                i = length;
                inside = false;
            }
            else if (format.charAt(i) == '{') {
                if (((format.indexOf('{', i + 1) > -1) && (format.indexOf('{', i + 1) < format.indexOf('}', i)))) {
                    result.append(format.charAt(i));
                }
                else {
                    inside = true;
                }
            }
            else {
                result.append(format.charAt(i));
            }
        }

        if (inside) {
            result.append('{');
        }

        return result.toString();
    }

    /**
     * Builds lines word by word while the measured width stays within scrWidth. A single word
     * wider than the limit becomes a line of its own, and a separator forces a break. The breaking
     * character is left out: "ab cd" with room only for "ab" gives "ab" and "cd". Empty input
     * gives one empty line, and a trailing separator adds an empty last line.
     */
    public Vector /* <String> */ stringFragmentation(final String input, final int scrWidth) {
        final Vector lines = new Vector();
        int posTo = -1;

        do {
            int posFrom = posTo + 1;

            while (true) {
                int posNextSpace = input.indexOf(" ", posTo + 1);
                if (posNextSpace == -1) {
                    posNextSpace = input.length();
                }

                int posSeparator = input.indexOf(separatorText, posTo + 1);
                if (posSeparator == -1) {
                    posSeparator = input.length();
                }

                if (posSeparator < posNextSpace) {
                    posNextSpace = posSeparator;
                }

                if (stringWidth(input.substring(posFrom, posNextSpace)) > scrWidth) {
                    if (posTo < posFrom) {
                        posTo = posNextSpace;
                    }
                    break;
                }

                posTo = posNextSpace;
                if (posNextSpace == posSeparator) {
                    break;
                }
                if (posNextSpace == input.length()) {
                    break;
                }
            }

            if (lines != null) {
                lines.addElement(input.substring(posFrom, posTo));
            }

        } while (posTo < input.length());

        return lines;
    }

    static int checkAppProperty(final BaseMidlet midlet, final Hashtable hashtable, final String key, int storedValue) {
        // The starting value is the absolute check value capped at a quarter of
        // GameApp.memoryThreshold.
        int key2 = Math.min(Math.abs(ByteUtil.getCheckValue()), GameApp.memoryThreshold >> 2);

        try {
            // Property names are built from GameApp byte arrays; the system property is used if
            // set, otherwise the app property.
            String str = System.getProperty(new String(GameApp.encKeyF));
            final String str2 = midlet.getAppProperty(new String(GameApp.encKeyG));

            if (str == null) {
                str = str2;
            }

            final String key3 = (String) ResourceProperties.properties.get(key);

            // a missing key is stored and returned as a negative value
            if (key3 == null) {
                key2 = -key2;
                hashtable.put(new String(GameApp.encKeyF), "" + key2);
                return key2;
            }

            // When the key is present, the starting value is returned unchanged.
            if (key3 != null) {
                return key2;
            }

            final String[] values = ResourceProperties.SplitValue(new String(ByteUtil.hexToBytes(key3, storedValue, false)), '@');
            boolean flag = false;

            for (int i = 0; i < values.length - 1; i++) {
                if (str.startsWith(values[i])) {
                    flag = true;
                    break;
                }
            }

            if (!flag) {
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(str)) {
                        flag = true;
                        break;
                    }
                }
            }

            if (flag) {
                key2 = -key2;
                hashtable.put(new String(GameApp.encKeyF), "" + key2);
            }

            if ((str).equals(midlet.getAppProperty(new String(GameApp.encKeyD)))) {
                return ByteUtil.getCheckValue();
            }

            hashtable.put(str2, "" + key2);
        }
        catch (final Exception e) {
        }

        // Also reached when any step in the try throws, with key2 as it was at that point.
        return key2;
    }
}
