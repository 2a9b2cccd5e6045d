// Stand-in for AdventNet licensing Utility: finds an image on the class path or as a file (null if neither).
package com.adventnet.tools.prevalent;

import java.applet.Applet;
import java.io.File;
import java.net.URL;
import javax.swing.ImageIcon;

public class Utility {
	public static ImageIcon findImage(String path, Applet applet, boolean cache) {
		URL url = Utility.class.getResource("/" + path.replaceFirst("^\\./", ""));
		if (url != null) {
			return new ImageIcon(url);
		}
		return new File(path).isFile() ? new ImageIcon(path) : null;
	}
}
