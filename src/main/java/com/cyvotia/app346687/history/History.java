/*
 * Holds a bounded back-stack of pages: push stores the previous current entry and makes the new
 * one current, and pop makes the most recently stored entry current.
 */
package com.cyvotia.app346687.history;

import java.util.Stack;

public final class History {
	private int maxSize = 10;
	
	private HistoryEntry current;
	private final HistoryEntry emptyEntry = new HistoryEntry();
	private Stack entries= new Stack();
	
	public final HistoryEntry push(String url, String title,int position) {
		
		// drop the oldest entries so the history (with the current item) stays below maxSize
		while(entries.size() + (current == null ? 0 : 1) >= maxSize) {
			entries.remove(entries.firstElement());
		}
		
		HistoryEntry e = new HistoryEntry();
		e.url=url;
		e.position = position;
		e.title = title;
		
		if(current != null) {
			entries.add(current);
		}
		
		current = e;

		return e;
	}
	
	public final HistoryEntry pop() {

		if( entries.size() == 0) {
			return null;
		} else {
			current = (HistoryEntry) entries.pop();
			return current;
		}
		
	}
	

}
