// Stand-in for OpManager PingPatternHandler: the ping settings of conf/OpManager/Ping.properties (count,
// successCount, failureCount, timeout in seconds, retries, packetSize) and the patterns of the English output
// of the system ping.
package com.me.opmanager.server.statuspoll;

import com.adventnet.nms.util.FileConstants;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Pattern;

public class PingPatternHandler {
	public static int count = 1;
	public static int successCount = 0;
	public static int failureCount = 0;
	public static int timeout = 1;
	public static int retries = 0;
	public static String packetSize = null;
	public static String replyFrom = "Reply from";
	public static String bytes = "bytes";
	public static String ttlExpiredString = "TTL expired in transit";
	public static String unix_matcher = "bytes from";
	public static Pattern windows_ResponseTimePattern = Pattern.compile("Average\\p{Punct}(\\d+)ms", Pattern.CASE_INSENSITIVE);
	public static Pattern windows_PacketLossPattern = Pattern.compile("(\\d+)\\p{Punct}loss", Pattern.CASE_INSENSITIVE);
	public static Pattern unix_PacketLossPattern = Pattern.compile("(\\d+)\\p{Punct}packetloss", Pattern.CASE_INSENSITIVE);
	public static Pattern unix_ResponseTimePattern = Pattern.compile("time\\p{Punct}(\\d+.?\\d+)(\\w+)", Pattern.CASE_INSENSITIVE);

	public static void initPingParams() throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(FileConstants.PING_PROPERTIES)) {
			p.load(in);
		}
		count = Integer.parseInt(p.getProperty("count", "" + count).trim());
		successCount = Integer.parseInt(p.getProperty("successCount", "" + successCount).trim());
		failureCount = Integer.parseInt(p.getProperty("failureCount", "" + failureCount).trim());
		timeout = Integer.parseInt(p.getProperty("timeout", "" + timeout).trim());
		retries = Integer.parseInt(p.getProperty("retries", "" + retries).trim());
		String size = p.getProperty("packetSize", "").trim();
		packetSize = size.isEmpty() ? null : size;
	}
}
