package com.adventnet.nms.fe.event;

/**
 * The remote handle of the event custom views; the views themselves are kept by EventSessionBean.
 */
public class EventCVAPIImpl implements EventCustomViewAPI {
}
