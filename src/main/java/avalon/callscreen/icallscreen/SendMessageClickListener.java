package avalon.callscreen.icallscreen;

/**
 * The "send message" option: opens the message composer, as the top message button does.
 */
class SendMessageClickListener extends MessageButtonClickListener {

	SendMessageClickListener(ICallContactDetailsActivity activity) {
		super(activity);
	}
}
