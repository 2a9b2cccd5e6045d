/*
 * Runs an offline database backup from the command line. It parses the options, gets the password
 * from the console if none was given, and makes a temporary work directory under the destination.
 * It also finds pg_dump and packs everything into one Properties for BackupDB.doBackup. The
 * temporary directory is always deleted after the backup, but on failure the log is first copied
 * to the destination. The process exits with 0 on success and 1 on any error.
 */
package jdbc;

import com.adventnet.me.itom.framework.ITOMSecurityUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;

import java.io.Console;
import java.io.File;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The offline backup from the command line (BackupDB.bat/sh), run from the server home with the server stopped:
 * java [-Ddb.home=dir] jdbc.BackupDBMain [-mode all|configdata] [-destination dir] [-threads n] [-password pw] [-hint text] [-debug]
 * Without -password the password is asked on the console. pg_dump is taken from db.home/bin (default pgsql/bin);
 * when that has none, db.home is where the pg_dump on the PATH lives.
 */
public class BackupDBMain {

	public static void main(String[] args) throws Exception {
		BackupDBUtil util = BackupDBUtil.getInstance();
		util.initializeResourceBundle(".");
		String usage = "\nUsage: java jdbc.BackupDBMain [-mode all|configdata] [-destination dir] [-threads (1-15)] [-password pw] [-hint text] [-debug]\n";
		Properties p = new Properties();
		String mode = "all", dest = "backup", password = null, err = null;
		boolean debug = false;
		// The loop stops at the first error, so only the first bad option is reported.
		for (int i = 0; i < args.length && err == null; i++) {
			String a = args[i].toLowerCase();
			if (a.equals("-debug")) {
				debug = true;
			} else if (i + 1 == args.length) {
				err = usage;
			} else if (a.equals("-mode") && args[i + 1].matches("(?i)all|configdata")) {
				mode = args[++i].toLowerCase();
			} else if (a.equals("-destination")) {
				dest = args[++i];
			} else if (a.equals("-password")) {
				password = args[++i];
			} else if (a.equals("-hint")) {
				p.setProperty("backupPasswordHint", args[++i]);
			} else if (a.equals("-threads") && args[i + 1].matches("[1-9]|1[0-5]")) {
				p.put("threads", Integer.parseInt(args[++i]));
			} else {
				err = a.equals("-threads") ? MessageFormat.format(NmsUtil.GetString("dbmaintanence.backup.invalidargument2"), "threads", "1 and 15") : usage;
			}
		}
		Console console = System.console();
		// With no console (for example, input redirected), no prompt is shown and the missing
		// password is reported at the next check.
		if (err == null && password == null && console != null) {
			console.printf("%s", NmsUtil.GetString("dbmaintanence.backup.password.requiredmessage"));
			password = new String(console.readPassword());
		}
		if (err == null && (password == null || password.isEmpty())) {
			err = MessageFormat.format(NmsUtil.GetString("dbmaintanence.backup.mandatoryargument"), "password", usage);
		}
		if (err != null) {
			System.out.println(err);
			System.exit(1);
		}
		// The destination is made absolute and created first, so getTempDir gets a full path
		// inside an existing directory.
		File destination = new File(dest).getAbsoluteFile();
		destination.mkdirs();
		File backupDir = util.getTempDir(destination.getPath());
		// A null work directory is reported as lacking the rights to write there, and the process
		// exits with 1.
		if (backupDir == null) {
			System.out.println(NmsUtil.GetString("dbmaintanence.backup.privilegenotavailable"));
			System.exit(1);
		}
		String pgDump = System.getProperty("os.name", "").toLowerCase().startsWith("windows") ? "pg_dump.exe" : "pg_dump";
		if (!new File(System.getProperty("db.home", "pgsql"), "bin" + File.separator + pgDump).exists()) {
			// The first PATH entry with an executable pg_dump wins, and db.home becomes its
			// parent. For example, /usr/lib/postgresql/bin sets db.home to /usr/lib/postgresql. If
			// no entry has one, db.home is left as it was.
			for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
				if (new File(dir, pgDump).canExecute()) {
					System.setProperty("db.home", new File(dir).getAbsoluteFile().getParent());
					break;
				}
			}
		}
		Properties dbProps = util.getDBProps(FileConstants.DBPARAMS_CONF);
		String fileName = util.getFileName(mode, dbProps.getProperty("dbServerName").toUpperCase());
		File logFile = new File(backupDir, fileName + ".log");
		// The log file is inside the work directory, which is deleted at the end. That is why it
		// is copied out to the destination on failure before the deletion.
		Logger logger = util.getLogger("BACKUPDB", logFile.getPath(), false);
		if (debug) {
			util.enableDebug(logger);
		}
		p.put("backupDir", backupDir);
		p.put("dbProps", dbProps);
		p.put("isConfigAlone", mode.equals("configdata"));
		p.put("logFile", logFile);
		p.setProperty("destination", destination.getPath());
		p.setProperty("fileName", fileName);
		p.setProperty("innerZipFile", new File(backupDir, fileName + "_Internal.zip").getPath());
		// The password is passed on only in encrypted form, under a new random key; the key and
		// the encrypted value travel together in p.
		String key = ITOMSecurityUtil.getInstance().getBase64RandomKey();
		p.setProperty("bkp_Key", key);
		p.setProperty("bkp_Value", ITOMSecurityUtil.getInstance().encryptWithKey(key, password));
		p.setProperty("startTime", String.valueOf(System.currentTimeMillis()));
		util.updateServerRole(p);
		BackupDB backup = new BackupDB();
		boolean done = backup.doBackup(p);
		util.closeFileHandler(logger);
		if (!done) {
			OpmCommonUtil.copyFile(logFile.getPath(), new File(destination, logFile.getName()).getPath(), true);
			System.out.println(backup.getErrorMsg());
		}
		OpmCommonUtil.deleteDirectory(backupDir.getPath());
		System.exit(done ? 0 : 1);
	}
}
