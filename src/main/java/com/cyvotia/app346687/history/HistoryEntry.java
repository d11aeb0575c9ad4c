/*
 * Plain record of a visited page's URL, title and position, whose equality and hash depend only on
 * the URL.
 */
package com.cyvotia.app346687.history;

public final class HistoryEntry {
	public String url;
	public String title;
	public int position;

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Title and position are left out, so two entries for one URL compare equal and hash
		// alike.
		result = prime * result + ((this.url == null) ? 0 : this.url.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (this.getClass() != obj.getClass()) return false;
		HistoryEntry other = (HistoryEntry) obj;
		if (this.url == null) {
            if (other.url != null) return false;
        } else if (!this.url.equals(other.url)) return false;
		return true;
	}
}
