package com.adventnet.nms.fe.event;

import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.fe.utils.CustomViewUtility;

import java.sql.Connection;

/**
 * The event custom views; the event window size is the number of events a view lists.
 */
public class EventCustomViewUtility extends CustomViewUtility {

	private int eventWindowSize = 50;

	public EventCustomViewUtility(Connection con) {
		super("Events", con);
		userPropertyTable = "EVENTUSERPROPS";
	}

	protected TableColumn[] getDefaultColumns() {
		return new TableColumn[] {new TableColumn("severity"), new TableColumn("time"), new TableColumn("source"), new TableColumn("text")};
	}

	public int getEventWindowSize() {
		return eventWindowSize;
	}

	public void setEventWindowSize(int size) {
		if (size > 0) {
			eventWindowSize = size;
		}
	}
}
