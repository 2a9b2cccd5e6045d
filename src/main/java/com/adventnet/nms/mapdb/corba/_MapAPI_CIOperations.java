/*
 * Declares the nineteen MapAPI_CI operations as plain Java method signatures, covering maps,
 * symbols, links and their property lists. The same names, parameter types and return types appear
 * in the skeleton's dispatch cases and in the stub's remote calls.
 */
package com.adventnet.nms.mapdb.corba;

/**
 * Interface definition: MapAPI_CI.
 */

public interface _MapAPI_CIOperations
{
    boolean addMap_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] mapProperties);

    boolean addCustomMap_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] mapprop,
            com.adventnet.nms.common.corba.Property_CT[] customProps);

    boolean deleteMap(java.lang.String mapname);

    /**
     * Returns another remote object, which the skeleton marshals with MapDB_CIHelper.
     */
    com.adventnet.nms.mapdb.corba.MapDB_CI getMap_CT(java.lang.String mapname);

    boolean doesTheMapExist(java.lang.String mapname);

    java.lang.String[] getMapNames_CT();

    boolean addSymbol_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] prop);

    boolean addLink_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] prop);

    boolean updateSymbol_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] prop);

    boolean updateLink_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] prop);

    boolean deleteSymbol(java.lang.String mapname, java.lang.String name);

    boolean deleteLink(java.lang.String mapname, java.lang.String name);

    com.adventnet.nms.common.corba.Property_CT[] getSymbolProperties_CT(java.lang.String mapname, java.lang.String name);

    com.adventnet.nms.common.corba.Property_CT[] getLinkProperties_CT(java.lang.String mapname, java.lang.String name);

    boolean updateMap_CT(java.lang.String mapname, com.adventnet.nms.common.corba.Property_CT[] prop);

    /**
     * No return value; over the wire the reply is a void-typed Any.
     */
    void saveMapManagerState();

    java.lang.String[] getSymbolNames_CT(java.lang.String mapname);

    java.lang.String[] getSymbolNamesAssociatedWithObject_CT(java.lang.String name);

    /**
     * Boolean in and boolean out; the only operation without a string argument.
     */
    boolean setAutoCommit(boolean autocommitvalue);

}
