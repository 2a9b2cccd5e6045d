/*
 * Creates server homes by running CreateSchema, backs one up with BackupDBMain under a password
 * and hint in backUp, then restores that archive into fresh databases through RestoreBackup.
 * RestoreBackup runs on a pseudo-terminal so it can read the password. The other tests feed
 * pg_dump output to PgSQLDumpIssueProcessor after adding constraints, and check that BackupDBUtil
 * refuses a bad MetaTable row. source and archive are static and set once in backUp, and the
 * restore and filter tests depend on them.
 */
package jdbc;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class BackupRestoreTest {

	static ServerHome source;
	static Process backup;
	static Path archive;

	/**
	 * Builds a home for the given database: copies the html tree, sets the web port, and runs
	 * CreateSchema with the home as NMS_HOME. It requires exit 0 within 120 s and shows the home's
	 * output on failure.
	 */
	static ServerHome home(String db) throws Exception {
		ServerHome home = new ServerHome(db);
		FileUtils.copyDirectory(new File("html"), home.dir.resolve("html").toFile());
		home.setParameter("WEBSERVER_PORT", "16080");
		Process p = home.start("jdbc.CreateSchema", "NMS_HOME", home.dir + "/");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), home.output());
		return home;
	}

	static String bin(String tool) {
		// Returns the first executable named tool found along PATH. orElseThrow fails the caller
		// when none exists.
		return Stream.of(System.getenv("PATH").split(File.pathSeparator)).map(d -> new File(d, tool)).filter(File::canExecute).findFirst().orElseThrow().getPath();
	}

	// RestoreBackup asks the password on the console: it runs on a terminal of its own (script)
	static Process restore(ServerHome home, String password) throws Exception {
		// db.home is the parent of psql's directory. For example, /usr/lib/postgresql/bin/psql
		// gives /usr/lib/postgresql.
		String cmd = String.join(" ", System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dwebnms.rootdir=" + home.dir, "-Ddb.home=" + new File(bin("psql")).getParentFile().getParent(), "jdbc.RestoreBackup", "-filename", archive.toString());
		// script -q -e -c runs the command in a pseudo-terminal without its own messages and
		// returns the command's exit code. The typescript goes to /dev/null, while the process
		// output goes to out.txt in the home.
		Process p = new ProcessBuilder("script", "-qec", cmd, "/dev/null").directory(home.dir.toFile()).redirectErrorStream(true)
				.redirectOutput(home.dir.resolve("out.txt").toFile()).start();
		// The password is the only input. Closing stdin after it means a second prompt would read
		// end of input.
		p.getOutputStream().write((password + "\n").getBytes());
		p.getOutputStream().close();
		assertTrue(p.waitFor(180, TimeUnit.SECONDS));
		return p;
	}

	@BeforeAll
	static void backUp() throws Exception {
		source = home("webnms_backup");
		try (Connection con = source.connect(); Statement st = con.createStatement()) {
			// alice must come back after the restore. The BEFailOver row is there to show that the
			// failover status is not restored.
			st.execute("insert into UserPasswordTable values (7, 'alice', 'pw', 'dom')");
			st.execute("insert into BEFailOver (HOSTADDRESS, SERVERROLE) values ('127.0.0.1', 'PRIMARY')");
		}
		backup = source.start("jdbc.BackupDBMain", "-password", "secret", "-hint", "pet");
		assertTrue(backup.waitFor(180, TimeUnit.SECONDS));
		// The first .zip in the backup directory. It is null if none was written, which the
		// archive test then reports.
		try (Stream<Path> files = Files.list(source.dir.resolve("backup"))) {
			archive = files.filter(f -> f.toString().endsWith(".zip")).findFirst().orElse(null);
		}
	}

	@Test
	void backupOfTheDatabaseMakesAnArchive() throws Exception {
		assertEquals(0, backup.exitValue(), source.output());
		assertNotNull(archive, source.output());
		// Expected shape: Backup_Pgsql_ followed by word characters, then _127000.zip.
		assertTrue(archive.getFileName().toString().matches("Backup_Pgsql_\\w+_127000\\.zip"), archive.toString());
		assertFalse(Files.exists(source.dir.resolve("backup/temp1")), "work directory left behind");
	}

	@Test
	void restoreBringsTheRowsBackIntoAFreshDatabase() throws Exception {
		ServerHome target = home("webnms_backup_restore");
		Process p = restore(target, "secret");
		assertEquals(0, p.exitValue(), target.output());
		try (Connection con = target.connect(); Statement st = con.createStatement()) {
			ResultSet rs = st.executeQuery("select USERNAME, DOMAINNAME from UserPasswordTable where USERID = 7");
			assertTrue(rs.next(), target.output());
			assertEquals("alice", rs.getString(1));
			assertEquals("dom", rs.getString(2));
			assertFalse(st.executeQuery("select * from BEFailOver").next(), "the failover status of the old server is not restored");
		}
		assertTrue(Files.exists(target.dir.resolve("conf/isDBRestored.txt")));
	}

	@Test
	void restoreWithAWrongPasswordLeavesTheDatabaseAlone() throws Exception {
		ServerHome target = home("webnms_backup_wrongpw");
		try (Connection con = target.connect(); Statement st = con.createStatement()) {
			// bob is the only row before the failed restore and must be the only row after it.
			st.execute("insert into UserPasswordTable values (1, 'bob', 'pw', 'dom')");
		}
		Process p = restore(target, "guess");
		// A wrong password gives exit 1 after printing the hint given at backup time ("pet").
		assertEquals(1, p.exitValue(), target.output());
		assertTrue(target.output().contains("Password hint: pet"), target.output());
		assertTrue(target.output().contains("The password is not correct."), target.output());
		try (Connection con = target.connect(); Statement st = con.createStatement()) {
			ResultSet rs = st.executeQuery("select USERNAME from UserPasswordTable");
			assertTrue(rs.next());
			assertEquals("bob", rs.getString(1));
			assertFalse(rs.next());
		}
	}

	// a restore that meets duplicate or dangling rows loads the dump again without them, keeping rows with NULLs
	@Test
	void violationFilterDropsOnlyTheViolatingRows() throws Exception {
		try (Connection con = source.connect(); Statement st = con.createStatement()) {
			st.execute("drop table if exists T, M");
			st.execute("create table M (ID integer primary key)");
			st.execute("insert into M values (1)");
			st.execute("create table T (ID integer, NAME varchar(20), REF integer)");
			// Trace: the second ID 1 ('b') breaks the primary key, (3, null, 9) points at no M
			// row, and (4, 'a') repeats NAME 'a'. Rows 2 and 5 share a NULL NAME, but NULLs do not
			// clash under unique, so they stay.
			st.execute("insert into T values (1, 'a', 1), (1, 'b', 1), (2, null, null), (3, null, 9), (4, 'a', null), (5, null, null)");
			assertEquals(List.of("1\ta\t1", "2\t\\N\t\\N", "5\t\\N\t\\N"),
					filteredRows(con, "T", "primary key (ID)", "unique (NAME)", "foreign key (REF) references M (ID)"));
		}
	}

	// a table without a primary key and with a unique index over two columns: only the row repeating both values goes
	@Test
	void violationFilterHandlesATableWithoutKeyAndAUniqueIndexOverTwoColumns() throws Exception {
		try (Connection con = source.connect(); Statement st = con.createStatement()) {
			st.execute("drop table if exists U");
			st.execute("create table U (ID integer, NAME varchar(20), GRP integer)");
			// (4, 'a', 1) repeats (1, 'a', 1). 'A' differs in case and is kept. (5, 'a', null) and
			// (6, 'a', null) both stay because a NULL GRP never equals another.
			st.execute("insert into U values (1, 'a', 1), (2, 'a', 2), (3, 'A', 1), (4, 'a', 1), (5, 'a', null), (6, 'a', null)");
			assertEquals(List.of("1\ta\t1", "2\ta\t2", "3\tA\t1", "5\ta\t\\N", "6\ta\t\\N"), filteredRows(con, "U", "unique (NAME, GRP)"));
		}
	}

	@Test
	void aMetaTableRowWithoutLookupTableFailsTheDynamicTableList() throws Exception {
		try (Connection con = source.connect(); Statement st = con.createStatement()) {
			// The MetaTable row is added inside a transaction that the rollback undoes, so later
			// tests never see it.
			con.setAutoCommit(false);
			// A null second column leaves the row without a lookup table, and the dynamic table
			// list is expected to throw.
			st.execute("insert into MetaTable values ('STATS_1', null, '1')");
			assertThrows(Exception.class, () -> BackupDBUtil.getInstance().getDynamicTablesFromMetaTableNew(con, new HashSet()));
			con.rollback();
		}
	}

	// dumps the table's rows, empties it, adds the constraints and returns the rows that the violation filter keeps
	private List<String> filteredRows(Connection con, String table, String... constraints) throws Exception {
		// The backup directory and webnms.rootdir are set up in this JVM before removeViolations
		// runs in it.
		Files.createDirectories(source.dir.resolve("backup"));
		System.setProperty("webnms.rootdir", source.dir.toString());
		Path dump = source.dir.resolve(table + ".bkp");
		// -a dumps data only and -w never prompts, with the password supplied through PGPASSWORD.
		// The table name is lowercased, because the tables were created unquoted and PostgreSQL
		// folds such names to lower case.
		ProcessBuilder pb = new ProcessBuilder(bin("pg_dump"), "-h", "127.0.0.1", "-U", "webnms", "-w", "-a", "-t", table.toLowerCase(), "-f", dump.toString(), "webnms_backup");
		pb.environment().put("PGPASSWORD", "webnms");
		assertEquals(0, pb.inheritIO().start().waitFor());
		try (Statement st = con.createStatement()) {
			// The rows are deleted first so the constraints can be added to an empty table. The
			// dumped rows then break them on reload.
			st.execute("delete from " + table);
			for (String constraint : constraints) {
				st.execute("alter table " + table + " add " + constraint);
			}
		}
		// Returns the path of the processed dump file; a null would mean no file.
		String processed = PgSQLDumpIssueProcessor.getInstance().removeViolations(con, dump.toString());
		assertNotNull(processed);
		List<String> rows = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(processed))) {
			// COPY data lines start with the integer ID and a tab, with \N for NULL. Other dump
			// lines such as SET or COPY headers are skipped.
			if (line.matches("\\d+\t.*")) {
				rows.add(line);
			}
		}
		return rows;
	}
}
