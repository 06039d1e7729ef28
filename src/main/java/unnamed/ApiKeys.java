/*
 * Holds the API key string as a public, mutable static field.
 */
package unnamed;

public final class ApiKeys
{

    public ApiKeys()
    {
    }

    public static String apiKey = "YOUR_API_KEY";
}
