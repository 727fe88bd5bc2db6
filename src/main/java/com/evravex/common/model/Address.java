package com.evravex.common.model;

import java.io.Serializable;

/**
 * A region row (province, city or district) of the bundled region table. The code is the
 * region's area id, the one merchants carry.
 */
public class Address implements Serializable {
	private int id;
	private String name;
	private int code;
	private String pinyin;

	/** An empty row: id and code 0, name "". */
	public Address() {
		// The empty row carries "" rather than null, so toString() and getPinyin() both return ""
		// for it.
		this(0, "", 0, "");
	}

	public Address(int id, String name, int code, String pinyin) {
		this.id = id;
		this.name = name;
		this.code = code;
		this.pinyin = pinyin;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCode() {
		return code;
	}

	/** Lower-case pinyin of the name, used as its sort key. */
	public String getPinyin() {
		return pinyin;
	}

	/** The name, as the address wheels show it ("" for the empty row). */
	@Override
	public String toString() {
		return name;
	}
}
