/*
 * A tie adapter that extends _MapDB_CIImplBase and hands each call on, unchanged, to the
 * _MapDB_CIOperations servant given to its constructor. All state and behaviour therefore live in
 * the servant, and this class keeps only the reference.
 */
package com.adventnet.nms.mapdb.corba;

public class _MapDB_CITie extends _MapDB_CIImplBase 
{
	/**
	 * Public and not checked for null. A null servant makes every forwarded call throw
	 * NullPointerException.
	 */
	public _MapDB_CIOperations servant;
	/**
	 * The servant can later be replaced through the public field, and the calls that follow go to
	 * the new object.
	 */
	public _MapDB_CITie(_MapDB_CIOperations servant) 
	{
                this.servant = servant;
	}


	public boolean getAutoPlacement(){
		return servant.getAutoPlacement();
	}

	public String getGroupName(){
		return servant.getGroupName();
	}

	public String getHelpDoc(){
		return servant.getHelpDoc();
	}

	public String getImageName(){
		return servant.getImageName();
	}

	public String getKey(){
		return servant.getKey();
	}

	public String getKeyName(){
		return servant.getKeyName();
	}

	public String getLabel(){
		return servant.getLabel();
	}

	public String getMenuName(){
		return servant.getMenuName();
	}

	public String getName(){
		return servant.getName();
	}

	public String getObjName(){
		return servant.getObjName();
	}

	/**
	 * The tie returns whatever array reference the servant returns, so any copying depends on the
	 * servant alone.
	 */
	public com.adventnet.nms.common.corba.Property_CT[] getProperties_CT(){
		return servant.getProperties_CT();
	}

	public String getTopology(){
		return servant.getTopology();
	}

	public String getTreeIconFileName(){
		return servant.getTreeIconFileName();
	}

	public com.adventnet.nms.common.corba.Property_CT[] getUserProperties_CT(){
		return servant.getUserProperties_CT();
	}

	/**
	 * The key is passed straight through, so the servant's rules for null or unknown keys apply.
	 */
	public String getUserProperty(String key){
		return servant.getUserProperty(key);
	}

	public String getWebNMS(){
		return servant.getWebNMS();
	}

	/**
	 * The return value is the servant's own result for the removal.
	 */
	public String removeUserProperty(String key){
		return servant.removeUserProperty(key);
	}

	/**
	 * Like every other setter here, this only forwards the value and adds no checks.
	 */
	public void setAutoPlacement(boolean autoPlacement){
		servant.setAutoPlacement(autoPlacement);
	}

	public void setGroupName(String groupName){
		servant.setGroupName(groupName);
	}

	public void setHelpDoc(String helpDoc){
		servant.setHelpDoc(helpDoc);
	}

	public void setImageName(String imageName){
		servant.setImageName(imageName);
	}

	public void setLabel(String label){
		servant.setLabel(label);
	}

	public void setMenuName(String menuName){
		servant.setMenuName(menuName);
	}

	public void setName(String name){
		servant.setName(name);
	}

	public void setObjName(String name){
		servant.setObjName(name);
	}

	/**
	 * The array reference is handed to the servant as it was received.
	 */
	public void setProperties_CT(com.adventnet.nms.common.corba.Property_CT[] cts){
		servant.setProperties_CT(cts);
	}

	public void setTopology(String topology){
		servant.setTopology(topology);
	}

	public void setTreeIconFileName(String treeIconFileName){
		servant.setTreeIconFileName(treeIconFileName);
	}

	public void setUserProperty(String key,String value){
		servant.setUserProperty(key,value);
	}

	public void setWebNMS(String webNMS){
		servant.setWebNMS(webNMS);
	}

}
