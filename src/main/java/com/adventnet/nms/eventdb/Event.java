package com.adventnet.nms.eventdb;

import com.adventnet.nms.common.corba.Property_CT;
import com.adventnet.nms.eventdb.corba._Event_CIOperations;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.store.DBExtendedInterface;
import com.adventnet.nms.util.CommonUtilCarrier;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.util.NVProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class represents an event which is stored in EventDB.
 */
public class Event implements Serializable, DBExtendedInterface, _Event_CIOperations {
	/**
	 * Transient, so the PDU is not carried through Java serialization; it is also left out of
	 * encodeObj.
	 */
	private transient SnmpPDU snmpPDU = null;

	/**
	 * to identify event uniquely in DB table
	 */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * A string that describes the event.
	 */
	private String text = null;

	/**
	 * The Category which the event represents. This category field provides
	 * the capability of separating and filtering out the events.
	 */
	private String category;

	/** Helper variable holding the device notification of this event. */
	private transient Object deviceNotification;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDeviceNotification(Object obj) {
		deviceNotification = obj;
	}

	public Object getDeviceNotification() {
		return deviceNotification;
	}

	/**
	 * The Domain from which the event has emanated from.
	 */
	private String domain;

	/**
	 * The Network from which the event has emanated from.
	 */
	private String network;

	/**
	 * The Node from which the event has emanated from.
	 */
	private String node;

	/**
	 * The Entity from which the event has emanated from.
	 */
	private String entity;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	/**
	 * New events start with the special-purpose severity until one is set.
	 */
	private int severity = SeverityInfo.getInstance().getSpecialPurposeSeverity();
	private long time;

	private String source;// The source of the event

	private String helpURL;// The Help URL which has resolution to the problem
							// defined by the event

	private String webNMS;

	private String groupName; // The group Name to which the Event belongs

	public int getSeverity() {
		return severity;
	}

	/**
	 * A severity that SeverityInfo does not know is replaced by the info severity instead of being
	 * rejected.
	 */
	public void setSeverity(int severity) {
		if (!SeverityInfo.getInstance().contains(severity)) {
			this.severity = SeverityInfo.getInstance().getInfo();
		} else {
			this.severity = severity;
		}
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String src) {
		source = src;
	}

	public String getHelpURL() {
		return helpURL;
	}

	public void setHelpURL(String url) {
		helpURL = url;
	}

	public String getWebNMS() {
		return webNMS;
	}

	public void setWebNMS(String url) {
		webNMS = url;
	}

	/**
	 * Get the group name
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * Set the group name
	 * 
	 * @param group
	 *            the group name
	 */
	public void setGroupName(String group) {
		groupName = group;
	}

	/**
	 * The owner of this event; may be null.
	 */
	private String ownerName = null;

	/**
	 * Method to get the owner name of this event.
	 * 
	 * @return String that denotes the owner name.
	 */
	public String getOwnerName() {
		return ownerName;
	}

	/**
	 * Method to set the owner name of this event.
	 * 
	 * @param owner
	 *            denoting the owner name.
	 */
	public void setOwnerName(String owner) {
		ownerName = owner;
	}

	private NVProperties userProperties;

	/**
	 * Method returns the text field from the event which is used to describe
	 * the problem
	 * 
	 * @return the text as a string
	 */
	public String toString() {
		// Returns a new copy of the text, or null when no text is set.
		if (text != null) {
			return (new String(text));
		}
		return (text);
	}

	public String toLogString() {
		StringBuffer sb = new StringBuffer();

		sb.append(":" + id);

		sb.append(":" + severity);

		sb.append(":" + time);

		sb.append(":" + logStr(source));
		sb.append(":" + logStr(helpURL));
		sb.append(":" + logStr(category));

		sb.append(":" + logStr(domain));

		sb.append(":" + logStr(network));

		sb.append(":" + logStr(node));

		sb.append(":" + logStr(entity));

		sb.append(":" + logStr(text));

		sb.append(":" + logStr(groupName));

		/* Include Owner name */
		if (ownerName != null) {
			sb.append(":" + logStr(ownerName));
		}
		
		if (userProperties != null) {
			Enumeration en = userProperties.propertyNames();
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				// User properties follow as alternating key and value fields.
				sb.append(":" + logStr(key));
				sb.append(":" + logStr(getUserProperty(key)));
			}
		}
		sb.append("\n");
		return sb.toString();
	}

	/**
	 * Fields in the log line are separated by ':', so each ':' inside a value is written as "\:";
	 * for example "a:b" becomes "a\:b". Null or blank values are written as "null".
	 */
	String logStr(String s) {
		if (s == null) {
			return "null";
		}
		if (s.trim().equals("")) {
			return "null";
		}
		int i = -1;
		String s2 = s;
		s = "";
		while ((i = s2.indexOf(":")) != -1) {
			s += s2.substring(0, i) + "\\:";
			s2 = s2.substring(i + 1);
		}
		s += s2;

		return s;
	}

	/**
	 * This method returns an instance of the Properties object.<br>
	 * The following string constants represent the keys which can be used to
	 * either call getProperty(String) or setProperty(String, String)<br>
	 * 
	 * Note that setProperties will not allow <b>id</b> property to be
	 * changed.
	 * 
	 * <ul>
	 * text<br>
	 * severity<br>
	 * time<br>
	 * source<br>
	 * category<br>
	 * domain<br>
	 * network<br>
	 * node<br>
	 * entity
	 * </ul>
	 * 
	 * 
	 * @return Properties
	 * @see java.util.Properties
	 */
	public Properties getProperties() {
		// On any exception this logs and returns null instead of a partial set.
		NVProperties p = new NVProperties();
		try {

			p.put("id", String.valueOf(id));
			p.put("severity", String.valueOf(severity));
			p.put("time", String.valueOf(time));
			Date date = new Date(time);
			// The pattern gives month name, day, four-digit year and a 12-hour clock with an AM/PM
			// marker, in the default locale and time zone.
			SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a");
			String s = df.format(date);
			p.put("strTime", s);

			if (text != null) {
				p.put("text", text);
			}

			if (category != null) {
				p.put("category", category);
			}

			if (domain != null) {
				p.put("domain", domain);
			}

			if (network != null) {
				p.put("network", network);
			}

			if (node != null) {
				p.put("node", node);
			}

			if (entity != null) {
				p.put("entity", entity);
			}

			if (source != null) {
				p.put("source", source);
			}
			if (helpURL != null) {
				p.put("helpURL", helpURL);
			}
			if (groupName != null) {
				p.put("groupName", groupName);
			}
			if (webNMS != null) {
				p.put("webNMS", webNMS);
			}
			p.put("stringseverity", severityStr(severity));

			/* Include owner name here */
			if (ownerName != null) {
				p.put("ownerName", ownerName);
			}

			// User properties are added last, so a user key with the same name as a built-in field
			// replaces that field's value. A null value is stored as "".
			if (userProperties != null) {
				Enumeration en = userProperties.keys();
				while (en.hasMoreElements()) {

					String key = (String) en.nextElement();
					String val = userProperties.getProperty(key);
					if (val != null) {
						p.put(key, val);
					} else {
						p.put(key, "");
					}
				}
			}
			return p;
		} catch (Exception e) {
			CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error getting properties of Event:") + id + " " + e);
		}
		return null;
	}

	/**
	 * Clone the event object. Uses the Object.clone(). Also clones the
	 * NVProperties, used to store the user properties.
	 * 
	 * @return Object , whose class is Event.
	 */

	public Object clone() {
		Event eventObjClone = null;
		try {
			// The copy is shallow except for userProperties, which is cloned so that changes to it
			// are not shared; the PDU and device notification are still shared.
			eventObjClone = (Event) super.clone();
			if (userProperties != null) {
				eventObjClone.userProperties = (NVProperties) userProperties.clone();
			}
		} catch (CloneNotSupportedException cnse) {
			CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString(" Exception cloning event ") + id + " " + cnse);
			return null;
		}
		return (Object) eventObjClone;
	}

	/**
	 * The specific properties defined for this Event can be set through this
	 * method. Any other properties are stored as user properties.
	 *
	 * id cannot be changed with this method.
	 * 
	 * @param p
	 *            Properties which represent the properties to be set for this
	 *            Event.
	 */
	public void setProperties(Properties p) {
		if (p == null) {
			return;
		}
		String s = null;

		// The id check runs before anything is assigned, so a mismatched id leaves the event
		// untouched. Keys are removed from the caller's Properties as they are handled, so the
		// argument is changed.
		if ((s = (String) p.remove("id")) != null) {
			if (!s.equals(String.valueOf(id))) {
				CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString(" In setProperties of event :id cannot be changed "));
				return;
			}
		}

		// strTime is only derived from time in getProperties; dropping it keeps it from becoming a
		// user property on a round trip.
		p.remove("strTime");

		// A severity that does not parse ends the method, leaving later fields unset. A severity
		// that parses but is unknown falls back to the info severity.
		if ((s = (String) p.remove("severity")) != null) {
			try {
				severity = Integer.parseInt(s);
				if (!SeverityInfo.getInstance().contains(severity)) {
					severity = SeverityInfo.getInstance().getInfo();
				}
			} catch (NumberFormatException ne) {
				return;
			}
		}
		// A bad time also returns early, but severity may already have been changed by then.
		if ((s = (String) p.remove("time")) != null) {
			try {
				time = Long.parseLong(s);
			} catch (NumberFormatException ne) {
				return;
			}
		}

		// Lowercase "text" wins; "TEXT" is read only when "text" is absent.
		if ((s = (String) p.remove("text")) != null) {
			text = s;
		} else if ((s = (String) p.remove("TEXT")) != null) {
			text = s;
		}

		if ((s = (String) p.remove("source")) != null) {
			source = s;
		}

		if ((s = (String) p.remove("category")) != null) {
			category = s;
		}

		if ((s = (String) p.remove("domain")) != null) {
			domain = s;
		}

		if ((s = (String) p.remove("network")) != null) {
			network = s;
		}

		if ((s = (String) p.remove("node")) != null) {
			node = s;
		}

		if ((s = (String) p.remove("entity")) != null) {
			entity = s;
		}

		if ((s = (String) p.remove("helpURL")) != null) {
			helpURL = s;
		}
		if ((s = (String) p.remove("groupName")) != null) {
			groupName = s;
		}
		if ((s = (String) p.remove("webNMS")) != null) {
			webNMS = s;
		}

		if ((s = (String) p.remove("ownerName")) != null) {
			// The literal "null", in any case and with surrounding blanks, leaves the current
			// owner unchanged.
			if (!s.trim().equalsIgnoreCase("null")) {
				ownerName = s;
			}
		}

		// Whatever keys are left become user properties. stringseverity is skipped because
		// getProperties derives it from severity.
		Enumeration en = p.propertyNames();
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			if (key.equalsIgnoreCase("stringseverity")) {
				continue;
			}
			setUserProperty(key, p.getProperty(key));
		}
	}

	/**
	 * This method allows to set additional user defined properties to the event
	 * Object. denoted by nam. The property can be obtained using the
	 * getUserProperty() method, using the same key
	 * 
	 * @param nam
	 *            a String which should be used as a key to the user property.
	 * @param val
	 *            the value to be stored for the property.
	 */
	public void setUserProperty(String nam, String val) {
		// A null name or value is ignored, and a value of "null" in any case is stored as "".
		if ((nam == null) || (val == null)) {
			return;
		}
		if (userProperties == null) {
			userProperties = new NVProperties();
		}
		if (!(val.equalsIgnoreCase("null"))) {
			userProperties.put(nam, val);
		} else {
			userProperties.put(nam, "");
		}
	}

	/**
	 * Get the value of the user property with the specified key.
	 * 
	 * @param nam
	 *            String representing the key by which the user property was
	 *            defined.
	 * @return String representing the value of the property
	 */
	public String getUserProperty(String nam) {
		if (userProperties == null) {
			return null;
		} else {
			return userProperties.getProperty(nam);
		}
	}

	/**
	 * Remove the user property from the event's user property list.
	 * 
	 * @param nam
	 *            The String which represents the key to the user property.
	 * @return String representing the old value of the user property which has
	 *         been removed.
	 */
	public String removeUserProperty(String nam) {
		if (userProperties == null) {
			return null;
		} else {
			// Returns the removed value, or null when the name was not present.
			String oldprop = userProperties.getProperty(nam);
			userProperties.remove(nam);
			return oldprop;
		}
	}

	/**
	 * Use this method to get the list of user properties associated with this
	 * event object .
	 * 
	 * @return Properties containing the list of user properties.
	 */
	public Properties getUserProperties() {
		// Returns the event's own property object, or null when no user property has been set.
		return userProperties;
	}

	/**
	 * This method encodes this object into a byte array.
	 * 
	 * @return the encoded bytes of this object. null is returned if an
	 *         IOException occurs.
	 */
	public byte[] encodeObj() {
		// The byte layout written here must stay in step with decodeObj: same fields, same order,
		// same types. Null strings are written as "" because writeUTF cannot take null, so an
		// empty string and null both decode as null.
		ByteArrayOutputStream baO = new ByteArrayOutputStream(100);
		DataOutputStream dO = new DataOutputStream(baO);
		byte[] tempArray = null;
		try {
			// A string whose UTF form exceeds 65535 bytes makes writeUTF throw, which is caught
			// below and yields a null result.
			dO.writeInt(id);

			if (text != null) {
				dO.writeUTF(text);
			} else {
				dO.writeUTF("");
			}
			if (category != null) {
				dO.writeUTF(category);
			} else {
				dO.writeUTF("");
			}
			if (domain != null) {
				dO.writeUTF(domain);
			} else {
				dO.writeUTF("");
			}
			if (network != null) {
				dO.writeUTF(network);
			} else {
				dO.writeUTF("");
			}
			if (node != null) {
				dO.writeUTF(node);
			} else {
				dO.writeUTF("");
			}
			if (entity != null) {
				dO.writeUTF(entity);
			} else {
				dO.writeUTF("");
			}

			dO.writeInt(severity);
			dO.writeLong(time);

			if (source != null) {
				dO.writeUTF(source);
			} else {
				dO.writeUTF("");
			}
			if (helpURL != null) {
				dO.writeUTF(helpURL);
			} else {
				dO.writeUTF("");
			}
			if (groupName != null) {
				dO.writeUTF(groupName);
			} else {
				dO.writeUTF("");
			}

			if (ownerName != null) {
				dO.writeUTF(ownerName);
			} else {
				dO.writeUTF("");
			}

			// The count goes first so decodeObj knows how many key/value pairs follow; zero stands
			// for no user properties.
			if (userProperties == null) {
				dO.writeInt(0);
			} else {

				dO.writeInt(userProperties.size());
				Enumeration en = userProperties.propertyNames();
				while (en.hasMoreElements()) {

					String key = (String) en.nextElement();
					dO.writeUTF(key);
					dO.writeUTF(getUserProperty(key));
				}
			}

			dO.flush();
			tempArray = baO.toByteArray();
		} catch (IOException e) {
			CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error encoding EventManager:") + e);
		} finally {
			try {
				// Resetting after toByteArray does not affect tempArray, which already holds its
				// own copy of the bytes.
				baO.reset();
				baO.close();
				dO.close();
			} catch (IOException ioe) {
				CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error in resetting IO Streams:") + ioe);

			}
		}
		return tempArray;
	}

	/**
	 * This method takes the bytes produced by encodeObj() and sets all the
	 * information of this object from them. Empty strings are restored as
	 * null.
	 * 
	 * @param bytes
	 *            the encoded form of this object.
	 * @throws IOException
	 *             if the bytes could not be read.
	 */

	public void decodeObj(byte[] bytes) throws IOException {
		// Fields are read in exactly the order encodeObj writes them; reordering either side
		// misreads every later field.
		DataInputStream dI = null;
		try {

			dI = new DataInputStream(new ByteArrayInputStream(bytes));

			id = dI.readInt();

			text = dI.readUTF();
			if (text.length() == 0) {
				text = null;
			}

			category = dI.readUTF();
			if (category.length() == 0) {
				category = null;
			}

			domain = dI.readUTF();
			if (domain.length() == 0) {
				domain = null;
			}

			network = dI.readUTF();
			if (network.length() == 0) {
				network = null;
			}

			node = dI.readUTF();
			if (node.length() == 0) {
				node = null;
			}

			entity = dI.readUTF();
			if (entity.length() == 0) {
				entity = null;
			}

			// Unlike setSeverity, the decoded severity is stored without checking it against
			// SeverityInfo.
			severity = dI.readInt();
			time = dI.readLong();

			source = dI.readUTF();
			if (source.length() == 0) {
				source = null;
			}

			helpURL = dI.readUTF();
			if (helpURL.length() == 0) {
				helpURL = null;
			}

			groupName = dI.readUTF();
			if (groupName.length() == 0) {
				groupName = null;
			}

			ownerName = dI.readUTF();
			if (ownerName.length() == 0) {
				ownerName = null;
			}

			// Pairs go through setUserProperty, so a value equal to "null" in any case comes back
			// as "", and pairs are added to any user properties already held.
			int countOfUserProperties = dI.readInt();
			if (countOfUserProperties > 0) {
				String key = null;
				String value = null;
				for (int i = 0; i < countOfUserProperties; i++) {
					key = dI.readUTF();
					value = dI.readUTF();
					setUserProperty(key, value);
				}
			}
		} finally {
			if (dI != null) {
				dI.close();
				dI = null;
			}
		}
	}

	/**
	 * This method returns a tab separated substring of all the key fields.
	 * 
	 * @return String of key field values
	 */
	public String getKey() {
		
		// The key is the id alone, or the id and owner separated by a tab; getKeyName must list
		// the names in the same order.
		if (ownerName == null) {
			return String.valueOf(id);
		} else {

			return (String.valueOf(id) + "\t" + ownerName);
		}

	}

	/**
	 * This method returns the keyfields of this tuple separated by \t
	 * 
	 * @return String of key fieldnames
	 */
	public String getKeyName() {
		if (ownerName != null) {
			return "id" + "\t" + "ownerName";
		} else {
			return "id";
		}
	}

	// ****************** Corba specific methods *********************
	/**
	 * Corba specific function to get the properties in CORBA Property_CT[]
	 * format
	 *
	 * @return properties containing the property details of this event.
	 */
	public Property_CT[] getProperties_CT() {
		NVProperties properties = (NVProperties) getProperties();
		return properties.getPropertyArray();
	}

	/**
	 * Corba specific function to set the properties in CORBA Property format.
	 *
	 * @param properties
	 *            Property_CT[] containing property details to be set.
	 */
	public void setProperties_CT(Property_CT[] properties) {
		NVProperties properties_to_set = new NVProperties(properties);
		setProperties(properties_to_set);
	}

	/**
	 * Corba specific function to get the user properties in CORBA
	 * Property_CT[] format
	 *
	 * @return user properties of this event.
	 */
	public Property_CT[] getUserProperties_CT() {
		NVProperties user_properties = (NVProperties) getUserProperties();
		if (user_properties == null) {
			// An empty array is returned instead of null when there are no user properties.
			return new Property_CT[0];
		}
		return user_properties.getPropertyArray();
	}

	public SnmpPDU getSnmpPDU() {
		return snmpPDU;
	}

	public void setSnmpPDU(SnmpPDU pdu) {
		this.snmpPDU = pdu;
	}

	/**
	 * Severities that SeverityInfo cannot name map to "" so that the stringseverity property is
	 * never null.
	 */
	private String severityStr(int sev) {
		String name = SeverityInfo.getInstance().getName(sev);
		if (name == null) {
			name = "";
		}
		return name;
	}
}
