package com.cyvotia.app346687.util;

import android.location.Address;

/**
 * To make it easier to format an address.
 * 
 * Parts that are not null or blank are joined in this order:
 * 
 * [name]
 * L0
 * L1
 * ...
 * Lx
 * Locality (City)
 * Admin Area (State)
 * Country Name
 */
public final class AddressFormatter {

	/**
	 * Formats the address objects all in one line.
	 * @param address the address to format
	 * @return the formatted address
	 */
	public static final String format(Address address) {
		StringBuilder result = new StringBuilder();
		// add feature name
		if(!StringUtils.isNullOrBlankText(address.getFeatureName())) {
			result.append(address.getFeatureName()).append(" ");
		}
		
		// add address line(s)
		for(int i = 0; i <= address.getMaxAddressLineIndex(); ++i) {
			if(!StringUtils.isNullOrBlankText(address.getAddressLine(i))) {
				result.append(address.getAddressLine(i)).append(" ");	
			}
		}

		// add locality
		if(!StringUtils.isNullOrBlankText(address.getLocality())) {
			result.append(address.getLocality()).append(" ");
		}
		
		// add admin area
		if(!StringUtils.isNullOrBlankText(address.getAdminArea())) {
			result.append(address.getAdminArea()).append(" ");
		}
		
		// add country
		if(!StringUtils.isNullOrBlankText(address.getCountryName())) {
			result.append(address.getCountryName()).append(" ");
		}
		
		// trim drops the trailing space. All-blank parts give "".
		return result.toString().trim();
	}
	
}
