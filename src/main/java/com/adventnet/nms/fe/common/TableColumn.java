package com.adventnet.nms.fe.common;

import java.io.Serializable;

/**
 * A column of a custom view table: the property shown, its title and width.
 */
public class TableColumn implements Serializable {

	public String name, title;
	public int width;

	public TableColumn(String name) {
		this(name, name, 100);
	}

	public TableColumn(String name, String title, int width) {
		this.name = name;
		this.title = title;
		this.width = width;
	}
}
