package com.cyvotia.app346687;

/**
 * Basic listener interface.
 */
public interface Listener {

	/**
	 * onEvent carries no data; onEventId passes a caller-defined number.
	 */
	public void onEvent();
	public void onEventId(int eventId);

}
