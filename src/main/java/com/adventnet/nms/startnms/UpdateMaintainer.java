package com.adventnet.nms.startnms;

import java.util.Vector;

/**
 * Keeps the sessions of the connected front ends: the FE list given to the clients (one name per
 * remote front end) and the front ends with clients, to which broadcasts go.
 */
public class UpdateMaintainer {

	private static Vector feList = new Vector();
	private static Vector fesWithClients = new Vector();

	public static void registerMssbe(MainSocketSessionBE mssbe) {
		feList.addElement(mssbe.toString());
	}

	/** A closed session gets no more broadcasts. */
	public static void deRegisterMssbe(MainSocketSessionBE mssbe) {
		fesWithClients.removeElement(mssbe);
	}

	/** A front end in this JVM is no remote front end: it leaves the FE list. */
	public static void deRegisterSingleMssbe(MainSocketSessionBE mssbe) {
		feList.removeElement(mssbe.toString());
	}

	public static void removeFromFEList(String fe) {
		feList.removeElement(fe);
	}

	public static Vector getFEList() {
		return (Vector) feList.clone();
	}

	public static void addToListOfFEsWithClients(MainSocketSessionBE mssbe) {
		if (!fesWithClients.contains(mssbe)) {
			fesWithClients.addElement(mssbe);
		}
	}

	public static void removeFromListOfFEsWithClients(MainSocketSessionBE mssbe) {
		fesWithClients.removeElement(mssbe);
	}

	/** Sends the PDU to every front end with clients. */
	public static void send(String type, String uniqueID, byte[] data) {
		Object[] fes = fesWithClients.toArray();
		for (int i = 0; i < fes.length; i++) {
			((MainSocketSessionBE) fes[i]).send(type, uniqueID, data);
		}
	}
}
