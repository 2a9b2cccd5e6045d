// Stand-in for AdventNet licensing DataClass: the decoded licence, which holds no details here.
package com.adventnet.tools.prevalent;

public class DataClass {
	public Details getDetails(String id) {
		return new Details();
	}
}
