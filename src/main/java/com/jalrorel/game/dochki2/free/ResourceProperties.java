/*
 * Loads "key: value" lines from bundled resources into two static tables. The shared properties
 * table is created once and grows with each global load, while localProperties is replaced on
 * every local load and emptied by destroy. Lines are read either as modified-UTF strings or as raw
 * bytes ended by CR plus one more byte. The static getters read either table and fall back to
 * defaults. verifyProductKey looks a key up in several sources and writes an outcome value into
 * the table it is given.
 */
package com.jalrorel.game.dochki2.free;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ResourceProperties {
    public static Hashtable localProperties;
    public static Hashtable properties;
    public static int[] checksums;
    static final byte[] signatureFirst;
    static final byte[] signatureSecond;
    static final byte[] signatureThird;
    static final byte[] signatureFourth;

    static {
        ResourceProperties.checksums = new int[] { 199474, 155452, 183318, 99657, 150160 };
        signatureFirst = new byte[] { 68, 86, 82 };
        signatureSecond = new byte[] { 68, 77, 80 };
        signatureThird = new byte[] { 68, 83, 90 };
        signatureFourth = new byte[] { 68, 83, 82 };
    }

    public ResourceProperties(final String s, final boolean b, final boolean b2) throws IOException {
        // b2 selects the shared table and b selects UTF reading. The shared table is created only
        // if absent, so global loads accumulate, while the local table is new each time.
        if (!b2) {
            ResourceProperties.localProperties = new Hashtable();
        }
        else if (ResourceProperties.properties == null) {
            ResourceProperties.properties = new Hashtable();
        }
        this.init(s, b, b2);
    }

    /**
     * Separators are counted to size the array, then fields are peeled from the end with
     * lastIndexOf. "a,b,,c" split on ',' gives ["a","b","","c"], text with no separator gives one
     * element, and a trailing separator gives an empty last field.
     */
    public static final String[] SplitValue(String substring, final char c) {
        int n = 1;
        for (int i = 0; i < substring.length(); ++i) {
            if (substring.charAt(i) == c) {
                ++n;
            }
        }
        final String[] array = new String[n];
        while (--n > 0) {
            array[n] = substring.substring(substring.lastIndexOf(c) + 1);
            substring = substring.substring(0, substring.lastIndexOf(c));
        }
        array[0] = substring;
        return array;
    }

    public static final String getProperty(final String s, final boolean b) {
        // b chooses the shared or local table; a missing key yields "" rather than null.
        final String value = (String)(b ? ResourceProperties.properties : ResourceProperties.localProperties).get(s);
        return value == null ? "" : value;
    }

    public static final int getProperty(final String s, final int defaultValue, final boolean b) {
        // A missing key or an unparsable value both return defaultValue.
        final String s2 = (String)(b ? ResourceProperties.properties : ResourceProperties.localProperties).get(s);
        int int1;
        if (s2 != null) {
            try {
                int1 = Integer.parseInt(s2);
            }
            catch (Exception ex) {
                return defaultValue;
            }
        }
        else {
            int1 = defaultValue;
        }
        return int1;
    }

    public static final String getProperty(final String s, final String s2, final boolean b) {
        String property;
        if ((property = (String)(b ? ResourceProperties.properties : ResourceProperties.localProperties).get(s)) == null) {
            property = s2;
        }
        return property;
    }

    public static final String readLine(final DataInputStream dataInputStream, final boolean b) throws IOException {
        // In UTF mode, readUTF throws EOFException at the end of input, which callers catch to
        // stop reading.
        if (b) {
            return dataInputStream.readUTF();
        }
        // Each raw byte is cast straight to a char, so only single-byte text is read correctly.
        final StringBuffer sb = new StringBuffer();
        try {
            while (true) {
                final byte byte1 = dataInputStream.readByte();
                if (byte1 == 13) {
                    break;
                }
                sb.append((char)byte1);
            }
            // Skips the byte after CR, as in a CRLF line ending.
            dataInputStream.readByte();
        }
        catch (Exception ex) {}
        // Any exception, EOF included, silently ends the line. An empty result returns null, which
        // callers treat as end of input, so an empty line also stops reading.
        if (sb.length() > 0) {
            return sb.toString();
        }
        return null;
    }

    public static final void setProperty(final String s, final String s2) {
        // Writes only to the shared table, which is null until a global load has run.
        ResourceProperties.properties.put(s, s2);
    }

    static int verifyProductKey(final Hashtable hashtable, final String key, final int n) {
        // The starting value comes from ByteUtil.nextValue; it is negated and stored under the
        // check property name when no value is found or anything throws.
        int result = ByteUtil.nextValue();
        final String s = new String(GameApp.encCheckPropertyName);
        try {
            final String applicationProperty = Main.instance.getAppProperty(s);
            // Lookup order is application property, then system property, then the bundled file.
            String s2 = Main.instance.getAppProperty(key);
            if (s2 == null) {
                s2 = System.getProperty(key);
            }
            if (s2 == null) {
                // Fall back to the first matching "key: value" line of the bundled properties file.
                final DataInputStream dataInputStream = new DataInputStream(AppCtrl.getResourceAsStream(new String(GameApp.encPropertiesFileName)));
                if (dataInputStream != null) {
                    try {
                        while (true) {
                            final String line = readLine(dataInputStream, false);
                            if (line == null) {
                                break;
                            }
                            final int index = line.indexOf(58);
                            if (index > -1 && line.substring(0, index).equals(key)) {
                                // The value starts two characters after the colon, skipping the
                                // colon and the following character.
                                s2 = line.substring(index + 2, line.length());
                                break;
                            }
                        }
                    }
                    catch (EOFException ex2) {}
                    // Closed after the loop whether it ended on a match, on a null line or on
                    // EOFException.
                    dataInputStream.close();
                }
            }
            if (s2 == null) {
                result = -result;
                hashtable.put(s, "" + result);
            }
            else if (s2 == null) {
                final byte[] hexToBytes = ByteUtil.hexToBytes(s2, n, false);
                int n4;
                if (applicationProperty == null) {
                    n4 = -1;
                }
                else {
                    n4 = Integer.parseInt(applicationProperty);
                }
                final int n5 = (hexToBytes[0] & 0xFF) << 24 | (hexToBytes[1] & 0xFF) << 16 | (hexToBytes[2] & 0xFF) << 8 | (hexToBytes[3] & 0xFF) << 0;
                final String s5 = new String();
                if (Math.abs(n4 - n5) < 3 && Math.abs((n4 >> 2) - (n5 >> 2)) < 2) {
                    result = -ByteUtil.nextValue();
                    hashtable.put(s, "" + result);
                }
                final String s6 = new String(GameApp.encSerialPropertyName);
                final String appProperty = Main.instance.getAppProperty(s6);
                if (appProperty.equals(s5)) {
                    hashtable.put(s6, s5);
                }
                else {
                    String s7 = "";
                    for (int n3 = appProperty.length() - 1; n3 >= 0; --n3) {
                        s7 += appProperty.charAt(n3);
                    }
                    if (appProperty.equals(s7)) {
                        final int n6 = 320987;
                        result -= result - n6 - (Integer.parseInt(appProperty) >> 8);
                        hashtable.put(s7, "" + result);
                    }
                }
            }
        }
        catch (Exception ex) {
            result = -result;
            hashtable.put(s, "" + result);
        }
        return result;
    }

    public void destroy(boolean b) {
        // The shared table is never cleared here; only local data is dropped before a collection
        // and a 5 ms pause.
        if (!b) {
            ResourceProperties.localProperties.clear();
        }
        System.gc();
        try {
            Thread.currentThread();
            Thread.sleep(5L);
        }
        catch (Exception ex) {}
    }

    protected void init(String line, final boolean b, final boolean b2) throws IOException {
        final InputStream resourceAsStream = AppCtrl.getResourceAsStream(line);
        final DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
        // On the first global load, the table is seeded with two entries before the file is read.
        if (b2 && ResourceProperties.properties.size() == 0) {
            ResourceProperties.properties.put(Main.instance, new String(GameApp.encMidletTag));
            ResourceProperties.properties.put(GameApp.trialSecret, GameApp.TRIAL_COUNTERS);
        }
        if (dataInputStream != null) {
            try {
                while (true) {
                    line = readLine(dataInputStream, b);
                    if (line == null) {
                        break;
                    }
                    // Lines without a colon are skipped. The key is the text before the colon, and
                    // the value starts two characters after it, clamped by min so "key:" gives "".
                    // "speed: 5" stores "speed" mapped to "5".
                    final int index = line.indexOf(58);
                    if (index <= -1) {
                        continue;
                    }
                    final String substring = line.substring(0, index);
                    line = line.substring(Math.min(index + 2, line.length()), line.length());
                    if (b2) {
                        ResourceProperties.properties.put(substring, line);
                    }
                    else {
                        ResourceProperties.localProperties.put(substring, line);
                    }
                }
            }
            catch (EOFException ex) {}
            finally {
                // The finally closes the stream even when an IOException other than EOF propagates
                // to the caller.
                dataInputStream.close();
            }
            System.gc();
        }
    }
}
