package com.adventnet.nms.admin;

import com.adventnet.nms.util.NmsUtil;

/**
 * Thrown by ServerConfig.set for an unknown parameter (code 0) or a value of the wrong type (code 1).
 */
public class InvalidParameterException extends Exception {

	public InvalidParameterException(int code, String name) {
		super((code == 0 ? NmsUtil.GetString("Unknown parameter: ") : NmsUtil.GetString("Wrong type for parameter: ")) + name);
	}
}
