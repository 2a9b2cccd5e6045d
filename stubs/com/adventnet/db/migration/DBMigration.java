// Stand-in for Mickey's DB migration tool: moves the data of conf/database_params.conf's database to the one of
// tmp/database_params.conf. Run from the server home: DBMigration <pre/post handler class> <non-Mickey tables handler class>.
// Tables named by the DatabaseSchema.conf that the pre-handler hands over (conf/OpManager/<postgres|mssql>/) are
// schema tables and always moved; any other table is moved only if the non-Mickey handler says so, with its columns.
// A table missing in the destination is created by the schema's statement (with its keys), else from the source's
// column types.
package com.adventnet.db.migration;

import com.adventnet.db.migration.handler.DBMigrationPrePostHandler;
import com.adventnet.db.migration.handler.DefaultNonMickeyTablesHandler;
import com.adventnet.db.migration.util.DBMigrationUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DBMigration {
	public static void main(String[] args) throws Exception {
		DBMigrationUtil.init(new File("conf", "database_params.conf"), new File("tmp", "database_params.conf"));
		DBMigrationPrePostHandler hooks = (DBMigrationPrePostHandler) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		hooks.preHandle();
		DefaultNonMickeyTablesHandler nonMickey = (DefaultNonMickeyTablesHandler) Class.forName(args[1]).getDeclaredConstructor().newInstance();
		Map<String, String> schemaTables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		File schema = new File("conf/OpManager/" + DBMigrationUtil.getDestDBType().toLowerCase() + "/DatabaseSchema.conf");
		if (schema.exists()) {
			for (String line : Files.readAllLines(schema.toPath())) {
				String[] w = line.trim().split("[\\s(]+");
				if (w.length > 2 && w[0].equalsIgnoreCase("create") && w[1].equalsIgnoreCase("table")) {
					schemaTables.put(w[2], line.trim());
				}
			}
		}
		try (Connection s = DBMigrationUtil.getSrcConnection(); Connection d = DBMigrationUtil.getDestConnection()) {
			List<String> tables = new ArrayList<>();
			try (ResultSet rs = s.getMetaData().getTables(null, "public", null, new String[] {"TABLE"})) {
				while (rs.next()) {
					tables.add(rs.getString("TABLE_NAME"));
				}
			}
			for (String t : tables) {
				if (DBMigrationUtil.getHandlerFactory().isSkipped(t)) {
					continue;
				}
				if (schemaTables.containsKey(t)) {
					copy(s, d, t, List.of("*"), schemaTables.get(t));
				} else if (nonMickey.processTable(t)) {
					copy(s, d, t, nonMickey.getSelectColumns(t), null);
				}
			}
		}
		hooks.postHandle();
		System.out.println("Migration completed");
	}

	private static void copy(Connection s, Connection d, String table, List<String> cols, String schemaCreate) throws Exception {
		try (Statement st = s.createStatement(); ResultSet rs = st.executeQuery("select " + String.join(",", cols) + " from " + table)) {
			ResultSetMetaData md = rs.getMetaData();
			StringBuilder create = new StringBuilder(), names = new StringBuilder(), marks = new StringBuilder();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String type = md.getColumnTypeName(i);
				create.append(i > 1 ? ", " : "").append(md.getColumnName(i)).append(' ').append(type.contains("char") ? type + "(" + md.getPrecision(i) + ")" : type);
				names.append(i > 1 ? "," : "").append(md.getColumnName(i));
				marks.append(i > 1 ? "," : "").append('?');
			}
			try (ResultSet ex = d.getMetaData().getTables(null, null, table.toLowerCase(), null); Statement ds = d.createStatement()) {
				if (!ex.next()) {
					ds.execute(schemaCreate != null ? schemaCreate : "create table " + table + " (" + create + ")");
				}
			}
			try (PreparedStatement ins = d.prepareStatement("insert into " + table + " (" + names + ") values (" + marks + ")")) {
				while (rs.next()) {
					for (int i = 1; i <= md.getColumnCount(); i++) {
						ins.setObject(i, rs.getObject(i));
					}
					ins.addBatch();
				}
				ins.executeBatch();
			}
		}
	}
}
