/*
 * Runnable whose url field UrlClickSpan sets just before starting it.
 */
package unnamed;

public abstract class UrlTask implements Runnable
{
    public String url;
}
