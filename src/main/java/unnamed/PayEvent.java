/*
 * Carries a payment status, and optionally the group it concerns, from whoever posts it on the
 * event bus to its subscribers; fields are set only by the constructors.
 */
package unnamed;

import com.norronix.bean.WeChatGroup;

/**
 * EventBus event of a payment. Status "success" is posted by RechargeDialogFragment once the
 * server has the payment; any other status asks for a payment (WechatStickActivity opens the
 * recharge dialog for the event's group).
 */
public class PayEvent {

	private String status;
	/**
	 * Null when built with the one-argument constructor, which is how the success event is made.
	 */
	private WeChatGroup group;

	public PayEvent(String status) {
		this.status = status;
	}

	public PayEvent(String status, WeChatGroup group) {
		this.status = status;
		this.group = group;
	}

	public String getStatus() {
		return status;
	}

	public WeChatGroup getGroup() {
		return group;
	}
}
