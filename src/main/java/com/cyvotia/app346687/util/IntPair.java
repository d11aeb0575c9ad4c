package com.cyvotia.app346687.util;

/**
 * A simple pair of ints.
 */
public final class IntPair {
	
	/**
	 * Empty Constructor.
	 */
	public IntPair() {
	}
	
	/**
	 * first integer data member.
	 */
	public int first;
	
	/**
	 * second integer data member.
	 */
	public int second;
	
}
