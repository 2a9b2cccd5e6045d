// Stand-in for OpManager DBConfiguration. Config-data-only mode is the system property isConfigAlone; no probes
// (so no central/probe mismatch); PostgreSQL is the system's, not bundled; key=value conf files are edited in place.
// MSSQL-only members fail: no MSSQL can be had here.
package com.adventnet.me.opmanager.dbmanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DBConfiguration {
	private static final DBConfiguration instance = new DBConfiguration();
	private boolean failOverError;

	public static DBConfiguration getInstance() {
		return instance;
	}

	public boolean isConfigDataAlone() {
		return Boolean.getBoolean("isConfigAlone");
	}

	public void setIsFailOverError(boolean b) {
		failOverError = b;
	}

	public boolean centralDBCheck() {
		return true;
	}

	public boolean isPGSQLBundled() {
		return false;
	}

	public String fetchSuperUserPasswordFromDB() {
		throw new UnsupportedOperationException("No MSSQL installation here");
	}

	public String getMasterKey() {
		throw new UnsupportedOperationException("No MSSQL installation here");
	}

	private void edit(String file, String key, String value) throws IOException {
		File f = new File(file);
		Properties p = new Properties();
		if (f.exists()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			}
		} else if (value == null) {
			return;
		}
		if (value == null) {
			p.remove(key);
		} else {
			p.setProperty(key, value);
		}
		try (OutputStream out = new FileOutputStream(f)) {
			p.store(out, null);
		}
	}

	public void addKeyInConfFile(String key, String value, String file) throws IOException {
		edit(file, key, value);
	}

	public void removeKeyInConfFile(String key, String file) throws IOException {
		edit(file, key, null);
	}
}
