// Stand-in for AdventNet licensing Details: the product details of a licence; none can be decoded here.
package com.adventnet.tools.prevalent;

public class Details {
	public String getProductLicenseType() {
		return null;
	}

	public String getProductVersion() {
		return null;
	}

	public boolean isComponentPresent(String component) {
		return false;
	}
}
