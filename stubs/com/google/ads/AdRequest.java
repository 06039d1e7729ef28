// Stand-in for an outside ad SDK, which no registry serves; it serves no ads.
package com.google.ads;

public class AdRequest
{
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public enum ErrorCode
    {
        NO_FILL
    }
}
