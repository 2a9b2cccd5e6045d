// Stand-in for AdventNet licensing ImageLabel: a label that shows an image.
package com.adventnet.tools.prevalent;

import java.applet.Applet;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ImageLabel extends JLabel {
	public ImageLabel(Applet applet) {
	}

	public void setImageIcon(ImageIcon icon) {
		setIcon(icon);
	}
}
