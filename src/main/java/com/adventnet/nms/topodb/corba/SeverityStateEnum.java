package com.adventnet.nms.topodb.corba;

// IDL enum; value() is the NMS severity number (SeverityInfo default values 1..7), 0 is unused
public final class SeverityStateEnum implements org.omg.CORBA.portable.IDLEntity {
	private static final SeverityStateEnum[] values = new SeverityStateEnum[8];
	private final int value;

	static {
		for (int i = 0; i < values.length; i++)
			values[i] = new SeverityStateEnum(i);
	}

	private SeverityStateEnum(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	public static SeverityStateEnum from_int(int value) {
		if (value < 0 || value >= values.length)
			throw new org.omg.CORBA.BAD_PARAM();
		return values[value];
	}
}
