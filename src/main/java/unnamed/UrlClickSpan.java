/*
 * Lets link clicks in a TextView run a caller-supplied UrlTask in place of the default URL
 * handling. applyUrlTasks swaps every URLSpan in the text for a wrapper over the same range. A
 * click then sets the task's url and runs the task on a new thread, or falls back to URLSpan's own
 * handling when no task was given.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public final class UrlClickSpan extends URLSpan
{
    private URLSpan originalSpan;
    private UrlTask task;
    
    private UrlClickSpan(final URLSpan originalSpan, final UrlTask task) {
        super(originalSpan.getURL());
        this.originalSpan = originalSpan;
        this.task = task;
    }

    @Override
    public void onClick(final View view) {
        final Context context = view.getContext();
        // All wrappers from one applyUrlTasks call share a single task, so each click overwrites
        // its url before starting another thread.
        if (this.task != null) {
            this.task.url = this.originalSpan.getURL();
            new Thread(this.task).start();
        }
        else {
            super.onClick(view);
        }
    }
    
    public static void applyUrlTasks(final TextView textView, final UrlTask urlTask) {
        try {
            // The text must be a SpannedString; any other text type, or any other exception, is
            // swallowed and the view keeps its original text.
            final SpannedString spannedString = (SpannedString)textView.getText();
            final SpannableString spannableString = new SpannableString((CharSequence)spannedString);
            for (final URLSpan urlSpan : (URLSpan[])spannableString.getSpans(0, spannableString.length(), (Class)URLSpan.class)) {
                final int spanStart = spannableString.getSpanStart((Object)urlSpan);
                final int spanEnd = spannableString.getSpanEnd((Object)urlSpan);
                spannableString.removeSpan((Object)urlSpan);
                spannableString.setSpan((Object)new UrlClickSpan(urlSpan, urlTask), spanStart, spanEnd, 0);
            }
            textView.setText((CharSequence)spannableString);
        }
        catch (Exception ex) {}
    }
}
