/*
 * Delegation servant that lets any _CommonAPI_CIOperations object serve CommonAPI_CI requests: the
 * inherited invoke decodes each call and these methods pass it unchanged to servant, so servant
 * must be set before a request arrives.
 */
package com.adventnet.nms.common.corba;


public class _CommonAPI_CITie extends _CommonAPI_CIImplBase
{
  public _CommonAPI_CIOperations servant;

  public _CommonAPI_CITie(_CommonAPI_CIOperations delegate)
  {
    this.servant = delegate;
  }
  public String[] getCompleteList_CT ()
  {
    return this.servant.getCompleteList_CT();
  }

  public String[] getObjectNamesWithProps_CT (Property_CT[] required_properties)
  {
    return this.servant.getObjectNamesWithProps_CT(required_properties);
  }

  public Property_CT[] getPropertiesOfObject_CT (String object_name)
  {
    return this.servant.getPropertiesOfObject_CT(object_name);
  }

}
