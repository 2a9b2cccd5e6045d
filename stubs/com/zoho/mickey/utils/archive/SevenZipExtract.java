// Stand-in for Mickey archive SevenZipExtract: what to take out of an archive, and where to.
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;
import java.util.List;

public class SevenZipExtract {
	Path archive, destination;
	List<String> include;
	String password;

	public static class Builder {
		private final SevenZipExtract e = new SevenZipExtract();

		public Builder archiveFile(Path p) { e.archive = p; return this; }
		public Builder destination(Path p) { e.destination = p; return this; }
		public Builder entriesToInclude(List<String> l) { e.include = l; return this; }
		public Builder password(String p) { e.password = p; return this; }
		public SevenZipExtract build() { return e; }
	}
}
