// Stand-in for Mickey MetaDataException: a data-dictionary (table metadata) error.
package com.adventnet.db.persistence.metadata;

public class MetaDataException extends Exception {
	public MetaDataException(String msg) {
		super(msg);
	}
}
