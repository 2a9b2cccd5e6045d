package com.adventnet.nms.topodb;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

/**
 * The discovery filters: the class names of the file (one a line, # for comments), applied to what discovery
 * finds (job J4).
 */
public class FoundFilterList {

	public Vector filterClassNames = new Vector();

	public FoundFilterList(String file) {
		File f = new File(file);
		if (!f.exists()) {
			return;
		}
		try (BufferedReader in = new BufferedReader(new FileReader(f))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					filterClassNames.addElement(line);
				}
			}
		} catch (Exception e) {
			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Error in reading ") + file, e);
		}
	}
}
