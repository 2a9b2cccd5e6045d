// Stand-in for Mickey archive ZipCompress: what to add to a zip archive.
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;
import java.util.List;

public class ZipCompress {
	final SevenZipCompress c = new SevenZipCompress();

	public static class Builder {
		private final ZipCompress z = new ZipCompress();

		public Builder archiveFile(Path p) { z.c.archive = p; return this; }
		public Builder baseDirectory(Path p) { z.c.baseDir = p; return this; }
		public Builder entriesToInclude(List<String> l) { z.c.include = l; return this; }
		public Builder entriesToExcludeRecursively(List<String> l) { z.c.exclude = l; return this; }
		public ZipCompress build() { return z; }
	}
}
