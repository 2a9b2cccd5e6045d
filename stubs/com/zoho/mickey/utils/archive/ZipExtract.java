// Stand-in for Mickey archive ZipExtract: what to take out of a zip archive, and where to.
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;
import java.util.List;

public class ZipExtract {
	final SevenZipExtract e = new SevenZipExtract();

	public static class Builder {
		private final ZipExtract z = new ZipExtract();

		public Builder archiveFile(Path p) { z.e.archive = p; return this; }
		public Builder destination(Path p) { z.e.destination = p; return this; }
		public Builder entriesToInclude(List<String> l) { z.e.include = l; return this; }
		public ZipExtract build() { return z; }
	}
}
