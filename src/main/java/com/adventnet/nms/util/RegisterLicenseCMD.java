/*
 * Registers a license from the console when the server starts without a GUI. It prompts for a
 * license file path, runs the file through a chain of edition, version and product-type rules,
 * then hands it to the license validator. On success it copies the file into place and updates the
 * key backup and the dependent license. A rejected file leads to a y/n prompt that either starts
 * over or ends the process. One shared instance is handed out through a synchronized lazy getter.
 */
package com.adventnet.nms.util;

import com.adventnet.management.log.SystemUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.tools.prevalent.CMDClass;
import com.adventnet.tools.prevalent.Details;
import com.adventnet.tools.prevalent.InputFileParser;
import com.adventnet.tools.prevalent.LUtil;
import com.adventnet.tools.prevalent.Validation;
import com.adventnet.tools.prevalent.Wield;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * This class is used to register the evaluation / production
 * license when the server is started on command line mode.
 */
public class RegisterLicenseCMD
{
    /**
     * Created on the first getInstance call; synchronization makes concurrent first calls get the
     * same object.
     */
    static RegisterLicenseCMD registerLicense = null;

    private RegisterLicenseCMD()
    {
    }

    public static synchronized RegisterLicenseCMD getInstance()
    {
        if( registerLicense == null )
        {
            registerLicense = new RegisterLicenseCMD();
        }

        return registerLicense;
    }

    /**
     * This method is used to validate the license of the
     * Application.
     *
     * @return boolean License Validated successfully / not.
     */
    public boolean validateLicense()
    {
        // Repeats the prompt until a non-empty path is entered; input is trimmed, so a line of
        // spaces counts as empty. Returns true when parseAndValidate accepts the file. Otherwise
        // the outcome comes from handleRepetiveTask, which may call back into this method. Any
        // exception, including a closed input stream, prints a message and gives false.
        try
        {        
            SystemUtil.cout.print("\n\n");
            SystemUtil.cout.print(" Please enter License file path : ");
            String licenseFile = readLine();

            while( licenseFile.equals("") )
            {
                SystemUtil.cout.print("\n\n");
                SystemUtil.cout.print(" Please enter License file : ");
                licenseFile = readLine();
            }

            boolean validateRes = parseAndValidate(licenseFile);

            if( validateRes )
            {
                SystemUtil.cout.println(" LicenseFile applied successfully. ");
                return true;
            }
            else
            {                
                return handleRepetiveTask();
            }
        }
        catch(Exception exp)
        {
            SystemUtil.cout.println("Error while validating License File. Error message " + exp.getMessage());
            return false;
        }
    }

    /*
     * For User input, 'y'(continue to import new license), 
     * 'n' (System will shutdown)
     */
    private boolean handleRepetiveTask()
    {
        // Answers are case-insensitive. "y" restarts the whole prompt through validateLicense and
        // returns its result, so each rejected file adds a call level. "n" sets
        // NmsUtil.isLicensePopupTerminated and exits the JVM with status 1. Any other answer asks
        // again. False comes back only when reading fails.
        try
        {
            SystemUtil.cout.print("\n\n");
            SystemUtil.cout.print(" Do you want to continue with another license file (y) or Exit(n) : ");
            String option = readLine();

            while(true)
            {
                if(option.equalsIgnoreCase("y"))
                {
                    return validateLicense();
                }
                else if(option.equalsIgnoreCase("n"))
                {
                    NmsUtil.isLicensePopupTerminated = true;
                    System.exit(1);
                }

                SystemUtil.cout.print("\n\n");
                SystemUtil.cout.print(" Do you want to continue with another license file (y) or Exit(n) : ");
                option = readLine();
            }
        }
        catch(Exception exp)
        {   
            SystemUtil.cout.println("Error while validating License File. "+exp.getMessage());
        }
        return false;
    }

    /**
     * This method will validate the input license file.
     *
     * @param licenseFile license file
     * @return true if the license was applied
     */
    public boolean parseAndValidate(String licenseFile)
    {
        try
        {
            // A null result means the uploaded file could not be used. The flag from
            // isAPMLicenseUpdated is captured here so the failure path below can pass it to the
            // temporary-file cleanup.
            String opmanagerLicFile = CheckLicense.parseAndStoreOpManagerLicense(licenseFile);
            boolean isAPMLicenseChanged = CheckLicense.isAPMLicenseUpdated();
            if(opmanagerLicFile == null)
            {
                SystemUtil.cout.println("Invalid XML file : Please upload a valid file.");
                return false;
            }

            InputFileParser parser = new InputFileParser(opmanagerLicFile);
            // Edition and version come from the details stored under "ID" in the extracted file.
            Details data = parser.getDataClass().getDetails("ID");

            String licenseTypeString = data.getProductLicenseType();
            String productVersion = data.getProductVersion();
            String currentProductType = Wield.getInstance().getLicenseTypeString();
            boolean isOpmPlusNewModel = false;
            //License check for OPMPLUS
            if( !NmsUtil.isOPMPlusLicenseAllowed(currentProductType, licenseTypeString) )
            {
                if ("OPMPLUS".equalsIgnoreCase(licenseTypeString))
                {
                    SystemUtil.cout.println("The 'OPMPLUS' license cannot be applied over this setup.");
                    return false;
                }
                else if ("OPMPLUS".equalsIgnoreCase(currentProductType))
                {
                    SystemUtil.cout.println("This setup accepts only 'OPMPLUS' "+
                            "license. Contact support@product.example for further details.");
                    return false;
                }
                SystemUtil.cout.println("You are not allowed to apply this license, contact OpManager support for further details.");
                return false;
            }
            //License Check for Standard
            if( !NmsUtil.isStandardLicenseAllowed(currentProductType,licenseTypeString))
            {
                SystemUtil.cout.println("The 'Standard Edition' license cannot "
                        + "be applied over Professional or Enterprise Edition."); 
                return false;
            }
            //License check for OPMLite
            if( ("Lite".equalsIgnoreCase(licenseTypeString) ||
                 "Lite".equalsIgnoreCase(currentProductType)) &&
                !NmsUtil.isOPMLiteLicenseAllowed(currentProductType, licenseTypeString) )
            {
                if ("Lite".equalsIgnoreCase(licenseTypeString))
                {
                    SystemUtil.cout.println("The 'Lite Edition' license cannot "
                           + "be applied over any other editions."); 
                    return false;
                }
                if ("Lite".equalsIgnoreCase(currentProductType))
                {
                    SystemUtil.cout.println("This edition of OpManager accepts only 'Lite Edition' "+
                            "license. Contact support@product.example to upgrade.");
                }
                return false;
            }
            //License check for compatible Version
			if(!NmsUtil.isValidLicense(licenseTypeString, productVersion))
            {   
                if(NmsUtil.isMSPEdition)
                {
                    SystemUtil.cout.println("The license file is incompatible with version 12. Please contact msp-support@vendor.example to get a valid license.");
                }
                else {
                    SystemUtil.cout.println("The license file is incompatible with version 12. Please contact product-support@vendor.example to get a valid license.");
                }
                return false;
            }
            //License check for compatible product type
			if (!NmsUtil.isCompatibleLicense(licenseTypeString, currentProductType))
            {
                SystemUtil.cout.println("The current product type is " +currentProductType +" and the product type in license " +
                        "is "+ licenseTypeString +".\nYou are not allowed to apply this license, contact OpManager support for further details.");
                return false;
            }
            // Runs on the original path only after every rule has passed.
            CheckLicense.checkEvaluationUser(licenseFile);
            // An OPMPLUS file with an "Elements" component marks the new model, which is passed to
            // apmLicenseCheck after a successful validation.
            if("OPMPLUS".equalsIgnoreCase(licenseTypeString) && data.isComponentPresent("Elements")){
                isOpmPlusNewModel = true;
            }
            CMDClass cmd = new CMDClass();
            boolean success = false;
            Validation valid = Validation.getInstance();
            Wield w = Wield.getInstance();
            // The validator flag and the IsWeb system property are set before doValidation; the
            // property stays set for the rest of the JVM.
            LUtil.setISMP(true);
            System.setProperty("IsWeb", "true");
            // The first user in the file's user list is validated. An empty list throws, which the
            // catch below turns into false.
            String user = (String)cmd.getUserList(opmanagerLicFile).elementAt(0);
            File f = new File(PureUtils.rootDir);
            String rootDir = f.getAbsolutePath();
            // When the absolute path lacks a trailing separator, the configured root plus a
            // separator is used, with backslashes turned into slashes. For example, C:\app becomes
            // C:\app\ and then C:/app/. A path already ending in a separator is used unchanged.
            if (!rootDir.endsWith(File.separator)){
                rootDir = PureUtils.rootDir + File.separator;
                if(rootDir.indexOf("\\") != -1) {
                    rootDir = rootDir.replace('\\', '/');
                }
            }
            success = w.doValidation(rootDir, user, opmanagerLicFile, false, false);
            if(success)
            {
                // User type "R" marks a registered license update for CheckLicense.
                if("R".equalsIgnoreCase(w.getUserType())) {
                    CheckLicense.setRegisteredLicUpdate(true);
                }
                // The license directory is set to "lib" before the file is copied, then the key
                // backup and dependent license are updated in that order.
                LUtil.setLicenseDir("lib");
                valid.copyLicenseFile(rootDir, opmanagerLicFile);
                //update the Product key details to keybkp backup file
                NmsUtil.doLicenseKeybkp();
                NmsUtil.checkAndUpdateAPMLicense(isAPMLicenseChanged,licenseTypeString);
                CheckLicense.apmLicenseCheck(isOpmPlusNewModel);
                return true;
            }
            else
            {
                // Reports the validator's error message and code, then removes the temporary
                // files. The first is removed only when the captured flag is true; the second is
                // always removed.
                String errorCode = LUtil.getErrorCode();
                String message = LUtil.getErrorMessage();
                LUtil.getDetailedErrorMessage();
                SystemUtil.cout.println(" The given license file is not a valid License. \n  ErrorMessage = "+message+" "+errorCode);               
                OpmCommonUtil.deleteTempAPMLicense(FileConstants.APM_TEMPDIR_TEMPLICENSE,isAPMLicenseChanged);
                OpmCommonUtil.deleteTempAPMLicense(FileConstants.APM_TEMP_LICENSE,true);
                return false;
            }
        }
        catch(Exception exp)
        {
            SystemUtil.cout.println(" Error while parse the License File. "+exp.getMessage());
        }
        return false;
    }

    /**
     * Get user input
     */
    private String readLine() throws Exception
    {
        // A new reader wraps System.in on each call. At end of input readLine returns null, so
        // trim throws a NullPointerException, which the callers catch.
        BufferedReader reader = new BufferedReader( new InputStreamReader(System.in) );
        return reader.readLine().trim();
    }

}
