package com.cyvotia.app346687;

/**
 * Holds a raw resource id array.
 */
public final class ResourceIds {

	/**
	 * A single entry. The trailing comma is legal in Java array initialisers.
	 */
	public static final int[] IDS = {
		2130771968,
	};
}
