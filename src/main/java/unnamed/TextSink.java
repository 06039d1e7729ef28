/*
 * Single-method target that accepts text through setText.
 */
package unnamed;

public interface TextSink
{
    void setText(final CharSequence text);
}
