/*
 * Serves region and car-catalogue lookups from an in-memory SQLite database and keeps a plain map
 * for loose key/value state. The database is built lazily. Every query goes through regions() or
 * categories(), which call open() first, and open() runs the bundled script. close() discards the
 * database, and the next query rebuilds it from the asset. Region rows become Address objects and
 * category rows become BrandInfo objects.
 */
package com.evravex.wireless.core.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evravex.common.model.Address;
import com.evravex.wireless.model.BrandInfo;
import com.evravex.wireless.storage.local.LocalStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LocalStore over an in-memory SQLite database built at open() from the asset local_store.sql
 * (one statement per line).
 */
public final class LocalStoreImpl implements LocalStore {

	/**
	 * The helpers append their WHERE and ORDER BY text to these column lists, and the cursor reads
	 * the columns by index in this order.
	 */
	private static final String REGION_COLUMNS = "SELECT id, name, pinyin FROM region ";
	private static final String CATEGORY_COLUMNS = "SELECT id, name, logo, letter FROM category ";

	private final Context context;
	/**
	 * A HashMap only, so values put here last only as long as this object and are never written to
	 * disk.
	 */
	private final Map<String, Object> values = new HashMap<String, Object>();
	private SQLiteDatabase db;

	public LocalStoreImpl(Context context) {
		this.context = context;
	}

	@Override
	public synchronized void open() {
		if (db != null)
			return;
		// Passing null creates a database with no file, so its tables exist only while this handle
		// is open.
		db = SQLiteDatabase.create(null);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("local_store.sql"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Blank lines and lines starting with -- are skipped. Every other line must hold
				// one whole statement, because lines are never joined.
				if (line.length() > 0 && !line.startsWith("--"))
					db.execSQL(line);
			}
			reader.close();
		} catch (IOException e) {
			// A read failure keeps the statements that already ran, so the tables can be partly
			// filled.
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	@Override
	public Object get(String key) {
		return values.get(key);
	}

	@Override
	public void put(String key, Object value) {
		values.put(key, value);
	}

	@Override
	public List getProvinces() {
		return regions("WHERE level = 1 ORDER BY id", null);
	}

	@Override
	public List getCities() {
		return regions("WHERE level = 2 ORDER BY id", null);
	}

	@Override
	public List getRegionsByParentId(String parentId) {
		return regions("WHERE parent_id = ? ORDER BY id", new String[] { parentId });
	}

	@Override
	public Address findCity(String name) {
		List cities = regions("WHERE level = 2 AND name = ?", new String[] { name });
		return cities.isEmpty() ? null : (Address) cities.get(0);
	}

	@Override
	public List searchCities(String text) {
		// Example: text "bei" becomes "%bei%", which matches any city whose name or pinyin
		// contains it, sorted by pinyin.
		String like = "%" + text + "%";
		return regions("WHERE level = 2 AND (name LIKE ? OR pinyin LIKE ?) ORDER BY pinyin", new String[] { like, like });
	}

	@Override
	public List<String> getCityNames() {
		List<String> names = new ArrayList<String>();
		List cities = getCities();
		for (int i = 0; i < cities.size(); i++) {
			names.add(((Address) cities.get(i)).getName());
		}
		return names;
	}

	@Override
	public List getDistricts(String cityName) {
		// The subquery finds the city's id by its name. An unknown name gives NULL, which matches
		// no row, so the list comes back empty.
		return regions("WHERE parent_id = (SELECT id FROM region WHERE level = 2 AND name = ?) ORDER BY id",
				new String[] { cityName });
	}

	@Override
	public List getBrands() {
		// Brands are the top-level rows, those with parent_id 0.
		return categories("WHERE parent_id = 0 ORDER BY id", null);
	}

	@Override
	public BrandInfo getBrand(String id) {
		List brands = categories("WHERE parent_id = 0 AND id = ?", new String[] { id });
		return brands.isEmpty() ? null : (BrandInfo) brands.get(0);
	}

	@Override
	public List getSubCategories(String parentId) {
		return categories("WHERE parent_id = ? ORDER BY id", new String[] { parentId });
	}

	private synchronized List regions(String where, String[] args) {
		open();
		List list = new ArrayList();
		Cursor cursor = db.rawQuery(REGION_COLUMNS + where, args);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			// The region id fills both id arguments of Address.
			list.add(new Address(id, cursor.getString(1), id, cursor.getString(2)));
		}
		cursor.close();
		return list;
	}

	private synchronized List categories(String where, String[] args) {
		open();
		List list = new ArrayList();
		Cursor cursor = db.rawQuery(CATEGORY_COLUMNS + where, args);
		while (cursor.moveToNext()) {
			list.add(new BrandInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
		}
		cursor.close();
		return list;
	}
}
