package jdbc;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class CreateSchemaTest {

	@Test
	void createsTheSchemaAndLeavesAWarmDatabaseAlone() throws Exception {
		ServerHome home = new ServerHome("webnms_schema");
		Process p = home.start("jdbc.CreateSchema", "NMS_HOME", home.dir + "/");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), home.output());
		try (Connection con = home.connect()) {
			con.createStatement().execute("insert into FailOverDetails values ('host1', 'http', 8080, 'ACTIVE', 'PRIMARY', -1)");
		}
		p = home.start("jdbc.CreateSchema", "NMS_HOME", home.dir + "/");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), home.output());
		try (Connection con = home.connect()) {
			ResultSet rs = con.createStatement().executeQuery("select HostName from FailOverDetails");
			assertTrue(rs.next());
			assertEquals("host1", rs.getString(1));
		}
	}
}
