/*
 * Wraps the caller's listener for trackCounts requests: success restarts the send interval and
 * clears accumulated counts before forwarding, while errors only forward, so counts keep
 * accumulating for the next send.
 */
package unnamed;

final class TimedResponseListener implements ItemCallback {
	private ItemCallback next;
	public TimedResponseListener(RequestManager manager, ItemCallback downstream) {
		super();
		next = downstream;
	}
	
	@Override
	public final void onItemAdded(BaseResponse result) {
		RequestManager.startTime.setToNow();
		RequestManager.pendingCount = 0;
		RequestManager.pendingSize = 0;
		if (next != null) {
			next.onItemAdded(result);
		}
	}
	
	@Override
	public final void onItemRemoved(BaseResponse result) {
		if (next != null) {
			next.onItemRemoved(result);
		}
	}
}
