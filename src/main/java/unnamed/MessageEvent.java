/*
 * Carries only an action string, posted by GroupListAdapter's pager row.
 */
package unnamed;

/** An EventBus message of the group pages: action "preview" (previous page) or "next". */
public class MessageEvent {
	private String action;

	public MessageEvent(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}
}
