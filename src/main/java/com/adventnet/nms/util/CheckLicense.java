package com.adventnet.nms.util;

import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.tools.prevalent.CMDClass;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Licence checks of the server. They ask the licence framework, which has no licence here.
 */
public class CheckLicense {

	private static boolean registeredLicUpdate = false;

	/**
	 * True when the licence calls for the Essential edition changes.
	 */
	public static boolean isEssentialToLEE() {
		Wield wd = Wield.getInstance();
		return wd != null && wd.isModulePresent("EssentialToLEE");
	}

	/**
	 * Stores a copy of the licence file in temp_license for the validation; returns its path,
	 * or null when the file is no readable XML file.
	 */
	public static String parseAndStoreOpManagerLicense(String licenseFile) {
		try {
			File file = new File(licenseFile);
			XmlUtil.parseXML(file);
			File stored = new File(FileConstants.TEMP_LIC_DIR, "AdventNetLicense.xml");
			stored.getParentFile().mkdirs();
			Files.copy(file.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return stored.getAbsolutePath();
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Invalid licence file ") + licenseFile, e);
			return null;
		}
	}

	/**
	 * True when an APM plugin licence waits in the temporary APM licence directory.
	 */
	public static boolean isAPMLicenseUpdated() {
		return new File(FileConstants.APM_TEMPDIR_TEMPLICENSE).exists();
	}

	public static void setRegisteredLicUpdate(boolean updated) {
		registeredLicUpdate = updated;
	}

	/**
	 * An evaluation licence may not replace a registered one.
	 */
	public static void checkEvaluationUser(String licenseFile) throws Exception {
		if (new CMDClass().getUserList(licenseFile).contains("Evaluation User") && "R".equalsIgnoreCase(Wield.getInstance().getUserType())) {
			throw new Exception(NmsUtil.GetString("An evaluation licence cannot replace a registered licence."));
		}
	}

	/**
	 * Logs whether the APM plugin licence is in place after a licence was applied.
	 */
	public static void apmLicenseCheck(boolean isOpmPlusNewModel) {
		NmsLogMgr.MISCUSER.log("APM plugin licence present: " + new File(FileConstants.APM_LICENSE).exists()
				+ (isOpmPlusNewModel ? " (OPMPLUS licence with elements)" : "") + ", registered licence updated: " + registeredLicUpdate, 1);
	}
}
