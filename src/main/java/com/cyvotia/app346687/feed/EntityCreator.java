/*
 * Inserts each given entity, stamped with the current date, and links it to the store's feed with
 * a FeedEntity row. EntityStore.insertItems runs it inside a transaction and reads back the count.
 */
package com.cyvotia.app346687.feed;

import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Inserts new items
 *
 */
final class EntityCreator implements Callable {

	private EntityStore store;
	
	private Collection entities;
	
	EntityCreator(EntityStore store, Collection entities) {
		this.store = store;
		this.entities = entities;
	}
	
	/**
	 * @return number of entities inserted 
	 */
	@Override
	public final Object call() throws SQLException {
		int result = 0;
		Iterator iterator = entities.iterator();
		while (iterator.hasNext()) {
			boolean success = false;
			Entity entity = (Entity) iterator.next();
			entity.setDateCreated(new Date());
			int code = store.entityDao.create(entity);
			success = code == 1;
			FeedEntity fe = new FeedEntity();
			fe.setFeed(store.feed);
			fe.setEntity(entity);
			code = store.feedEntityDao.create(fe);
			// An entity counts only if both creates returned 1; codes 1 and 0, for example, leave
			// success false. The join row is still created after a failed entity insert.
			success = success & (code == 1);
			if (success) {
				result++;
			}
		}
		return Integer.valueOf(result);
	}
}
