package com.adventnet.nms.extranet.utils.server;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.me.opmanager.server.hostresource.ProcessOutput;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Windows scripts can't run here: on this OS the runner refuses with ErrorMsg, and where the OS says Windows
 * but cscript is missing, each command comes back not collected with the reason.
 */
public class WindowsScriptExecuterTest {

	@Test
	void refusesWithoutWindowsAndReportsMissingCscript() throws Exception {
		Hashtable commands = new Hashtable();
		commands.put("CPU.vbs", "CPU.vbs");
		Vector args = new Vector();
		args.add("/interval:5");
		WindowsScriptExecuter runner = new WindowsScriptExecuter();
		Hashtable result = runner.executeCommands("127.0.0.1", "/userName:admin", "/password:secret", commands, args);
		// On a host that is not Windows, ErrorMsg is the only entry in the result.
		assertEquals("Localhost is not a Windows machine.Cannot enable Windows monitoring", result.get("ErrorMsg"));
		assertEquals(1, result.size());

		Class.forName("java.lang.ProcessImpl"); // the JVM's process support reads os.name once, at its start
		String os = System.getProperty("os.name");
		// os.name is changed only around this call and restored in finally, so the rest of the JVM
		// sees the real value.
		System.setProperty("os.name", "Windows Server 2019");
		try {
			result = runner.executeCommands("127.0.0.1", "/userName:admin", "/password:secret", commands, args, true, false);
		} finally {
			System.setProperty("os.name", os);
		}
		ProcessOutput out = (ProcessOutput) result.get("CPU.vbs");
		// cscript can't start, so the command is marked not collected, with the launch error and
		// empty output. It is still listed in POLLING_INFO.
		assertFalse(out.getCollectedStatus());
		assertTrue(out.getErrorMessage().contains("Cannot run program \"cscript\""), out.getErrorMessage());
		assertTrue(out.getOutputData().isEmpty());
		assertTrue(((Hashtable) result.get("POLLING_INFO")).containsKey("CPU.vbs"));
	}
}
