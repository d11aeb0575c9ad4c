/*
 * Looks up each given URL as an entity id and sets its status to 1 with a fresh modification date,
 * leaving the row in place. EntityStore.deleteItems runs it inside a transaction.
 */
package com.cyvotia.app346687.feed;

import com.cyvotia.app346687.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntityStatusUpdater implements Callable {
	
	private EntityStore store;
	
	private Collection urls;
	
	EntityStatusUpdater(EntityStore store, Collection urls) {
		this.store = store;
		this.urls = urls;
	}
	
	/**
	 * @return number of entities that have been updated 
	 */
	@Override
	public final Object call() throws SQLException {
		int result = 0;
		Iterator iterator = urls.iterator();
		while (iterator.hasNext()) {
			boolean success = false;
			String url = (String) iterator.next();
			Entity entity = (Entity) store.entityDao.queryForId(url);
			// URLs with no stored entity are skipped and not counted, so the result can be lower
			// than the number of URLs.
			if (entity != null) {
				entity.setStatus(1);
				entity.setDateModified(new Date());
				int code = store.entityDao.update(entity);
				success = code == 1;
			}
			if (success) {
				result++;
			}
		}
		return Integer.valueOf(result);
	}
}
