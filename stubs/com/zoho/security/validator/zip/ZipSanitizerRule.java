// Stand-in for Zoho security ZipSanitizerRule: limits for a zip archive. Extension lists hold names without the dot;
// a null list or pattern means no check.
package com.zoho.security.validator.zip;

import java.util.List;
import java.util.regex.Pattern;

public class ZipSanitizerRule {
	final String name, action;
	final long maxEntrySize;
	final int maxLevel, maxFiles;
	final List<String> allowedExtensions, blockedExtensions;
	final Pattern allowedContentType, blockedContentType;

	public ZipSanitizerRule(String name, String action, long maxEntrySize, int maxLevel, int maxFiles, List<String> allowedExtensions,
			List<String> blockedExtensions, Pattern allowedContentType, Pattern blockedContentType) {
		this.name = name;
		this.action = action;
		this.maxEntrySize = maxEntrySize;
		this.maxLevel = maxLevel;
		this.maxFiles = maxFiles;
		this.allowedExtensions = allowedExtensions;
		this.blockedExtensions = blockedExtensions;
		this.allowedContentType = allowedContentType;
		this.blockedContentType = blockedContentType;
	}
}
