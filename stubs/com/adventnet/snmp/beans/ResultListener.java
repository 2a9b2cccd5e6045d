// Stand-in for AdventNet SNMP API ResultListener: told of the results of asynchronous requests.
package com.adventnet.snmp.beans;

public interface ResultListener extends java.util.EventListener {
	void setResult(ResultEvent e);

	void setStringResult(String s);

	void setNumericResult(long l);
}
