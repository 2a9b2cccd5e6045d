package com.adventnet.nms.eventdb.corba;

/**
*	Generated from IDL interface "Event_CI"
*/

public interface _Event_CIOperations
{
	/**
	 * Operations shared by the stub and by the skeleton's implementation. Each method name is also
	 * the operation name sent in requests.
	 */
	public String getCategory();
	public void setCategory(String category);
	public String getDomain();
	public void setDomain(String domain);
	public String getEntity();
	public void setEntity(String entity);
	public String getGroupName();
	public void setGroupName(String groupname);
	/**
	 * Key and key name can only be read; this interface has no setter for either.
	 */
	public String getKey();
	/**
	* 	Get the key name of this event
	*/
	public String getKeyName();
	public String getNode();
	public void setNode(String node);
	public String getNetwork();
	public void setNetwork(String network);
	public int getSeverity();
	public void setSeverity(int severity);
	public String getSource();
	public void setSource(String source);
	public String getText();
	public void setText(String text);
	/**
	 * Time is carried as IDL long long, which is a Java long.
	 */
	public long getTime();
	public void setTime(long time);
	/**
	 * User properties can be set only one name at a time. getUserProperties_CT has no matching
	 * bulk setter.
	 */
	public String getUserProperty(String name);
	public void setUserProperty(String name, String value);
	public int getId();
	public void setId(int id);
	public String getWebNMS();
	public void setWebNMS(String webNMS);
	public String getHelpURL();
	public void setHelpURL(String helpurl);
	/**
	 *  return the properties of this event
	 */
	public com.adventnet.nms.common.corba.Property_CT[] getProperties_CT();
	/**
	 *  set all the properties for this event
	 */
	public void setProperties_CT(com.adventnet.nms.common.corba.Property_CT[] properties);
	/**
	 *  retrieve all the user specified properties of an event
	 */
	public com.adventnet.nms.common.corba.Property_CT[] getUserProperties_CT();
	/**
	 *  Print the contents of this event to a string.
	 *    @return the string description of the event
	 */
	public String toLogString();
}
