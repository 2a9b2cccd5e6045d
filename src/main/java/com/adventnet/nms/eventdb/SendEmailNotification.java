/*
 * Sends one e-mail for an alert using the settings of a SendEmail action, either called directly
 * or run on its own thread. sendEmail reads the action's properties, has the action build the
 * final subject and message from the alert, and splits the recipients. It then picks one of three
 * format branches: PLAIN, EMAIL_SMS, or otherwise HTML. In each branch it sends through the
 * Office365 handler when that handler's override flag is set, and through the action itself when
 * it is not. Failures are logged, added to the action's error log and, for a test alarm, written
 * into the alert's notes; a temporary NFA attachment is removed at the end whether or not sending
 * worked.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;
import com.adventnet.me.opmanager.server.util.LogVariables;
import com.adventnet.me.opmanager.server.util.PersistLogs;
import com.adventnet.me.opmanager.service.tpiservice.handler.Office365TPIHandler;
import com.adventnet.netflow.flow.util.NetFlowExtendedUtil;
import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Sends the e-mail of a <b><code>SendEmail</code></b> action for one Alert.
 * Can be run on its own thread. Extends FilterAction class.
 */
public class SendEmailNotification extends FilterAction implements Runnable {

    /**
     * The alert to report and the action whose settings shape the mail; both are fixed by the
     * constructor and read on every send.
     */
    private Alert alert;
    private SendEmail mailAction;
    private LogUser notificationLogs = LogMgr.getLogUser("NOTIFLOGS");

    public SendEmailNotification(Alert alt, SendEmail action) {
        this.mailAction = action;
        this.alert = alt;
    }

    /**
     * Run the Thread
     */
    public void run() {
        // The alert returned by sendEmail is dropped here; callers that need the updated alert
        // call sendEmail directly.
        sendEmail();
    }

    /**
     * Sends the message of the Alert using the message format mentioned in
     * the profile.
     *
     * If an Exception is seen then it is added to the error log of the action.
     *
     * @return the Alert
     */
    public Alert sendEmail() {
        String otherAttachments = null;
        try {
            // Reset so the inherited flag reflects only this send; it is set again only on a
            // non-test connection failure below.
            isErrorLogged=false;
            Properties emailProps = mailAction.getProperties();
            String message = (String) emailProps.get("message");
            String subj = (String) emailProps.get("subject");
            Properties alertProps = alert.getProperties();
            NmsLogMgr.NOTIFICATION.log("alertProps " + alertProps, 4);
            String alarmCode = (String) alertProps.get("ALARMCODE");
            String deviceName = alertProps.getProperty("source");
            NmsLogMgr.NOTIFICATION.log("alertProps " + alertProps, 4);

            // A missing code becomes empty so the equalsIgnoreCase calls below cannot throw; an
            // empty code never counts as the test code.
            if (alarmCode == null) {
                    alarmCode = "";
            }

            // A test alarm or the system property mailserver.retry.once set to true asks the
            // action to retry the mail server connection.
            if(alarmCode.equalsIgnoreCase("testCode") || "true".equals(System.getProperty("mailserver.retry.once"))) {
                mailAction.setRetryMailConnection(true);
            }

            Properties msgProp = new Properties();

            // The action fills the subject and message templates with alert values; the results
            // replace the raw templates read above.
            msgProp = mailAction.getMessage(alert,deviceName,alarmCode,subj,message);

            message = msgProp.getProperty("message");
            subj = msgProp.getProperty("subject");

            NmsLogMgr.NOTIFICATION.log("Alarmcode = " + alarmCode, 4);
            NmsLogMgr.NOTIFICATION.log("Inside SendEmail-runAction the FINAL message is>>" + message, 4);
            NmsLogMgr.NOTIFICATION.log("Inside SendEmail-runAction the FINAL subject is>>" + subj, 4);

            String from = (String) emailProps.get("fromAddress");
            String toAddress = (String) emailProps.get("toAddress");
            // The list is split on commas with no trimming, so "a@x, b@y" keeps the space before
            // "b@y".
            String[] arrayTo = toAddress.split(",");
            String ccAddress = (String) emailProps.get("ccAddress");
            String[] arrayCC;
            // An empty cc string gives an empty array, since "".split(",") would return one empty
            // address [""].
            if (ccAddress.isEmpty()) {
                arrayCC = new String[0];
            } else {
                arrayCC = ccAddress.split(",");
            }
            String mailformat = (String) emailProps.get("MAILFORMAT");
            String attachfileName = (String) emailProps.get("attachedfileName");
            // Only NFA alarms get a generated attachment path; for all others it stays null, which
            // also skips the cleanup in finally.
            otherAttachments = NetFlowExtendedUtil.getInstance().isAlarmFromNFA(alarmCode)
                    ? NetFlowExtendedUtil.getInstance().getEmailAttachmentForNFAAlert(alertProps, false) : null;
                    
            if (mailformat.equals("PLAIN")) 
            {
                // The Office365 path passes attachfileName even for NFA alarms and passes no from
                // address.
                if(Office365TPIHandler.mailServerOverride) {
                    Office365TPIHandler.getInstance().sendMail(arrayTo, arrayCC, null, message, subj, null, attachfileName, alert, mailAction);
                } else {
                    if (otherAttachments != null) { // for NFA alerts the NFA attachment is sent instead
                        mailAction.sendMail(message, null, null, null, subj, arrayTo, arrayCC, from, otherAttachments);
                    } else {
                        mailAction.sendMail(message, null, null, null, subj, arrayTo, arrayCC, from, attachfileName);
                    }
                }
            } 
            else if(mailformat.equals("EMAIL_SMS")){
                if(Office365TPIHandler.mailServerOverride) {
                    Office365TPIHandler.getInstance().sendMail(arrayTo, arrayCC, "EMAIL_SMS", message, subj, null, attachfileName, alert, mailAction);
                } else {
                    if (otherAttachments != null) { // for NFA alerts the NFA attachment is sent instead
                        mailAction.sendMail(message, null, "EMAIL_SMS",null, subj, arrayTo, arrayCC, from, otherAttachments);
                    } else {
                        mailAction.sendMail(message, null, "EMAIL_SMS",null, subj, arrayTo, arrayCC, from, attachfileName);
                    }
                }
            } 
            else 
            {
                // The HTML body comes from the action's template, filled from the alert's
                // properties and the already built subject and message; the plain message is
                // passed along with it.
                String msg = mailAction.getHtmlMessage();
                String htmlMsg = mailAction.modifyMessage(msg, alert.getProperties(),msgProp);
                if(Office365TPIHandler.mailServerOverride) {
                    Office365TPIHandler.getInstance().sendMail(arrayTo, arrayCC, mailformat, message, subj, htmlMsg, attachfileName, alert, mailAction);
                } else {
                    if (otherAttachments != null) { // for NFA alerts the NFA attachment is sent instead
                        mailAction.sendMail(message, htmlMsg, mailformat,null, subj, arrayTo, arrayCC, from, otherAttachments);
                    } else {
                        mailAction.sendMail(message, htmlMsg, mailformat,null, subj, arrayTo, arrayCC, from, attachfileName);
                    }
                }
            }
            
            // For non-test alarms, a failed connection is saved as an error notification log tied
            // to the device and entity; the success log line below is still written after it.
            if(!alarmCode.equalsIgnoreCase("testCode") && mailAction.isMailServerConnectionFailed() ){
                isErrorLogged=true;
                new PersistLogs().addNotificationLog(deviceName, new Long(mailAction.profileID), LogVariables.getInstance().error,
                        NmsUtil.GetString("webclient.mailserver.unabletoconnect")+" " + NmsUtil.GetString("webclient.settings.generr") +" "+NmsUtil.GetString("webclient.api.ui.event.entity")+": "+alert.getEntity(),alert.getEntity());
            }
            
            notificationLogs.log(NmsUtil.GetString("Email sent successfully"), 3);
        } 
        catch (IOException ie) 
        {
            // IOException is caught before the general handler so it gets its own log text and
            // alert note.
            notificationLogs.log(NmsUtil.GetString("IOException occured while Sending Email:") + ie, 3);
            ie.printStackTrace();
            Properties alertProps = alert.getProperties();
            String alarmCode = (String) alertProps.get("ALARMCODE");
            if("testCode".equalsIgnoreCase(alarmCode)) {
                String note = "IOException occured while Sending Email";
                alert.setNotes(note);
            }
            mailAction.addErrorLog(this.alert, ie);
        } 
        catch (Exception ex) 
        {
            notificationLogs.log(NmsUtil.GetString("Exception occured while executing Send Email action.") + ex.getMessage(), 1);
            ex.printStackTrace();
            Properties alertProps = alert.getProperties();
            String alarmCode = (String) alertProps.get("ALARMCODE");
            if("testCode".equalsIgnoreCase(alarmCode)) {
                // A non-empty exception message is shown with the generic error text after a <br>;
                // otherwise a fixed hint to check the settings is stored.
                String message = ex.getMessage();
                if (message != null && !"".equals(message)) {
                    alert.setNotes(message + "<br>"+NmsUtil.GetString("webclient.settings.generr"));
                } else {
                    String note = "Exception occured while executing Send Email action. Please verify the settings for the same";
                    alert.setNotes(note);
                }
            }
            mailAction.addErrorLog(this.alert, ex);
        }
        finally {
            // Runs after success or failure. The file is deleted only if it exists and its
            // canonical path lies under server.home/reports. For example, with server.home
            // /srv/app, /srv/app/reports/x.pdf is deleted but /tmp/x.pdf is kept. Errors here are
            // printed, not rethrown.
            if (otherAttachments != null) {
                try {
                    File directory = new File(System.getProperty("server.home") + File.separator + "reports");
                    File tmpFile = new File(otherAttachments);
                    if (tmpFile.getCanonicalPath().startsWith(directory.getCanonicalPath()) && tmpFile.exists()) {
                        tmpFile.delete();// clean up the temporary file
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The same alert is returned, carrying any note set by the error handlers.
        return alert;
    }
}
