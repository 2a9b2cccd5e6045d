package com.adventnet.nms.applnfw.discovery.server.model;

import com.adventnet.nms.topodb.ManagedObject;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * <p>This class resprsents the service objects like <code>SNMP</code>,<code>Telnet</code> etc in the network.</p>
 *
 */
public class InetService extends ManagedObject {

	/**
	 * Fields left null are omitted from getProperties; portNo has no unset marker, so 0 stands for
	 * "not given".
	 */
	private String interfaceName = null;
	private String targetName = null;
	private String targetAddress = null;
	private int portNo = 0;
	private String protocol = null;
	private String protocolVersion = null;

	public InetService() {
	};
	/**
	 * <p>This Method returns the properties this interfaceservice represents in the network.</p>
	 * <p>The properties returned are
	 * <pre>
	 * 	interfaceName : name of the interface through which this service is offered..
	 * 	targetName : Object identifier of the host which is providing this service..
	 * 	targetAddress : IP address of the host which is providing this service..
	 * 	portNo : port on which this service is handled..
	 * 	Protocol : on which this service is handled..
	 * 	protocolVersion : version of the protocol used..
	 * </pre>
	 */
	public Properties getProperties() {
		// Starts from the superclass properties and adds this class's keys, overwriting any
		// superclass entry of the same name.
		Properties mosource_prop = super.getProperties();
		// Properties rejects null values, so each String field is added only when set.
		if (getInterfaceName() != null) {
			mosource_prop.put("interfaceName", getInterfaceName());
		}
		if (getTargetName() != null) {
			mosource_prop.put("targetName", getTargetName());
		}
		if (getTargetAddress() != null) {
			mosource_prop.put("targetAddress", getTargetAddress());
		}
		// Always written, even when 0, as a decimal string (port 161 becomes "161") so
		// setProperties can parse it back.
		mosource_prop.put("portNo", String.valueOf(getPortNo()));
		if (getProtocol() != null) {
			mosource_prop.put("protocol", getProtocol());
		}
		if (getProtocolVersion() != null) {
			mosource_prop.put("protocolVersion", getProtocolVersion());
		}
		return mosource_prop;
	}

	/**
	 * <p>This method allows the user to set the given interfaceservice properties.</p>
	 * <p>For this purpose the interface service should be an object of this <code>InetService</code> class <BR>
	 */

	public void setProperties(Properties p) {
		// Each key it recognises is removed from the caller's Properties before the rest goes to
		// the superclass. Keys that are absent leave the current field value unchanged.
		String interfaceNamevalue = p.getProperty("interfaceName");
		if (interfaceNamevalue != null) {
			interfaceName = interfaceNamevalue;
			p.remove("interfaceName");
		}
		String targetNamevalue = p.getProperty("targetName");
		if (targetNamevalue != null) {
			targetName = targetNamevalue;
			p.remove("targetName");
		}
		String targetAddressvalue = p.getProperty("targetAddress");
		if (targetAddressvalue != null) {
			targetAddress = targetAddressvalue;
			p.remove("targetAddress");
		}
		String portNovalue = p.getProperty("portNo");
		if (portNovalue != null) {
			// A non-numeric value throws NumberFormatException. The name and address fields above
			// are already assigned and removed by then, while the later keys and the superclass
			// are left untouched.
			portNo = Integer.parseInt(portNovalue);
			p.remove("portNo");
		}
		String protocolvalue = p.getProperty("protocol");
		if (protocolvalue != null) {
			protocol = protocolvalue;
			p.remove("protocol");
		}
		String protocolVersionvalue = p.getProperty("protocolVersion");
		if (protocolVersionvalue != null) {
			protocolVersion = protocolVersionvalue;
			p.remove("protocolVersion");
		}
		// Runs last, so the superclass sees only the keys this class did not consume.
		super.setProperties(p);
	}
	public Object clone() {
		return super.clone();
	}
	public int checkStatus() throws RemoteException {
		return super.checkStatus();
	}

	/**
	 * <p>This method sets the name of the interface through
	 * which this service is advertized.</p>
	 * @param interfaceNameArg Name of the interface through which this service comes to notice
	 * in String format.
	 */
	public void setInterfaceName(String interfaceNameArg) {
		// A null argument is ignored, as in the other String setters, so these setters can never
		// clear a field back to null.
		if (interfaceNameArg != null) {
			interfaceName = interfaceNameArg;
		}
	}

	/**
	 * <p>This method returns the name of the interface through
	 * which this <code>InetService</code> is advertised.</p>
	 * @return returns the name of the interface through which this service is advertized.
	 */
	public String getInterfaceName() {
		return this.interfaceName;
	}

	/**
	 * <p>This method sets the target name in the <code>InetService.</code></p>
	 * @param targetNameArg Name. This is the name of the host which is offering this service.
	 */
	public void setTargetName(String targetNameArg) {
		if (targetNameArg != null) {
			targetName = targetNameArg;
		}
	}

	/**
	 * <p>This method returns the target name from the <code>InetService.</code></p>
	 * @return returns the name of the host which is offering this service in <code>String Format</code>.
	 */
	public String getTargetName() {
		return this.targetName;
	}

	/**
	 * <p>This method sets the address for this <code>InetService.</code></p>
	 * @param targetAddressArg the IP address of the host, which is offering this <code>InetService.</code></p>
	 */
	public void setTargetAddress(String targetAddressArg) {
		if (targetAddressArg != null) {
			targetAddress = targetAddressArg;
		}
	}

	/**
	 * <p>This method returns the<code>InetService</code> target address.</p>
	 * @return returns the IP address of the host, that offers this <code>InetService.</code></p>
	 */
	public String getTargetAddress() {
		return this.targetAddress;
	}

	/**
	 * <p>This method sets the port on which this<code>InetService</code> is offered on the host offering it.</p>
	 * @param portNoArg Port on which this service is offered,in <code>int</code> format.
	 */
	public void setPortNo(int portNoArg) {
		// Stored as given, with no range check; negative or out-of-range ports are kept.
		portNo = portNoArg;
	}

	/**
	 * <p>This method returns the port on which this <code>InetService</code> is offered.</p>
	 * @return returns the port on which this service is offered in<code>int</code> format.
	 */
	public int getPortNo() {
		return this.portNo;
	}

	/**
	 * <p>This method sets the protocol on which this <code>InetService</code> is carrying out the transactions at the end-points.</p>
	 * @param protocolArg name of the protocol.e.g Snmp,Telnet etc in <code>String</code> format.
	 */
	public void setProtocol(String protocolArg) {
		if (protocolArg != null) {
			protocol = protocolArg;
		}
	}

	/**
	 * <p>This method returns the name of the protocol
	 *  in which Service is offered on the target resource.</p>
	 * @return returns the name of application protocol using which this service can be reached on the network resource in <code>String</code> format.
	 */
	public String getProtocol() {
		return protocol;
	}

	/**
	 * <p>This method sets the version of the above protocol for this <code>InetService.</code></p>
	 * @param protocolVersionArg version of the protocol in <code>String</code> format.
	 */
	public void setProtocolVersion(String protocolVersionArg) {
		if (protocolVersionArg != null) {
			protocolVersion = protocolVersionArg;
		}
	}

	/**
	 * <p>This method returns the  protocolVersion applied on the target resource
	 * by the web service ,using which Service can be reached on the network.</p>
	 * @return returns the  protocolVersion using which this Service can be reached on the
	 * network in <code>String</code> format.
	 */
	public String getProtocolVersion() {
		return protocolVersion;
	}
}
