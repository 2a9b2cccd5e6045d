// Stand-in for AdventNet licensing InputFileParser: the licence decoder is not available here, so a licence
// file yields no details (no product type, version or component).
package com.adventnet.tools.prevalent;

public class InputFileParser {
	private final DataClass data;

	public InputFileParser(String licenseFile) {
		data = new DataClass();
	}

	public DataClass getDataClass() {
		return data;
	}
}
