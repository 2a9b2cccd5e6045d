/*
 * Reads the web client's parameter file line by line into the caller's Properties, skipping blank
 * and '#' lines.
 */
package com.adventnet.nms.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

/**
 * The web client's parameters, conf/OpManager/clientparameters.conf: one "NAME value" a line.
 */
public class ClientParameters {

	public void readClientParameters(Properties props) {
		try (BufferedReader in = new BufferedReader(new FileReader(FileConstants.CLIENT_PARAMETERS_CONF))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				// The split happens at the first whitespace run, so "PAGE_LENGTH   25 50" gives
				// name PAGE_LENGTH and value "25 50". A lone name gets an empty value, and a later
				// duplicate overwrites an earlier one.
				String[] nv = line.split("\\s+", 2);
				props.setProperty(nv[0], nv.length > 1 ? nv[1].trim() : "");
			}
		} catch (IOException e) {
			// A missing or unreadable file is logged here. Any lines read before the failure stay
			// in props.
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error in reading clientparameters.conf"), e);
		}
	}
}
