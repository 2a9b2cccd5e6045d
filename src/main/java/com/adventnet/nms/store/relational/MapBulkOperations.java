/*
 * Deletes the map objects listed as children of an XML node, one child at a time, and returns the
 * keys of the rows actually removed. Each child's element name picks the table, and its name,
 * mapName and ownerName attributes pick the row; the same key then removes that object's rows in
 * MAPUSERPROPS.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.nms.util.NmsException;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.XMLNode;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Deletes many map objects at once: each child of the node is named after its table (MapSymbol, MapContainer,
 * MapGroup, MapLink) with attributes name, mapName and ownerName (none: "NULL"); their user properties go too.
 */
public class MapBulkOperations {

	/**
	 * The only element names accepted as tables; any other child name makes deleteObject throw.
	 */
	static final java.util.List TABLES = Arrays.asList("MapSymbol", "MapContainer", "MapGroup", "MapLink");

	private RelationalAPI relapi;
	private int maxQuery = 999;

	public MapBulkOperations(RelationalAPI relapi) {
		this.relapi = relapi;
	}

	public void setMaxQuerySize(int max) {
		maxQuery = max;
	}

	/**
	 * The keys (name TAB mapName [TAB ownerName]) of the objects deleted.
	 */
	public Vector deleteObject(XMLNode node) throws NmsException {
		Vector keys = new Vector();
		Vector children = node == null ? null : node.getChildNodes();
		// A null node, or one with no children, yields an empty vector. Children before a rejected
		// or failing one have already been deleted when the exception is thrown.
		for (int i = 0; children != null && i < children.size(); i++) {
			XMLNode child = (XMLNode) children.elementAt(i);
			String table = child.getNodeName(), name = (String) child.getAttribute("name"), map = (String) child.getAttribute("mapName");
			String owner = (String) child.getAttribute("ownerName");
			if (!TABLES.contains(table) || name == null || map == null) {
				throw new NmsException(NmsUtil.GetString("Not a map object: ") + table + " " + name);
			}
			owner = owner == null ? "NULL" : owner;
			// Both tables use the same three-value key clause, so both statements take name,
			// mapName and owner in that order.
			String where = " where " + RelationalUtil.getAlias("name") + " = ? AND " + RelationalUtil.getAlias("mapName") + " = ? AND "
					+ RelationalUtil.getAlias("ownerName") + " = ?";
			try (PreparedStatement del = relapi.getConnection().prepareStatement("delete from " + table + where);
					PreparedStatement props = relapi.getConnection().prepareStatement("delete from MAPUSERPROPS" + where)) {
				for (PreparedStatement ps : new PreparedStatement[] {del, props}) {
					ps.setString(1, name);
					ps.setString(2, map);
					ps.setString(3, owner);
				}
				// User properties are removed and the key reported only when the map table had a
				// row, so a child naming no stored object adds nothing. Example: name a, mapName m
				// and no owner give the key a TAB m.
				if (del.executeUpdate() > 0) {
					props.executeUpdate();
					keys.addElement(name + "\t" + map + (owner.equals("NULL") ? "" : "\t" + owner));
				}
			} catch (SQLException sqle) {
				NmsLogMgr.MAPERR.fail(NmsUtil.GetString("Unable to delete ") + name + " of " + map, sqle);
				throw new NmsException(sqle.getMessage());
			}
		}
		return keys;
	}
}
