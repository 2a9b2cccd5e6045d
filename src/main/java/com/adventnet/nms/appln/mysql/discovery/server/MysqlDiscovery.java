/*
 * Decides whether a host runs MySQL by opening a TCP socket to the port and parsing the server's
 * initial greeting packet. checkResourceType copies the target, port and timeout into fields and
 * calls performMysqlDiscovery. That method reads a 4-byte header, then the packet body, and from
 * the body the null-terminated server version, a 3-byte thread id and a scramble string. It
 * returns true if all of that reads without an exception, and closes the socket in its finally
 * block.
 */
package com.adventnet.nms.appln.mysql.discovery.server;

import com.adventnet.nms.applnfw.discovery.server.ResourceTypeIfc;
import com.adventnet.nms.applnfw.discovery.server.model.DiscoveryInfo;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.net.Socket;

/**
 * Facility provided by this class includes the discovery of resource type Mysql
 * 
 * @see com.adventnet.nms.applnfw.discovery.server.model.DiscoveryInfo
 */
public class MysqlDiscovery implements ResourceTypeIfc {

	/**
	 * Holds the socket of the latest probe so the finally block can close it.
	 */
	transient Socket socket;

	private int portNo = 3306;

	private String targetAddress;

	private int timeout;

	public int getPortNo() {
		return portNo;
	}

	public void setPortNo(int portNo) {
		this.portNo = portNo;
	}

	public void setTargetAddress(String tarAddr) {
		this.targetAddress = tarAddr;
	}

	public String getTargetAddress() {
		return targetAddress;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int time) {
		timeout = time;
	}

	public boolean checkResourceType(DiscoveryInfo discInfo, int timeout) {
		setTargetAddress(discInfo.getTargetAddress());
		setPortNo(discInfo.getPortNo());
		setTimeout(timeout);
		boolean response = performMysqlDiscovery();
		return response;
	}

	private boolean performMysqlDiscovery() {
		DataInputStream is;
		boolean returnVal = false;
		try {

			socket = new Socket(getTargetAddress(), getPortNo());
			// A zero timeout means a 5 s default; otherwise seconds become milliseconds. This
			// limits only reads, not the connect done by the Socket constructor.
			if (getTimeout() != 0) {
				socket.setSoTimeout(getTimeout() * 1000);
			} else {
				socket.setSoTimeout(5000);
			}
			is = new DataInputStream(new BufferedInputStream(socket
					.getInputStream()));
			// 3-byte little-endian packet length of the server greeting
			byte b0 = is.readByte();
			byte b1 = is.readByte();
			byte b2 = is.readByte();

			// The length is little-endian, e.g. b0=74, b1=1, b2=0 gives 74 + 256 = 330 bytes.
			int packetLength = toUnsigned(b0) + 256 * toUnsigned(b1) + 65536
					* toUnsigned(b2);
			// The fourth header byte is the packet sequence number, read only to move past it.
			byte packetNumber = is.readByte();
			// One extra byte is set to 0 so the null-terminator scan stops inside the buffer.
			byte[] buffer = new byte[packetLength + 1];
			is.readFully(buffer, 0, packetLength);
			buffer[packetLength] = 0;

			// The body starts with the protocol version byte, followed by the server version
			// string ending in 0.
			byte protocolVersion = buffer[0];
			int i = 1;
			int len = 0;
			int pos = 1;
			int buf_length = buffer.length;
			while (buffer[i] != 0 && i < buf_length) {
				i++;
				len++;
			}

			String serverVersion = new String(buffer, pos, len);
			pos += len + 1;

			if (serverVersion == null) {
				return false;
			}
			// Three bytes after the version terminator are combined low byte first, as in the
			// length.
			long threadId = toUnsigned(buffer[pos++]) + 256
					* toUnsigned(buffer[pos++]) + 65536
					* toUnsigned(buffer[pos++]);

			i = pos;
			len = 0;
			while (buffer[i] != 0 && i < buf_length) {
				i++;
				len++;
			}

			String scramble = new String(buffer, pos, len);

			// Success means only that the greeting parsed; a short read, a read timeout or an
			// index past the buffer lands in the catch and gives false.
			returnVal = true;
		} catch (Exception ex) {
			returnVal = false;
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception ex) {
				}
			}
		}

		return returnVal;
	}

	/**
	 * Maps a signed byte to 0..255, e.g. -1 gives 255 and 127 stays 127.
	 */
	static final int toUnsigned(byte b) {
		return (b < 0) ? 256 + b : (int) b;
	}

	public static void main(String args[]) {
		// Test parameters-targetAddress, portNo
		MysqlDiscovery discObj = new MysqlDiscovery();
		// main expects the host in args[0] and the port in args[1]; timeout stays 0, so the 5 s
		// default applies.
		discObj.setTargetAddress(args[0]);
		try {
			discObj.setPortNo(Integer.parseInt(args[1]));
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		boolean flag = false;
		flag = discObj.performMysqlDiscovery();
		if (flag)
			System.out.println(discObj.getTargetAddress()
					+ " is found to support Resource type Mysql");
		else
			System.out.println(discObj.getTargetAddress()
					+ "  does not support Resource type Mysql");
	}
}
