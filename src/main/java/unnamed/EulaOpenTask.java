/*
 * When run, starts EulaActivity from the register form's context with FLAG_ACTIVITY_CLEAR_TOP, so
 * activities above an existing instance in the task are cleared.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.telbevio.sdk.activity.EulaActivity;
import com.telbevio.sdk.ui.RegisterForm;

public final class EulaOpenTask extends UrlTask {
	private RegisterForm form;

	public EulaOpenTask(RegisterForm form) {
		this.form = form;
	}

	@Override
	public final void run() {
		Context context = form.getContext();
		Intent intent = new Intent(context, EulaActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
