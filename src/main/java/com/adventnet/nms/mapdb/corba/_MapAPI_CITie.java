/*
 * Server-side adapter that lets any object implementing _MapAPI_CIOperations answer calls arriving
 * through the _MapAPI_CIImplBase skeleton, without that object having to extend the skeleton. Each
 * public method forwards its arguments unchanged to the servant held in one field. It returns
 * whatever the servant returns, so all map, symbol and link behaviour lives in the servant, not
 * here.
 */
package com.adventnet.nms.mapdb.corba;

import com.adventnet.nms.common.corba.Property_CT;

public class _MapAPI_CITie extends _MapAPI_CIImplBase
{
  /**
   * Every call goes to this delegate. It is public and not final, so replacing it redirects all
   * later calls. A null value makes each forwarded call throw NullPointerException.
   */
  public _MapAPI_CIOperations servant;

  /**
   * Stores the given servant as is, with no check. The caller must pass a working operations
   * object before the tie starts receiving requests.
   */
  public _MapAPI_CITie (_MapAPI_CIOperations servant)
  {
    this.servant = servant;
  }
  public boolean addMap_CT(String mapName, Property_CT[] prop)
  {
    return this.servant.addMap_CT(mapName, prop);
  } // addMap_CT

  public boolean addCustomMap_CT(String mapName, Property_CT[] prop, Property_CT[] userProperties)
  {
    return this.servant.addCustomMap_CT(mapName, prop, userProperties);
  } // addCustomMap_CT

  public boolean deleteMap(String mapName)
  {
    return this.servant.deleteMap(mapName);
  } // deleteMap

  public MapDB_CI getMap_CT(String mapName)
  {
    return this.servant.getMap_CT(mapName);
  } // getMap_CT

  public boolean doesTheMapExist(String mapName)
  {
    return this.servant.doesTheMapExist(mapName);
  } // doesTheMapExist

  public String[] getMapNames_CT()
  {
    return this.servant.getMapNames_CT();
  } // getMapNames_CT

  public boolean addSymbol_CT(String mapName, Property_CT[] prop)
  {
    return this.servant.addSymbol_CT(mapName, prop);
  } // addSymbol_CT

  public boolean addLink_CT(String mapName, Property_CT[] prop)
  {
    return this.servant.addLink_CT(mapName, prop);
  } // addLink_CT

  public boolean updateSymbol_CT(String mapName, Property_CT[] prop)
  {
    return this.servant.updateSymbol_CT(mapName, prop);
  } // updateSymbol_CT

  public boolean updateLink_CT(String mapName, Property_CT[] prop)
  {
    return this.servant.updateLink_CT(mapName, prop);
  } // updateLink_CT

  public boolean deleteSymbol(String mapName, String symName)
  {
    return this.servant.deleteSymbol(mapName, symName);
  } // deleteSymbol

  public boolean deleteLink(String mapName, String linkName)
  {
    return this.servant.deleteLink(mapName, linkName);
  } // deleteLink

  public Property_CT[] getSymbolProperties_CT(String mapName, String symName)
  {
    return this.servant.getSymbolProperties_CT(mapName, symName);
  } // getSymbolProperties_CT

  public Property_CT[] getLinkProperties_CT(String mapName, String linkName)
  {
    return this.servant.getLinkProperties_CT(mapName, linkName);
  } // getLinkProperties_CT

  public boolean updateMap_CT(String mapName, Property_CT[] prop)
  {
    return this.servant.updateMap_CT(mapName, prop);
  } // updateMap_CT

  /**
   * Void operation: nothing comes back through the tie, so the caller sees an outcome only if the
   * servant throws.
   */
  public void saveMapManagerState()
  {
    this.servant.saveMapManagerState();
  } // saveMapManagerState

  public String[] getSymbolNames_CT(String mapName)
  {
    return this.servant.getSymbolNames_CT(mapName);
  } // getSymbolNames_CT

  public String[] getSymbolNamesAssociatedWithObject_CT(String entityName)
  {
    return this.servant.getSymbolNamesAssociatedWithObject_CT(entityName);
  } // getSymbolNamesAssociatedWithObject_CT

  /**
   * Passes the flag through and returns the servant's boolean. The tie keeps no copy of the
   * auto-commit setting.
   */
  public boolean setAutoCommit(boolean isAutoCommit)
  {
    return this.servant.setAutoCommit(isAutoCommit);
  } // setAutoCommit

} // class _MapAPI_CITie
