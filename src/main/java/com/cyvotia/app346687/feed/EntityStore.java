/*
 * Backs an ItemSynchronizer with the ORMLite Entity and FeedEntity tables for one feed. It builds
 * its DAOs and a TransactionManager from the shared database helper. It reports the stored URLs
 * and which candidate URLs already exist, and it hands inserts and deletions to EntityCreator and
 * EntityStatusUpdater, which read the package-private DAO and feed fields. Each SQLException is
 * reported through ErrorReporter instead of thrown.
 */
package com.cyvotia.app346687.feed;

import android.content.Context;

import com.cyvotia.app346687.cache2.DatabaseManager;
import com.cyvotia.app346687.cache2.ItemSynchronizer;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.feed.components.FeedEntity;
import com.cyvotia.app346687.error.ErrorReporter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class EntityStore extends ItemSynchronizer {

	private TransactionManager transactions;
	
	/**
	 * These fields are package-private so EntityCreator and EntityStatusUpdater can use them
	 * directly.
	 */
	Dao feedEntityDao;
	
	Dao entityDao;
	
	Feed feed;
	
    private static final String[] EMPTY_ARGS = new String[0];

	private OrmLiteSqliteOpenHelper helper;
	
	public EntityStore(Context context, Feed feed) throws SQLException {
		this.helper = DatabaseManager.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		this.feed = feed;
		// Callables passed to this manager run on the helper's connection source, so all their
		// inserts or updates commit or roll back together.
		transactions = new TransactionManager(helper.getConnectionSource());
	}
	
	@Override
	public final Collection getStoredItems() {
		GenericRawResults results = null;
		Set urls = null;
		try {
		    results = entityDao.queryRaw(
		        "SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
		        String.valueOf(feed.getId())
		    );
		    List rawUrls = results.getResults();
			urls = new TreeSet();
			for (int i = 0; i < rawUrls.size(); i++) {
			    String[] row = (String[]) rawUrls.get(i);
				urls.add(row[0]);
			}
		} catch (SQLException e) {
			ErrorReporter.report(e);
		} finally {
		    // The raw results are closed even after a failed read, but only if the query returned
		    // them.
		    if (results != null) {
		        try {
		            results.close();
		        } catch (SQLException e) {
		            ErrorReporter.report(e);
		        }
		    }
		}
		return urls;
	}

	@Override
	public final Collection getIdentifiers(Collection items) {
		Set urls = null;
		if (items != null && items.size() > 0) {
			GenericRawResults results = null;
			try {
			    StringBuilder sql = new StringBuilder();
			    sql.append("SELECT E.url FROM Entity E");
			    sql.append(" WHERE E.url IN (");
			    Iterator entities = items.iterator();
			    int i = 0;
			    while (entities.hasNext()) {
			        // The IN list is built inline; for example, URLs a and b'c give IN
			        // ('a','b''c').
			        Entity e = (Entity) entities.next();
			        if (i > 0) {
			            sql.append(",");
			        }
			        sql.append("'");
			        // quotes are doubled so a URL can't end the SQL literal
			        sql.append(String.valueOf(e.getUrl()).replace("'", "''"));
			        sql.append("'");
			        i++;
			    }
			    sql.append(")");
			    results = entityDao.queryRaw(
			        sql.toString(), EMPTY_ARGS
			    );
			    List rawUrls = results.getResults();
                urls = new TreeSet();
                for (i = 0; i < rawUrls.size(); i++) {
                    String[] row = (String[]) rawUrls.get(i);
                    urls.add(row[0]);
                }
			} catch (SQLException e) {
				ErrorReporter.report(e);
			} finally {
			    if (results != null) {
			        try {
			            results.close();
			        } catch (SQLException e) {
			            ErrorReporter.report(e);
			        }
			    }
			}
		}
		return urls;
	}

	@Override
	public final int insertItems(Collection insertItems) {
		int total = 0;
		if (insertItems != null) {
			try {
				// A failed transaction is reported and yields 0 rather than a partial count.
				total = ((Integer) transactions.callInTransaction(new EntityCreator(this, insertItems))).intValue();
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}
		return total;
	}

	@Override
	public final int deleteItems(Collection deleteItems) {
		int total = 0;
		if (deleteItems != null) {
			try {
				total = ((Integer) transactions.callInTransaction(new EntityStatusUpdater(this, deleteItems))).intValue();
			} catch (SQLException e) {
				ErrorReporter.report(e);
			}
		}
		return total;
	}

}
