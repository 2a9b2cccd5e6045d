package com.adventnet.nms.eventdb;

import com.adventnet.management.log.LogUser;
import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An action of a filter, configured by its properties; an alert filter runs it on each matching alert
 * (runAction). Trigger type, delay and recurring intervals come from the properties triggerType, delayInterval,
 * recurringInterval (minutes). The property name is the action's profileName, type its name.
 */
public class FilterAction {
	public String name, profileName, profileID;
	public boolean isTemplate, isErrorLogged;
	public long delayInterval, recurringInterval;
	protected Properties props = new Properties();

	public Properties getProperties() {
		return (Properties) props.clone();
	}

	public void setProperties(Properties p) {
		props = (Properties) p.clone();
		name = p.getProperty("type");
		profileName = p.getProperty("name");
		isTemplate = Boolean.parseBoolean(p.getProperty("isTemplate"));
		delayInterval = Long.parseLong(p.getProperty("delayInterval", "0")) * 60 * 1000L;
		recurringInterval = Long.parseLong(p.getProperty("recurringInterval", "0")) * 60 * 1000L;
	}

	/** "delay", "recurring", or "general" (at once). */
	public String getTriggerType() {
		return props.getProperty("triggerType", delayInterval > 0 ? "delay" : recurringInterval > 0 ? "recurring" : "general");
	}

	public Alert runAction(Alert alt) {
		return alt;
	}

	public void addErrorLog(Alert alt, Exception e) {
		isErrorLogged = true;
		NmsLogMgr.ALERTERR.fail(NmsUtil.GetString("The action ") + profileName + NmsUtil.GetString(" failed for alert ") + (alt == null ? null : alt.getKey()), e);
	}

	/**
	 * The actions of a filter element: its Action children, each a className and the action's properties.
	 */
	static Vector createActions(Element e, LogUser err) {
		Vector actions = new Vector();
		NodeList list = e.getElementsByTagName("Action");
		for (int i = 0; i < list.getLength(); i++) {
			Properties p = ConfReader.attributes((Element) list.item(i));
			try {
				FilterAction fa = (FilterAction) Class.forName(p.getProperty("className")).getDeclaredConstructor().newInstance();
				p.remove("className");
				fa.setProperties(p);
				actions.addElement(fa);
			} catch (Exception ex) {
				err.fail(NmsUtil.GetString("Unable to create the filter action ") + p, ex);
			}
		}
		return actions;
	}
}
