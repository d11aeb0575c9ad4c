package com.cyvotia.app346687.cache.store;

import java.util.Map;

/**
 * This interface provides data objects the ability to be stored as a map.
 *
 */
public interface MapPersistable {

	/**
	 * Restores the values of an object from a map
	 * 
	 * @param map where the key pair list are stored.
	 */
	public void fromMap(Map map);
	
	/**
	 * Converts an object to a map.
	 * @return Map of data about the object.
	 */
	public Map toMap();

}
