/*
 * Entry point through which a FilterDao is delivered to a callback.
 */
package unnamed;

public interface FilterSource
{
    void loadFilters(ResultCallback<FilterDao> callback);
}
