/*
 * Every lookup hands back a raw List, so callers cast each element to the type named in that
 * method's comment. Region lists nest by parent id, and brand lists do the same through
 * getSubCategories. Each level is asked for with an id from the level above.
 */
package com.evravex.wireless.storage.local;

import com.evravex.common.model.Address;
import com.evravex.wireless.model.BrandInfo;

import java.util.List;

/**
 * Bundled read-only data (regions, car catalogue) plus an in-memory map for values handed between
 * screens.
 */
public interface LocalStore {

	void open();

	void close();

	/** The in-memory value for key, or null. */
	Object get(String key);

	void put(String key, Object value);

	/** Provinces, as Address. */
	List getProvinces();

	/** All cities, as Address. */
	List getCities();

	/** Children (Address) of a province or city id. */
	List getRegionsByParentId(String parentId);

	/** The city of that name, or null. */
	Address findCity(String name);

	/** Cities (Address) whose name or pinyin contains text. */
	List searchCities(String text);

	/**
	 * Plain String names, unlike the Address lists around it.
	 */
	List<String> getCityNames();

	/** Districts (Address) of the city of that name. */
	List getDistricts(String cityName);

	/** All brands, as BrandInfo. */
	List getBrands();

	/** The brand with that id, or null. */
	BrandInfo getBrand(String id);

	/** Series of a brand, or model years of a series, as BrandInfo. */
	List getSubCategories(String parentId);
}
