// Stand-in for Mickey archive SevenZipCompress: what to add to an archive, and how.
package com.zoho.mickey.utils.archive;

import java.nio.file.Path;
import java.util.List;

public class SevenZipCompress {
	public enum Level {
		Store, Normal
	}

	Path archive, baseDir;
	List<String> include, exclude;
	Level level = Level.Normal;
	char[] password;

	public static class Builder {
		private final SevenZipCompress c = new SevenZipCompress();

		public Builder archiveFile(Path p) { c.archive = p; return this; }
		public Builder baseDirectory(Path p) { c.baseDir = p; return this; }
		public Builder entriesToInclude(List<String> l) { c.include = l; return this; }
		public Builder entriesToExcludeRecursively(List<String> l) { c.exclude = l; return this; }
		public Builder level(Level l) { c.level = l; return this; }
		public Builder password(char[] p) { c.password = p; return this; }
		public Builder baseDirInclusion(BaseDirInclusion b) { return this; }
		public SevenZipCompress build() { return c; }
	}
}
