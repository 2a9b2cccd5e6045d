/*
 * Prepares and finishes a database migration whose destination is either MSSQL or POSTGRES.
 * preHandle validates the setup and throws to abort the migration. It may add archive tables to
 * the skip list, and for an MSSQL target it records the super-user password and deletes
 * near-duplicate timestamp rows from the source's dynamic tables. It also stages a copy of the
 * schema conf in a per-target folder. postHandle then removes that folder, records the SQL
 * version, clears MetaTable, copies config files into place and switches persistence. The two
 * methods share destFolderName and the static superUserPassword, so postHandle relies on preHandle
 * having run first on the same instance.
 */
package jdbc.migration;

import com.adventnet.db.migration.handler.DBMigrationPrePostHandler;
import com.adventnet.db.migration.util.DBMigrationUtil;
import com.adventnet.me.itom.framework.fos.ITOMFosUtil;
import com.adventnet.me.opmanager.dbmanager.DBConfiguration;
import com.adventnet.me.opmanager.server.util.ExePpmCommonUtil;
import com.adventnet.netflow.dbutils.ChangeDBServer;
import com.adventnet.nms.admin.BEFailOverManager;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.PureUtils;
import com.manageengine.opmanager.install.OpManagerInstallUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class OPMDatabaseSchemaMigrationHandler implements DBMigrationPrePostHandler {

	private static final Logger LOGGER = Logger.getLogger(OPMDatabaseSchemaMigrationHandler.class.getName());
	/**
	 * Assigned before the existence check, so postHandle deletes this folder even when preHandle
	 * found it already present and copied nothing; it stays null only when the destination type is
	 * neither MSSQL nor POSTGRES.
	 */
	String destFolderName = null;
	// Removes rows whose timestamp lies within 4 ms of the previous row for the same key
	private static final String DELETE_INVALID_ENTRIES_QUERY = "DELETE FROM %tableName% WHERE (%idFields%, %timeField%) IN "
			+ "(select %idFields%, %timeField% FROM ( SELECT %idFields%, %timeField%, "
			+ "%timeField% - lag(%timeField%) OVER (PARTITION BY %idFields% "
			+ "ORDER BY %timeField%) AS diff, row_number() OVER (PARTITION BY %idFields% "
			+ "ORDER BY %timeField%) AS rn FROM %tableName% ) t WHERE diff < interval '4 millisecond' AND rn > 1)";
	
	/**
	 * Static, so the value outlives the instance; it is set only on the MSSQL branch of preHandle,
	 * and postHandle writes it, encrypted, to the backup params file only when it is non-null.
	 */
	private static String superUserPassword = null;

	@Override
	public void preHandle() throws Exception {
		// Any Throwable, including the validation exceptions, is printed and rethrown wrapped in
		// an Exception, so the migration stops inside preHandle.
		try {
			// Runs first, so a rejected setup throws before anything is added to the skip list or
			// deleted from the source.
			performPreValidation();
			if (DBConfiguration.getInstance().isConfigDataAlone()) {
				// With config-only migration, every table derived from MetaTable rows is added to
				// the skip list, using names as stored.
				skipMetaTables();
			}
			if (DBMigrationUtil.getDestDBType().equals("MSSQL")) {
				superUserPassword = DBConfiguration.getInstance().fetchSuperUserPasswordFromDB();
				// This deletes rows in the source database itself, before any data is copied, and
				// it does so only when the destination is MSSQL.
				deleteEntriesWithCloseTimeOnDynamicTables();
				destFolderName = PureUtils.rootDir + "conf" + File.separator + "OpManager" + File.separator + "mssql";
				File file = new File(destFolderName);
				if (!file.exists()) {
					// The conf file is copied only when the folder is newly created; if mkdirs
					// fails, nothing is copied and the method carries on.
					if (file.mkdirs()) {
						File soureFile = new File(PureUtils.rootDir + "conf" + File.separator + "OpManager"
								+ File.separator + "MicrosoftSQL" + File.separator + "DatabaseSchema.conf");

						File destFile = new File(destFolderName + File.separator + "DatabaseSchema.conf");

						copyFile(soureFile, destFile);
						LOGGER.info("MSSQL DatabaseSchema.conf handled given to MickeyLite Successfully...");
					}

				}

			} else if (DBMigrationUtil.getDestDBType().equals("POSTGRES")) {
				destFolderName = PureUtils.rootDir + "conf" + File.separator + "OpManager" + File.separator + "postgres";
				File file = new File(destFolderName);
				if (!file.exists()) {
					if (file.mkdirs()) {
						File soureFile = new File(PureUtils.rootDir + "conf" + File.separator + "OpManager"
								+ File.separator + "POSTGRESQL" + File.separator + "DatabaseSchema.conf");

						File destFile = new File(destFolderName + File.separator + "DatabaseSchema.conf");

						copyFile(soureFile, destFile);
						// DatabaseSchema-new.conf is a scratch file: replaceFile writes the
						// quote-free text there and renames it back onto DatabaseSchema.conf.
						File replaceFile = new File(destFolderName + File.separator + "DatabaseSchema-new.conf");
						replaceFile(destFile, replaceFile);
						LOGGER.info("POSTGRES DatabaseSchema.conf handled given to MickeyLite Successfully...");
					}

				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			throw new Exception(t);
		}
	}

	/* (non-Javadoc)
	 * @see com.adventnet.db.migration.handler.DBMigrationPrePostHandler#postHandle()
	 */
	@Override
	public void postHandle() throws Exception {
		// Removes the staged schema folder from preHandle before the remaining steps run.
		if (destFolderName != null) {
			deleteDirectory(new File(destFolderName));
		}
		if (DBMigrationUtil.getDestDBType().equals("MSSQL")) {
			addMSSQLVersionToDB();
		}
		if (DBConfiguration.getInstance().isConfigDataAlone()) {
			deleteEntriesFromMetatable();
		}
		// Failures here surface as a RuntimeException, so the persistence switch below does not
		// run when the config files could not be copied.
		copyConfigFiles();
		new ChangeDBServer();
		if (DBMigrationUtil.getDestDBType().equals("MSSQL")) {
			// For an MSSQL target, the encrypted password is kept in the backup params file; for
			// any other target, the else branch removes that key from the same file.
			if (superUserPassword != null) {
				DBConfiguration.getInstance().addKeyInConfFile("superuser_pass", OpManagerInstallUtil.encryptPassword(superUserPassword), FileConstants.DBPARAMS_CONF_POSTGRES_BKP);
			}
			ChangeDBServer.setPersistence("mssql", DBConfiguration.getInstance().getMasterKey());
			saveConfigurationPropsinDB();
		} else {
			ChangeDBServer.setPersistence("postgres", null, DBConfiguration.getInstance().isPGSQLBundled());
			DBConfiguration.getInstance().removeKeyInConfFile("superuser_pass", FileConstants.DBPARAMS_CONF_POSTGRES_BKP);
		}
	}

	private void saveConfigurationPropsinDB() {
		// The connection is closed by try-with-resources, and any failure is only printed, so
		// postHandle continues.
		try (Connection destConn = DBMigrationUtil.getDestConnection()) {
			ExePpmCommonUtil.getInstance().checkAndsaveConfigPropsInDB(false, destConn);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void addMSSQLVersionToDB() {
		Statement stmt = null;
		ResultSet rs = null;
		String sqlVersion = null;
		try (Connection destConn = DBMigrationUtil.getDestConnection()) {
			stmt = destConn.createStatement();
			// The computed VersionNumber column is read as a string and left null if no row comes
			// back.
			rs = stmt.executeQuery("SELECT @@MICROSOFTVERSION / 0x01000000 as VersionNumber");
			if (rs.next()) {
				sqlVersion = rs.getString("VersionNumber");
			}
			rs = stmt.executeQuery("SELECT PROPVAL FROM SystemSettings WHERE PROPNAME='SQL_VERSION'");
			// If the version is null, nothing is written. Otherwise an INSERT runs when no
			// SQL_VERSION row exists and an UPDATE runs when one does: version "15" with no row
			// inserts ('SQL_VERSION','15'), and with an existing row it sets PROPVAL to '15'.
			if (!rs.next() || sqlVersion == null) {
				if (sqlVersion != null) {
					stmt.executeUpdate("INSERT INTO SystemSettings VALUES('SQL_VERSION','" + sqlVersion + "')");
				}
			} else {
				stmt.executeUpdate("UPDATE SystemSettings SET PROPVAL='" + sqlVersion + "' WHERE PROPNAME='SQL_VERSION'");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception exc) {
			}
		}

	}

	private void performPreValidation() throws Exception {
		// The DBMAP duplicate check applies only when the source is POSTGRES.
		if (DBMigrationUtil.getSrcDBType().equals("POSTGRES")) {
			if (!checkDBMapTable()) {
				LOGGER.info("DB Analyzer status failed because of duplicate rows in DBMap table!!.");
				throw new Exception("DB Analyzer status failed because of duplicate rows in DBMap table!!.");
			}
		}
		// The failover flag is set on DBConfiguration before throwing, so callers can tell this
		// rejection apart from the others.
		if (ITOMFosUtil.getInstance().isMickeyFosEnabled() || ((DBMigrationUtil.getSrcDBType().equals("MSSQL")) && (BEFailOverManager.getInstance().isOpmFos()))) {
			DBConfiguration.getInstance().setIsFailOverError(true);
			LOGGER.info("This is failover setup and this cannot be migrated to PGSQL");
			throw new Exception("Migration failed because of Failover setup");
		} else if (DBMigrationUtil.getDestDBType().equals("MSSQL") && !DBConfiguration.getInstance().centralDBCheck()) {
			LOGGER.info("Database mismatch error (Central server in PostgreSQL and probes in MSSQL is not supported)");
			throw new Exception("Migration failed because of Database mismatch error");
		}
	}

	private boolean checkDBMapTable() {
		ResultSet rs = null;
		boolean isEligible = true;
		try (Connection con = DBMigrationUtil.getSrcConnection();) {
			// Keys are grouped case-insensitively, so "Abc" and "abc" count as duplicates; any
			// returned row makes the source ineligible.
			String query = "SELECT LOWER(KEYSTRING) FROM DBMAP GROUP BY LOWER(KEYSTRING) HAVING COUNT(*) > 1";
			rs = con.createStatement().executeQuery(query);
			if (rs.next()) {
				isEligible = false;
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occured while checking for duplicate rows in DBMap table", ex);
			// A failed query also counts as ineligible, so performPreValidation rejects the
			// migration rather than skipping the check.
			isEligible = false;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception occured while closing connection", ex);
			}
		}
		return isEligible;
	}

	private void skipMetaTables() {
		List<String> skipTablesList = new ArrayList<>();
		try (Connection srcConn = DBMigrationUtil.getSrcConnection();) {
			// Passing true keeps names exactly as read from MetaTable.
			skipTablesList.addAll(getArchiveTables(srcConn, true));
			DBMigrationUtil.getHandlerFactory().addToSkipList(skipTablesList);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void deleteEntriesFromMetatable() {
		String query = null;
		try (Connection destConn = DBMigrationUtil.getDestConnection()) {
			// Runs after the data copy and only in config-only mode, which pairs with the skip
			// list set up by skipMetaTables.
			query = "DELETE FROM MetaTable";
			destConn.createStatement().execute(query);
			LOGGER.log(Level.INFO, "Entries deleted from MetaTable...");
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "Exception occured while deleting entries from metatable", ex);
		}

	}

	private void copyConfigFiles() {
		try {
			LOGGER.log(Level.INFO, "Copying files from tmp directory..");
			// The tmp copy of database_params.conf must exist: copying a missing file throws, and
			// that becomes the RuntimeException below.
			String srcFile = PureUtils.rootDir + File.separator + "tmp" + File.separator + "database_params.conf";
			String srcItomProps = PureUtils.rootDir + File.separator + "tmp" + File.separator + "ITOMDBMigration.properties";
			String srcDir = FileConstants.CONF_POSTGRESQL_DIR;
			if (DBMigrationUtil.getDestDBType().equals("MSSQL")) {
				srcDir = FileConstants.CONF_MSSQL_DIR;
			}
			// Copies the whole target-specific conf directory over the shared conf directory,
			// replacing files that share a name.
			FileUtils.copyDirectory(new File(srcDir), new File(FileConstants.CONF_DIR));
			FileUtils.copyFile(new File(srcFile), new File(FileConstants.DBPARAMS_CONF));
			if (new File(srcItomProps).exists()) {
				FileUtils.copyFile(new File(srcItomProps), new File(PureUtils.rootDir + File.separator + "conf" + File.separator + "ITOMDBMigration.properties"));
			}
			// The tmp copies are deleted only after every copy above has succeeded.
			new File(srcFile).delete();
			new File(srcItomProps).delete();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns zero or -1; errors are printed and not thrown, so a
	 * failed copy leaves preHandle unaware.
	 */
	private void copyFile(File soureFile, File destFile) {
		InputStream inStream = null;
		OutputStream outStream = null;
		try {
			inStream = new FileInputStream(soureFile);
			outStream = new FileOutputStream(destFile);
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, length);
			}
			inStream.close();
			outStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * Only entries directly inside dir are deleted, and dir.delete succeeds only if dir is then
	 * empty; the staged folder holds just the schema conf files.
	 */
	private static void deleteDirectory(final File dir) {
		final String fileList[] = dir.list();

		for (final String fileName : fileList) {
			final File currentFile = new File(dir.getPath(), fileName);
			currentFile.delete();
		}

		dir.delete();
	}

	/**
	 * Builds physical table names from MetaTable rows. With isCaseSensitive false, both names are
	 * lowercased first and the built name is lowercased. Examples with names kept as stored:
	 * lookup "IfRaw" and archive "a1" give "IFRAW_a1"; lookup "IfHourly" and archive "x" give
	 * "IFHOURLYRATE_x" and "IFHOURLYSUM_x"; lookup "Cpu" and archive "CpuData" give "CpuData";
	 * lookup "Cpu" and archive "Data" give "CpuData".
	 */
	private Set<String> getArchiveTables(Connection conn, boolean isCaseSensitive) throws SQLException {
		Set<String> dynamicTablesList = new HashSet<>();
		try (ResultSet atrs = conn.createStatement().executeQuery("SELECT archivetablename, lookuptablename FROM MetaTable")) {
			while (atrs.next()) {
				String archiveTableName = isCaseSensitive ? atrs.getString("archivetablename") : atrs.getString("archivetablename").toLowerCase();
				String lookupTable = isCaseSensitive ? atrs.getString("lookuptablename") : atrs.getString("lookuptablename").toLowerCase();
				// Any lookup name beginning with STATSDATA_HOURLY, in any case, maps to the
				// archive name alone.
				if (lookupTable.toUpperCase().startsWith("STATSDATA_HOURLY")) {
					String dynamicTableName = archiveTableName;
					dynamicTablesList.add(isCaseSensitive ? dynamicTableName : dynamicTableName.toLowerCase());
					continue;
				} else if (lookupTable.matches("(?i)IfRaw|IfHCRaw")) {
					lookupTable = lookupTable.toUpperCase();
					String dynamicTableName = lookupTable + "_" + archiveTableName;
					dynamicTablesList.add(isCaseSensitive ? dynamicTableName : dynamicTableName.toLowerCase());
				} else if (lookupTable.matches("(?i)IfHCHourly|IfHourly|IfDaily|IfHCDaily")) {
					lookupTable = lookupTable.toUpperCase();
					String dynamicTableName = lookupTable + "RATE_" + archiveTableName;
					dynamicTablesList.add(isCaseSensitive ? dynamicTableName : dynamicTableName.toLowerCase());
					dynamicTableName = lookupTable + "SUM_" + archiveTableName;
					dynamicTablesList.add(isCaseSensitive ? dynamicTableName : dynamicTableName.toLowerCase());
				} else if (archiveTableName.startsWith(lookupTable)) {
					String dynamicTableName = archiveTableName;
					dynamicTablesList.add(isCaseSensitive ? dynamicTableName : dynamicTableName.toLowerCase());
				} else {
					String dynamicTableName = lookupTable + archiveTableName;
					dynamicTablesList.add(isCaseSensitive ? dynamicTableName : dynamicTableName.toLowerCase());
				}
			}
		}
		return dynamicTablesList;
	}

	private void deleteEntriesWithCloseTimeOnDynamicTables() {
		String sql = null;
		int count = 0;
		try (Connection srcConn = DBMigrationUtil.getSrcConnection();) {
			// Names come back lowercased, and getDynamicTableKeys passes them unchanged to the
			// metadata lookup.
			Set<String> dynamicTables = getArchiveTables(srcConn, false);
			Map<String, String[]> dynamicTableKeys = getDynamicTableKeys(dynamicTables, srcConn);
			for (String tableName : dynamicTables) {
				sql = null;
				// Tables with no entry in the key map produce a null query and are skipped.
				if ((sql = getCleanupQueryForDynamicTables(dynamicTableKeys, tableName)) != null && srcConn != null) {
					count = srcConn.createStatement().executeUpdate(sql);
					if (count > 0) {
						LOGGER.log(Level.INFO,
								"Deleted " + count + " entries from table '" + tableName + "' that could cause duplicate key issue upon migration.");
					}
				}
			}
		} catch (SQLException sqlEx) {
			LOGGER.log(Level.SEVERE, "Exception occurred while trying to eliminate dynamic table entires with very close time.", sqlEx);
		}
	}

	private Map<String, String[]> getDynamicTableKeys(Set<String> dynamicTables, Connection srcConn) {
		Map<String, String[]> dynamicTableKeys = new HashMap<>();
		try {
			DatabaseMetaData dbmd = srcConn.getMetaData();
			for (String table : dynamicTables) {
				// A name must start with a letter and contain only letters, digits and
				// underscores; "ifraw_a1" passes, while "1abc" or "a-b" is logged and gets no key
				// entry.
				if (Pattern.matches("^[a-zA-Z]+[a-zA-Z0-9_]*$", table)) {
					// The single-row select is used only for its result-set metadata, to read each
					// key column's SQL type.
					try (ResultSet selectrs = srcConn.createStatement().executeQuery("SELECT * FROM " + table + " LIMIT 1")) {
						try (ResultSet pkrs = dbmd.getPrimaryKeys(null, null, table)) {
							ResultSetMetaData rsmd = selectrs.getMetaData();
							String nonTimeField = "";
							String timeField = null;
							// Timestamp key columns become the time field, the last one seen if
							// there are several, and the other columns are joined with ", ". For
							// example, a key (ID, POLLID, TTIME) where TTIME is a timestamp gives
							// {"ID, POLLID", "TTIME"}.
							while (pkrs.next()) {
								String column = pkrs.getString("COLUMN_NAME");
								if (rsmd.getColumnType(selectrs.findColumn(column)) == Types.TIMESTAMP) {
									timeField = column;
								} else {
									if (!nonTimeField.isEmpty()) {
										nonTimeField += ", ";
									}
									nonTimeField += column;
								}
							}
							// Tables whose primary key has no timestamp column get no entry, so
							// they are never cleaned.
							if (timeField != null) {
								dynamicTableKeys.put(table, new String[] { nonTimeField, timeField });
							}
						}
					} catch (Exception ex) {
						// A failure on one table is logged and the loop moves on to the next
						// table.
						LOGGER.log(Level.SEVERE, "Exception occurred while trying to get primary key for table " + table, ex);
					}
				} else {
					LOGGER.log(Level.SEVERE, "OPMDatabaseSchemaMigrationHandler.getDynamicTableKeys() Invalid table name : " + table);
				}
			}
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		}
		return dynamicTableKeys;
	}

	private String getCleanupQueryForDynamicTables(Map<String, String[]> dynamicTableKeys, String tableName) {
		String fieldsToReplace[] = null;
		String query = null;
		fieldsToReplace = dynamicTableKeys.get(tableName);
		if (fieldsToReplace != null) {
			// For example, table "t1" with {"ID, POLLID", "TTIME"} fills the template with
			// PARTITION BY ID, POLLID and ORDER BY TTIME, and matches rows on the tuple (ID,
			// POLLID, TTIME).
			query = DELETE_INVALID_ENTRIES_QUERY.replace("%tableName%", tableName).replace("%idFields%", fieldsToReplace[0]).replace("%timeField%", fieldsToReplace[1]);
		}
		return query;
	}

	// Rewrites the file with every double quote replaced by a space
	private void replaceFile(File sourceFile, File destFile) {
		BufferedReader reader = null;
		BufferedWriter writer = null;
		String line;

		try {
			// A missing source file leaves everything untouched and creates no scratch file.
			if (sourceFile.exists()) {
				reader = new BufferedReader(new FileReader(sourceFile));
				writer = new BufferedWriter(new FileWriter(destFile));

				while ((line = reader.readLine()) != null) {
					line = line.replaceAll("\"", " ");
					writer.write(line);
					writer.newLine();
				}
				reader.close();
				writer.close();
				// Both streams are closed before the original is deleted and the scratch file is
				// renamed onto its path, so callers find the cleaned text under the original name.
				sourceFile.delete();
				destFile.renameTo(sourceFile);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
}
