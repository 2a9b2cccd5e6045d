/*
 * Handles a lost database connection in one of two ways: it either pauses the schedulers, waits,
 * refreshes the connection pool and resumes, or it announces the loss and shuts the server down.
 * handleConnectionFail first reads the reconnection switch and timeout from the DB params file,
 * then picks a path. suspendNMS and checkAndResumeNMS wrap the refresh by setting the
 * PureServerUtils backup flags and calling Scheduler suspend or resume. If reconnecting fails or
 * is switched off, an optional email alert goes out through reflection before shutdown. The
 * shutcalled field stops a second failure report from running the handling again while one is in
 * progress.
 */
package test;

import com.adventnet.management.log.SystemUtil;
import com.adventnet.management.scheduler.Scheduler;
import com.adventnet.management.transaction.ConnectionBreakHandler;
import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.appmanager.AppManagerProcess;
import com.adventnet.me.appmanager.CommonUtil;
import com.adventnet.me.opmanager.rebrand.RebrandingUtil;
import com.adventnet.nms.admin.ShutDownAPIImpl;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.opm.util.DBParamsParser;
import com.adventnet.start.opm.StartupHandlerUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Properties;

public class ConnectionBreakHandlerImpl implements ConnectionBreakHandler {

    /**
     * Set when handling starts and cleared only after a successful reconnect. Once a reconnect
     * fails, or reconnection is off, every later call to handleConnectionFail does nothing.
     */
    private boolean shutcalled = false;
    /**
     * Seconds to wait before refreshing the pool. If reading the params file fails, the last value
     * stays; on the first call that is 30, which gives a 30000 ms sleep.
     */
    private int dbreconnection_timeout = 30;
    private boolean dbreconnection = false;
    /**
     * Overwritten from the DB_DISCONNECTION_MAIL_ALERT parameter on each handled failure.
     * Boolean.valueOf gives false for null or for anything other than "true" in any letter case.
     */
    private Boolean dbDisconnectionMailAlert = true;

    public void handleConnectionFail() {
        String mess1 = "Connection to the Database is lost. Server is being Shut Down";
        String mess2 = "Please Restart the server";   //No I18N

        String mess3 = "Connection to the Database is lost. Trying to reconnect to the Database"; //No I18N
        String mess4 = "Please Wait ..."; //No I18N

        String mess5 = "Could not reconnect to database. Server is being Shut Down"; //No I18N

        String mess6 = "##########################################################"; //No I18N
        String mess7 = "Reconnected to the database"; //No I18N
        if (shutcalled == false) {
            shutcalled = true;
            // Settings are read again on every handled failure. If parsing throws, the earlier
            // values are kept: at first that means reconnection is off with a 30 second timeout.
            try {
                DBParamsParser dbParamsParser = DBParamsParser.getInstance(new File(FileConstants.DBPARAMS_CONF));
                dbreconnection = dbParamsParser.isDbReconnectionEnabled();
                System.out.println(NmsUtil.GetString("DBRECONNECTION              ") + dbreconnection);
                dbreconnection_timeout = dbParamsParser.getDbReconnectionTimeout();
                System.out.println(NmsUtil.GetString("DBRECONNECTION TIME OUT VALUE          ") + dbreconnection_timeout);
            } catch (Exception exx) {
                exx.printStackTrace();
            }
            try {
                dbDisconnectionMailAlert = Boolean.valueOf(NmsUtil.getParameter("DB_DISCONNECTION_MAIL_ALERT"));
                if (dbreconnection) {
                    try {
                        System.out.println(mess6);
                        SystemUtil.cout.println(mess6);
                        System.err.println(mess3);
                        System.out.println(mess3);
                        SystemUtil.cout.println(mess3);
                        SystemUtil.cout.println(mess4);
                        System.out.println(mess4);
                        NmsLogMgr.MISCERR.log(mess6, 1);
                        NmsLogMgr.MISCERR.log(mess3, 1);
                        // Schedulers are suspended before the wait so they do not run against the
                        // broken pool. They are resumed only after refreshConnectionPool returns.
                        suspendNMS();
                        // Integer seconds converted to milliseconds, for example a timeout of 45
                        // gives a 45000 ms pause.
                        Thread.sleep(dbreconnection_timeout * 1000);
                        ConnectionPool.getInstance().refreshConnectionPool();
                        checkAndResumeNMS();
                        // Re-arms the handler only after the refresh and resume worked, so a later
                        // break is handled again.
                        shutcalled = false;
                        System.out.println(mess7);
                        SystemUtil.cout.println(mess7);
                        System.out.println(mess6);
                        SystemUtil.cout.println(mess6);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SystemUtil.cout.println(mess5);
                        System.out.println(mess5);
                        NmsLogMgr.MISCERR.log(mess5, 1);
                        // The backup flag is cleared and the schedulers are resumed if still
                        // suspended, so the shutdown below starts from a normal scheduler state.
                        PureServerUtils.backUpInProcess = false;
                        checkAndResumeNMS();
                        SystemUtil.cout.println("ConnectionBreakHandler :: isAPMStarted : " + System.getProperty("isAPMStarted") + " :: isApminstalled : " + CommonUtil.isAppManagerInstalled());
                        // The isAPMStarted property must be exactly the string "true" for
                        // AppManagerProcess.shutDown to run. A failure there is only logged, so
                        // the email and shutdown still go ahead.
                        if (CommonUtil.isAppManagerInstalled() && "true".equals(System.getProperty("isAPMStarted"))) {
                            SystemUtil.cout.println("Going to stop APM..");
                            try {
                                AppManagerProcess apmProcess = new AppManagerProcess();
                                SystemUtil.cout.println("Going to invoke ShutDown APM method by calling apmprocess...");
                                apmProcess.shutDown();
                                SystemUtil.cout.println("AppManager stopped...");
                            } catch (Exception ex) {
                                SystemUtil.cout.println("Exception occured while stopping APM : " + ex.getMessage());
                                ex.printStackTrace();
                            }
                        }
                        if (dbDisconnectionMailAlert) {
                            generateEmailAlert();
                        }

                        // The server is shut down only when StartupHandlerUtil reports checks
                        // disabled. Otherwise the server keeps running with shutcalled still true.
                        if (!StartupHandlerUtil.getInstance().isChecksEnabled()) {
                            ShutDownAPIImpl.getInstance().shutDownNMSServer(true);
                        }
                    }
                } else {
                    SystemUtil.cout.println("");
                    SystemUtil.cout.println(mess6);
                    SystemUtil.cout.println(mess1);
                    SystemUtil.cout.println(mess2);
                    SystemUtil.cout.println(mess6);
                    NmsLogMgr.MISCERR.log(mess6, 1);
                    NmsLogMgr.MISCERR.log(mess1, 1);
                    NmsLogMgr.MISCERR.log(mess2, 1);
                    NmsLogMgr.MISCERR.log(mess6, 1);
                    try {
                        if (dbDisconnectionMailAlert) {
                            generateEmailAlert();
                        }
                        if (!StartupHandlerUtil.getInstance().isChecksEnabled()) {
                            ShutDownAPIImpl.getInstance().shutDownNMSServer(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                System.err.println("Exception in Shuting Down the server   " + e); //No I18N
            }
        }
    }

    /**
     * Fills the product name into localized message and subject templates, then calls an email
     * sender through reflection. Every failure is printed and swallowed, so the caller's shutdown
     * always goes ahead.
     */
    private void generateEmailAlert() {
        // The product name comes from the rebranding properties, with a built-in default, and
        // fills the {0} placeholder in both templates.
        String productName = RebrandingUtil.getInstance().getRebrandProps().getProperty("productName","OpManager");
        String message = MessageFormat.format(NmsUtil.GetString("webclient.opm.downmail"), productName);
        String sub = MessageFormat.format(NmsUtil.GetString("webclient.opmdownmail.sub"), productName);
        // In console mode the subject becomes a fixed localized string without the product name.
        // The message is rebuilt exactly as before.
        if (System.getProperty("isConsole") != null) {
            if (System.getProperty("isConsole").equals("true")) {
                message = MessageFormat.format(NmsUtil.GetString("webclient.opm.downmail"), productName);
                sub = NmsUtil.GetString("webclient.itnetworks.downmail");
            }
        }
        // Positional arguments for the eight-parameter sendMail signature. Only the message
        // (first) and the subject (fifth) are set; the rest are null.
        Object[] args = new Object[]{message, null, null, null, sub, null, null, null};
        try {
            // Class.forName throws rather than returning null when the class is absent, so that
            // case ends in the catch below.
            Class emailClass = Class.forName("com.adventnet.nms.eventdb.SendEmail");
            if (emailClass != null) {
                Method sendMailMethod = emailClass.getMethod("sendMail", new Class[] {
                    String.class, String.class,
                    String.class, Properties.class,
                    String.class, String[].class, String.class, String.class
                });
                // A fresh instance is made through the no-argument constructor on every alert.
                sendMailMethod.invoke(emailClass.newInstance(), args);
            }
        } catch (Exception ex) {
            System.err.println("Error in generating the Email Alert for DB Connection Lost ");
            ex.printStackTrace();
        }
    }

    /**
     * Sends the same text to the console and to the error log; only the log copy gets the
     * localized handler prefix.
     */
    private void log(String logMsg) {
        SystemUtil.cout.println(logMsg);
        NmsLogMgr.MISCERR.log(NmsUtil.GetString(" [ConnectionBreakHandler] :: ") + logMsg, 1);
    }

    /**
     * Sets the session backup flag, suspends all schedulers, and only logs if suspension fails
     * before going on. It then pauses one second before setting backUpInProcess, so the two flags
     * change at different moments.
     */
    private void suspendNMS() {
        NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Recreation of Database Connections in Web NMS is started. All the schedulers would be suspende during this operation."),
                1);
        PureServerUtils.backUpInProcess_Session = true;
        if (!(Scheduler.suspendAll())) {
            NmsLogMgr.MISCERR.fail(NmsUtil.GetString(" [ConnectionBreakHandler] : Problem in suspending Schedulers"), null);
        }

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            //ignore it...
        }
        PureServerUtils.backUpInProcess = true;
    }

    /**
     * Acts only when Scheduler reports a suspended state, clearing both backup flags before
     * resumeAll. It returns false only when resuming throws; when nothing was suspended it just
     * logs and returns true.
     */
    public static boolean checkAndResumeNMS() {
        if (Scheduler.isSuspended()) {
            try {
                PureServerUtils.backUpInProcess_Session = false;
                PureServerUtils.backUpInProcess = false;
                Scheduler.resumeAll();
                NmsLogMgr.MISCUSER.log(NmsUtil.GetString(" [ConnectionBreakHandler] : Database Connections are recreated in WebNMS. All the schedulers are resumed now."),
                        1);
                return true;
            } catch (Throwable thr) {
                NmsLogMgr.MISCERR.fail(NmsUtil.GetString(" [ConnectionBreakHandler] : Problem in resuming the schedulers of Web NMS, during Database Connection recreation : "),
                        thr);
                return false;
            }
        } else {
            NmsLogMgr.MISCUSER.log(NmsUtil.GetString(" [ConnectionBreakHandler] : Schedulers of Web NMS are not in suspended state"), 1);
            return true;
        }
    }
}
