/*
 * Server-side tie that answers the PolledData_CI operations by handing each one to a separate
 * servant implementing _PolledData_CIOperations. Because the servant only needs that operations
 * interface, its class does not have to extend the base class this tie inherits from. The tie
 * holds no state of its own beyond the servant reference.
 */
package com.adventnet.nms.poll.corba;

import com.adventnet.nms.common.corba.Property_CT;

/**
 * Each method forwards to servant with the same arguments and returns its result unchanged. No
 * conversion or checking happens here, and any exception from the servant propagates as is.
 */
public class _PolledData_CITie extends _PolledData_CIImplBase
{

	 /**
	  * The field is public and non-final, so it can be swapped after construction. It must be
	  * non-null whenever an operation is dispatched, because every method dereferences it without
	  * a check.
	  */
	 public _PolledData_CIOperations servant;
     public _PolledData_CITie(_PolledData_CIOperations servant)
	 {
       this.servant= servant;
     }

   /**
    * Pattern shared by every getter: a single call to the servant's method of the same name,
    * returning its result directly.
    */
   public boolean getActive() {
	return servant.getActive();
   }
   public String getAgent() {
	return servant.getAgent();
   }
   public String getCommunity() {
	return servant.getCommunity();
   }
   public String getExtension() {
	return servant.getExtension();
   }
   public String getFilename() {
	return servant.getFilename();
   }
   public String getSuffix() {
	return servant.getSuffix();
   }
   public String getGroupName() {
	return servant.getGroupName();
   }
   public long getId() {
	return servant.getId();
   }
   public String getInstance() {
	return servant.getInstance();
   }
   public boolean getIsMultiplePolledData() {
	return servant.getIsMultiplePolledData();
   }
   public String getKey() {
	return servant.getKey();
   }
   public String getKeyName() {
	return servant.getKeyName();
   }
   public boolean getLogDirectly() {
	return servant.getLogDirectly();
   }
   public String getLogFile() {
	return servant.getLogFile();
   }
   public String getName() {
	return servant.getName();
   }
   public int getNumericType() {
	return servant.getNumericType();
   }
   public String getOid() {
	return servant.getOid();
   }
   public int getPeriod() {
	return servant.getPeriod();
   }
   public int getPort() {
	return servant.getPort();
   }
   public int getPreviousSeverity() {
	return servant.getPreviousSeverity();
   }
   /**
    * The array returned by the servant is passed on as the same object, without a copy.
    */
   public Property_CT[] getProperties_CT() {
	return servant.getProperties_CT();
   }
   public boolean getSave() {
	return servant.getSave();
   }
   public boolean getSaveAbsolutes() {
	return servant.getSaveAbsolutes();
   }
   public boolean getThreshold() {
	return servant.getThreshold();
   }
   public boolean getTimeAvg() {
	return servant.getTimeAvg();
   }
   public String getWebNMS() {
	return servant.getWebNMS();
   }
   /**
    * Pattern shared by every setter: the argument goes to the servant unchanged, and nothing is
    * returned.
    */
   public void setActive(boolean toSet_active) {
	servant.setActive(toSet_active);
   }
   public void setAgent(String toSet_agent) {
	servant.setAgent(toSet_agent);
   }
   public void setCommunity(String toSet_community) {
	servant.setCommunity(toSet_community);
   }
   public void setExtension(String toSet_extension) {
	servant.setExtension(toSet_extension);
   }
   public void setFilename(String toSet_filename) {
	servant.setFilename(toSet_filename);
   }
   public void setSuffix(String toSet_suffix) {
	servant.setSuffix(toSet_suffix);
   }
   public void setGroupName(String toSet_groupName) {
	servant.setGroupName(toSet_groupName);
   }
   public void setId(long toSet_id) {
	servant.setId(toSet_id);
   }
   public void setInstance(String toSet_instance) {
	servant.setInstance(toSet_instance);
   }
   public void setIsMultiplePolledData(boolean toSet_isMultiplePolledData) {
	servant.setIsMultiplePolledData(toSet_isMultiplePolledData);
   }
   public void setLogDirectly(boolean toSet_logDirectly) {
	servant.setLogDirectly(toSet_logDirectly);
   }
   public void setLogFile(String toSet_logFile) {
	servant.setLogFile(toSet_logFile);
   }
   public void setName(String toSet_name) {
	servant.setName(toSet_name);
   }
   public void setNumericType(int toSet_numericType) {
	servant.setNumericType(toSet_numericType);
   }
   public void setOid(String toSet_oid) {
	servant.setOid(toSet_oid);
   }
   public void setPeriod(int toSet_period) {
	servant.setPeriod(toSet_period);
   }
   public void setPort(int toSet_port) {
	servant.setPort(toSet_port);
   }
   public void setPreviousSeverity(int toSet_previousSeverity) {
	servant.setPreviousSeverity(toSet_previousSeverity);
   }
   /**
    * The caller's array is handed to the servant as is, not copied.
    */
   public void setProperties_CT(Property_CT[] toSet_properties) {
	servant.setProperties_CT(toSet_properties);
   }
   public void setSave(boolean toSet_save) {
	servant.setSave(toSet_save);
   }
   public void setSaveAbsolutes(boolean toSet_saveAbsolutes) {
	servant.setSaveAbsolutes(toSet_saveAbsolutes);
   }
   public void setThreshold(boolean toSet_threshold) {
	servant.setThreshold(toSet_threshold);
   }
   public void setTimeAvg(boolean toSet_timeAvg) {
	servant.setTimeAvg(toSet_timeAvg);
   }
   public void setWebNMS(String toSet_webNMS) {
	servant.setWebNMS(toSet_webNMS);
   }

}
