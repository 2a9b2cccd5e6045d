/*
 * Declares the Alert_CI operations as plain Java methods, one for each of the 41 cases that
 * _Alert_CIImplBase dispatches by name. The Java type of each signature fixes the CORBA type that
 * the dispatcher decodes or encodes for it.
 */
package com.adventnet.nms.alertdb.corba;

import com.adventnet.nms.common.corba.Property_CT;

public interface _Alert_CIOperations
{
	/* operations  */
	String dateString();

	String getCategory();

	long getCreateTime();

	String getEntity();

	String getGroupName();

	int getId();

	String getKey();

	String getKeyName();

	String getMapname();

	String getMessage();

	long getModTime();

	String getNotes();

	int getPreviousSeverity();

	Property_CT[] getProperties_CT();

	int getSeverity();

	String getSource();

	int getStage();

	Property_CT[] getUserProperties_CT();

	String getWebNMS();

	String getWho();

	/**
	 * This is the only operation that takes an argument and also returns a value. The String goes
	 * back to the client as a wstring.
	 */
	String removeUserProperty(String name);

	void setCategory(String catrgory);

	void setCreateTime(long createTime);

	void setEntity(String entity);

	void setGroupName(String group_name);

	void setId(int id);

	void setMapname(String mapname);

	void setMessage(String message);

	void setModTime(long mod_time);

	void setNotes(String notes);

	void setPreviousSeverity(int severity);

	void setProperties_CT(Property_CT[] properties);

	void setSeverity(int severity);

	void setSource(String source);

	void setStage(int stage);

	/**
	 * The dispatcher decodes name first and then value, so the parameter order must stay as it is.
	 */
	void setUserProperty(String name, String value);

	void setValues();

	void setWebNMS(String webNMS);

	void setWho(String user);

	String severityStr();

	String toLogString();

}
