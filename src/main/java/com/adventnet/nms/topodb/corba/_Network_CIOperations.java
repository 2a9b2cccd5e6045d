/*
 * Java operations interface for Network_CI, which adds discovery, IP address, node and subnet
 * accessors to the inherited topology-object operations.
 */
package com.adventnet.nms.topodb.corba;

/**
 *	Generated from IDL interface "Network_CI"
 */

public interface _Network_CIOperations
	extends		_TopoObject_CIOperations
{
	boolean getDiscover();
	IpAddress_CI[] getIpaddrs_CT();
	Node_CI[] getNodes_CT();
	String[] getSubNetMasks_CT();
	String[] getSubNets_CT();
	void setDiscover(boolean newVal);
	void setIpaddrs_CT(IpAddress_CI[] newVal);
	void setNodes_CT(Node_CI[] newVal);
	void setSubNetMasks_CT(String[] newVal);
	void setSubNets_CT(String[] newVal);
}
