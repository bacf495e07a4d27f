package com.belbevik.relationship.time.util;

/**
 * Status of a relationship, stored as getValue() in the integer status column.
 */
public enum Status {
	RELATIONSHIP(1),
	BREAK_UP(2);

	private final int value;

	Status(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * RelationShipDataSource binds toString() against the integer column, so it gives the value.
	 */
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
