/*
 * Enum of categories holding one constant, EXPENSES.
 */
package com.belbevik.relationship.time.util;

public enum Category{
	EXPENSES
}
