// Stand-in for AdventNet licensing Wield: there is no licence. It reports no licence details, no modules,
// and refuses every licence file.
package com.adventnet.tools.prevalent;

import java.util.Properties;

public class Wield {
	private static final Wield instance = new Wield();

	public static Wield getInstance() {
		return instance;
	}

	public void setLocale(String language, String country) {
	}

	public void setBundleName(String bundle) {
	}

	public void setSearchPath(String path) {
	}

	public void validateInvoke(String product, String rootDir, boolean ui, String licenseDir, boolean exit) {
	}

	public boolean isBare() {
		return false;
	}

	public boolean doValidation(String rootDir, String user, String licenseFile, boolean ui, boolean copy) {
		LUtil.refuse(licenseFile);
		return false;
	}

	public int getLicenseType() {
		return -1;
	}

	public String getLicenseTypeString() {
		return null;
	}

	public String getUserType() {
		return "";
	}

	public String getUserName() {
		return null;
	}

	public String getCompanyName() {
		return null;
	}

	public String getProductName() {
		return null;
	}

	public String getProductCategoryString() {
		return null;
	}

	public boolean isModulePresent(String module) {
		return false;
	}

	public Properties getModuleProperties(String module) {
		return null;
	}
}
