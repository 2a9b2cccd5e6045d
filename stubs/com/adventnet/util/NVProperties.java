/* Stand-in for WebNMS com.adventnet.util.NVProperties: name/value properties that convert to and from the
 * CORBA Property_CT array. */
package com.adventnet.util;

import com.adventnet.nms.common.corba.Property_CT;

import java.util.Enumeration;
import java.util.Properties;

public class NVProperties extends Properties {

	public NVProperties() {
	}

	public NVProperties(Property_CT[] props) {
		for (int i = 0; props != null && i < props.length; i++) {
			if (props[i].name != null && props[i].value != null) {
				put(props[i].name, props[i].value);
			}
		}
	}

	public Property_CT[] getPropertyArray() {
		Property_CT[] arr = new Property_CT[size()];
		int i = 0;
		for (Enumeration e = keys(); e.hasMoreElements(); i++) {
			String key = (String) e.nextElement();
			arr[i] = new Property_CT();
			arr[i].name = key;
			arr[i].value = getProperty(key);
		}
		return arr;
	}
}
