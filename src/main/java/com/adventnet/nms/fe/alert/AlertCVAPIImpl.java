package com.adventnet.nms.fe.alert;

/**
 * The remote handle of the alert custom views; the views themselves are kept by AlertSessionBean.
 */
public class AlertCVAPIImpl implements AlertCustomViewAPI {
}
