/*
 * Serves TopoDB over CORBA: each operation calls the TopoDB given at construction, converts the
 * result for the wire and turns any exception into a logged CORBA UNKNOWN. Objects go out as the
 * ties of their holders, or as null when none is found, and name lists go out as String arrays.
 * toMO rebuilds an object sent by a client as a local ManagedObject before TopoDB sees it, so
 * updates and deletes act on that copy and not on the remote reference. The service's own tie is
 * created and connected on the first getTieRef.
 */
package com.adventnet.nms.topodb;

import com.adventnet.nms.common.corba.Property_CT;
import com.adventnet.nms.startnms.NmsCorbaMain;
import com.adventnet.nms.topodb.corba.IpAddress_CI;
import com.adventnet.nms.topodb.corba.ManagedObject_CI;
import com.adventnet.nms.topodb.corba.Network_CI;
import com.adventnet.nms.topodb.corba.Node_CI;
import com.adventnet.nms.topodb.corba.SeverityStateEnum;
import com.adventnet.nms.topodb.corba.TopoObserver_CI;
import com.adventnet.nms.topodb.corba._TopoAPI_CIOperations;
import com.adventnet.nms.topodb.corba._TopoAPI_CITie;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.util.NVProperties;

import java.util.Vector;

/**
 * The CORBA face of TopoAPI (published as "TopoAPI" when EnableCORBA): each operation is done by TopoDB; objects
 * travel as their ties, and an object given by a client is rebuilt from its class name and properties.
 */
public class TopoAPI_CIImpl implements _TopoAPI_CIOperations {

	private TopoDB topodb;
	private _TopoAPI_CITie tie = null;

	public TopoAPI_CIImpl(TopoDB topodb) {
		this.topodb = topodb;
	}

	/**
	 * Synchronized so that concurrent first calls create and connect only one tie.
	 */
	public synchronized org.omg.CORBA.Object getTieRef() {
		if (tie == null) {
			tie = new _TopoAPI_CITie(this);
			NmsCorbaMain.getInstance().getOrb().connect(tie);
		}
		return tie;
	}

	/**
	 * Returns the exception instead of throwing it, so each caller writes throw fail(e) and the
	 * compiler sees that the method ends there. The exception's text becomes the UNKNOWN message.
	 */
	private RuntimeException fail(Exception e) {
		NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("CORBA TopoAPI: ") + e, e);
		return new org.omg.CORBA.UNKNOWN(e.toString());
	}

	private static String[] strings(Vector v) {
		// Every element must be a String; any other type makes toArray throw ArrayStoreException,
		// which the callers turn into UNKNOWN.
		return (String[]) v.toArray(new String[0]);
	}

	private ManagedObject toMO(ManagedObject_CI ci) throws Exception {
		// The class name picks Node, Network or IpAddress, and any other name becomes a plain
		// ManagedObject.
		String cls = ci.getClassname();
		ManagedObject mo = "Node".equals(cls) ? new Node() : "Network".equals(cls) ? new Network() : "IpAddress".equals(cls) ? new IpAddress() : new ManagedObject();
		mo.setName(ci.getName());
		mo.setProperties(new NVProperties(ci.getProperties_CT()));
		// The rebuilt object takes the lock id of the stored object with the same key. When no
		// object is stored under that key, it keeps the lock id it was created with.
		ManagedObject current = topodb.getByName(mo.getKey());
		if (current != null) {
			mo.setLockId(current.getLockId());
		}
		return mo;
	}

	private ManagedObject_CI ci(ManagedObject mo) {
		// Every object, whatever its subclass, goes out through its ManagedObject tie holder.
		return mo == null ? null : mo.getTieRefHolder_ManagedObject().getTieRef();
	}

	public String addNode_CT(ManagedObject_CI node, boolean seedflag, boolean reachflag) {
		try {
			return topodb.addNode(toMO(node), seedflag, reachflag);
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public String addObject_CT(ManagedObject_CI obj, boolean seedflag) {
		try {
			return topodb.addObject(toMO(obj), seedflag);
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public ManagedObject_CI checkOut_CT(String name) {
		try {
			return ci(topodb.checkOut(name));
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public ManagedObject_CI checkOutIfAvailable_CT(String name) {
		try {
			return ci(topodb.checkOutIfAvailable(name));
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public boolean deleteObject_CT(ManagedObject_CI obj) {
		try {
			return topodb.deleteObject(toMO(obj));
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public boolean deleteObjectWithSubElements_CT(ManagedObject_CI obj, boolean deleteSubElements) {
		try {
			// With sub-elements, only the client object's key is read and TopoDB deletes by that
			// key; without them, the object is rebuilt as in deleteObject_CT.
			return deleteSubElements ? topodb.deleteObjectAndSubElements(obj.getKey()) : topodb.deleteObject(toMO(obj));
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public void doStatusPoll(String name) {
		try {
			topodb.doStatusPoll(name);
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public ManagedObject_CI getByName_CT(String name) {
		try {
			return ci(topodb.getByName(name));
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public String[] getDbObjets_CT() {
		try {
			return strings(topodb.getDbObjects());
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public IpAddress_CI getInterface_CT(String ip) {
		try {
			// Interfaces, networks and nodes go out through their own typed tie holders instead of
			// the ManagedObject one.
			IpAddress ifc = topodb.getInterface(ip);
			return ifc == null ? null : ifc.getTieRefHolder_IpAddress().getTieRef();
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public String[] getInterfaces_CT() {
		try {
			return strings(topodb.getInterfaces());
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public Network_CI getNet_CT(String name) {
		try {
			Network net = topodb.getNet(name);
			return net == null ? null : net.getTieRefHolder_Network().getTieRef();
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public String[] getNetworks_CT(String ip) {
		try {
			return strings(topodb.getNetworks());
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public Node_CI getNode_CT(String name) {
		try {
			Node node = topodb.getNode(name);
			return node == null ? null : node.getTieRefHolder_Node().getTieRef();
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public String[] getNodes_CT(String ip) {
		try {
			return strings(topodb.getNodes());
		} catch (Exception e) {
			throw fail(e);
		}
	}

	/**
	 * Reads the flag directly from TopoDB, with no exception handling.
	 */
	public boolean isInitialized() {
		return topodb.initialized;
	}

	public void pollStatus(Property_CT[] prop) {
		try {
			topodb.pollStatus(new NVProperties(prop));
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public boolean refreshObject_CT(ManagedObject_CI mo) {
		try {
			return topodb.refreshObject(toMO(mo));
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public boolean register_CT(TopoObserver_CI observer) {
		try {
			return topodb.register(observer);
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public void saveTopoDBState_CT() {
		try {
			topodb.saveTopoDBState();
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public boolean setAutoCommit(boolean value) {
		try {
			return topodb.setAutoCommit(value);
		} catch (Exception e) {
			throw fail(e);
		}
	}

	/**
	 * Each count fetches the whole name list and takes its length, so it costs as much as the list
	 * call.
	 */
	public int getNumObjects() {
		return getCompleteList_CT().length;
	}

	public int getNumNetworks() {
		return getNetworks_CT(null).length;
	}

	public int getNumNodes() {
		return getNodes_CT(null).length;
	}

	public int getNumInterfaces() {
		return getInterfaces_CT().length;
	}

	public void setDiscover_CT(String name, boolean discover) {
		try {
			topodb.setDiscover(name, discover);
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public void setManaged_CT(String name, boolean manage) {
		try {
			topodb.setManaged(name, manage);
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public void setManagedForNetwork_CT(Network_CI net, boolean manage) {
		try {
			// Looks up the stored Network that has the client object's key; when none is found,
			// null is passed to setManagedAll.
			topodb.setManagedAll(topodb.getNet(net.getKey()), manage);
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public void setManagedForNode_CT(Node_CI node, boolean manage) {
		try {
			topodb.setManagedAll(topodb.getNode(node.getKey()), manage);
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public boolean updateObject_CT(ManagedObject_CI mo) {
		try {
			return topodb.updateObject(toMO(mo));
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public boolean updateStatus_CT(String name, SeverityStateEnum status) {
		try {
			// Passes the enum's int value() as the status; for example, Critical passes 1.
			return topodb.updateStatus(name, status.value());
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public String[] getCompleteList_CT() {
		try {
			return strings(topodb.getCompleteList());
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public String[] getObjectNamesWithProps_CT(Property_CT[] props) {
		try {
			return strings(topodb.getObjectNamesWithProps(new NVProperties(props)));
		} catch (Exception e) {
			throw fail(e);
		}
	}

	public Property_CT[] getPropertiesOfObject_CT(String name) {
		try {
			ManagedObject mo = topodb.getByName(name);
			// An unknown name returns an empty array, not null.
			return mo == null ? new Property_CT[0] : ((NVProperties) mo.getProperties()).getPropertyArray();
		} catch (Exception e) {
			throw fail(e);
		}
	}
}
