/*
 * Runs the user configuration module as a process: it binds a UserConfigAPIImpl in the RMI
 * registry, waits for the authorization admin API to become available, and then registers an
 * observer for user additions and deletions. On a deletion the observer removes the user's
 * directory under the root directory and the user's database entry; on an addition it calls
 * copyFilesFromBE. shutDown removes the registry binding.
 */
package com.adventnet.nms.authentication;

import com.adventnet.nms.db.util.DBXmlUtility;
import com.adventnet.nms.rmi.RMIUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.security.authorization.AuthObserver;
import com.adventnet.security.authorization.AuthorizationAdmin;

import java.io.File;
import java.sql.Connection;
import java.util.Properties;

public class UserConfigProcess implements RunProcessInterface{

    /**
     * Set by initialize; it stays null if the constructor threw.
     */
    public static UserConfigAPI userConfigAPI = null;

    public static UserConfigAPI getUserConfigAPI() {
	return userConfigAPI;
    }


    public void callMain(String argv[]) {
	out(NmsUtil.GetString("Main called : UserConfigProcess"));
	initialize();
    	// Marked initialized right after binding and before the admin lookup, so isInitialized can
    	// return true while observer registration is still pending or has failed.
    	initialized = true;
	out(NmsUtil.GetString("UserConfigProcess module Initialized"));
	AuthorizationAdmin authAdmin = null;
		int count = 0;
		while(true){
			try{
				authAdmin = (AuthorizationAdmin)NmsUtil.getAPI("NmsAuthAdminAPI");
				count++;
				if (authAdmin == null) {
					// Lookups are retried every 500 ms; after the 101st null result, about 50 s of
					// sleeping, a UserConfigException is thrown, and the catch below logs it and
					// leaves the loop.
					if(count > 100){
						NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Unable to get the AuthorizationAdmin in UserConfigProcess."),null);
						throw new UserConfigException(NmsUtil.GetString("Unable to get the AuthorizationAdmin handle"));
					}
					try{
						Thread.sleep(500);
					}catch(Exception ex){
					}
				}else{
					break;
				}
			}catch(Exception e){
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Unable to get the AuthorizationAdmin ")+e,null);
				break;
			}
		}
		if(authAdmin != null){
		try{

				// A separate instance from the bound userConfigAPI, used only for copyFilesFromBE.
				final UserConfigAPIImpl userConfig = new UserConfigAPIImpl();
				authAdmin.registerForUserUpdates( new AuthObserver() {
				public void update(String type, Properties prop) {
					if(type.equals("adduser")) {
						String userName  = (String)prop.get("username");
						userConfig.copyFilesFromBE(PureUtils.rootDir, userName);
					} else if(type.equals("deleteuser")) {
						String userName  = (String)prop.get("username");
						String nmshome = PureUtils.rootDir;
						String userDir = nmshome + File.separator + "users" + File.separator + userName;
						// The directory is deleted only if it exists, because deleteTheDir starts
						// by listing its contents.
						if (new File(userDir).exists()) deleteTheDir(userDir);


						DBXmlUtility utility=null;
						Connection connection = NmsUtil.relapi.getConnection();
						utility = DBXmlUtility.getInstance(connection);
						try
						{
							// Failures here are logged so that one bad delete does not reach the
							// observer's caller.
							utility.removeUserEntry(userName);

						}
						catch(Exception ex)
						{
							NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception while removing the user")+ex,null);
						}

					}
				}
				} );
            } catch(Exception e) {
				NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception while registering for user updates ")+e,null);
            }
		}
	}

    boolean initialized = false;

    public boolean isInitialized() {
        return initialized;
    }

    public static void main(String[] args){
	UserConfigProcess pTest = new UserConfigProcess();
        pTest.callMain(args);
    }

    private void initialize() {
        try{
	    userConfigAPI = new UserConfigAPIImpl();
            RMIUtil.bindObjectInRegistry(userConfigAPI,"UserConfigAPI",true);
        }catch(Exception rmie){
            err(NmsUtil.GetString("RMI Bind Exception. UserConfigAPI wont be accessible via RMI ")+rmie);
        }
	}

    public void shutDown(){
        try{
            NmsUtil.unbindObjectFromRegistry("UserConfigAPI");
        }catch (Exception e){
	    NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Exception in unbinding UserConfigAPI : ")+e,null);
        }
    }

    /**
     * Deletes children before their parent because File.delete fails on a non-empty directory; two
     * levels are handled inline and deeper directories by recursion.
     */
    private void deleteTheDir(String path){

	File delDirs = new File(path);
	String[] listOfFiles = delDirs.list();
	int length = listOfFiles.length;
	for(int i=0;i<length;i++){
	    String innerFilePath = path + File.separator + listOfFiles[i];
	    File innerFile = new File(innerFilePath);
	    if(innerFile.isDirectory()){
		String[] innermostList = innerFile.list();
		int len = innermostList.length;
		for(int j=0;j<len;j++){
		    String innerMostFilePath = innerFilePath + File.separator + innermostList[j];
		    File innermostFile = new File(innerMostFilePath);
		    if(innermostFile.isDirectory()){
			deleteTheDir(innerMostFilePath);
		    }
		    innermostFile.delete();
		}
	    }
	    innerFile.delete();
	}
	delDirs.delete();
    }

    /**
     * Logs at level 3 (err uses level 2), and only when MISCUSER exists.
     */
    private void out(String s){
        if (NmsLogMgr.MISCUSER != null) NmsLogMgr.MISCUSER.log(s,3);
    }

    private void err(String s){
        if (NmsLogMgr.MISCUSER != null) NmsLogMgr.MISCUSER.log(s,2);
    }
}
