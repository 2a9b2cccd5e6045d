// Stand-in for OpManager's FailOverHelperServlet: the peer side of failover, in the back end's web server (Tomcat,
// mapped in tomcat/webapps/ROOT/WEB-INF/web.xml). POSTs carry foAuth (checked with BEFailOverManager.isValidKey) and an
// operation: checkheartbeat (the primary's heartbeat count), registerstandy (records the standby in FailOverDetails,
// "-1" while another standby holds a STANDBY row of BEFailOver; the primary heart-beats from then on),
// listdirectory / copyfile (files under the server home) and deleteAndZipMLModels (MLModels/output into output_1.zip).
package com.adventnet.me.opmanager.servlet;

import com.adventnet.nms.admin.BEFailOverManager;
import com.adventnet.nms.util.FailOverUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class FailOverHelperServlet extends HttpServlet {
	private static boolean heartBeatStarted;

	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
		BEFailOverManager manager = BEFailOverManager.getInstance();
		if (!manager.isValidKey(req.getParameter("foAuth"))) {
			res.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		String op = String.valueOf(req.getParameter("operation"));
		File home = new File(PureUtils.rootDir).getCanonicalFile();
		try {
			if (op.equals("checkheartbeat")) {
				res.getWriter().println(NmsUtil.failOver && "PRIMARY".equals(FailOverUtil.getServerMode()) ? manager.checkHeartBeat() : -1);
			} else if (op.equals("registerstandy")) {
				res.getWriter().println(register(manager, FailOverUtil.JSONObjectToProperties(new JSONObject(req.getParameter("standbyprops")))));
			} else if (op.equals("listdirectory")) {
				File dir = inside(home, req.getParameter("rootDirectory"));
				PrintWriter out = res.getWriter();
				out.println(dir.getPath());
				File[] files = dir.listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					out.println(files[i].getPath() + (files[i].isDirectory() ? "/" : ""));
				}
			} else if (op.equals("copyfile")) {
				File file = inside(home, req.getParameter("fileName"));
				if (!file.isFile()) {
					res.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				res.setHeader("fileLength", String.valueOf(file.length()));
				res.setContentLengthLong(file.length());
				try (OutputStream out = res.getOutputStream()) {
					Files.copy(file.toPath(), out);
				}
			} else if (op.equals("deleteAndZipMLModels")) {
				res.getWriter().println(zipModels(new File(home, "MLModels")) ? "success" : "failure");
			} else {
				res.sendError(HttpServletResponse.SC_BAD_REQUEST, "unknown operation " + op);
			}
		} catch (SecurityException e) {
			res.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
		} catch (Exception e) {
			res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, String.valueOf(e));
		}
	}

	private static synchronized String register(BEFailOverManager manager, Properties standby) throws Exception {
		String host = standby.getProperty("host");
		int bePort = Integer.parseInt(standby.getProperty("bePort", "0"));
		try (Connection con = NmsUtil.relapi.getConnection();
				PreparedStatement ps = con.prepareStatement("select HOSTADDRESS, NMSBEPORT from BEFailOver where SERVERROLE = 'STANDBY'");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				if (!(rs.getString(1).equals(host) && rs.getInt(2) == bePort)) {
					return "-1";
				}
			}
		}
		FailOverUtil.checkFailoverSettings(host, Integer.parseInt(standby.getProperty("webPort", "0")), standby.getProperty("protocol", "http"), false, false);
		FailOverUtil.updateFailoverStatus(FailOverUtil.SECONDARY_SERVER, FailOverUtil.STANDBY);
		if (!heartBeatStarted && !manager.isOpmFos()) {
			manager.startHeartBeating();
		}
		heartBeatStarted = true;
		return host + ":" + bePort;
	}

	private static File inside(File home, String path) throws IOException {
		File f = new File(home, path == null ? "" : path).getCanonicalFile();
		if (!f.toPath().startsWith(home.toPath())) {
			throw new SecurityException("outside the server home: " + path);
		}
		return f;
	}

	private static boolean zipModels(File dir) throws IOException {
		File output = new File(dir, "output");
		if (!output.isDirectory()) {
			return false;
		}
		File zip = new File(dir, "output_1.zip");
		zip.delete();
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath())); Stream<Path> files = Files.walk(output.toPath())) {
			for (Path p : (Iterable<Path>) files::iterator) {
				if (Files.isRegularFile(p)) {
					out.putNextEntry(new ZipEntry(dir.toPath().relativize(p).toString().replace(File.separatorChar, '/')));
					Files.copy(p, out);
					out.closeEntry();
				}
			}
		}
		return true;
	}
}
