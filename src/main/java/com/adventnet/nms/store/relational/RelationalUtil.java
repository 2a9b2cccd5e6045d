package com.adventnet.nms.store.relational;

import com.adventnet.nms.util.CommonUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Column aliases (DatabaseAliases.conf) and the database metadata of the server.
 */
public class RelationalUtil {

	private static RelationalAPI relapi = null;
	private static Hashtable aliases = null;
	private static Hashtable antiAliases = new Hashtable();

	public static void init(RelationalAPI api) {
		if (api != null) {
			relapi = api;
		}
		if (aliases == null) {
			readAliases();
		}
	}

	/**
	 * Reads the table names of the database, once the schema is there.
	 */
	public static void initMetaInfo() throws Exception {
		if (relapi == null) {
			throw new Exception(NmsUtil.GetString("RelationalUtil is not initialized"));
		}
		tables = MetaDataInfo.getTables(relapi.getConnection());
	}

	private static java.util.Vector tables = new java.util.Vector();

	/**
	 * The name of the column as the database knows it: its alias, or the name itself.
	 */
	public static String getAlias(String name) {
		if (aliases == null) {
			readAliases();
		}
		String alias = (String) aliases.get(name);
		return alias == null ? name : alias;
	}

	public static String getAntiAlias(String alias) {
		String name = (String) antiAliases.get(alias);
		return name == null ? alias : name;
	}

	private static synchronized void readAliases() {
		Hashtable table = new Hashtable();
		File file = new File(FileConstants.DATABASE_ALIASES_CONF);
		if (file.exists()) {
			try {
				BufferedReader din = new BufferedReader(new InputStreamReader(CommonUtil.openFile(file)));
				String line = null;
				while ((line = din.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					StringTokenizer st = new StringTokenizer(line);
					if (st.countTokens() >= 2) {
						String name = st.nextToken();
						String alias = st.nextToken();
						table.put(name, alias);
						antiAliases.put(alias, name);
					}
				}
				din.close();
			} catch (Exception e) {
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error in reading DatabaseAliases.conf"), e);
			}
		}
		aliases = table;
	}

	private static Hashtable metaInfos = new Hashtable();

	/**
	 * The columns of the table as read from the database (once per table); null when there is no such table.
	 */
	public static MetaDataInfo getMetaData(String table) {
		MetaDataInfo info = (MetaDataInfo) metaInfos.get(table.toLowerCase());
		if (info == null && relapi != null) {
			try {
				info = new MetaDataInfo(relapi.getConnection(), table);
				if (info.getColumnNames().length == 0) {
					return null;
				}
				metaInfos.put(table.toLowerCase(), info);
			} catch (java.sql.SQLException sqle) {
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Unable to read the columns of the table ") + table, sqle);
			}
		}
		return info;
	}

	public static final String and = " AND ", equals = " = ", lesserThan = " < ", greaterThan = " > ";

	/** The stored classes of each module (lower-case module name). */
	public static Hashtable moduleWiseClasses = new Hashtable();
	/** The table of each stored class (its simple name, if not given). */
	public static Hashtable objVersusTableName = new Hashtable();

	static {
		java.util.Vector events = new java.util.Vector();
		events.addElement("com.adventnet.nms.eventdb.Event");
		moduleWiseClasses.put("eventdb", events);
		java.util.Vector polls = new java.util.Vector();
		polls.addElement("com.adventnet.nms.poll.PolledData");
		moduleWiseClasses.put("polldb", polls);
	}

	public static java.util.Vector getClassnamesBelongingToModule(String module) {
		return (java.util.Vector) moduleWiseClasses.get(module.toLowerCase());
	}

	/** The tables of the classes of the module. */
	public static java.util.Vector getTablesBelongingToModule(String module) {
		java.util.Vector v = new java.util.Vector(), classes = getClassnamesBelongingToModule(module);
		for (int i = 0; classes != null && i < classes.size(); i++) {
			String t = getTableNameForClass((String) classes.elementAt(i));
			if (!v.contains(t)) {
				v.addElement(t);
			}
		}
		return v;
	}

	/** The store class of a class: store.relational.Relational&lt;simple class name&gt;. */
	public static String getRelationalObjectNameForClass(String className) {
		return "com.adventnet.nms.store.relational.Relational" + className.substring(className.lastIndexOf('.') + 1);
	}

	public static String getTableNameForClass(String className) {
		String t = (String) objVersusTableName.get(className);
		return t != null ? t : className.substring(className.lastIndexOf('.') + 1);
	}

	/** The key as stored (null for an empty key). */
	public static String convertKeyTabs(String key) throws com.adventnet.management.transaction.UserTransactionException {
		return key == null || key.trim().length() == 0 ? null : key;
	}

	/** The parts of a key (tab-separated). */
	public static String[] getSearchKeys(String key) {
		return key == null ? null : key.split("\t");
	}

	/** A severity name (or comma-separated names) as its value(s). */
	public static String convertStatusPropToInt(String names) {
		StringBuffer sb = new StringBuffer();
		for (String n : names.split(",")) {
			int v = com.adventnet.nms.severity.SeverityInfo.getInstance().getValue(n.trim());
			if (v >= 0) {
				sb.append(sb.length() == 0 ? "" : ",").append(v);
			}
		}
		return sb.toString();
	}

	public static java.util.Vector getIntersectionOfTwoVectors(java.util.Vector a, java.util.Vector b) {
		java.util.Vector v = new java.util.Vector();
		for (int i = 0; i < a.size(); i++) {
			if (b.contains(a.elementAt(i))) {
				v.addElement(a.elementAt(i));
			}
		}
		return v;
	}

	/** Reads again the columns of the tables. */
	public static void initMetaInfo(String[] tableNames) {
		for (int i = 0; i < tableNames.length; i++) {
			metaInfos.remove(tableNames[i].toLowerCase());
			getMetaData(tableNames[i]);
		}
	}

	/** Maps each class of the module without a table to the table of its nearest stored super class. */
	public static void fillTableHierarchy(String module) {
		java.util.Vector classes = getClassnamesBelongingToModule(module);
		for (int i = 0; classes != null && i < classes.size(); i++) {
			String c = (String) classes.elementAt(i);
			try {
				for (Class k = Class.forName(c).getSuperclass(); k != null && !objVersusTableName.containsKey(c); k = k.getSuperclass()) {
					if (objVersusTableName.containsKey(k.getName())) {
						objVersusTableName.put(c, objVersusTableName.get(k.getName()));
					}
				}
			} catch (ClassNotFoundException e) {
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Unknown class ") + c, e);
			}
		}
	}

	/** The map classes (module mapdb); a ManagedMapObject is read from the ManagedObject table. */
	static {
		java.util.Vector maps = new java.util.Vector();
		for (String c : new String[] {"MapDB", "MapSymbol", "MapContainer", "MapGroup", "MapLink", "ManagedMapObject"}) {
			maps.addElement("com.adventnet.nms.mapdb." + c);
		}
		moduleWiseClasses.put("mapdb", maps);
		objVersusTableName.put("com.adventnet.nms.mapdb.ManagedMapObject", "ManagedObject");
	}

	/** The columns of the table as the database names them. */
	public static java.util.Vector getColumnNamesOfTable(String table) {
		java.util.Vector v = new java.util.Vector();
		MetaDataInfo meta = getMetaData(table);
		for (int i = 0; meta != null && i < meta.getColumnNames().length; i++) {
			v.addElement(getAlias(meta.getColumnNames()[i]));
		}
		return v;
	}

	public static String bracopen = "(";
	public static String bracclose = ")";

	/** The columns of the table (database names) holding numbers. */
	public static java.util.Vector getNumericColumnsOfTable(String table) {
		java.util.Vector v = new java.util.Vector();
		MetaDataInfo meta = getMetaData(table);
		for (int i = 0; meta != null && i < meta.getColumnNames().length; i++) {
			if (isNumericType(meta.getDataTypes()[i].intValue())) {
				v.addElement(getAlias(meta.getColumnNames()[i]));
			}
		}
		return v;
	}

	private static boolean isNumericType(int t) {
		switch (t) {
		case java.sql.Types.BIGINT: case java.sql.Types.INTEGER: case java.sql.Types.SMALLINT: case java.sql.Types.TINYINT:
		case java.sql.Types.DECIMAL: case java.sql.Types.NUMERIC: case java.sql.Types.DOUBLE: case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
			return true;
		}
		return false;
	}

	public static java.util.Vector getPrimaryKeysOfTable(String table) {
		java.util.Vector v = new java.util.Vector();
		MetaDataInfo meta = getMetaData(table);
		for (int i = 0; meta != null && i < meta.getPrimaryKeys().length; i++) {
			v.addElement(getAlias(meta.getPrimaryKeys()[i]));
		}
		return v;
	}

	public static boolean doesThisColumnExist(String table, String column) {
		MetaDataInfo meta = getMetaData(table);
		return meta != null && (meta.containsColumn(column) || meta.containsColumn(getAntiAlias(column)));
	}

	public static boolean isNumericField(String table, String column) {
		MetaDataInfo meta = getMetaData(table);
		for (int i = 0; meta != null && i < meta.getColumnNames().length; i++) {
			String c = meta.getColumnNames()[i];
			if (c.equalsIgnoreCase(column) || c.equalsIgnoreCase(getAntiAlias(column))) {
				return isNumericType(meta.getDataTypes()[i].intValue());
			}
		}
		return false;
	}

	/** Each table of the module with the tables of its class and its stored super classes, nearest first. */
	public static Hashtable getTableHierarchy(String module) {
		Hashtable h = new Hashtable();
		java.util.Vector classes = getClassnamesBelongingToModule(module);
		for (int i = 0; classes != null && i < classes.size(); i++) {
			String t = getTableNameForClass((String) classes.elementAt(i));
			if (!h.containsKey(t)) {
				h.put(t, getTableHierarchy(module, t));
			}
		}
		return h;
	}

	public static String[] getTableHierarchy(String module, String table) {
		java.util.Vector v = new java.util.Vector(), classes = getClassnamesBelongingToModule(module);
		for (int i = 0; classes != null && i < classes.size(); i++) {
			String c = (String) classes.elementAt(i);
			if (!getTableNameForClass(c).equalsIgnoreCase(table)) {
				continue;
			}
			try {
				for (Class k = Class.forName(c); k != null; k = k.getSuperclass()) {
					if (classes.contains(k.getName()) && !v.contains(getTableNameForClass(k.getName()))) {
						v.addElement(getTableNameForClass(k.getName()));
					}
				}
			} catch (ClassNotFoundException e) {
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Unknown class ") + c, e);
			}
			break;
		}
		return (String[]) v.toArray(new String[0]);
	}
}
