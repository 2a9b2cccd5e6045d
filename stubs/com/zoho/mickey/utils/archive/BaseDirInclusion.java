// Stand-in for Mickey archive BaseDirInclusion: entries are stored with their paths relative to the base directory.
package com.zoho.mickey.utils.archive;

public enum BaseDirInclusion {
	ENTIRE
}
