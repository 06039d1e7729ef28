package unnamed;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.GetStartedActivity;
import com.telbevio.sdk.activity.TelbeVioActivity;

public final class ShowRegisterClickListener implements View.OnClickListener
{
    private GetStartedActivity activity;
    
    public ShowRegisterClickListener(final GetStartedActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // Opens the main activity with a showRegister extra. Its value is empty, so only the key's
        // presence carries meaning.
        final Intent intent = new Intent(this.activity.getApplicationContext(), (Class)TelbeVioActivity.class);
        intent.addFlags(67108864);
        intent.putExtra("showRegister", "");
        this.activity.startActivity(intent);
    }
}
