/*
 * Keeps a local copy of machine-learning model archives in step with the primary server during
 * failover, as a task that schedules itself again. Each run clears local output_N.zip files, asks
 * the primary over HTTP to rebuild its zips, and lists the primary's MLModels directory. It then
 * downloads each matching archive through a temporary file, clears the local output folder and
 * extracts the downloaded archives under sanitizer limits. BEFailOverManager reads the primary's
 * host, port and protocol from the database for each request. The continueBackUp flag is shared
 * between run and stopTakingModelsBackup, and once it is false no run does work or schedules
 * another.
 */
package com.adventnet.nms.admin;

import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.zoho.security.validator.zip.ZSecZipSanitizer;
import com.zoho.security.validator.zip.ZipSanitizerRule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * The same instance schedules itself again, so its flag carries from one run to the next.
 */
public class BackUpMLModels implements Runnable {

    /**
     * Checked when run starts and again before rescheduling; any failure in run or a call to
     * stopTakingModelsBackup clears it, which ends the cycle.
     */
    private boolean continueBackUp = true;
    private static final String OUTPUT_DIR = PureUtils.rootDir + File.separator +  "MLModels" + File.separator + "output" ;
    private static final String MLMODELS_DIR = PureUtils.rootDir + "MLModels" ;

    @Override
    public void run() {

        if ( continueBackUp ) {
            try {
                // Order matters: local zips go first so only fresh downloads remain, the primary
                // rebuilds its zips before they are listed, and the output folder is removed after
                // the transfer step returns, just before extraction.
                deleteExistingZipFile();
                deleteAndZipAllTheModelFiles();
                List<String> allZipFiles = transferZipFilesToPrimary();
                deleteExistingOutputFolder();
                unzipAllTheModelFiles(allZipFiles);
            } catch ( MalformedURLException e ) {
                // Each failure is logged and clears continueBackUp, so no further run is scheduled
                // for this instance.
                OpManagerLogger.printErr(1, "[ ::MLModels Backup:: ] " + NmsUtil.GetString("Invalid URL") + e.getMessage(), e);
                this.continueBackUp = false;
            } catch (ConnectException e) {
                OpManagerLogger.printErr(1, "[ ::MLModels Backup:: ] " + NmsUtil.GetString("Connection Refused") + e.getMessage(), e);
                this.continueBackUp = false;
            } catch (UnknownHostException e) {
                OpManagerLogger.printErr(1, "[ ::MLModels Backup:: ] " + NmsUtil.GetString("Unknown Host") + e.getMessage(), e);
                this.continueBackUp = false;
            } catch ( Exception ex ) {
                OpManagerLogger.printErr(1, "[ ::MLModels Backup:: ] Backup of MLModels files during FailOver aborted " + ex.getMessage(), ex);
                this.continueBackUp = false;
            }
            if(this.continueBackUp){
                // next run in six hours
                long nextSchedule = System.currentTimeMillis() + (1000*60*60*6);
                OpManagerLogger.printLog(1, "[ ::MLModels Backup:: ] Current BackUp operation for MLModels is over. Next BackUp is configured at " + new Date(nextSchedule));
                // Reached only when no exception was caught above and the flag was not cleared
                // meanwhile.
                NmsUtil.scheduler.scheduleTask(this, nextSchedule);
            }
        }
    }
    private void deleteExistingZipFile() throws Exception {
        File f = new File (MLMODELS_DIR);
        File [] outputZipFiles = f.listFiles();

        for ( File outputZipFile : outputZipFiles ) {
            String zipFileName = outputZipFile.getName();

            // Deletes only entries whose canonical path stays under MLMODELS_DIR and whose name is
            // output_N.zip with N from 1 to 42 and no leading zero; e.g. output_42.zip is deleted,
            // output_43.zip and output_07.zip are kept.
            if ( (outputZipFile.getCanonicalPath().startsWith(MLMODELS_DIR)) && Pattern.matches("output_([1-9]|1[0-9]|2[0-9]|3[0-9]|4[0-2])(\\.)zip", zipFileName) ){
                outputZipFile.delete();
            }
        }
    }

    private void deleteExistingOutputFolder() throws Exception {
        File f = new File (OUTPUT_DIR);
        if ( f.exists() ) {
            // Removes the folder with its contents; a missing folder is skipped.
            FileUtils.deleteDirectory(f);
        }
    }

    /**
     * Asks the primary to rebuild its model archives and only logs the one-line reply, where
     * "success" is the only reply treated as success.
     */
    private void deleteAndZipAllTheModelFiles () {
        try {
            BEFailOverManager beFailOverManager = BEFailOverManager.getInstance();
            Properties primaryDetails = beFailOverManager.getPrimaryDetailsFromDB();

            String host = primaryDetails.getProperty("webserverhost");
            String port = primaryDetails.getProperty("webserverport");
            boolean isHttps = (primaryDetails.getProperty("webprotocol").equalsIgnoreCase("https"));
            HttpURLConnection conn = null;
            if (host != null) {
                String[] params = new String[]{"operation=deleteAndZipMLModels"};
                conn = beFailOverManager.sendRequestToRemoteServer(host, port, params, "POST", isHttps);
            }
            // Any exception in this method is printed and swallowed, so run goes on to listing and
            // downloading even if the primary did not rebuild its archives.
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String response = null;
            response = in.readLine();
            in.close();

            if (response!=null && response.equals("success")) {
                OpManagerLogger.printLog(1, "[ ::MLModels Backup:: ]  Succesfully deleted output.zip file and created new output.zip");
            } else {
                OpManagerLogger.printLog(1, "[ ::MLModels Backup:: ]  Failed deleting and creating output.zip file");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the names returned by transferZipFilesToPrimary and resolves them under MLMODELS_DIR,
     * where they were downloaded.
     */
    public void unzipAllTheModelFiles(List<String> outputZipFiles) throws Exception{

        File f = new File(OUTPUT_DIR);
        if (!f.exists()) {
            // mkdir creates only the last level, so the parent folder must already exist.
            f.mkdir();
        }
        String ruleName = "MLModels_rule";
        String actionToTake = "error";
        // 100*1024 is 102,400; these limits, the extension list holding only "sz" and a match-all
        // content-type pattern make up the rule each archive is checked against.
        long MAX_EXTRACTFILE_SIZE = 100 * 1024;
        int MAX_LEVEL = 2;
        int MAX_FILES_COUNT = 1000;
        List<String> allowedFileExtension = new ArrayList<String>();
        allowedFileExtension.add("sz");

        Pattern allowedContentType = Pattern.compile(".*");
        ZipSanitizerRule rule = new ZipSanitizerRule(ruleName, actionToTake, MAX_EXTRACTFILE_SIZE, MAX_LEVEL, MAX_FILES_COUNT, allowedFileExtension, null, allowedContentType, null);


        for ( String zipFile : outputZipFiles ) {
            File outputZipFile = new File( MLMODELS_DIR + File.separator + zipFile );

            if ( outputZipFile.exists() ) {
                // An archive that fails the rule check is logged and skipped, not deleted; one
                // that passes is extracted into MLMODELS_DIR, not OUTPUT_DIR.
                if (ZSecZipSanitizer.isSafeArchive(rule, outputZipFile)) {
                    ZSecZipSanitizer.extractToFolder(rule, outputZipFile, new File(MLMODELS_DIR), false);
                } else {
                    OpManagerLogger.printLog(1, "[ ::MLModels Backup:: ] " + zipFile + " does not match ZipSanitizerRule. Hence not unzipping");
                }
            } else {
                OpManagerLogger.printLog(1, "[ ::MLModels Backup:: ] " + zipFile + " file not found. Hence not unzipping");
            }
        }
    }

    /**
     * Protected, so code in the package or a subclass can end the cycle; a run already in progress
     * finishes its steps but does not reschedule if it sees the cleared flag.
     */
    protected void stopTakingModelsBackup() {
        continueBackUp = false;
    }

    /**
     * Pulls archives from the primary: lists its MLModels directory, downloads each matching file
     * and returns the names in listing order.
     */
    private List<String> transferZipFilesToPrimary() throws Exception {

        List<String> allZipFiles = new ArrayList<String>();
        BufferedReader in = null;

        try {
            BEFailOverManager beFailOverManager = BEFailOverManager.getInstance();
            Properties primaryDetails = beFailOverManager.getPrimaryDetailsFromDB();

            String host = primaryDetails.getProperty("webserverhost");
            String port = primaryDetails.getProperty("webserverport");
            boolean isHttps = (primaryDetails.getProperty("webprotocol").equalsIgnoreCase("https"));

            if( host != null) {
                String[] params = new String[]{"operation=listdirectory", "rootDirectory=MLModels/"};
                in = new BufferedReader(new InputStreamReader(beFailOverManager.sendRequestToRemoteWebServer(host, port, params, "POST", isHttps)));
            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }

        String response;
        boolean isNotFirstLine = false;
        // the first line of the listing is skipped
        while ( (response  = in.readLine() ) != null ) {

            if ( isNotFirstLine ) {
                String filePath = response;
                // Backslashes become slashes so Windows-style listings split the same way, e.g.
                // "D:\srv\MLModels\output_3.zip" gives "output_3.zip"; a line with no slash is
                // used whole, since lastIndexOf returns -1.
                filePath = filePath.replace('\\', '/');

                String fileName = filePath.substring(filePath.lastIndexOf("/")+1, filePath.length());
                if(Pattern.matches("output_([1-9]|1[0-9]|2[0-9]|3[0-9]|4[0-2])(\\.)zip", fileName)) {
                    allZipFiles.add(fileName);
                    // One request per file; download errors are only logged there, so a returned
                    // name may have no local file, which the unzip step checks for.
                    this.getFileFromTheRemoteServer(fileName, "MLModels");
                }
            }

            isNotFirstLine = true;
        }

        return allZipFiles;
    }

    /**
     * Downloads one archive through a copyfile request into fileName_temp under MLMODELS_DIR, then
     * swaps it in for fileName.
     */
    private void getFileFromTheRemoteServer(String fileName, String rootDirectory) {
        FileOutputStream output = null;
        InputStream in = null;
        File downloadFileName = null;
        File outputZip = null;
        File file = null;
        String mlDir = "";
        try {

            HttpURLConnection conn = null;
            try {
                BEFailOverManager beFailOverManager = BEFailOverManager.getInstance();
                Properties primaryDetails = beFailOverManager.getPrimaryDetailsFromDB();

                String host = primaryDetails.getProperty("webserverhost");
                String port = primaryDetails.getProperty("webserverport");
                boolean isHttps = (primaryDetails.getProperty("webprotocol").equalsIgnoreCase("https"));

                if (host != null) {
                    // The requested path joins rootDirectory and fileName with this server's
                    // separator, e.g. MLModels/output_5.zip on a slash-separated system.
                    String[] params = new String[]{"operation=copyfile", "fileName=" + rootDirectory + File.separator + fileName};
                    conn = beFailOverManager.sendRequestToRemoteServer(host, port, params, "POST", isHttps);
                }
            } catch (Exception ioe) {
                OpManagerLogger.printErr(1, "[ ::MLModels Backup:: ] Backup of MLModels files during FailOver aborted " + ioe.getMessage(), ioe);
                // Returning here still runs the finally block but skips the rename step at the
                // end.
                return;
            }

            downloadFileName = new File(MLMODELS_DIR + File.separator + fileName);
            outputZip = new File(MLMODELS_DIR + File.separator + fileName + "_temp");

            // Both targets must resolve, canonically, under server.home/MLModels; a name whose
            // ".." escapes that folder is refused before anything is written.
            if ( !outputZip.getCanonicalPath().startsWith(new File (System.getProperty("server.home") + File.separator + "MLModels").getCanonicalPath()) || !downloadFileName.getCanonicalPath().startsWith(new File (System.getProperty("server.home") + File.separator + "MLModels").getCanonicalPath()) ) {
                OpManagerLogger.printLog(1, "[ ::MLModels Backup:: ] File operaitons taking place outside of intended folder, so skipping. ");
                return;
            }

            // Both names are checked against the same 1 to 42 pattern; if either fails nothing is
            // downloaded, though the rename block below still runs.
            if (Pattern.matches("output_([1-9]|1[0-9]|2[0-9]|3[0-9]|4[0-2])(\\.)zip_temp", outputZip.getName()) && Pattern.matches("output_([1-9]|1[0-9]|2[0-9]|3[0-9]|4[0-2])(\\.)zip", downloadFileName.getName())) {
                in = conn.getInputStream();
                output = new FileOutputStream(outputZip);
                conn.getContentType();

                int contentLength = conn.getContentLength();
                if (contentLength == -1)
                {
                    // Without a Content-Length, the fileLength header gives the size; if that
                    // header is also absent, parseInt throws and the outer catch logs it.
                    contentLength = Integer.parseInt(conn.getHeaderField("fileLength"));
                }

                byte data[] = new byte[8192];
                int bytesRead = 0; int offset = 0;
                while (offset < contentLength)
                {
                    // Reads at most 8192 bytes and never past contentLength; e.g. 20,000 bytes
                    // arrive as 8192, 8192 and 3616.
                    bytesRead = in.read(data, 0, Math.min(data.length, contentLength - offset));

                    if (bytesRead == -1)
                    {
                        break;
                    }
                    output.write(data, 0, bytesRead);
                    offset += bytesRead;
                }
                in.close();
                // A short read is only logged; the temp file is still renamed into place below.
                if (offset != contentLength)
                {
                    OpManagerLogger.printLog(1, "[ ::MLModels Backup:: ] Only read " + offset + " bytes; Expected " + contentLength + " bytes");
                }
            }
        }
        catch (Exception ex)
        {
            OpManagerLogger.printErr(1, "[ ::MLModels Backup:: ] Getting Exception while download the File From " + "RemoteServer. The Exception is " + ex.getMessage(), ex);
        }
        finally
        {
            // The file is flushed and closed here so the rename below works on a fully written,
            // closed file.
            try {
                if (in != null) {
                    in.close();
                }
                if (output != null) {
                    output.flush();
                    output.close();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        try {
            // Repeats the containment check before anything is deleted or renamed.
            if ( !outputZip.getCanonicalPath().startsWith(new File (System.getProperty("server.home") + File.separator + "MLModels").getCanonicalPath()) || !downloadFileName.getCanonicalPath().startsWith(new File (System.getProperty("server.home") + File.separator + "MLModels").getCanonicalPath()) ) {
                OpManagerLogger.printLog(1, "[ ::MLModels Backup:: ] File operaitons taking place outside of intended folder, so skipping. ");
                return;
            }


            // The old archive is deleted first because File.renameTo onto an existing file depends
            // on the platform.
            if ( downloadFileName.exists() ) {
                downloadFileName.delete();
            }
            if ( outputZip.exists() ) {
                outputZip.renameTo(downloadFileName);
            }
        } catch (Exception e) {
            OpManagerLogger.printErr(1, "[ ::MLModels Backup:: ] Getting Exception while renaming the File From " + "RemoteServer temp to propername. The Exception is " + e.getMessage(), e);
        }
    }
}
