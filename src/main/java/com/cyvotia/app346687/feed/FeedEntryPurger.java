package com.cyvotia.app346687.feed;

import com.cyvotia.app346687.services.LoggerComponent;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Deletes each given URL's FeedEntity links and then its Entity row, using the DAOs of the
 * EntityCleaner passed in. Returns how many Entity rows were removed.
 */
final class FeedEntryPurger implements Callable {

	private EntityCleaner cleaner;
	
	private Set urls;
	
	FeedEntryPurger(EntityCleaner cleaner, Set urls) {
		this.cleaner = cleaner;
		this.urls = urls;
	}
	/**
	 * @return number of entities deleted 
	 */
	@Override
	public final Object call() throws SQLException {
		int result = 0;
		Iterator iterator = urls.iterator();
		while (iterator.hasNext()) {
			String url = (String) iterator.next();
			LoggerComponent.getLogger().debug("FeedEntryPurger purging entry " + url);
			DeleteBuilder dbFe = cleaner.feedEntityDao.deleteBuilder();
			Where feWhere = dbFe.where();
			feWhere.eq("entity_id", url);
			PreparedDelete deleteFe = (PreparedDelete) feWhere.prepare();
			// Join rows go first, so no FeedEntity is left pointing at a removed entity URL; their
			// count is not added to the result.
			cleaner.feedEntityDao.delete(deleteFe);
			DeleteBuilder db = cleaner.entityDao.deleteBuilder();
			Where where = db.where();
			where.eq("url", url);
			PreparedDelete delete = (PreparedDelete) where.prepare();
			int deleteCode = cleaner.entityDao.delete(delete);
			// For URLs a, b and c where b is not stored, the codes 1, 0 and 1 give a result of 2.
			result += deleteCode;
		}
		return Integer.valueOf(result);
	}

}
