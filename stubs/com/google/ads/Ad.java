// Stand-in for an outside ad SDK, which no registry serves; it serves no ads.
package com.google.ads;

public interface Ad
{
}
