/*
 * Hands scheduled polled data out for execution. getTheWork pulls batches of due polled data from
 * comifc in spaced time windows and builds one runnable of the configured class per batch. Each
 * runnable goes either to a per-protocol fixed thread pool or back to the scheduler's own threads.
 * createScheduler reuses a same-named scheduler or builds a new one, sizes its threads from
 * configuration, and creates each static protocol pool only when it is missing or shut down. When
 * protocol polling is active, an hourly timer logs queue sizes and per-hour counts and raises or
 * clears CLI poll-drop alerts.
 */
package com.adventnet.nms.poll;

import com.adventnet.management.scheduler.Scheduler;
import com.adventnet.me.opmanager.server.DataCollLogger;
import com.adventnet.me.opmanager.server.audit.DataCollectionAudit;
import com.adventnet.me.opmanager.server.util.OPMLitePDUpdate;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.manageengine.opmanager.server.util.SnmpLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
* This extends the com.adventnet.management.scheduler.Scheduler. It fetches the scheduled polled data
* through the CommonMgrInterface and, when protocol based polling is configured, hands the polls over
* to per-protocol thread pools instead of running them in the scheduler's own threads.
*/

class PollNameScheduler extends Scheduler
{

	/**
	 * Source of polled-data counts, minimum times and batches; getTheWork and
	 * adjustForTimeReversion call it directly, so it has to be assigned before the scheduler asks
	 * for work.
	 */
	CommonMgrInterface comifc;

	/**
	 * Fully qualified runnable class name, loaded once in createScheduler into classInstance.
	 */
	private String className = "";

	/**
	 * Instantiated once per batch in getTheWork; stays null if loading the class failed.
	 */
	private Class classInstance;

	/**
	 * Lower bound for the next query: getTheWork queries from min - 1, and updateMinIFRequired and
	 * adjustForTimeReversion move it by hand.
	 */
	private long min = 0;

	/**
	 * Time of the previous query, used to keep queries at least queryInterval apart.
	 */
	private long lastQuriedTime = 0;

	/**
	 * Batches from the last query, each a Vector of PolledData, consumed one per call from the
	 * front; a new query runs only once this is empty.
	 */
	private Vector times =  new Vector();

    /**
     * Static, so it counts updateMinIFRequired calls across every instance.
     */
    static int totalNumTasks=0;

    /**
     * Default in milliseconds; createScheduler overwrites it with
     * RunPoll.DATA_COLLECTION_QUERY_INTERVAL.
     */
    private long queryInterval = 1500;

	
	/**
	 * Runnables queued here take precedence over scheduled polls and are returned first-in,
	 * first-out.
	 */
	Vector storeDataVector = new Vector();
	
	/**
	 * Static pools shared by all instances, each created only when its key is in the thread
	 * configuration.
	 */
	private static ThreadPoolExecutor urlPollExecuter = null; 
	private static ThreadPoolExecutor cliPollExecuter = null;
	private static ThreadPoolExecutor viWebservicePollExecuter = null;
	private static ThreadPoolExecutor viwmiPollExecutor = null;
	private static ThreadPoolExecutor smPollExecutor = null;
	private static ThreadPoolExecutor wmiPollExecutor = null;
	private static ThreadPoolExecutor spollExecutor = null;
	private static ThreadPoolExecutor intfExecutor = null;
	private static ThreadPoolExecutor snmpPollExecutor = null;

	/**
	 * Per-instance counts of tasks submitted to each pool, reset to zero whenever the hourly
	 * report logs them; they exist only after initPollQueueLog.
	 */
	private AtomicInteger urlPollsProcessed = null;
	private AtomicInteger cliPollsProcessed = null;
	private AtomicInteger viWebservicePollsProcessed = null;
	private AtomicInteger viwmiPollsProcessed = null;
	private AtomicInteger smPollsProcessed = null;
	private AtomicInteger wmiPollsProcessed = null;
	private AtomicInteger statusPollsProcessed = null;
	private AtomicInteger intfPollsProcessed = null;
	private AtomicInteger snmpPollsProcessed = null;
	
	Timer printPollQTimer = null;
	
	/**
	 * Polled-data entries dropped, counted per entry (v.size()), since the CLI queue last returned
	 * to normal; compared with PollMgr.cliPollDropThresholdLimit.
	 */
	private AtomicInteger cliDroppedPollsCount = null;
	

	/**
	 * Returns the registered scheduler of that name when it is a PollNameScheduler, and null for a
	 * null name or a name taken by another scheduler type.
	 */
	static PollNameScheduler createScheduler(String nam, String className){
		if(nam == null) {
			return null;
		}

		Scheduler sch = Scheduler.getScheduler(nam);

		if(sch != null) {
			if(sch instanceof PollNameScheduler) {
				return (PollNameScheduler) sch;
			}
			else {
				NmsLogMgr.POLLUSER.log(NmsUtil.GetString("Cannot instantiate scheduler.  Scheduler with the name  ") + nam  + NmsUtil.GetString(" already exists"), 3);

				return null;
			}
		}

		PollNameScheduler pnsch = null;

		// The lite edition's data poll scheduler is registered under
		// OPMLitePDUpdate.lite_dataPoll, not nam; a non-numeric runnable count makes parseInt
		// throw out of this method.
		if(NmsUtil.isOPMLiteEdition && nam.equalsIgnoreCase("datapoll")) {
			int threadsSpecifiedInConf = getNoOfThreadsSpecified(OPMLitePDUpdate.lite_dataPoll);
			if(threadsSpecifiedInConf != -1) {
				pnsch = new PollNameScheduler(OPMLitePDUpdate.lite_dataPoll,threadsSpecifiedInConf);
			}
			else {
				pnsch =  new PollNameScheduler(OPMLitePDUpdate.lite_dataPoll, OPMLitePDUpdate.default_lite_dataPoll);	
			}
			String count = NmsUtil.getParameter(OPMLitePDUpdate.runnable_count);
			if(count != null) {
				pnsch.setRunnableControlCount(Integer.parseInt(count));
			}
			else {
				pnsch.setRunnableControlCount(OPMLitePDUpdate.default_runnable_count);
			}
		}
		else {
			// getNoOfThreadsSpecified returns -1 when nothing is configured, and the base class's
			// own thread count is used instead.
			int threadsSpecifiedInConf = getNoOfThreadsSpecified(nam);
			if(threadsSpecifiedInConf != -1) {
				pnsch =  new PollNameScheduler(nam, threadsSpecifiedInConf);
			}
			else {
				pnsch =  new PollNameScheduler(nam);
			}
			pnsch.setRunnableControlCount(10);
		}


		pnsch.className = className;

		// A load failure is only printed; classInstance stays null and getTheWork then logs and
		// drops each batch.
		if(pnsch.classInstance == null){
			try{
				pnsch.classInstance = Class.forName(pnsch.className);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}

		pnsch.setWaitTime(5);
		pnsch.queryInterval = com.adventnet.nms.poll.RunPoll.DATA_COLLECTION_QUERY_INTERVAL;

		boolean isProtocolBasedThread = false;
		try{
			OpManagerLogger.DAIO_ERR.log("PNS createScheduler- Initiating ThreadPoolExecutor", 3);

			
			// Values are cast to Integer below, so a non-Integer value throws ClassCastException,
			// and that skips every pool block after it.
			Properties threads = OpmCommonUtil.getInstance().readTheConfFile();
			OpManagerLogger.DAIO_ERR.log("PNS createScheduler- threads :"+threads,3);

			// Protocols whose poll-drop alarm is cleared because their pool is being created anew.
			List<String> protocolsToClearAlarmOnRestart = new ArrayList<>();

			// A pool that is still running is left alone and does not set isProtocolBasedThread,
			// so a second scheduler sees only the PollMgr flags.
			if(threads.containsKey("url_poll") && (urlPollExecuter == null || urlPollExecuter.isShutdown())){

				int urlThreadCount = ((Integer) threads.get("url_poll")).intValue();
				urlPollExecuter = (ThreadPoolExecutor)Executors.newFixedThreadPool(urlThreadCount);

				PollMgr.isURLPoll = true;
				isProtocolBasedThread = true;
				OpManagerLogger.DAIO_ERR.log("PNS createScheduler-  urlPollExecuter initiated with "+urlThreadCount+" threads", 3);
			}

			if(threads.containsKey("cli_poll") && (cliPollExecuter == null || cliPollExecuter.isShutdown())){
				
				int cliThreadCount = ((Integer) threads.get("cli_poll")).intValue(); 
				cliPollExecuter = (ThreadPoolExecutor)Executors.newFixedThreadPool(cliThreadCount);

				PollMgr.isCLIPoll = true;
				isProtocolBasedThread = true;
				OpManagerLogger.DAIO_ERR.log("PNS createScheduler-  cliPollExecuter initiated with "+cliThreadCount+" threads", 3);

				// A new CLI pool starts with an empty queue, so any earlier CLI drop alarm no
				// longer applies.
				if(PollMgr.cliPollQueueAlarmNeeded) {
					protocolsToClearAlarmOnRestart.add("CLI");
				}
			}

			if(threads.containsKey("viwebservice_poll") && (viWebservicePollExecuter == null || viWebservicePollExecuter.isShutdown())){

				int viWebserviceThreadCount = ((Integer) threads.get("viwebservice_poll")).intValue();
				viWebservicePollExecuter = (ThreadPoolExecutor)Executors.newFixedThreadPool(viWebserviceThreadCount);

				PollMgr.isVIWebservicePoll = true;
				isProtocolBasedThread = true;
				OpManagerLogger.DAIO_ERR.log("PNS createScheduler-  viWebservicePollExecuter initiated with "+viWebserviceThreadCount+" threads", 3);
			}

			if(threads.containsKey("sm_poll") && (smPollExecutor == null || smPollExecutor.isShutdown())){
				
				int smThreadCount = ((Integer) threads.get("sm_poll")).intValue();
				smPollExecutor = (ThreadPoolExecutor)Executors.newFixedThreadPool(smThreadCount);

				PollMgr.isSMPoll = true;
				isProtocolBasedThread = true;
				OpManagerLogger.DAIO_ERR.log("PNS createScheduler-  smPollExecuter initiated with "+smThreadCount+" threads", 3);
			}

			if(threads.containsKey("wmi_poll") && (wmiPollExecutor == null || wmiPollExecutor.isShutdown())){

				int wmiThreadCount = ((Integer) threads.get("wmi_poll")).intValue();
				wmiPollExecutor = (ThreadPoolExecutor)Executors.newFixedThreadPool(wmiThreadCount);

				PollMgr.isWMIPoll = true;
				isProtocolBasedThread = true;
				OpManagerLogger.DAIO_ERR.log("PNS createScheduler-  wmiPollExecutor initiated with "+wmiThreadCount+" threads", 3);
			}

			if(threads.containsKey("statuspoll") && (spollExecutor == null || spollExecutor.isShutdown())){

				int spollThreadCount = ((Integer) threads.get("statuspoll")).intValue();
				spollExecutor = (ThreadPoolExecutor)Executors.newFixedThreadPool(spollThreadCount);

				PollMgr.isSPOLL = true;
				isProtocolBasedThread = true;
				OpManagerLogger.DAIO_ERR.log("PNS createScheduler-  statusPollExecutor initiated with "+spollThreadCount+" threads", 3);
			}

			if(threads.containsKey("intf_poll") && (intfExecutor == null || intfExecutor.isShutdown())){

				int intfThreadCount = ((Integer) threads.get("intf_poll")).intValue();
				intfExecutor = (ThreadPoolExecutor)Executors.newFixedThreadPool(intfThreadCount);

				PollMgr.isINTF = true;
				// StartIntfPoll is handed this same pool instead of one of its own.
				StartIntfPoll.setIntfExecutor(intfExecutor);
				isProtocolBasedThread = true;
				OpManagerLogger.DAIO_ERR.log("PNS createScheduler-  intfPollExecutor initiated with "+intfThreadCount+" threads", 3);
			}
			if(threads.containsKey("viwmi_poll") && (viwmiPollExecutor == null || viwmiPollExecutor.isShutdown())){
				
				int viwmiThreadCount = ((Integer) threads.get("viwmi_poll")).intValue();
				viwmiPollExecutor = (ThreadPoolExecutor)Executors.newFixedThreadPool(viwmiThreadCount);

				PollMgr.isVIWMIPoll = true;
				isProtocolBasedThread = true;
				OpManagerLogger.DAIO_ERR.log("PNS createScheduler-  viwmiPollExecutor initiated with "+viwmiThreadCount+" threads", 3);
			}

			if(threads.containsKey("snmp_poll") && (snmpPollExecutor == null || snmpPollExecutor.isShutdown())){
				
				int snmpThreadCount = ((Integer) threads.get("snmp_poll")).intValue();
				snmpPollExecutor = (ThreadPoolExecutor)Executors.newFixedThreadPool(snmpThreadCount);

				PollMgr.isSNMPPoll = true;
				isProtocolBasedThread = true;
				OpManagerLogger.DAIO_ERR.log("PNS createScheduler-  snmpPollExecutor initiated with "+snmpThreadCount+" threads", 3);
			}

			// The empty list means nothing is raised; only the listed protocols are cleared.
			if(!protocolsToClearAlarmOnRestart.isEmpty()) {
				OpManagerServerUtil.raisePollDropAlerts(new ArrayList<String>(), protocolsToClearAlarmOnRestart, true);
			}

			// The PollMgr flags stay set from an earlier call, so a scheduler created while the
			// pools already run still gets its hourly report and counters.
			if(isProtocolBasedThread || PollMgr.isURLPoll || PollMgr.isCLIPoll || PollMgr.isVIWebservicePoll || PollMgr.isSMPoll
					|| PollMgr.isWMIPoll || PollMgr.isSPOLL || PollMgr.isINTF || PollMgr.isVIWMIPoll || PollMgr.isSNMPPoll){
				OpManagerLogger.DAIO_ERR.log("PNS createScheduler-  ThreadPoolExecutors are created  :",  3);
				pnsch.initPollQueueLog();
					
			}else{
				OpManagerLogger.DAIO_ERR.log("PNS createScheduler - Protocol based polling is disabled", 3);
			}
		}
		catch(Exception ex){
			// Any failure here still returns the scheduler, with whatever pools were created
			// before the exception.
			ex.printStackTrace();
			OpManagerLogger.DAIO_ERR.log("PNS createScheduler - Problem in creating protocol based Schedulers - Exception_poll :"+ex.getMessage(),  3);
		}
		
		return pnsch;
	}
	
	/**
	 * First run is at minute 14 of the next hour, then every hour. Called at 10:40, the time moves
	 * to 11:40 and is set to 11:14:00.000, 34 minutes later. Called at 10:05, it moves to 11:05
	 * and is set to 11:14, 69 minutes later.
	 */
	private void initPollQueueLog(){
		try{
			Calendar firstTime = Calendar.getInstance();
			firstTime.setTimeInMillis(firstTime.getTimeInMillis()+ (60*60*1000));
			firstTime.set(Calendar.MINUTE, 14);
			firstTime.set(Calendar.SECOND, 0);
			firstTime.set(Calendar.MILLISECOND, 0);
			
			// Each call replaces the timer and all counters, so counts gathered before a repeat
			// call are lost.
			printPollQTimer = new Timer();
			urlPollsProcessed = new AtomicInteger();
			cliPollsProcessed = new AtomicInteger();
			viWebservicePollsProcessed = new AtomicInteger();
			viwmiPollsProcessed = new AtomicInteger();
			smPollsProcessed = new AtomicInteger();
			wmiPollsProcessed = new AtomicInteger();
			statusPollsProcessed = new AtomicInteger();
			intfPollsProcessed = new AtomicInteger();
			snmpPollsProcessed = new AtomicInteger();
			cliDroppedPollsCount = new AtomicInteger();

			OpManagerLogger.DAIO_ERR.log("PNS initPollQueueLog-  printPollQTimer started:",  3);
			// printPollQueueSize catches its own exceptions; an exception escaping a TimerTask
			// would end the Timer thread and every later report.
			printPollQTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					printPollQueueSize();
				}
			}, firstTime.getTime(), 60*60*1000);
		}
		catch(Exception ex){
			OpManagerLogger.DAIO_ERR.log("PNS createScheduler- Problem in creating Timer scheduler - Exception_poll :"+ex.getMessage(),  3);
			ex.printStackTrace();
		}
	}
	/**
	 * Logs each active pool's queue size and drains its hourly counter with getAndSet(0). For CLI
	 * it keeps a hysteresis state in PollMgr.cliPollQueueCheck. A queue above cliMaxPollQueueSize
	 * turns the check on, which lets getTheWork drop CLI polls. A later report at or below the max
	 * turns it off, clears the alert and resets the drop count. With a max of 500, a queue of 800
	 * starts dropping, and a queue of 200 in the next report stops it.
	 */
	private void printPollQueueSize(){
		try{
			List<String> criticalAlertNeededProtocols = new ArrayList<>();
			List<String> clearAlertNeededProtocols = new ArrayList<>();

			int queueSize = 0;
			OpManagerLogger.DAIO_ERR.log("PNS printPollQueueSize called", 3);
			
			if(PollMgr.isURLPoll){
				OpManagerLogger.DAIO_ERR.log("URLPollQueueSize : " + urlPollExecuter.getQueue().size() + ", Total URL Polls handled in last one Hour=" + urlPollsProcessed.getAndSet(0), 3);
			}
			if(PollMgr.isCLIPoll){
				queueSize = cliPollExecuter.getQueue().size();
				if(queueSize > PollMgr.cliMaxPollQueueSize) {
					DataCollLogger.printLog(1, "PollQueueSize reached maximum size for CLI , currentQSize --> "+queueSize+" , CLIMaxPollQueueSize --> "+PollMgr.cliMaxPollQueueSize+" , dropped polls count in last one hour --> "+cliDroppedPollsCount.get());
					PollMgr.cliPollQueueCheck = true;

					// A critical alert needs the alarm to be enabled and the drops to exceed the
					// threshold; the drop count is not reset while the queue stays high, so it
					// keeps growing across hours.
					if(PollMgr.cliPollQueueAlarmNeeded && cliDroppedPollsCount.get() > PollMgr.cliPollDropThresholdLimit) {
						criticalAlertNeededProtocols.add("CLI");
					}
				}
				else if(PollMgr.cliPollQueueCheck) {
					DataCollLogger.printLog(1, "PollQueueSize became normal for CLI , currentQSize --> "+queueSize);
					clearAlertNeededProtocols.add("CLI");					
					cliDroppedPollsCount.set(0);
					PollMgr.cliPollQueueCheck = false;
				}

				OpManagerLogger.DAIO_ERR.log("CLIPollQueueSize : " + queueSize + ", Total CLI Polls handled in last one Hour=" + cliPollsProcessed.getAndSet(0), 3);
			}
			if(PollMgr.isVIWebservicePoll){
				OpManagerLogger.DAIO_ERR.log("VIWebServicePollQueueSize : " + viWebservicePollExecuter.getQueue().size() + ", Total VIWebService Polls handled in last one Hour=" + viWebservicePollsProcessed.getAndSet(0), 3);
			}
			if(PollMgr.isVIWMIPoll){
				OpManagerLogger.DAIO_ERR.log("VIWMIPollQueueSize : " + viwmiPollExecutor.getQueue().size() + ", Total VIWMI Polls handled in last one Hour=" + viwmiPollsProcessed.getAndSet(0), 3);
			}
			if(PollMgr.isSMPoll){
				OpManagerLogger.DAIO_ERR.log("SMPollQueueSize : " + smPollExecutor.getQueue().size() + ", Total SM Polls handled in last one Hour=" + smPollsProcessed.getAndSet(0), 3);
			}
			if(PollMgr.isWMIPoll){
				OpManagerLogger.DAIO_ERR.log("WMIPollQueueSize : " + wmiPollExecutor.getQueue().size() + ", Total WMI Polls handled in last one Hour=" + wmiPollsProcessed.getAndSet(0), 3);
			}
			if(PollMgr.isSPOLL){
				OpManagerLogger.DAIO_ERR.log("SPollQueueSize : " + spollExecutor.getQueue().size() + ", Total SPOLL Polls handled in last one Hour=" + statusPollsProcessed.getAndSet(0), 3);
			}
			if(PollMgr.isINTF){
				OpManagerLogger.DAIO_ERR.log("INTFPollQueueSize : " + intfExecutor.getQueue().size() + ", Total INTF Polls handled in last one Hour=" + intfPollsProcessed.getAndSet(0), 3);
				OpManagerLogger.DAIO_ERR.log("INTFSavePollQueueSize : " + IntfSaveDataScheduler.getInstance().getQueueSize(), 3);
			}
			if(PollMgr.isSNMPPoll){
				OpManagerLogger.DAIO_ERR.log("SNMPPollQueueSize : " + snmpPollExecutor.getQueue().size() + ", Total SNMP Polls handled in last one Hour=" + snmpPollsProcessed.getAndSet(0), 3);
			}
			
			OpManagerLogger.DAIO_ERR.log("SavePollQueueSize : " + SaveDataScheduler.getInstance().getQueueSize(), 3);
			
			// Alerts are sent only when some protocol changed state in this report.
			if(!criticalAlertNeededProtocols.isEmpty() || !clearAlertNeededProtocols.isEmpty()) {
				OpManagerServerUtil.raisePollDropAlerts(criticalAlertNeededProtocols, clearAlertNeededProtocols);
			}
		}
		catch(Exception ex){
			OpManagerLogger.DAIO_ERR.log("PNS printPollQueueSize - Problem in printing polls status - Exception_Poll : "+ex.getMessage(),  3);
			ex.printStackTrace();
		}
	}
	/**
	 * Private, so instances come only from createScheduler.
	 */
	private PollNameScheduler(String name, int maxThreads) {
		super(name, maxThreads);
	}

	private PollNameScheduler(String name) {
		super(name);
	}

	/**
	 * When the clock steps back by diff, the stored poll times and min are shifted by the same
	 * amount. Fetched batches are discarded because their times are stale. updateMin is set false
	 * so the shifted min is kept rather than re-read; a min of 10000 with a diff of 3000 becomes
	 * 7000.
	 */
	protected synchronized void adjustForTimeReversion(long diff) {
		comifc.reduceTimeVal(diff);
		min= min - diff;
		times   =  new Vector();
		updateMin = false;
	}

	/**
	 * If a new poll time is at or before min, min drops just below it so the next window includes
	 * it. A min of 5000 and a new time of 4000 give 3999, and the query starts at 3998. updateMin
	 * is cleared so getTheWork does not overwrite this.
	 */
	synchronized void updateMinIFRequired(long newPdTime) {
        totalNumTasks++;
        if(newPdTime <= min){
			min = newPdTime - 1;
			updateMin = false;
		}
	}

	private long loopCount = 0;
	/**
	 * True makes getTheWork re-read min from comifc before the next query. It is set after each
	 * successful query and cleared when min is set by hand.
	 */
	private boolean updateMin = true;
	/**
	 * Returns queued store-data runnables first, then one due batch per call, refilling times from
	 * comifc only when it is empty. Null means either nothing is due or the batch went to a
	 * protocol pool or was dropped.
	 */
	protected synchronized Runnable getTheWork() {
		if ( !storeDataVector.isEmpty() ) {
			Runnable r = (Runnable) storeDataVector.elementAt(0);
			storeDataVector.removeElementAt(0);
			return r;
		}

		long numPds = comifc.getPdCount();
		
		if(numPds <= 0) {
			return null;
		}

		long currentTime = 0;
		long diffTime = 0;
		if(times.size() == 0){

			if(updateMin){
				min = comifc.getMinElement(min);
				updateMin = false;
			}
			// Nothing runs for at least five more seconds, so no query is made.
			if(min > System.currentTimeMillis()+5000){
				return null;
			}
			currentTime = System.currentTimeMillis();
			diffTime = ((currentTime) - lastQuriedTime);
			// With an interval of 1500 and a last query 600 ms ago, this waits 900 ms; wait
			// releases the lock so updateMinIFRequired can run meanwhile. A diff of zero or less,
			// after the clock moved back, skips the wait.
			if((diffTime < queryInterval)  && (diffTime > 0)) {
				try{
					wait(queryInterval - diffTime);
				}catch(Exception e){
					NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception while trying to wait in PollNameScheduler"), e);
				}
			}
			try{
				// Starts just below min and passes queryInterval plus one second, which is 2500
				// for the default 1500.
				times =  comifc.getScheduledObjects( min - 1, (int)(queryInterval + 1000), 2000);
				updateMin = true;
			}catch( Exception e){
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception while trying to get the scheduled objects"), e);
				return null;
			}
			// currentTime was read before the wait, so the recorded time is the pre-wait time.
			lastQuriedTime = currentTime;
		}
		

		if(times.size() == 0){
			return null;
		}
		
		PolledData pd  = null;
		Vector v = null;	
		long first = 0;
		String protocol = "";
		
		// All entries in a batch share one runnable, and the batch's time is taken from its first
		// PolledData.
		v = (Vector) times.firstElement();
		pd = (PolledData) v.elementAt(0);
		first = pd.getTimeVal();
		
		
		// A batch that is not yet due stays at the front and is retried on a later call.
		if(first > System.currentTimeMillis()){
			return null;
		}else{
			protocol = pd.getProtocol();
		}
		String policyName = pd.getPolicyName();
		
		times.removeElementAt(0);

		WebNMSRunnable task = null;
		try{
			// A fresh runnable per batch, initialized with the whole Vector.
			task = (WebNMSRunnable) classInstance.newInstance();
			task.initialize(v);
			// The first matching protocol pool takes the task and null is returned, since the pool
			// will run it; protocols with no active pool fall through.
			if(PollMgr.isURLPoll && "URL".equals(protocol)){
				urlPollExecuter.submit(task);
				urlPollsProcessed.incrementAndGet();
				return null;
			} else if(PollMgr.isCLIPoll && "CLI".equals(protocol)){
				
				// Drops happen only while the hourly report has flagged the CLI queue and it is
				// still above the max. The batch is audited as a failure and its entry count added
				// to the drop total.
				if(PollMgr.cliPollQueueCheck && cliPollExecuter.getQueue().size() > PollMgr.cliMaxPollQueueSize) {
					DataCollectionAudit.getInstance().logFailure(v, "Poll skipped due to poll queue size reached threshold limit");
					cliDroppedPollsCount.addAndGet(v.size());
					return null;
				}
				cliPollExecuter.submit(task);
				cliPollsProcessed.incrementAndGet();
				return null;
			} else if(PollMgr.isVIWebservicePoll && "VIWebService".equals(protocol) && policyName != null && !"VMMonitor".equals(policyName)) {
				viWebservicePollExecuter.submit(task);
				viWebservicePollsProcessed.incrementAndGet();
				return null;
			} else if(PollMgr.isVIWMIPoll && "VIWMI".equals(protocol)){
				viwmiPollExecutor.submit(task);
				viwmiPollsProcessed.incrementAndGet();
				return null;
			} else if(PollMgr.isSMPoll && "SM_POLL".equals(protocol)){
				smPollExecutor.submit(task);
				smPollsProcessed.incrementAndGet();
				return null;
			} else if(PollMgr.isWMIPoll && "WMI".equals(protocol)){
				wmiPollExecutor.submit(task);
				wmiPollsProcessed.incrementAndGet();
				return null;
			} else if(PollMgr.isSPOLL && "SPOLL".equals(protocol)){
				// The SPOLL, INTF and SNMP pools cap their queues at 10000; a batch over the cap
				// is logged and dropped rather than run here.
				if(spollExecutor.getQueue().size() < 10000) {
					spollExecutor.submit(task);
					statusPollsProcessed.incrementAndGet();
					return null;
				}
				else {
					DataCollLogger.printLog(1, "PollNameScheduler :: SPOLL executor queue size greater than 10000 so skipping pd :"+pd.getKey());
					return null;
				}
			} else if(PollMgr.isINTF && "INTF".equals(protocol)){
				if(intfExecutor.getQueue().size() < 10000) {
					intfExecutor.submit(task);
					intfPollsProcessed.incrementAndGet();
					return null;
				}
				else {
					DataCollLogger.printLog(1, "PollNameScheduler :: INTF executor queue size greater than 10000 so skipping pd :"+pd.getKey());
					return null;
				}
			} else if(PollMgr.isSNMPPoll && "SNMP".equals(protocol)){
				if(snmpPollExecutor.getQueue().size() < 10000) {
					snmpPollExecutor.submit(task);
					snmpPollsProcessed.incrementAndGet();
				}
				else {
					SnmpLogger.logSnmpOut(1, "PollNameScheduler :: SNMP executor queue size greater than 10000 so skipping pd :"+pd.getKey());
				}
				return null;
			}
		}
		catch(Exception e){
			// Also reached when classInstance is null or a pool has been shut down and rejects the
			// task.
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception while creating the runnable instance in PollNameScheduler"), e);
			return null;
		}
		// Polls not handed to a protocol pool run in the scheduler's own threads
		return task;

	}

	/**
	 * Static total shared by every instance, not a per-scheduler count.
	 */
	public int  getNumTasks() {
		return totalNumTasks;
	}

	/**
	 * Changes both the spacing between queries and the length passed to getScheduledObjects.
	 */
	void setQueryInterval(long time){
		queryInterval = time;
	}

	long getQueryInterval(){
		return queryInterval;
	}
	
	/**
	 * shutdown lets queued tasks finish; the fields keep the pools, and createScheduler's
	 * isShutdown checks recreate them later.
	 */
	void stopProtocolBasedThread() {
		try{
			if(urlPollExecuter != null){
				urlPollExecuter.shutdown();
			}
			if(cliPollExecuter != null){
				cliPollExecuter.shutdown();
			}
			if(viWebservicePollExecuter != null){
				viWebservicePollExecuter.shutdown();
			}
			if(viwmiPollExecutor != null){
				viwmiPollExecutor.shutdown();
			}
			if(smPollExecutor != null){
				smPollExecutor.shutdown();
			}
			if(wmiPollExecutor != null){
				wmiPollExecutor.shutdown();
			}
			if(spollExecutor != null){
				spollExecutor.shutdown();
			}
			if(intfExecutor != null){
				intfExecutor.shutdown();
			}
			if(snmpPollExecutor != null){
				snmpPollExecutor.shutdown();
			}
		}
		catch (Exception ex) {
			OpManagerLogger.DAIO_ERR.log("PNS Problem in stopping Protocol Based Threads Exception_Poll"+ ex.getMessage(),  3);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Null until a scheduler is created with intf_poll configured.
	 */
	public static ThreadPoolExecutor getIntfExecutor() {
		return intfExecutor;
	}
}
