// Stand-in for Mickey archive SevenZipArchiver: runs the 7-Zip tool (7za, 7z or 7zz) of the archiver directory,
// or else the one on the PATH (Debian package p7zip-full). Entries are paths relative to the base directory; an
// absolute path is stored under its last name. A password also encrypts the entry names.
package com.zoho.mickey.utils.archive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class SevenZipArchiver {
	private final Path toolDir;
	private final String type;

	SevenZipArchiver(Path toolDir, String type) {
		this.toolDir = toolDir;
		this.type = type;
	}

	private String tool() {
		for (String n : new String[] {"7za", "7z", "7zz"}) {
			if (toolDir != null && new File(toolDir.toFile(), n).canExecute()) {
				return new File(toolDir.toFile(), n).getPath();
			}
			for (String d : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
				if (new File(d, n).canExecute()) {
					return new File(d, n).getPath();
				}
			}
		}
		throw new IllegalStateException("7-Zip tool (7za/7z/7zz) not found in " + toolDir + " nor on the PATH");
	}

	int run(File dir, List<String> args, boolean check) throws IOException, InterruptedException {
		List<String> cmd = new ArrayList<>(List.of(tool()));
		cmd.addAll(args);
		if (!args.get(0).equals("x")) {
			cmd.add(2, "-t" + type);
		}
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		int rc = p.waitFor();
		if (check && rc != 0) {
			throw new IOException("7-Zip " + args.get(0) + " failed (" + rc + "): " + out);
		}
		return rc;
	}

	public void compress(SevenZipCompress c) throws IOException, InterruptedException {
		List<String> args = new ArrayList<>(List.of("a", c.archive.toAbsolutePath().toString(), "-y"));
		if (c.level == SevenZipCompress.Level.Store) {
			args.add("-mx0");
		}
		if (c.password != null) {
			args.add("-p" + new String(c.password));
			args.add("-mhe=on");
		}
		if (c.exclude != null) {
			c.exclude.forEach(e -> args.add("-xr!" + e));
		}
		args.add("--");
		args.addAll(c.include);
		run(c.baseDir.toFile(), args, true);
	}

	public void extract(SevenZipExtract e) throws IOException, InterruptedException {
		List<String> args = new ArrayList<>(List.of("x", e.archive.toAbsolutePath().toString(), "-y", "-o" + e.destination.toAbsolutePath()));
		if (e.password != null) {
			args.add("-p" + e.password);
		}
		args.add("--");
		if (e.include != null) {
			args.addAll(e.include);
		}
		run(e.destination.toFile(), args, true);
	}

	public boolean isPasswordCorrect(Path archive, char[] password) throws IOException, InterruptedException {
		return run(archive.toAbsolutePath().getParent().toFile(), List.of("t", archive.toAbsolutePath().toString(), "-p" + new String(password)), false) == 0;
	}
}
