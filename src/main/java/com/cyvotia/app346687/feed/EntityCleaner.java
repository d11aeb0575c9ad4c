/*
 * Finds read entities (status 1) beyond the first maximumSize rows of the query and deletes them
 * in one database transaction. The constructor takes the shared ORMLite helper and builds DAOs for
 * Entity and FeedEntity and a transaction manager on its connection source. This instance and the
 * collected urls are then handed to FeedEntryPurger, which runs inside that transaction.
 */
package com.cyvotia.app346687.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app346687.cache2.DatabaseManager;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Removes the read entities beyond
 * a specified limit.
 */
public final class EntityCleaner
{
	private TransactionManager transactionManager;
	private OrmLiteSqliteOpenHelper helper;
	Dao entityDao;
	Dao feedEntityDao;

	public EntityCleaner(final Context context) throws SQLException {
        helper = DatabaseManager.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		transactionManager = new TransactionManager(helper.getConnectionSource());
	}

	/**
	 * Returns the count that the purger's transaction call yields, or 0 when nothing exceeds the
	 * limit. The query has no ORDER BY, so which rows count as the kept first maximumSize follows
	 * the database's own row order.
	 */
	public final int deleteStaleEntities(final int maximumSize) throws SQLException {
		int deletedEntities = 0;

		Cursor cursor = null;
		Set urlsToDelete = null;

		try {
			final String sql = "SELECT E.url FROM Entity E where E.status=?";
			final SQLiteDatabase db = helper.getReadableDatabase();
			// Status 1 marks an entity as read
			cursor = db.rawQuery(sql, new String[] { String.valueOf(1) });
			if (cursor.getCount() >= maximumSize) {

				// Advance to the first element which needs deletion
				for (int cursorRow = 0; cursorRow <= maximumSize && cursor.moveToNext(); ++cursorRow) {
				}

				// The loop above calls moveToNext maximumSize+1 times, leaving the cursor on row
				// index maximumSize, so rows 0 to maximumSize-1 are kept. With maximumSize 2 and
				// five rows, indexes 2, 3 and 4 are collected; with exactly two rows the third
				// move fails, the cursor is after the last row and nothing is collected.
				if (!cursor.isAfterLast()) {
					urlsToDelete = new HashSet();

					do {
						urlsToDelete.add(cursor.getString(0));
					}
					while (cursor.moveToNext());
				}
			}
			
			cursor.close();
			
		}
		finally {
			// Closes the cursor only when the query or row reading threw before the close in the
			// try block ran.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// The purge starts only after the cursor is closed and at least one url was collected.
		if (urlsToDelete != null && urlsToDelete.size() > 0) {
			FeedEntryPurger purger = new FeedEntryPurger(this,urlsToDelete);
			deletedEntities = (Integer)transactionManager.callInTransaction(purger);
		}
		return deletedEntities;
		
	}

}
