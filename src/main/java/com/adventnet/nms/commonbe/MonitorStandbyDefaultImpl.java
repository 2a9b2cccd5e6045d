/*
 * Decides whether a standby server is still alive by reading its LASTCOUNT value from the
 * BEFailOver table and checking whether it changed since the previous call. lastCount and retries
 * carry over between calls, so the answer for one host and port depends on polling the same
 * instance repeatedly.
 */
package com.adventnet.nms.commonbe;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MonitorStandbyDefaultImpl implements MonitorStandbyInterface
{

    private RelationalAPI relapi;
    /**
     * Number of consecutive calls in which the count did not change; reset to 0 when it changes.
     */
    private int retries = 0;
    private int checkId;
    private long previousCount = 0;
    private long lastCount = 0;

    MonitorStandbyDefaultImpl ()
    {
        this.relapi = NmsUtil.relapi;
    }

    public boolean isStandbyServerAlive (String hostAddress, int nmsBePort,
            int maxRetries)
    {
        boolean standbyServerAlive = true;
        // The host address is bound as a parameter, while the port is written into the SQL text.
        String query = new StringBuffer ().append ("select ").append (
                RelationalUtil.getAlias ("LASTCOUNT")).append (
                " from BEFailOver where ").append (
                RelationalUtil.getAlias ("HOSTADDRESS")).append (" = ?")
                .append (" AND ").append (
                        RelationalUtil.getAlias ("NMSBEPORT")).append (
                        "  = ").append (nmsBePort).append (" AND ").append (
                        RelationalUtil.getAlias ("SERVERROLE")).append (
                        " = 'STANDBY'").toString ();
        checkId = relapi.getPreparedStatementID (query);
        PreparedStatementWrapper pstmtw = relapi
                .fetchPreparedStatement (checkId);
        PreparedStatement pstmt = pstmtw.getPreparedStatement ();
        ResultSet rs1 = null;
        try
        {
            pstmt.setString (1, hostAddress);
            rs1 = relapi.executeQuery (pstmt);
            if (rs1.next ())
            {
                // On TimesTen the value is read as a string so a SQL NULL can be told apart and
                // turned into -1; elsewhere getLong yields 0 for NULL.
                if(PureServerUtils.getDatabaseName().equalsIgnoreCase("timesten"))
                {
					String str1 = rs1.getString(1);
					if( str1!= null)
					{
						previousCount = Long.parseLong(str1);
					}
					else
					{
						previousCount = -1;
					}
                }
                else
                {
                	previousCount = rs1.getLong (1);
				}
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace ();
        }
        catch (NmsStorageException e)
        {
            e.printStackTrace ();
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
        finally
        {
            // Hands the statement back to relapi whether or not the query failed.
            relapi.returnPreparedStatement (pstmtw);
            try
            {
                if (rs1 != null)
                {
                    rs1.close ();
                }
            }
            catch (SQLException sqle)
            {
                sqle.printStackTrace ();
            }
        }

        // If no row matches or an exception is caught, previousCount keeps its value from the
        // previous call and is judged below like a fresh reading. Example with maxRetries 2 and
        // lastCount 5: readings 5, 5, 5 raise retries to 1, 2, 3, and only the third call returns
        // false; a reading of 6 resets retries and stores 6.
        if (previousCount == -1)
        {
            standbyServerAlive = false;
        }
        else if (previousCount == lastCount)
        {
            retries++;
            if (retries > maxRetries)
            {
                standbyServerAlive = false;
            }
        }
        else
        {
            retries = 0;
            lastCount = previousCount;
        }
        return standbyServerAlive;

    }

}
