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
}
