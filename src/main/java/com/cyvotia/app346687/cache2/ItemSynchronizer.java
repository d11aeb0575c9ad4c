package com.cyvotia.app346687.cache2;

import com.cyvotia.app346687.listeners.MessageListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Synchronizes data between a database and a collection of items.
 */
public abstract class ItemSynchronizer
{
    /**
     * Get a list of items for a parent from the source database.
     */
    public abstract Collection getStoredItems();

    /**
     * Get the identifiers of those items in the list that are already stored.
     */
    public abstract Collection getIdentifiers(Collection items);

    /**
     * Delete a list of entities from a (database) source.
     */
    public abstract int deleteItems(Collection items);

    /**
     * Insert a list of entities to the database source.
     */
    public abstract int insertItems(Collection items);

    /**
     * Synchronize the items from the database with the provided collection of
     * items. Provides a generic implementation to deal with insert/delete logic
     * based on {@link Identifiable}.
     */
    public final SyncResult synchronize(Collection newItems, MessageListener listener)
    {
        // Progress counts every new item plus every stored item to delete.
        SyncResult syncResult = new SyncResult();

        Collection ids = getIdentifiers(newItems);

        Collection items = getStoredItems();

        if (items != null && ids != null)
        {
            // After this, items holds the stored entries not among the new identifiers. Those are
            // the ones deleted.
            items.removeAll(ids);
        }

        int itemsToDeleteCount = items == null ? 0 : items.size();

        // Example: 3 new items and 2 to delete give 5. After two steps the listener sees
        // "Updating...40%".
        int maxProgress = newItems.size() + itemsToDeleteCount;

        List itemsToInsert = new LinkedList();
        List itemsToDelete = new LinkedList();

        // With no identifiers, every new item is inserted without comparison.
        if (ids != null && ids.size() > 0)
        {
            for (Iterator iter = newItems.iterator(); iter.hasNext();)
            {
                Identifiable identifiable = (Identifiable) iter.next();
                Object id = identifiable.getIdentifier();
                if (!ids.contains(id))
                {
                    itemsToInsert.add(identifiable);
                }
                ids.remove(id);

                syncResult.progress++;
                reportProgress(syncResult, listener, maxProgress);
            }

            ids.clear();
        }
        else
        {
            for (Iterator iter = newItems.iterator(); iter.hasNext();)
            {
                Identifiable identifiable = (Identifiable) iter.next();
                itemsToInsert.add(identifiable);

                syncResult.progress++;
                reportProgress(syncResult, listener, maxProgress);
            }
        }
        if (items != null && items.size() > 0)
        {
            // Delete Items
            for (Object id : items)
            {
                itemsToDelete.add(id);

                syncResult.progress++;
                reportProgress(syncResult, listener, maxProgress);
            }
        }
        
        // insertItems and deleteItems are called only for non-empty lists. The counts otherwise
        // stay 0.
        if(itemsToInsert.size()>0)
     	   syncResult.insertCount=insertItems(itemsToInsert);
        
        if(itemsToDelete.size()>0)
     	   syncResult.deleteCount=deleteItems(itemsToDelete);
        
        return syncResult;
    }

     /**
      * This is reached only from inside the loops, so maxProgress is at least 1 whenever it is
      * called.
      */
     private static void reportProgress(SyncResult syncResult, MessageListener listener, int maxProgress)
     {
         if(listener!=null)
     	    listener.onMessage("Updating..." + String.valueOf(Math.round(((float)syncResult.progress/(float)maxProgress)*100)) + "%");
     }

}
