package com.adventnet.nms.util;

import java.io.File;

/**
 * The database settings of conf/database_params.conf, under the name DropSchema uses: the OpManager parser.
 */
public class DBParamsParser extends com.adventnet.opm.util.DBParamsParser {

	private DBParamsParser(File file) {
		super(file);
	}

	public static DBParamsParser getInstance(File file) {
		return new DBParamsParser(file);
	}
}
