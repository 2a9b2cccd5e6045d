/*
 * Wraps a threshold's Properties and reads them back as typed values with defaults. The
 * constructor puts the name among the properties, and setProperties takes the name from the new
 * set when that set has one.
 */
package com.adventnet.nms.poll;

import java.util.Properties;

/**
 * A threshold of the polling configuration, held as the properties PollInitializer checks: kind (long, double,
 * percentage, string..., multiple...), thresholdType, thresholdValue, rearmValue, severity, triggerSeverity,
 * resetSeverity, allowed, disAllowed, sendClear, message, clrMessage, category, oid, oidType, rearmTextualType, ATEnabled.
 */
public class ThresholdObject implements java.io.Serializable {

	private String name;
	private Properties props = new Properties();

	public ThresholdObject(String name) {
		this.name = name;
		props.put("name", name);
	}

	public String getName() {
		return name;
	}

	public Properties getProperties() {
		return props;
	}

	public void setProperties(Properties p) {
		// A null set becomes empty, so the getters then give their defaults: kind "long", numbers
		// 0, and the fixed messages and category.
		props = p == null ? new Properties() : p;
		// When the new set has no "name", the old name stays but is no longer among the
		// properties.
		if (props.getProperty("name") != null) {
			name = props.getProperty("name");
		}
	}

	private int getInt(String key) {
		// A missing key (trim on null throws) or text such as "high" falls back to 0, so a
		// severity of 0 can't be told apart from an unset one.
		try {
			return Integer.parseInt(props.getProperty(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private double getDouble(String key) {
		try {
			return Double.parseDouble(props.getProperty(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public String getKind() { return props.getProperty("kind", "long"); }
	public int getSeverity() { return getInt("severity"); }
	public int getTriggerSeverity() { return getInt("triggerSeverity"); }
	public int getResetSeverity() { return getInt("resetSeverity"); }
	public String getThresholdType() { return props.getProperty("thresholdType"); }
	public double getThresholdValue() { return getDouble("thresholdValue"); }
	public double getRearmValue() { return getDouble("rearmValue"); }
	public String getAllowedValues() { return props.getProperty("allowed"); }
	public String getDisAllowedValues() { return props.getProperty("disAllowed"); }
	/**
	 * Without a rearmTextualType the threshold type is used, and both may be null.
	 */
	public String getRearmTextualType() { return props.getProperty("rearmTextualType", getThresholdType()); }
	/**
	 * Only "true", in any case, turns it on; a missing value or "yes" means off.
	 */
	public boolean getSendClearStatus() { return "true".equalsIgnoreCase(props.getProperty("sendClear")); }
	public String getMessage() { return props.getProperty("message", "Threshold exceeded : "); }
	public String getClrMessage() { return props.getProperty("clrMessage", "Threshold reset : "); }
	public String getCategory() { return props.getProperty("category", "Threshold"); }
	public String isATEnabled() { return props.getProperty("ATEnabled", "false"); }
	public String getOidType() { return props.getProperty("oidType"); }
	public String getOidValue() { return props.getProperty("oid"); }
}
