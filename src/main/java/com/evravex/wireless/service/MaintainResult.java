/*
 * Read-only pair of level and title: the constructor keeps status and name, and getLevel and
 * getTitle return them, with no setters to change them later.
 */
package com.evravex.wireless.service;

/**
 * One item of a maintenance check ("classic" entry of doCareDetect's testresult). status is the
 * level: 1 keep, 2 unknown, 3 serious.
 */
public final class MaintainResult extends BaseModel {
	private int status;
	private String name;

	public MaintainResult(int score, int percent, int spid, String advice,
			int catid, int status, String name) {
		this.status = status;
		this.name = name;
	}

	public final int getLevel() {
		return status;
	}

	public final String getTitle() {
		return name;
	}
}
