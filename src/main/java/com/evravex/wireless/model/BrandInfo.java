/*
 * Immutable catalogue entry built from one category row. It is Serializable, so it can be put
 * whole into an Intent extra.
 */
package com.evravex.wireless.model;

import java.io.Serializable;

/**
 * One row of the bundled car catalogue: a brand (parent 0), a series of a brand or a model year of
 * a series. Series and models have no logo or letter.
 */
public final class BrandInfo implements Serializable {
	/**
	 * The id is kept as text, just as the cursor read it.
	 */
	private String id;
	private String name;
	private String logoUrl;
	private String letter;

	public BrandInfo(String id, String name, String logoUrl, String letter) {
		this.id = id;
		this.name = name;
		this.logoUrl = logoUrl;
		this.letter = letter;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getLogoUrl() {
		return logoUrl;
	}

	/**
	 * Upper-case initial of the brand for the side bar, "" when unknown.
	 */
	public final String getLetter() {
		return letter;
	}
}
