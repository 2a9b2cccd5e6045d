/*
 * Remote interface through which a client reads the server's relational schema: the tables and
 * classes of a module, the columns of a table, its numeric and primary-key columns, and the
 * aliases of column names. Every call can fail with RemoteException; RelationalIfcImpl falls back
 * to its local lookup when getAlias or getAntiAlias fails that way.
 */
package com.adventnet.nms.db;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The relational settings of the server for the front end: tables, columns, aliases.
 */
public interface JdbcAPI extends Remote {

	String getDatabaseName() throws RemoteException;

	Vector getTablesBelongingToModule(String module) throws RemoteException;

	Vector getClassnamesBelongingToModule(String module) throws RemoteException;

	String getTableNameForClass(String className) throws RemoteException;

	String getAlias(String name) throws RemoteException;

	String getAntiAlias(String column) throws RemoteException;

	Vector getColumnNamesOfTable(String tableName) throws RemoteException;

	Vector getNumericColumnsOfTable(String tableName) throws RemoteException;

	Vector getPrimaryKeysOfTable(String tableName) throws RemoteException;

	boolean isNumericField(String tableName, String columnName) throws RemoteException;

	boolean doesThisColumnExist(String tableName, String columnName) throws RemoteException;

	Hashtable getTableHierarchy(String module) throws RemoteException;

	/**
	 * Overload of the call above: it also takes a table name and returns an array instead of a
	 * Hashtable.
	 */
	String[] getTableHierarchy(String module, String tableName) throws RemoteException;
}
