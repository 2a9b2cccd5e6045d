// Stand-in for OpManager MOCCustomizationInterface: a customer hook told of each trap event (class named by
// MOC_CUSTOM_CLASSNAME).
package com.manageengine.opmanager.customization;

public interface MOCCustomizationInterface {
	void addEvent(com.adventnet.nms.eventdb.Event event);
}
