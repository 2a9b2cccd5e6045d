/*
 * Java signatures of the three CommonAPI_CI operations that the tie forwards to.
 */
package com.adventnet.nms.common.corba;


public interface _CommonAPI_CIOperations 
{
  String[] getCompleteList_CT ();
  String[] getObjectNamesWithProps_CT (Property_CT[] required_properties);
  Property_CT[] getPropertiesOfObject_CT (String object_name);
}
