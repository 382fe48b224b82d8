package com.norvono.comman.utils;

import java.util.ArrayList;

/**
 * A list of strings whose toString() is an SQL value list, e.g. 'a','b'
 * (DBService.getSelectedOrderData puts it into "not in (...)").
 */
public class CustomArrayList extends ArrayList<String> {

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (String item : this) {
			if (builder.length() > 0) {
				builder.append(',');
			}
			builder.append('\'').append(String.valueOf(item).replace("'", "''")).append('\'');
		}
		return builder.toString();
	}
}
