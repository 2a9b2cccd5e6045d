/*
 * Implements the SMS action for alerts. It holds a profile's message template, comma-separated
 * numbers, flags and gateway type id, which are exchanged through Properties. runAction fills the
 * template with alert values and sends one SMS per number through sendsmsNotify. In console mode a
 * message is posted to an AppManager servlet whose base URL is read from the database and cached.
 * Otherwise, supported gateways, or Custom and SMPP, hand a Properties bundle to
 * SMSManagerRunnable. Failures are logged, added to the error log, and noted on test alarms.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;
import com.adventnet.me.opmanager.server.OPMSMSManager;
import com.adventnet.me.opmanager.server.sms.SMSManagerRunnable;
import com.adventnet.me.opmanager.server.sms.SMSUtility;
import com.adventnet.me.opmanager.server.util.ConcurrentHttpClient;
import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.me.opmanager.server.util.OpmVariables;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.httpclient.methods.PostMethod;

/*
 * This class is responsible for sending sms message for the respective mobile number
 * as per the actionsetting
 */

public class SendSMS extends FilterAction {

    private String message = "";
    private String toNumber = "";
    private String isWorkFlowSMS = "false";
    private String isAlarmEscalationSMS = "false";
    /**
     * Cached AppManager base URL, filled lazily by getAPMUrl.
     */
    private String apmUrl = null;
    /**
     * Gateway type id used until setProperties supplies another.
     */
    private String gatewayTypeId = "5";
    private LogUser notificationLogs = LogMgr.getLogUser("NOTIFLOGS");

    /*
     * Method to send SMS message through the default gateway
     */
    public boolean sendsmsNotify(String recipient, String text) {
        // Uses the default gateway and no profile id, which is sent on as an empty string.
        String gateway = OPMSMSManager.getInstance().getDefaultGateway();
        return sendsmsNotify(recipient, text, gateway, null);
    }

    public boolean sendsmsNotify(String recipient, String text, String gatewayType, String profileID) {
        // Console mode is checked first, so there the gateway type is ignored and the modem
        // servlet is used.
        if (System.getProperty("isConsole") != null && System.getProperty("isConsole").equals("true")) {
            return IT360modemSMSnotify(recipient, text);
        } else if (SMSUtility.getInstance().isGatewaySupported(gatewayType)
                || "Custom".equalsIgnoreCase(gatewayType)
                || "SMPP".equalsIgnoreCase(gatewayType)) {
            Properties smsProps = new Properties();
            smsProps.setProperty("recipient", recipient);
            smsProps.setProperty("message", text);
            // Properties, being a Hashtable, rejects null values, so a missing profile id is
            // stored as "".
            smsProps.setProperty("profileId", profileID == null ? "" : profileID);
            smsProps.setProperty("gatewayType", gatewayType);
            smsProps.setProperty("isWorkFlowSMS", this.isWorkFlowSMS);
            smsProps.setProperty("isAlarmEscalationSMS", this.isAlarmEscalationSMS);
            return SMSManagerRunnable.getInstance().notify(smsProps);
        }
        // An unsupported gateway type sends nothing and reports false.
        return false;
    }

    /*
     * Method to get the property of SMS action
     */
    public Properties getProperties() {
        // Keys match those read by setProperties, so a profile can be copied through this pair;
        // profileID is not included here.
        Properties p = new Properties();
        p.put("name", profileName);
        p.put("type", name);
        p.put("message", message);
        p.put("toNumber", toNumber);
        p.put("isWorkFlowSMS", isWorkFlowSMS);
        p.put("isAlarmEscalationSMS", isAlarmEscalationSMS);
        p.put("gatewayTypeId", gatewayTypeId);

        return p;
    }

    /*
     * Method to set the property of SMS action
     */
    public void setProperties(Properties p) {
        // Unknown keys are ignored and absent keys leave fields unchanged; each assignment has its
        // own try, so a bad value does not stop the loop.
        Enumeration e = p.propertyNames();
        while (e.hasMoreElements()) {
            String nam = (String) e.nextElement();
            String val = (String) p.get(nam);
            try {
                if (nam.equals("type")) {
                    this.name = val;
                } else if (nam.equals("name")) {
                    this.profileName = val;
                } else if (nam.equals("message")) {
                    this.message = val;
                } else if (nam.equals("profileID")) {
                    this.profileID = val;
                } else if (nam.equals("toNumber")) {
                    this.toNumber = val;
                } else if ("isAlarmEscalationSMS".equals(nam)) {
                    isAlarmEscalationSMS = val;
                } else if ("isWorkFlowSMS".equals(nam)) {
                    isWorkFlowSMS = val;
                } else if ("gatewayTypeId".equals(nam)) {
                    gatewayTypeId = val;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /*
     * Method to run the SMS action
     */
    public Alert runAction(Alert alt) {
        // Uses the default gateway and this action's stored profile id.
        String gateway = OPMSMSManager.getInstance().getDefaultGateway();
        return runAction(alt, gateway, profileID);
    }

    public Alert runAction(Alert alt, String gatewayType, String profileID) {
        Properties altProps = alt.getProperties();
        NmsLogMgr.NOTIFICATION.log("alertProps " + altProps, 4);
        String alarmCode = (String) altProps.get("ALARMCODE");
        try {
            isErrorLogged = false;
            String text = message;
            OpmVariables variables = new OpmVariables(altProps);
            // Variables are replaced once, so every number gets the same text.
            text = variables.replaceOpmVariables(text);
            NmsLogMgr.NOTIFICATION.log("Inside SendSMS-runAction the FINAL message is>>" + text, 4);
            // StringTokenizer skips empty tokens and does not trim, so "123,,456" gives two sends
            // and " 456" keeps its space.
            StringTokenizer toToken = new StringTokenizer(toNumber, ",");
            while (toToken.hasMoreTokens()) {
                String toNumb = toToken.nextToken();
                // The result of sendsmsNotify is not checked, so the success log below is written
                // even if a number was not sent.
                if (SMSUtility.getInstance().isGatewaySupported(gatewayType)
                        || "Custom".equalsIgnoreCase(gatewayType)
                        || "SMPP".equalsIgnoreCase(gatewayType)) {
                    sendsmsNotify(toNumb, text, gatewayType, profileID);
                }
            }
            notificationLogs.log(NmsUtil.GetString("SMS Sent successfully"), 3);
            return alt;
        } 
        catch (Exception ex) {
            notificationLogs.log(NmsUtil.GetString("Exception occured while executing Send SMS action. Please verify the settings for the same:") + ex, 1);
            ex.printStackTrace();
            // A test alarm gets a fixed note so the failure shows on the alert.
            if (alarmCode.equalsIgnoreCase("testCode")) {
                String note = "Exception occured while executing Send SMS action. Please verify the settings for the same";
                alt.setNotes(note);
            }
            addErrorLog(alt, ex);
            return alt;
        }
    }

    private boolean IT360modemSMSnotify(String recipient, String text) {
        boolean isSmssent = false;
        PostMethod method = null;
        try {
            // Posts the recipient and the message to the AppManager servlet, marking the request
            // as coming from IT360sendSMS.
            method = new PostMethod(getAPMUrl().concat("/ITMSAPMIntfServlet"));
            method.addParameter("from", "IT360sendSMS");
            method.addParameter("recipient", recipient);
            // The text is URL-encoded before being added as a form parameter.
            String encodedString = URLEncoder.encode(text, "UTF-8");
            method.addParameter("text", encodedString);
            int respCode = ConcurrentHttpClient.getHttpClient().executeMethod(method);
            // Counts as sent only for HTTP 200 with a body of exactly "smsSent".
            if (respCode == HttpURLConnection.HTTP_OK && method.getResponseBodyAsString().equals("smsSent")) {
                isSmssent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally
        {
            if (method != null)
            {
                // Releases the connection on every path so it returns to the shared client.
                method.releaseConnection();
            }
        }
        return isSmssent;
    }

    private String getAPMUrl() {
        // The query runs only while no URL is cached; if no AppManager row is found the URL stays
        // null and the query runs again next time.
        if (apmUrl == null || apmUrl.trim().equals("")) {
            ResultSet rs = null;
            String query = "select PROTOCOL, HOST, PORT from FEED_LOGIN_PARAMS where PRODUCT_NAME = 'AppManager'";
            try {
                rs = NmsUtil.relapi.executeQuery(NmsUtil.relapi.getPreparedStatement(query));
                if (rs.next()) {
                    apmUrl = rs.getString(1) + "://" + rs.getString(2) + ":" + rs.getString(3);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return apmUrl;
    }
}
