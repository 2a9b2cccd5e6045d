/*
 * Sends an email notification for an alert, using one profile's settings. runAction asks
 * getMessage to fill in the subject and body, then calls sendMail. For HTML or BOTH formats it
 * first runs modifyMessage, which fills a cached HTML template built once by getHtmlMessage and
 * adds tables of field values from the replace*TokensForHTMLMessage helpers. sendMail takes the
 * server, port and credentials from the active mail settings. When no server is active it sets
 * isMailServerNotConnected, and runAction reads that flag afterwards to write an error log. A
 * NetFlow attachment made for one alert is deleted once the send has finished.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.la.util.nf.FwaAlertUtil;
import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;
import com.adventnet.me.itom.framework.fos.ITOMFosUtil;
import com.adventnet.me.opmanager.rebrand.RebrandingUtil;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.util.LogVariables;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.server.util.PersistLogs;
import com.adventnet.me.opmanager.server.util.RMMEndpointsUtil;
import com.adventnet.netflow.flow.util.NetFlowExtendedUtil;
import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.smtp.SmtpMailer;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.me.opmanager.server.util.OpmVariables;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringEscapeUtils;

public class SendEmail extends FilterAction {
	
    private String server = "localhost";
    private String userName = "";
    private String password = "";
    private String toAddress = "";
    private String fromAddress = "";
    private String ccAddress = "";
    private String portNumber = "25";
    private String subject = "";
    private String message = "";
    private String attachfileName = "";
    /**
     * Selects the send path in runAction: "PLAIN" appends the profile disclaimer to plain text,
     * "EMAIL_SMS" goes through the SMS branch of sendMail, and any other value (HTML, BOTH) builds
     * the HTML body from the template.
     */
    private String mailformat = "PLAIN";
    /**
     * Constant format tag passed to SmtpMailer, and compared with mailformat in sendMail to pick
     * the SMS send branch.
     */
    private String emailsms = "EMAIL_SMS";
    private boolean isSecureMode = false;
    /**
     * Checked only once, when the class loads, so the choice between customMailTemplate.html and
     * mail.html stays fixed for the life of the class. It must be declared above HTML_MESSAGE,
     * because static initializers run in text order and getHtmlMessage reads this flag.
     */
    private static final boolean CUSTOM_MAILTEMPLATE_EXISTS = new File(FileConstants.CONF_DIR + "customMailTemplate.html").exists();
    /**
     * Built during class initialization by a throwaway instance. HTML_MESSAGE is still null at
     * that moment, so getHtmlMessage goes on to read and fill the template. If the build fails,
     * this stays null and every later getHtmlMessage call tries the build again.
     */
    private static final String HTML_MESSAGE = new SendEmail().getHtmlMessage();
    private LogUser notificationLogs = LogMgr.getLogUser("NOTIFLOGS");
    
    /**
     * Set through setRetryMailConnection. When true, sendMail re-checks the primary mail server
     * instead of giving up when no active server is configured.
     */
    private boolean retryMailConnection = false;
    /**
     * Reset at the start of each nine-argument sendMail call and set only when that call returns
     * without sending. runAction and isMailServerConnectionFailed read it afterwards.
     */
    private boolean isMailServerNotConnected = false;
    
    static OpManagerDBUtil opmDBUtil = OpManagerDBUtil.getInstance();
    /**
     * Cache for the product name used in the template. Its explicit null initializer runs after
     * HTML_MESSAGE is built, so it is filled again only if getHtmlMessage rebuilds the template.
     */
    private static String prodName = null;

    public String errorMessage = null;
	
	@Override
    public Properties getProperties() {        
        Properties p = new Properties();
        p.put("name", profileName);
        p.put("type", name);
        p.put("server", server);
        p.put("fromAddress", fromAddress);
        p.put("portNumber", portNumber);
        p.put("toAddress", toAddress);
        p.put("ccAddress", ccAddress);
        p.put("subject", subject);
        p.put("message", message);

        p.put("username", this.userName);
        p.put("password", this.password);
        p.put("attachedfileName", attachfileName);
        p.put("MAILFORMAT", mailformat);
        p.put("securemode", isSecureMode+"");
        return p;
    }
	
	@Override
    public void setProperties(Properties p) {
        // Walks every property name; unknown keys are skipped. Each value is read with get, so
        // names that come only from the defaults of p give a null value.
        Enumeration e = p.propertyNames();
		
        while(e.hasMoreElements()) {
            String nam = (String)e.nextElement();
            String val = (String)p.get(nam);
		
            // Each entry has its own try, so a bad entry (for example a non-String value that
            // fails the cast) is printed and the remaining entries are still applied.
            try
            {
            	if(nam.equals("type")) {
                    this.name = val;
                } else if(nam.equals("name")) {
                    this.profileName = val;
                }else if(nam.equals("username")) {
                    this.userName = val;
                }else if(nam.equals("password")) {
                    this.password = val;
                } else if(nam.equals("profileID")) {
                    this.profileID = val;
                } else if(nam.equals("server")) {
                    this.server = val;
                }else if(nam.equals("fromAddress")) {
                    this.fromAddress = val;  
                } else if(nam.equals("portNumber")) {
                    this.portNumber = val;
                }else if(nam.equals("toAddress")) {
                    this.toAddress = val;
                } else if(nam.equals("ccAddress")) {
                    this.ccAddress = val;
                } else if(nam.equals("subject")) {
                    this.subject = val;
                } else if(nam.equals("message")) {
                    this.message = val;
                }else if(nam.equals("attachedfileName")) {
                    this.attachfileName = val;
                }else if(nam.equals("MAILFORMAT")) {
                    this.mailformat = val;
                }else if(nam.equals("securemode")) {
                    // Boolean.valueOf returns true only for "true" in any letter case; anything
                    // else, including null, gives false.
                    this.isSecureMode = Boolean.valueOf(val).booleanValue();
                } else if(nam.equals("profileType")) {
                	// An SMS profile is recorded only by switching the format to EMAIL_SMS. Other
                	// profile types leave mailformat as it is.
                	if(val.equals("Send SMS")) {
                		this.mailformat = "EMAIL_SMS";
                	}
                }
            }
            catch (Exception ex)
            {
            	ex.printStackTrace();
            }
        }
		
    }
	
    /**
     * Returns Properties that always carry "message" and "subject", with the alert variables
     * filled in. For HTML and BOTH formats on real alerts, it also carries the device, monitor,
     * interface and custom-field property sets that modifyMessage turns into tables. deviceName is
     * not read.
     */
    public Properties getMessage(Alert alt,String deviceName,String alarmCode,String subject, String message) 
    {
		String msg = message;
		String subj = subject;
		Properties retProp = new Properties();
        try
        {
            OpmVariables variables= new OpmVariables(alt.getProperties());
            // The message is filled in before the subject. If an exception happens in between, the
            // catch keeps a filled message with the raw subject, because msg and subj start as the
            // raw inputs.
            msg = variables.replaceOpmVariables(msg);
            subj = variables.replaceOpmVariables(subj);
            // The test mail (alarm code "testCode") gets no field property sets, so
            // replaceTokensForHTMLMessage later runs in its test mode for it.
            if(mailformat.matches("BOTH|HTML") && !alarmCode.equals("testCode")) {
            	if(variables.getDeviceCustomFields()!=null)
            	{
            		retProp.put("customField", variables.getDeviceCustomFields());
            	}
            	Properties deviceProps = variables.getDeviceProps();
            	if(deviceProps!=null)
            	{
            		retProp.put("deviceProps", deviceProps);
            	}
            	Properties monitorProps = variables.getMonitorProps();
            	if(monitorProps!=null)
            	{
            		retProp.put("monitorProps", monitorProps);
            	}
            	// Interface properties apply only to interface alarms, whose codes start with
            	// "IF-" or "IF_".
            	if(alarmCode.startsWith("IF-") || alarmCode.startsWith("IF_"))
            	{
                	Properties interfaceProps = variables.getInterfaceProps();
                	if(interfaceProps!=null)
                	{
                		retProp.put("interfaceProps", interfaceProps);
                	}
                	if(variables.getInterfaceCustomFields()!=null)
                	{
                		retProp.put("intfCustomField", variables.getInterfaceCustomFields());
                	}
            	}
            }
            // The IPSLA path is worked out from the raw subject parameter, not from the filled
            // subj. The $ipslaPath token is then removed, and any path found is appended. Example:
            // subject "Probe $ipslaPath" with path "A->B" becomes "Probe  - A->B".
            String ipslaPathStr = getIPSLAMonitorPath(alt, alarmCode, subject);
            if(subject.indexOf("$ipslaPath") != -1) {
            	subj = findReplace(subj, "$ipslaPath", "");
            }
            if(!"".equals(ipslaPathStr)) {
            	subj = subj + " - " + ipslaPathStr;
            }             
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        // setProperty runs after the try, so a failure inside it still returns whatever text had
        // been filled in so far.
        retProp.setProperty("message", msg);
        retProp.setProperty("subject", subj);
        return retProp;
    }
	
	/**
	 * Builds and sends one notification and returns the same alert in every case. Failures are
	 * logged, written to the alert notes for test mails, and passed to addErrorLog instead of
	 * being thrown. isErrorLogged is set here only for the no-mail-server case.
	 */
	@Override
    public Alert runAction(com.adventnet.nms.alertdb.Alert alt) 
    {
		String otherAttachments = null;
		try
    	{
        	isErrorLogged = false;
            String s = new String();
            String subj = new String();
            Properties alertProps = alt.getProperties();
            NmsLogMgr.NOTIFICATION.log("alertProps " + alertProps,4);
            String alarmCode = (String)alertProps.get("ALARMCODE");
            String deviceName = alertProps.getProperty("source");
            NmsLogMgr.NOTIFICATION.log("alertProps " + alertProps,4);

            // A missing alarm code becomes "" so the startsWith and equals checks further down
            // cannot fail on null.
            if(alarmCode == null)
            {
                alarmCode = "";
            }
            Properties msgProp = new Properties();
            msgProp = getMessage(alt,deviceName,alarmCode,subject, message);
            s = msgProp.getProperty("message");
            subj = msgProp.getProperty("subject");
            
             NmsLogMgr.NOTIFICATION.log("Alarmcode = "+alarmCode,4);
             
             NmsLogMgr.NOTIFICATION.log("Inside SendEmail-runAction the FINAL message is>>" + s,4);
             NmsLogMgr.NOTIFICATION.log("Inside SendEmail-runAction the FINAL subject is>>" + subj,4);
            
           
            String  from = fromAddress;
            String[] arrayTo = (this.toAddress).split(",");
            // The empty check is needed because "".split(",") returns one empty string, not an
            // empty array. Without it the mail would get a blank CC entry.
            String[] arrayCC = this.ccAddress.isEmpty() ? new String[]{} : (this.ccAddress).split(",");

            // For NetFlow alarms a report file is made for this one alert. It replaces the
            // profile's fixed attachment and is deleted in the finally block.
            otherAttachments = NetFlowExtendedUtil.getInstance().isAlarmFromNFA(alarmCode) ? NetFlowExtendedUtil.getInstance().getEmailAttachmentForNFAAlert(alertProps,false) : null;

            if(mailformat.equals("PLAIN"))
            {
                // Only the plain format gets the profile disclaimer appended here. The HTML path
                // adds it inside modifyMessage.
                s = updatedProfileInforMsg(false, s, alt.getSeverity());
                if(otherAttachments !=null ){
                    sendMail(s, null, null, null, subj, arrayTo, arrayCC, from, otherAttachments);
                } else {
                    sendMail(s, null, null, null, subj, arrayTo, arrayCC, from, this.attachfileName);
                }
            } else if(mailformat.equals("EMAIL_SMS") )
            {
                if(otherAttachments !=null ){
                   sendMail(s, null, emailsms, null, subj, arrayTo, arrayCC, from, otherAttachments);
                } else {
                   sendMail(s, null, emailsms, null, subj, arrayTo, arrayCC, from, this.attachfileName);
                }
            } else {
                // The cached template is copied and filled for this alert, and both the plain text
                // and the HTML go to sendMail. mailformat decides whether SmtpMailer sends one
                // part or both.
                String htmlMsg = modifyMessage(HTML_MESSAGE, alt.getProperties(), msgProp);
                if(otherAttachments !=null ){
                    sendMail(s, htmlMsg, mailformat, null, subj, arrayTo, arrayCC, from, otherAttachments);
                } else {
                    sendMail(s, htmlMsg, mailformat, null, subj, arrayTo, arrayCC, from, this.attachfileName);
                }

            }

            // sendMail returns normally, without throwing, when no mail server is active. This
            // flag is the only sign that nothing was sent. profileID must parse as a long here.
            if (isMailServerNotConnected) {
				 if (isTemplate) {
						new PersistLogs().addNotificationTemplateLog(deviceName, new Long(profileID), LogVariables.getInstance().error,
								NmsUtil.GetString("webclient.mailserver.unabletoconnect") + " "
										+ (NmsUtil.GetString("webclient.settings.generr") + " " + NmsUtil
												.GetString("webclient.api.ui.event.entity") + ": " + alt.getEntity()),
								alt.getEntity());
				 } else {
						new PersistLogs().addNotificationLog(deviceName, new Long(profileID), LogVariables.getInstance().error, 
                                NmsUtil.GetString("webclient.mailserver.unabletoconnect") + " "
                                + (NmsUtil.GetString("webclient.settings.generr") + " " + NmsUtil
                                		.GetString("webclient.api.ui.event.entity") + ": " + alt.getEntity()),
                                alt.getEntity());
				   }
					// Records that the failure has already been persisted for this run.
					isErrorLogged = true;
				}
        }
        catch(IOException ie)
        {
        	notificationLogs.log(NmsUtil.GetString("IOException occured while Sending Email:")+ie, 3);
            ie.printStackTrace();
            Properties alertProps = alt.getProperties();
            String alarmCode = (String)alertProps.get("ALARMCODE");
            // Only the test mail gets a note on the alert, so the person testing the profile can
            // see why it failed.
            if("testCode".equalsIgnoreCase(alarmCode)){
                String note = "IOException occured while Sending Email";
                alt.setNotes(note);
            }
            addErrorLog(alt, ie);
            return alt;
        }
		catch(Exception ex)
		{
           // Any other failure, such as a bad server response or a missing template value, is
           // logged at level 1, compared with level 3 for I/O errors.
           notificationLogs.log(NmsUtil.GetString("Exception occured while executing Send Email action. Please verify the settings for the same:")+ex, 1);
           ex.printStackTrace();
            Properties alertProps = alt.getProperties();
            String alarmCode = (String)alertProps.get("ALARMCODE");
            if("testCode".equalsIgnoreCase(alarmCode)){
                String note = "Exception occured while executing Send Email action. Please verify the settings for the same";
                alt.setNotes(note);
            }
            addErrorLog(alt, ex);
            return alt;
		}
        finally
		{
            // Runs whether the send worked or not, so a NetFlow report made for one alert does not
            // stay on disk.
            if(otherAttachments !=null )
            {   try
                {
                      File directory = new File(System.getProperty("server.home") +  File.separator + "reports");
                      File tmpFile = new File(otherAttachments);
                      // The file is deleted only if its canonical path lies under
                      // server.home/reports. The canonical form resolves ".." and links before the
                      // prefix check.
                      if( tmpFile.getCanonicalPath().startsWith(directory.getCanonicalPath()) && tmpFile.exists() ) 
                      {
                        tmpFile.delete();
                      }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } 
		}
        return alt;
    }
    
	/**
	 * Builds a two-column HTML table, with a header row, from the $reStr(name) tokens in cmessage.
	 * It returns the table, not the substituted message. It returns "" for an empty message or for
	 * missing properties on a real alert. With p null (only reachable for the test mail), each
	 * value shown is the token text itself.
	 */
	private String replaceTokensForHTMLMessage(String alarmCode,String cmessage,Properties p,String header,String reStr) {
		if (cmessage == null || cmessage.trim().equals("")) {
			return "";
		}
		if (p == null && !(alarmCode.equalsIgnoreCase("testCode"))) { // testCode is from test mail, so that devicefields will be empty
			return "";
		}
		NmsLogMgr.NOTIFICATION.log("Inside SendEmail-replaceTokensForHTMLMessage message for "+reStr+" before processing is>>" + cmessage+" Props are>>"+p,4);
		int cf1 = 0;
		// Lines of the original message are kept apart so the text before a token on its own line
		// can serve as that row's label.
		String []cmessageArr = cmessage.split("\\n");         
		String retString = "<table border=0 cellpadding=5 cellspacing=1 width=100%><tr><td colspan=2 bgcolor=#D1DDF5><font face=verdana size=2><b>"
				+ header + "</b></font></td></tr>";
		// Each pass replaces the first token in the working copy, so the next indexOf finds the
		// next token. A message with three $DeviceField(...) tokens gives three rows.
		while ((cf1 = cmessage.indexOf("$" + reStr + "(")) >= 0) {
			StringBuffer sb = new StringBuffer(cmessage);
			int cf4 = cmessage.indexOf("$" + reStr + "(");
			// Searching from cf4 + 1 skips the "$" and finds the "(" that ends the token prefix,
			// because reStr itself contains no "(".
			int cf2 = cmessage.indexOf("(", cf4 + 1);
			int cf3 = cmessage.indexOf(")", cf2 + 1);
	
			// A token with no closing ")" stops processing, and the partly substituted message
			// text is returned instead of a table.
			if (cf2 < 0 || cf3 < 0) {
				return cmessage;
			}

			String fieldName = cmessage.substring(cf2 + 1, cf3);
			// The label is taken from the global variable map if the token is listed there;
			// otherwise it is the raw field name.
			String fieldDispName = (String)APIUtil.mailVarMap.get("$"+reStr + "(" + fieldName + ")");
			fieldDispName = fieldDispName != null ? fieldDispName : fieldName;
			try{
				int dollarfieldIndex = -1;
				// For these three token kinds, a label written in the message wins. In "Device
				// Name: $DeviceField(displayName)" the label becomes "Device Name: ". That line is
				// then removed from the array, so a later token with the same name is matched on
				// its own line.
				if(reStr.matches("DeviceField|MonitorField|IntfField")){
					for(int i = 0; i < cmessageArr.length; i++){
						dollarfieldIndex = cmessageArr[i].trim().indexOf("$"+reStr + "(" + fieldName + ")");
						// A token at the start of a trimmed line has no text before it, so the map
						// or field name label is kept.
						if(dollarfieldIndex!=-1 && dollarfieldIndex != 0){
							fieldDispName = cmessageArr[i].substring(0,dollarfieldIndex);
							cmessageArr = (String[])ArrayUtils.remove(cmessageArr, i);
							break;
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			String fieldValue = new String();
			if(fieldName.trim() != null && fieldName.trim()!=" ") {
				// Value rules: missing property gives "", isSNMP is shown through the localized
				// "webclient.reports.isfavourite.<value>" text, and no property set (test mail)
				// shows the token itself.
				fieldValue = p != null ? (p.getProperty(fieldName) != null ? (fieldName.equals("isSNMP") ? NmsUtil.GetString("webclient.reports.isfavourite."+p.getProperty(fieldName)) :
																					   p.getProperty(fieldName)) : "") : "$"+reStr+"(" + fieldName + ")";
				retString += "<tr><td width=120 bgcolor=#EBF4F7><font face=verdana size=2>"+fieldDispName + "</font></td>";
				retString += "<td width=580 bgcolor=#F9F9F5><font face=verdana size=2>"+ fieldValue + "</font></td></tr>";
				// For the test mail, the token is replaced by "" instead of its value. Either way
				// the token leaves the working copy, which is what lets the loop end.
				if(!(alarmCode.equalsIgnoreCase("testCode")))
				sb.replace(cf4, cf3 + 1, fieldValue);
				else
				sb.replace(cf4, cf3 + 1, "");
			}
			cmessage = sb.toString(); 
		}
		retString +="</table>";
		NmsLogMgr.NOTIFICATION.log("Inside SendEmail-replaceTokensForHTMLMessage FINAL message for "+reStr+" after processing is>>" + cmessage,4);
		// The working cmessage is used only to drive the loop and for the log above; callers get
		// only the table.
		return retString;
	}

	/**
	 * Builds a "NetFlow Details" table with at most one row for each of five localized labels. A
	 * row is added only when the message holds "<label>: $NetFlowField(key)". The value is
	 * netflowProps' entry for that key. Returns null if anything throws.
	 */
	private String replaceNetFlowFieldTokensForHTMLMessage(String message, Properties netflowProps) {

        String[] netflowPropsHeader  = new String[]{NmsUtil.GetString("webclient.nfa.sourcetype"),
                                                        NmsUtil.GetString("webclient.nfa.sourcename"),
                                                        NmsUtil.GetString("webclient.nfa.alertname"),
                                                        NmsUtil.GetString("webclient.nfa.alerttype"),
                                                        NmsUtil.GetString("webclient.nfa.criteria")};
        try{
            NmsLogMgr.NOTIFICATION.log("Inside SendEmail-replaceNetFlowFieldTokensForHTMLMessage message before processing is>>" + message,4);
            String retString = "<table border=0 cellpadding=5 cellspacing=1 width=100%><tr><td colspan=2 bgcolor=#D1DDF5><font face=verdana size=2><b>NetFlow Details</b></font></td></tr>";
            
            for(int i = 0; i < netflowPropsHeader.length; i++){

                // The localized label is put into the regex as raw pattern text, and the lazy
                // group takes the key up to the first ")".
                Pattern netflowPattern = Pattern.compile(netflowPropsHeader[i]+": \\$NetFlowField\\((.*?)\\)");      
                Matcher matches = netflowPattern.matcher(message);

                // find is called once, so only the first occurrence for each label makes a row.
                if( matches.find() ) {
                    retString += "<tr><td width=120 bgcolor=#EBF4F7><font face=verdana size=2>"+netflowPropsHeader[i] + "</font></td>";
                    retString += "<td width=580 bgcolor=#F9F9F5><font face=verdana size=2>"+ netflowProps.getProperty(matches.group(1)) + "</font></td></tr>";
                }
            }

            retString +="</table>";
            NmsLogMgr.NOTIFICATION.log("Inside SendEmail-replaceNetFlowFieldTokensForHTMLMessage FINAL message after processing is>>" + retString,4);
            return retString;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	
	/**
	 * Builds a "Firewall Details" table with one row for every $FwaField(name) in the message, in
	 * order. The label comes from the "webclient.fwa.<name>" resource and the value from
	 * FwaAlertUtil. alertprops is changed: needHtml is set to "true" before the values are asked
	 * for.
	 */
	private String replaceFwaFieldTokensForHTMLMessage(String message, Properties alertprops) {
		alertprops.put("needHtml", "true");
		Properties values = FwaAlertUtil.getInstance().getValueForMsgVariable(alertprops);
        try{
            NmsLogMgr.NOTIFICATION.log("Inside SendEmail-replaceFwaFieldTokensForHTMLMessage message before processing is>>" + message,4);
            String retString = "<table border=0 cellpadding=5 cellspacing=1 width=100%><tr><td colspan=2 bgcolor=#D1DDF5><font face=verdana size=2><b>Firewall Details</b></font></td></tr>";
            
            // The group takes everything up to the first ")", so "$FwaField(rule)" gives the key
            // "rule".
            Pattern fwaPattern = Pattern.compile("\\$FwaField\\(([^)]+)\\)");      
            Matcher matches = fwaPattern.matcher(message);
            while( matches.find() ) {
				String fwaField = matches.group(1);
            	retString += "<tr><td width=120 bgcolor=#EBF4F7><font face=verdana size=2>"+NmsUtil.GetString("webclient.fwa."+fwaField) + "</font></td>";
                retString += "<td width=580 bgcolor=#F9F9F5><font face=verdana size=2>"+ values.getProperty(fwaField) + "</font></td></tr>";
            }

            retString +="</table>";
            NmsLogMgr.NOTIFICATION.log("Inside SendEmail-replaceFwaFieldTokensForHTMLMessage FINAL message after processing is>>" + retString,4);
            return retString;
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the table threw.
        return null;
    }

    /**
     * Returns the shared template once it exists. Otherwise it reads customMailTemplate.html or
     * mail.html and fills in product, host, port and protocol. Alert-specific placeholders stay in
     * place for modifyMessage. Returns null on any failure.
     */
    public String getHtmlMessage() {
        try {
            if (HTML_MESSAGE != null) {
                return HTML_MESSAGE;
            }

            String host = (java.net.InetAddress.getLocalHost()).getCanonicalHostName();
        	// Canonical host names can end with a root dot, as in "host.example.com."; the dot is
        	// removed so the links stay usable.
        	host = host.endsWith(".") ? host.substring(0, host.length()-1) : host;
        	String port = System.getProperty("webserver.port");
        	String serverHost = System.getProperty("nms.server.host");
        	host = serverHost != null && !serverHost.equals("0.0.0.0") ? serverHost : host;
            
            String mailTemplate = CUSTOM_MAILTEMPLATE_EXISTS ? (FileConstants.CONF_DIR + "customMailTemplate.html") : (FileConstants.CONF_DIR + "mail.html");
            String msg = getContentsAsString(mailTemplate);
            // Alarm detail links are switched from the entity to the alarm id, so modifyMessage
            // later fills them with the "id" property.
            msg = findReplace(msg, "/Alarms/Alarm/Details/~entity~", "/Alarms/Alarm/Details/~alarmid~");
            
            // The product name is looked up only once. A rebranded "OpManager Plus" is shown as
            // "OpManager", and with no rebrand setting the name defaults to "OpManager".
            if(prodName == null) {
        	    Properties rebrandProps = RebrandingUtil.getInstance().getRebrandProps();
        	    if((!rebrandProps.isEmpty()) && (rebrandProps.getProperty("productName") != null)) {
        	        prodName  = rebrandProps.getProperty("productName");
        	        prodName = prodName.equals("OpManager Plus") ? "OpManager" : prodName;
        	    } else {
        	        prodName = "OpManager";
        	    }
            }
            String protocol = NmsUtil.getProtocolName();
		// The RMM edition overrides protocol, port and product name with its endpoint server
		// settings.
		if(NmsUtil.isRMMEdition) {
			java.util.Properties dcserverProps=RMMEndpointsUtil.getInstance().getDCServerPort();
			protocol = dcserverProps.getProperty("protocol");
			port = dcserverProps.getProperty("port");
				prodName = "RMM Central";
		}
            msg = findReplace(msg, "~product~", prodName);
            ITOMFosUtil itomFosUtil = ITOMFosUtil.getInstance();
		// With the failover setup enabled, links point at the host name or virtual IP from
		// ITOMFosUtil instead of this machine.
		msg = findReplace(msg, "~host~", itomFosUtil.isMickeyFosEnabled()
				? itomFosUtil.getHostNameOrVip() : host);
            msg = findReplace(msg, "~port~", port);
        	msg = findReplace(msg, "~protocol~", protocol);

        return msg;

        }
        catch(Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    
    /**
     * Reads a whole file as text in the platform default charset. A missing file throws
     * FileNotFoundException, which is an IOException, to the caller.
     */
    public String getContentsAsString(String fileNameArg) throws IOException     {
    	RandomAccessFile rda = null;
    	try {
	        rda = new RandomAccessFile(fileNameArg, "r");   //throws a fileNotFound Exception
	        // The buffer is sized from the file length, and readFully fails if the file gets
	        // shorter before all of it is read.
	        byte[] bt = new byte[(int) rda.length()];
	        rda.readFully(bt);
		return new String(bt); 
    	} finally {
    	    // The file is always closed; a failure while closing is ignored so it cannot hide the
    	    // result or the first error.
    	    if(rda != null) {
    	        try {
    	        rda.close();
    	        } catch(Exception e) {
    	            
    	        }
    	    }
    	}
    }
    
    /**
     * Turns the substituted plain message into HTML lines, each passed through getUnicodeString
     * and ended with "<BR>". alertMessage must not be null.
     */
    private String getHtmlAlertMessage(String alertMessage){
        String msg = "";
        // StringTokenizer treats a run of CR and LF as one break, so blank lines disappear:
        // "a\r\n\r\nb" gives two lines.
        StringTokenizer tok = new StringTokenizer(alertMessage,"\n\r");
        while(tok.hasMoreTokens()){
            String s = tok.nextToken();
            msg+=OpmCommonUtil.getInstance().getUnicodeString(s)+"<BR>";
        }
        return msg;
    }
    
    /**
     * Fills a copy of the template for one alert. The order of replacements matters: ~snapshoturl~
     * values contain ~source~, so they must go in before ~source~ is replaced. The field-table
     * divs are replaced only after the optional NetFlow and firewall divs have been inserted next
     * to the customfield div. The token checks below use the profile's raw message field, not the
     * substituted text.
     */
    public String modifyMessage(String htmlMessage, Properties prop,Properties msgProp){
        String alertMessage = getHtmlAlertMessage(msgProp.getProperty("message"));
        String cfMessage = "";
        String devMessage = "";
        String monMessage = "";
        String netflowFieldMessage = "";
        String fwaMessage = "";
        String intfMessage = "";
        String intfCfMessage = "";
        // prop is the raw alert property set; msgProp is what getMessage returned.
        String alarmCode = prop.getProperty("ALARMCODE");
        String entity = prop.getProperty("entity");
        // These entries exist only for HTML or BOTH formats on non-test alarms, so for the test
        // mail they are null.
        Properties cfProps = (Properties)msgProp.get("customField");
        Properties cfPropsForIf = (Properties)msgProp.get("intfCustomField");
        Properties deviceProps = (Properties)msgProp.get("deviceProps");
        Properties monitorProps = (Properties)msgProp.get("monitorProps");
        Properties interfaceProps = (Properties)msgProp.get("interfaceProps");
		if(NmsUtil.isRMMEdition) {
			htmlMessage = findReplace(htmlMessage, "~prefixurl~","rmmOneMainLayout/#opmanager/apiclient/ember/index.jsp#" );
		} else {
			htmlMessage = findReplace(htmlMessage, "~prefixurl~","apiclient/ember/index.jsp#" );
		}

        // The category must be present, since equalsIgnoreCase is called on it. The first matching
        // branch decides where the snapshot link points.
        if(prop.getProperty("category").equalsIgnoreCase("url"))
        {
        	htmlMessage = findReplace(htmlMessage, "~snapshoturl~","/Inventory/Snapshot/MonitoringURL/~source~");
        }
        else if(prop.getProperty("category").equalsIgnoreCase("SelfMonitoring"))
        {
            StringBuilder sb = new StringBuilder();
            sb.append("/Home/Dashboard/");
            String selfMonitoringPage="";
            if(NmsUtil.isNCM)
            {
                selfMonitoringPage="NCM";
            }
            else if(NmsUtil.isNetFlow || NmsUtil.isNetFlowDE)
            {
                selfMonitoringPage="NFA";
            }
            else if(NmsUtil.isFWA || NmsUtil.isFWADistributed){
                selfMonitoringPage="FWA";
            }
            else if(NmsUtil.isOpUtils){
                selfMonitoringPage="OPUTILS";
            }
            else
            {
                selfMonitoringPage="Overview";
            }
            sb.append(selfMonitoringPage).append("/dashboard.name.systemPerformancedashboard");
            htmlMessage = findReplace(htmlMessage, "~snapshoturl~",sb.toString()); 
        }
        else if("FOSSelfMonitor".equals(prop.getProperty("category"))) {
            htmlMessage = findReplace(htmlMessage, "~snapshoturl~","/Settings/Basic/FosConfiguration"); 
        }
        else if(com.adventnet.netflow.flow.util.NetFlowExtendedUtil.getInstance().isAlarmFromNFA(alarmCode))
        {
        	htmlMessage = findReplace(htmlMessage, "~snapshoturl~",com.adventnet.netflow.flow.util.NetFlowExtendedUtil.getInstance().getRedirectionURLForEmail(entity));
        }
        else if(alarmCode != null && alarmCode.startsWith("FWA_"))
        {
            htmlMessage = findReplace(htmlMessage, "~snapshoturl~","apiclient/ember/index.jsp#/Inventory/Snapshot/FirewallDevice/~source~");
        }

		else if(alarmCode != null && alarmCode.endsWith("_NetworkPath")) {//NO I18N 
            long moID = MODBUtil.getInstance().getMoID(prop.getProperty("source"));
            htmlMessage = findReplace(htmlMessage, "~snapshoturl~", "apiclient/ember/index.jsp#/Settings/Monitors/NetworkPathAnalysis/Profile/"+moID);//NO I18N 
        }
        else
        	{
        		htmlMessage = findReplace(htmlMessage, "~snapshoturl~","/Inventory/Snapshot/MonitoringDevice/~source~");
        	}
        String subj = OpmCommonUtil.getInstance().getUnicodeString(msgProp.getProperty("subject"));
        if(alarmCode == null)
        {
        	alarmCode = "";
        }
        if(entity == null)
        {
        	entity = "";
        }
        // Each table is built only when its token kind appears in the profile message. Interface
        // tables are built only for "IF-" or "IF_" alarms, and firewall tables only for "FWA_"
        // alarms.
        if(message.indexOf("$CustomField(") >=0) 
        {
        	cfMessage = replaceTokensForHTMLMessage(alarmCode,message,cfProps,"Custom Fields For Devices", "CustomField");          
        }
        if(message.indexOf("$IntfCustomField(") >=0 && (alarmCode.startsWith("IF-") || alarmCode.startsWith("IF_")))
        {
        	intfCfMessage = replaceTokensForHTMLMessage(alarmCode,message,cfPropsForIf,"Custom Fields For Interfaces", "IntfCustomField");          
        }
        if(message.indexOf("$DeviceField(") >=0) 
        {
        	devMessage = replaceTokensForHTMLMessage(alarmCode,message,deviceProps,"Device Details", "DeviceField");
        }
        if(message.indexOf("$MonitorField(") >=0) 
        {
        	monMessage = replaceTokensForHTMLMessage(alarmCode,message,monitorProps,"Monitor Details", "MonitorField");
        }
        if(message.indexOf("$NetFlowField(") >=0 && com.adventnet.netflow.flow.util.NetFlowExtendedUtil.getInstance().isAlarmFromNFA(alarmCode)) 
        {
             Properties netflowProps = com.adventnet.netflow.flow.util.NetFlowExtendedUtil.getInstance().getNFAMessageVariablesForNotification(prop);
            netflowFieldMessage = replaceNetFlowFieldTokensForHTMLMessage(message,netflowProps);    
        }
        if(message.indexOf("$FwaField(") >=0)
        {
        	fwaMessage = alarmCode.startsWith("FWA_") ? replaceFwaFieldTokensForHTMLMessage(message, prop) : "";    
        }
        if(message.indexOf("$IntfField(") >=0 && (alarmCode.startsWith("IF-") ||  alarmCode.startsWith("IF_")))
        {
        	intfMessage = replaceTokensForHTMLMessage(alarmCode, message, interfaceProps, "Interface Details", "IntfField");
        }

        // The ~message~ placeholder uses the alert's own message, while ~mailmessage~ uses the
        // profile message filled with alert variables.
        String alertMsg = prop.getProperty("message");
        // For shared-folder access alarms, doubled backslashes in paths are shown as single ones.
        if(alarmCode.endsWith("SharedFolderAccess")){
              alertMsg = alertMsg.replace("\\\\","\\");
        }

        String htmlMsg = findReplace(htmlMessage, "~message~",  "<p>" + OpmCommonUtil.getInstance().getUnicodeString(alertMsg) + "</p>");
        
        // For HTML-only mails with the stock template, the "Message" heading and body cells are
        // removed. This must run before ~mailmessage~ is replaced, because the removed cell
        // contains that placeholder text.
        if(mailformat.equals("HTML") && !CUSTOM_MAILTEMPLATE_EXISTS) {
            htmlMsg = findReplace(htmlMsg,"<td colspan=2 bgcolor=\"#D1DDF5\"><font face=\"verdana\" size=\"2\"><b>Message</b></font></td>","");
            htmlMsg = findReplace(htmlMsg,"<td colspan=2 bgcolor=\"#F9F9F5\"><p><font face=\"verdana\" size=\"2\">~mailmessage~</font></p></td>","");
        }
        htmlMsg = findReplace(htmlMsg, "~mailmessage~",  "<p>" + alertMessage + "</p>");
        htmlMsg = findReplace(htmlMsg, "~entity~" , entity);
        htmlMsg = findReplace(htmlMsg, "~alarmid~" , prop.getProperty("id"));  
        htmlMsg = findReplace(htmlMsg, "~displayName~" , prop.getProperty("displayName"));
        htmlMsg = findReplace(htmlMsg, "~source~" , prop.getProperty("source"));
        htmlMsg = findReplace(htmlMsg, "~category~" , OpmCommonUtil.getInstance().getUnicodeString(NmsUtil.GetString(prop.getProperty("category"))));
        htmlMsg = findReplace(htmlMsg, "~stringseverity~" , NmsUtil.GetString(prop.getProperty("stringseverity")));
        // "#F9F9F7" in the template marks where the severity color goes.
        htmlMsg = findReplace(htmlMsg, "#F9F9F7" , getColorForSeverity(prop.getProperty("stringseverity")));
        htmlMsg = findReplace(htmlMsg, "~strModTime~" , prop.getProperty("strModTime"));
        htmlMsg = findReplace(htmlMsg, "~subject~" , subj);
        // Older templates may lack a netflowfield div. One is then inserted in front of the
        // customfield div, which must still be present, since it is replaced only further down.
        if(message.indexOf("$NetFlowField(") >=0){
            if(htmlMsg.indexOf("<div id=netflowfield></div>") == -1){
                htmlMsg = findReplace(htmlMsg, "<div id=customfield></div>" , "<div id=netflowfield></div>"+System.lineSeparator()+"<div id=customfield></div>");
            }
            htmlMsg = findReplace(htmlMsg, "<div id=netflowfield></div>" , netflowFieldMessage);
        }
        if(message.indexOf("$FwaField(") >=0){
            if(htmlMsg.indexOf("<div id=fwafield></div>") == -1){
                htmlMsg = findReplace(htmlMsg, "<div id=customfield></div>" , "<div id=fwafield></div>"+System.lineSeparator()+"<div id=customfield></div>");
            }
            htmlMsg = findReplace(htmlMsg, "<div id=fwafield></div>" , fwaMessage);
        }
        // Every div left without a matching table becomes "", so no placeholder divs stay in the
        // mail.
        htmlMsg = findReplace(htmlMsg, "<div id=customfield></div>" , cfMessage);
        htmlMsg = findReplace(htmlMsg, "<div id=devicefield></div>" , devMessage);
        htmlMsg = findReplace(htmlMsg, "<div id=monitorfield></div>" , monMessage);
        htmlMsg = findReplace(htmlMsg, "<div id=interfacefield></div>" , intfMessage);
        htmlMsg = findReplace(htmlMsg, "<div id=intfcustomfield></div>" , intfCfMessage);
        // The alert must carry a numeric "severity"; otherwise parseInt throws and runAction's
        // general catch handles it.
        htmlMsg = updatedProfileInforMsg(true, htmlMsg, Integer.parseInt(prop.getProperty("severity")));
        

        return htmlMsg;
        
    }

    /**
     * Adds a note saying which profile sent the mail. HTML mails get it in the profileDetailsInfo
     * div, if the template has one. Plain mails get it after three line breaks.
     */
    private String updatedProfileInforMsg(boolean isHtml, String msg, int severity){
        // Boolean.getBoolean reads the JVM system property hideProfileDetailsInfo; when it is
        // true, or when profileID is "-1", the message is returned unchanged.
        if(Boolean.getBoolean("hideProfileDetailsInfo") || profileID.equals("-1")) return msg;
        
        String profileName=this.profileName;
        // The profile name is HTML-escaped in both forms; the HTML form is also shown in italics.
        if( isHtml ) {
            profileName= "<i>" + StringEscapeUtils.escapeHtml4(this.profileName) + "</i>";
        } else {
            profileName=StringEscapeUtils.escapeHtml4(profileName);
        }
        String message = java.text.MessageFormat.format(NmsUtil.GetString("notification.mail.disclaimer.general"), profileName);
        String triggerType=getTriggerType();
        // Delay and recurring notes apply only to non-clear alerts. The intervals are in
        // milliseconds and shown in minutes: a delayInterval of 300000 gives 300000 / 60000 = 5.
        if(severity != com.adventnet.nms.severity.SeverityInfo.getInstance().getClear()) {
            if("Delay".equalsIgnoreCase(triggerType)) {
                message=java.text.MessageFormat.format(NmsUtil.GetString("notification.mail.disclaimer.delay"), profileName, (delayInterval/(60 * 1000L)));
            } else if("Recurring".equalsIgnoreCase(triggerType)) {
                message=java.text.MessageFormat.format(NmsUtil.GetString("notification.mail.disclaimer.recurring"), profileName, (recurringInterval/(60 * 1000L)));
            }
        }
        
        if( isHtml ) {
            return  findReplace(msg, "<div id=profileDetailsInfo></div>", "<p align=\"center\"><font face=\"verdana\" size=\"2\" color=\"#999999\">" + message + "</font></p>");
        } else {
            return msg + System.lineSeparator() + System.lineSeparator() + System.lineSeparator() +  message;
        }
    }

    /**
     * Maps a severity name to its color, for example "Trouble" to "#faad5a". Unknown names keep
     * the neutral "#F9F9F5". A null severity throws, because switch on a String calls hashCode on
     * it.
     */
    private String getColorForSeverity(String severity){
        String color = "#F9F9F5";
        switch(severity){
             case "Critical" : color = "#fa5b5a";
                        break;
             case "Clear" : color =  "#46bb7d";
                        break;
             case "Trouble" : color ="#faad5a";
                        break;
             case "Attention" : color = "#e8de65";
                        break;
             case "Service Down" : color = "#ac4cab";
                        break;
             default : break;
        }
        return color;
        
    }
    
    /**
     * Replaces every occurrence of find from left to right, without scanning the inserted text
     * again. Example: findReplace("a~x~b~x~", "~x~", "1") gives "a1b1". replace must not be null,
     * because String.concat rejects null.
     */
    public static String findReplace(String str, String find, String replace)
    {
        String des = new String();
        
        while (str.indexOf(find) != -1 )
        {
            des += str.substring(0, str.indexOf(find));
            des = des.concat ( replace);
            // Only the part after the match is searched next, so a replacement that contains find
            // cannot cause another match.
            str = str.substring ( str.indexOf(find) + find.length());
        }
        des += str;
        return des;
    }
	
    /**
     * Enables one connection check of the primary mail server in the next sendMail calls, when no
     * server is active.
     */
    public void setRetryMailConnection(boolean flag) {
		retryMailConnection = flag;
	}
    
    /**
     * True only if the last nine-argument sendMail call returned without sending because no mail
     * server was active.
     */
    public boolean isMailServerConnectionFailed() {
		return isMailServerNotConnected;
	}
    
    /**
     * Same as the nine-argument form with no CC recipients.
     */
    public void sendMail(String message, String htmlMessage, String mailFormat, Properties headerProps, String subject, String[] toAddr, String fromAddress,  String fileAttachment) throws Exception {
        sendMail(message, htmlMessage, mailFormat, headerProps, subject, toAddr,null,fromAddress, fileAttachment);
    }
    /**
     * Sends one mail through the currently active mail server. A null fromAddress or toAddr falls
     * back to the configured sender or recipients. The body is picked in this order: header
     * properties first, then the HTML part, then the SMS format, then plain text. If no server is
     * active and retry is off, it sets isMailServerNotConnected and returns without sending or
     * throwing.
     */
    public void sendMail(String message, String htmlMessage, String mailFormat, Properties headerProps, String subject, String[] toAddr,String[] ccAddr, String fromAddress,  String fileAttachment) throws Exception
    {
    	// Cleared first, so the flag describes only this call.
    	isMailServerNotConnected = false;
    	Properties activeMailProps = OpManagerUtil.getInstance().getActiveMailProps();
 	
	// A non-null but empty property set means neither the primary nor a secondary server is
	// active.
	if(activeMailProps != null && activeMailProps.size() == 0){
		Properties primaryProps = null;
		// The primary server's settings are stored under key 1. If the check fails, the handler's
		// failure reason is thrown to the caller.
		if(retryMailConnection && (primaryProps=(Properties)NmsUtil.mailServerDetailsHash.get(1)) != null){
			MailServerHandler mhandler = MailServerHandler.getInstance();
			if(!retryMailServerConnection(mhandler, primaryProps)){
				throw new Exception(MailServerHandler.getFailureReason());
			}
		}else{
			// Callers learn of this skip only through the flag, because the method returns
			// normally.
			isMailServerNotConnected = true;
			notificationLogs.log("Unable to connect Primary Mail server & Secondary Mail server not configured.. Hence skipping sending mail..",3);
                	return;
		}
	}
    	String server = activeMailProps.getProperty("server");
		String port = activeMailProps.getProperty("portNumber");
		String user = activeMailProps.getProperty("username");
		String pass = (String)activeMailProps.remove("password");
		String from = (fromAddress == null) ? activeMailProps.getProperty("fromemailid") : fromAddress;
		// The recipient list from the settings is used only when the caller passes no recipients.
		String[] arrayTo = toAddr == null ? (activeMailProps.getProperty("emailid")).split(",") : toAddr;	
		boolean sslEnabled = (Boolean.valueOf(activeMailProps.getProperty("securemode"))).booleanValue();
		boolean tlsEnabled = (Boolean.valueOf(activeMailProps.getProperty("tlsMode"))).booleanValue();
		
		// A random tag is added to each log line of this send so they can be told apart from other
		// sends in the same log.
		double debugId = Math.random();
        
        notificationLogs.log("["+debugId+"] | MailServer Details :[ MailServer="+server+", Port="+port+", SSLMode="+sslEnabled+", TLSMode="+tlsEnabled+", mailFormat = "+mailformat+", isCustomMailTemplateUsed ="+CUSTOM_MAILTEMPLATE_EXISTS+" ]",3);
	
		notificationLogs.log("["+debugId+"] | Sending Email Notification....",3);
		notificationLogs.log("["+debugId+"] | Sending Email Notification - "+subject+" through "+activeMailProps.getProperty("server") + " at port "+activeMailProps.getProperty("portNumber"),4);
         	
        if(from.indexOf(",")>0){
            from = from.substring(0,from.indexOf(","));
        }
		long startMailConnect = System.currentTimeMillis();
          	SmtpMailer mailer = null;
		// The attachment is passed only when its name is not empty, and credentials only when both
		// user and password are not empty.
		if(fileAttachment!=null && !fileAttachment.equals("")) {
			if(user!=null && !user.equals("") && pass!=null && !pass.equals("")) {
				mailer = new SmtpMailer(server, from, arrayTo, ccAddr, subject, fileAttachment, user, pass, port, sslEnabled, tlsEnabled);
			} else {
				mailer = new SmtpMailer(server, from, arrayTo, ccAddr, subject, fileAttachment, null, null, port, sslEnabled, tlsEnabled);
			}
        	} else {
			if(user!=null && !user.equals("") && pass!=null && !pass.equals("")) {
				mailer = new SmtpMailer(server, from, arrayTo, ccAddr, subject, null, user, pass, port, sslEnabled, tlsEnabled);
			} else {
		    	mailer = new SmtpMailer(server, from, arrayTo, ccAddr, subject, null, null, null, port, sslEnabled, tlsEnabled);
			}
        	}
             
        	if(headerProps != null){
            	mailer.sendMessage(message, headerProps);
        	} else if(htmlMessage != null) {
            	mailer.sendMessage(message, htmlMessage, mailFormat);
        	} else if(mailformat.equals(emailsms)) {
            	mailer.sendMessage(message, null, emailsms);
        	} else {
            	mailer.sendMessage(message);
        	}   
                mailer.close();   
                long timeTaken = System.currentTimeMillis() - startMailConnect;
        	notificationLogs.log("["+debugId+"] | MailAction Completed. Time taken --> "+timeTaken+ " ms", 3);
    	}
     
    /**
     * Sends a ready-made MimeMessage through the active server. If it has no recipients, the
     * configured recipient list is added as TO. Unlike the other sendMail, it has no retry and
     * sets no flag when no server is active; it just logs and returns.
     */
    public void sendMail(MimeMessage msg) throws Exception{
    	
    	Properties activeMailProps = OpManagerUtil.getInstance().getActiveMailProps();
		notificationLogs.log(" MimeMessage constructed and passed as argument to this method...",4);
		
		if(activeMailProps != null && activeMailProps.size() == 0){
			notificationLogs.log("Unable to connect Primary Mail server & Secondary Mail server not configured.. Hence skipping sending mail..",3);
                	return;
		}
    	String server = activeMailProps.getProperty("server");
		String port = activeMailProps.getProperty("portNumber");
		String user = activeMailProps.getProperty("username");
		String pass = (String)activeMailProps.remove("password");
		String from = activeMailProps.getProperty("fromemailid");
		// The recipients are added to the message itself, because the mailer below is built
		// without recipients or a subject.
		if(msg.getAllRecipients() == null){
			String[] toAddr = (activeMailProps.getProperty("emailid")).split(",");
			javax.mail.internet.InternetAddress[] address = new InternetAddress[toAddr.length];
			for (int i = 0; i < toAddr.length; i++) {
			    address[i] = new InternetAddress(toAddr[i]);
			}
			msg.setRecipients(javax.mail.Message.RecipientType.TO, address);
		}		
		
		boolean sslEnabled = (Boolean.valueOf(activeMailProps.getProperty("securemode"))).booleanValue();
		boolean tlsEnabled = (Boolean.valueOf(activeMailProps.getProperty("tlsMode"))).booleanValue();
		
		double debugId = Math.random();
        
        notificationLogs.log("["+debugId+"] | MailServer Details :[ MailServer="+server+", Port="+port+", SSLMode="+sslEnabled+", TLSMode="+tlsEnabled+", mailFormat = "+mailformat+", isCustomMailTemplateUsed ="+CUSTOM_MAILTEMPLATE_EXISTS+"]",3);
	
		notificationLogs.log("["+debugId+"] | Sending Email Notification....",3);
		notificationLogs.log("["+debugId+"] | Sending Email Notification - "+subject+" through "+activeMailProps.getProperty("server") + " at port "+activeMailProps.getProperty("portNumber"),4);
         	
        if(from.indexOf(",")>0){
            from = from.substring(0,from.indexOf(","));
        }
		long startMailConnect = System.currentTimeMillis();
    	SmtpMailer mailer = null;
        // Credentials are passed only when both user and password are not empty.
        if(user!=null && !user.equals("") && pass!=null && !pass.equals("")) {
				mailer = new SmtpMailer(server, from, null, null, null, user, pass, port, sslEnabled, tlsEnabled);
		} else {
		    	mailer = new SmtpMailer(server, from, null, null, null, null, null, port, sslEnabled, tlsEnabled);
		}
    	mailer.sendMessage(msg);
        mailer.close();          
        long timeTaken = System.currentTimeMillis() - startMailConnect;
    	notificationLogs.log("["+debugId+"] | MailAction Completed. Time taken --> "+timeTaken+ " ms", 3);
    			
    }

    
    /**
     * Returns the IPSLA path prefix for the subject, or "". It returns "" when the subject holds
     * "$message" past its first character. Only for "IpslaTrap_" codes whose subject holds
     * "$ipslaPath" past index 0, it takes the part of the alert message before " :::: ". Example:
     * "A->B :::: latency high" gives "A->B".
     */
    public static String getIPSLAMonitorPath(Alert alt, String alarmCode, String subject){
    	String iplsaSub="";
        if(subject.indexOf("$message") >0) {
        	return iplsaSub;
        }
    	if ( alarmCode.startsWith("IpslaTrap_") && subject.indexOf("$ipslaPath") >0) {
        	String[] parts=alt.getMessage().split(" :::: ");
        	// A message without the " :::: " separator splits into one part, so no path is
        	// returned.
        	if(parts!=null && parts.length>1){
        		iplsaSub =parts[0];
        	}
        }
        return iplsaSub;
    }
    
    /**
     * Tests the stored primary server settings with MailServerHandler.checkMailServer and returns
     * whether the connection works. It does not change the active mail settings.
     */
    private boolean retryMailServerConnection(MailServerHandler mhandler, Properties priMailServer){
		String server = priMailServer.getProperty("mailservername");
		String port = priMailServer.getProperty("mailserverport");
		String user = priMailServer.getProperty("mailusername");
		String pass = priMailServer.getProperty("mailpassword");		
		String time = priMailServer.getProperty("timeout");
		String tlsMode = priMailServer.getProperty("tlsMode");
		boolean isSecureMode = (Boolean.valueOf(priMailServer.getProperty("securemode"))).booleanValue();
		boolean isTlsMode = (Boolean.valueOf(priMailServer.getProperty("tlsMode"))).booleanValue();
		 
		notificationLogs.log("Unable to connect Primary Mail server & Secondary Mail server not configured. So retrying to connect primary mail server..",3);
		
		if(MailServerHandler.checkMailServer(server, port, user, pass, isSecureMode, time, isTlsMode)){
				return true;
		}
		
		return false;
	}
}
