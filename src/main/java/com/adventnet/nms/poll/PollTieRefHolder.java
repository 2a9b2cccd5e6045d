package com.adventnet.nms.poll;

/** Holds the CORBA tie of a PolledData; CORBA is off unless EnableCORBA is set, so the tie is made on demand elsewhere. */
public class PollTieRefHolder {

	private final PolledData pd;
	public Object tie = null;

	public PollTieRefHolder(PolledData pd) {
		this.pd = pd;
	}

	public PolledData getPolledData() {
		return pd;
	}
}
