/*
 * Mirrors chosen files of the primary server onto this machine over HTTP, one pass per run(). Each
 * pass reads the include and exclude lists afresh from the shared BEServerData, normalises them
 * with paths() and clean(), then walks each included directory recursively through copyDir() and
 * fetches each file with copyFile(), skipping whatever isExcluded() matches. A file is written to
 * a "_temp" sibling and renamed over the target only when it arrived whole. The continueBackUp
 * flag, cleared by stopBackUp(), is checked by every loop, and a pass reschedules itself on
 * NmsUtil.scheduler only while that flag holds and the interval is positive.
 */
package com.adventnet.nms.admin;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps a standby server's files in step with the primary's: the directories and files of
 * BEServerData.getBackUpDirsFiles() (paths under the server home, such as "/conf") are fetched
 * from the primary's FailOverHelperServlet (operations listdirectory and copyfile), leaving out
 * the excluded ones, and again every backUpInterval until stopBackUp().
 */
public class BackUpConf implements Runnable {

	/**
	 * Kept and read again on each pass, so later changes to its lists or interval apply to the
	 * next run; host, port and protocol are fixed by the constructor.
	 */
	private BEServerData data;
	private String host;
	private String port;
	private boolean isHttps;
	/**
	 * Set false only by stopBackUp(); the loops test it between entries, so a stop ends a pass
	 * after the current file rather than inside it.
	 */
	private boolean continueBackUp = true;

	/**
	 * @param data the primary's data: host, web server port and protocol are taken now
	 */
	public BackUpConf(BEServerData data) {
		this.data = data;
		host = data.getHostAddress();
		port = String.valueOf(data.getWebServerPort());
		// The match ignores case, so "HTTPS" counts too; any other value, null included, means
		// plain HTTP.
		isHttps = "https".equalsIgnoreCase(data.getWebProtocol());
	}

	public void run() {
		// A run that starts after stopBackUp() returns at once, without a request or a reschedule.
		if (!continueBackUp) {
			return;
		}
		Hashtable dirsFiles = data.getBackUpDirsFiles();
		// Exclusions are read once and used for both the directory walk and the single files.
		Vector excludeDirs = paths(dirsFiles, "EXCLUDE_DIRS");
		Vector excludeFiles = paths(dirsFiles, "EXCLUDE_FILES");
		int count = 0;
		Vector dirs = paths(dirsFiles, "INCLUDE_DIRS");
		for (int i = 0; i < dirs.size() && continueBackUp; i++) {
			count += copyDir((String) dirs.elementAt(i), excludeDirs, excludeFiles);
		}
		Vector files = paths(dirsFiles, "INCLUDE_FILES");
		for (int i = 0; i < files.size() && continueBackUp; i++) {
			String file = (String) files.elementAt(i);
			// An included file that lies under an excluded directory or is itself excluded is not
			// fetched.
			if (!isExcluded(file, excludeDirs, excludeFiles) && copyFile(file)) {
				count++;
			}
		}
		NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Files copied from the Primary Server: ") + count, 1);
		// Read after the pass, so a change made meanwhile applies; 0 or less means this was the
		// last pass.
		int interval = data.getBackUpInterval();
		if (continueBackUp && interval > 0) {
			// Timed from the end of the pass, so the gap between passes is the interval plus the
			// pass's own length.
			NmsUtil.scheduler.scheduleTask(this, System.currentTimeMillis() + interval);
		}
	}

	public void stopBackUp() {
		continueBackUp = false;
		NmsUtil.scheduler.removeTask(this);
	}

	private int copyDir(String dir, Vector excludeDirs, Vector excludeFiles) {
		// An excluded directory is neither listed nor walked, so nothing beneath it is fetched.
		if (isExcluded(dir, excludeDirs, excludeFiles)) {
			return 0;
		}
		Vector entries = new Vector();
		BufferedReader in = null;
		try {
			// The leading slash is dropped and one trailing slash added: "/conf" is requested as
			// "conf/".
			String[] params = {"operation=listdirectory", "rootDirectory=" + dir.substring(1) + "/"};
			in = new BufferedReader(new InputStreamReader(BEFailOverManager.getInstance().sendRequestToRemoteWebServer(host, port, params, "POST", isHttps)));
			// the first line names the listed directory (or, failing that, is an entry too)
			String base = in.readLine();
			// An empty response gives an empty base; backslashes become slashes so a Windows
			// listing compares with the slash paths.
			base = base == null ? "" : base.trim().replace('\\', '/');
			// With an empty base the first line is kept only if it lies strictly below dir; a line
			// naming dir itself, such as "C:/home/conf/" for "/conf", becomes "/conf/", no longer
			// than "/conf/", and is dropped.
			String line = toServerPath(dir, "", base);
			if (line != null) {
				entries.addElement(line);
			}
			while ((line = in.readLine()) != null) {
				String entry = toServerPath(dir, base, line.trim());
				if (entry != null) {
					entries.addElement(entry);
				}
			}
		} catch (Exception e) {
			// A failed listing skips this whole directory and adds nothing to the count; the
			// caller goes on with other directories.
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Could not list the directory on the Primary Server: ") + dir, e);
			return 0;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		int count = 0;
		// Entries ending in "/" are subdirectories, walked recursively with that slash removed, so
		// recursion depth follows directory depth.
		for (int i = 0; i < entries.size() && continueBackUp; i++) {
			String entry = (String) entries.elementAt(i);
			if (entry.endsWith("/")) {
				count += copyDir(entry.substring(0, entry.length() - 1), excludeDirs, excludeFiles);
			} else if (!isExcluded(entry, excludeDirs, excludeFiles) && copyFile(entry)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The path under the server home of a listed entry, or null if it is not below dir.
	 */
	private String toServerPath(String dir, String base, String line) {
		if (line.length() == 0) {
			return null;
		}
		line = line.replace('\\', '/');
		String path = null;
		// Example: dir "/conf", base "C:/home/conf/", line "C:/home/conf/a.xml" leaves rest
		// "a.xml", and a separator is inserted to give "/conf/a.xml".
		if (base.length() > 0 && line.startsWith(base) && line.length() > base.length()) {
			String rest = line.substring(base.length());
			path = dir + (rest.startsWith("/") ? "" : "/") + rest;
		} else {
			// The first "dir/" in the line marks where the server path starts: dir "/conf" and
			// line "x/home/conf/b/c.txt" give index 7 in "/x/home/conf/b/c.txt" and so
			// "/conf/b/c.txt".
			int i = ("/" + line).indexOf(dir + "/");
			path = i < 0 ? null : ("/" + line).substring(i);
		}
		// The result must lie strictly below dir and hold no "/../" segment, otherwise the entry
		// is dropped.
		return path != null && path.length() > dir.length() + 1 && path.indexOf("/../") == -1 ? path : null;
	}

	private boolean copyFile(String path) {
		File target = new File(PureUtils.rootDir, path.substring(1));
		File temp = new File(target.getPath() + "_temp");
		InputStream in = null;
		OutputStream out = null;
		try {
			// The trailing separator keeps a sibling such as "/opt/nms2" from passing as inside
			// "/opt/nms"; a target outside home is refused before any request.
			String home = new File(PureUtils.rootDir).getCanonicalPath() + File.separator;
			if (!target.getCanonicalPath().startsWith(home)) {
				return false;
			}
			String[] params = {"operation=copyfile", "fileName=" + path.substring(1).replace('/', File.separatorChar)};
			HttpURLConnection conn = BEFailOverManager.getInstance().sendRequestToRemoteServer(host, port, params, "POST", isHttps);
			// Content-Length is -1 when absent; the fileLength header is then used, and with
			// neither the stream is read to its end.
			long length = conn.getContentLength();
			if (length == -1 && conn.getHeaderField("fileLength") != null) {
				length = Long.parseLong(conn.getHeaderField("fileLength"));
			}
			target.getParentFile().mkdirs();
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buff = new byte[8192];
			long offset = 0;
			int read;
			// With a known length no read asks for more than what remains, so copying stops at
			// exactly length: 20000 bytes arrive as 8192, 8192 and 3616.
			while ((length < 0 || offset < length) && (read = in.read(buff, 0, (int) (length < 0 ? buff.length : Math.min(buff.length, length - offset)))) != -1) {
				out.write(buff, 0, read);
				offset += read;
			}
			// Closed before the rename and set to null so the finally block does not close it
			// again.
			out.close();
			out = null;
			// A stream that ended early leaves the old target untouched and the partial temp file
			// removed.
			if (length >= 0 && offset != length) {
				NmsLogMgr.MISCERR.log(NmsUtil.GetString("Incomplete copy of ") + path + ": " + offset + "/" + length, 1);
				temp.delete();
				return false;
			}
			target.delete();
			// The rename's result is the method's result, so a failed rename counts as not copied.
			return temp.renameTo(target);
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Could not copy the file from the Primary Server: ") + path, e);
			temp.delete();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	private boolean isExcluded(String path, Vector excludeDirs, Vector excludeFiles) {
		if (excludeFiles.contains(path)) {
			return true;
		}
		for (int i = 0; i < excludeDirs.size(); i++) {
			String dir = (String) excludeDirs.elementAt(i);
			// Matching on whole segments: "/conf" excludes "/conf" and "/conf/a" but not "/confx".
			if (path.equals(dir) || path.startsWith(dir + "/")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The paths of the list as "/dir/file" under the server home (absolute paths inside it are made relative).
	 */
	private Vector paths(Hashtable dirsFiles, String key) {
		Vector result = new Vector();
		// A missing table, a missing key or a value that is not a Vector gives an empty list.
		Object list = dirsFiles == null ? null : dirsFiles.get(key);
		if (!(list instanceof Vector)) {
			return result;
		}
		String home = clean(PureUtils.rootDir);
		Vector v = (Vector) list;
		for (int i = 0; i < v.size(); i++) {
			String p = clean(String.valueOf(v.elementAt(i)));
			// Example: home "/opt/nms" and entry "/opt/nms/conf/" clean to "/opt/nms/conf" and
			// become "/conf".
			if (home.length() > 0 && p.startsWith(home + "/")) {
				p = p.substring(home.length());
			}
			if (!p.startsWith("/")) {
				p = "/" + p;
			}
			// Entries that reduce to "/" alone, such as "" or "/", are dropped.
			if (p.length() > 1) {
				result.addElement(p);
			}
		}
		return result;
	}

	private static String clean(String p) {
		p = p.replace('\\', '/');
		// Repeated because one replaceAll leaves "//" from "///"; example "a\\\\b\\" becomes "a/b"
		// after the trailing slash is cut.
		while (p.indexOf("//") != -1) {
			p = p.replaceAll("//", "/");
		}
		return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}
}
