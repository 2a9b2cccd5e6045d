package com.adventnet.nms.topodb;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

/**
 * The discovery filters: the FoundFilter classes of the file (one a line, # for comments), applied in order to what
 * discovery finds.
 */
public class FoundFilterList {

	public Vector filterClassNames = new Vector();
	private Vector filters = new Vector();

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
		for (int i = 0; i < filterClassNames.size(); i++) {
			try {
				filters.addElement((FoundFilter) Class.forName((String) filterClassNames.elementAt(i)).getDeclaredConstructor().newInstance());
			} catch (Throwable t) {
				NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Unable to load the discovery filter ") + filterClassNames.elementAt(i), t);
			}
		}
	}

	/**
	 * The object as the filters leave it; null when one of them drops it. A filter that fails leaves it as it was.
	 */
	public ManagedObject filterObject(ManagedObject obj, TopoAPI api) {
		for (int i = 0; obj != null && i < filters.size(); i++) {
			try {
				obj = ((FoundFilter) filters.elementAt(i)).filterObject(obj, api);
			} catch (Exception e) {
				NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Discovery filter failed: ") + filters.elementAt(i).getClass().getName(), e);
			}
		}
		return obj;
	}
}
