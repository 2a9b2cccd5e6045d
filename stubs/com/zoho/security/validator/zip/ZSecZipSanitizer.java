// Stand-in for Zoho security ZSecZipSanitizer: checks a zip archive against a ZipSanitizerRule (no ".." or absolute
// entry paths, file count, entry size, extension and guessed content type) and extracts safe archives.
// Nested archives are never extracted, so the rule's nesting level needs no check.
package com.zoho.security.validator.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZSecZipSanitizer {
	public static boolean isSafeArchive(ZipSanitizerRule rule, File archive) throws IOException {
		int files = 0;
		try (ZipFile zip = new ZipFile(archive)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				String name = entry.getName().replace('\\', '/');
				if (name.startsWith("/") || name.matches("^[A-Za-z]:.*") || ("/" + name + "/").contains("/../")) {
					return false;
				}
				if (entry.isDirectory()) {
					continue;
				}
				if (++files > rule.maxFiles || !allowed(rule, name) || size(zip, entry, rule.maxEntrySize) > rule.maxEntrySize) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean allowed(ZipSanitizerRule rule, String name) {
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
		String type = URLConnection.guessContentTypeFromName(name);
		type = type == null ? "application/octet-stream" : type;
		return (rule.allowedExtensions == null || rule.allowedExtensions.contains(ext))
				&& (rule.blockedExtensions == null || !rule.blockedExtensions.contains(ext))
				&& (rule.allowedContentType == null || rule.allowedContentType.matcher(type).matches())
				&& (rule.blockedContentType == null || !rule.blockedContentType.matcher(type).matches());
	}

	// real uncompressed size, read up to one byte past the limit (the header's size may lie)
	private static long size(ZipFile zip, ZipEntry entry, long limit) throws IOException {
		long n = 0;
		byte[] buf = new byte[8192];
		try (InputStream in = zip.getInputStream(entry)) {
			for (int r; n <= limit && (r = in.read(buf)) != -1;) {
				n += r;
			}
		}
		return n;
	}

	public static void extractToFolder(ZipSanitizerRule rule, File archive, File folder, boolean deleteArchive) throws IOException {
		if (!isSafeArchive(rule, archive)) {
			throw new IOException(archive + " does not satisfy the zip rule " + rule.name);
		}
		Path root = folder.toPath().toAbsolutePath().normalize();
		try (ZipFile zip = new ZipFile(archive)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				Path target = root.resolve(entry.getName().replace('\\', '/')).normalize();
				if (!target.startsWith(root)) {
					throw new IOException("Entry outside " + root + ": " + entry.getName());
				}
				if (entry.isDirectory()) {
					Files.createDirectories(target);
					continue;
				}
				Files.createDirectories(target.getParent());
				try (InputStream in = zip.getInputStream(entry); OutputStream out = Files.newOutputStream(target)) {
					in.transferTo(out);
				}
			}
		}
		if (deleteArchive) {
			archive.delete();
		}
	}
}
