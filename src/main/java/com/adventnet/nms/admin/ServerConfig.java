/*
 * Loads name/value settings from one or more files into one shared table and serves them back as
 * typed values. The constructor parses each file in order and then registers itself as the static
 * instance returned by getInstance. parseConfigFile accepts either XML or a plain text format. A
 * text file is backed up and rewritten as XML with a generated header comment, so later runs take
 * the XML path. The typed getters fall back to ServerConfigParms defaults when a name is missing
 * or stored with another type, and cache what they find. set changes only names already in the
 * table, and the new value must match the stored String, Integer or Boolean type.
 */
package com.adventnet.nms.admin;

import com.adventnet.management.log.SystemUtil;
import com.adventnet.nms.util.CommonUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.util.XMLDataReader;
import com.adventnet.nms.util.XMLDataWriter;
import com.adventnet.nms.util.XMLNode;
import com.adventnet.tools.prevalent.Wield;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class ServerConfig 
{
    /**
     * Holds the last successfully constructed object; it stays null until a constructor finishes
     * without throwing.
     */
    public static ServerConfig m_instance = null;
    /**
     * Every character of this string acts as a delimiter for StringTokenizer, not the string as a
     * whole.
     */
    private String m_separator = null;

    /**
     * Values are Integer, Boolean or String, as decided by populateData; a later file's entry with
     * the same name replaces an earlier one.
     */
    private Hashtable m_attr_table = new Hashtable();

    /**
     * Callers must construct a ServerConfig first, because a null instance ends the JVM with
     * status 1 instead of returning.
     */
    public static ServerConfig getInstance()
    {
        if (m_instance == null) 
        {
            System.out.println(NmsUtil.GetString("ServerConfig: ServerConfig instance == null. Exiting.."));
            SystemUtil.cout.println(NmsUtil.GetString("ServerConfig: ServerConfig instance == null. Exiting.."));
            System.exit(1);
        }
        return m_instance;
    }

    /**
     * Files are parsed in array order into the same table, and m_instance is assigned only after
     * all of them parse. If any file throws, the exception propagates and the previous instance
     * stays registered.
     */
    public ServerConfig (String[] config_filenames, String separator)
            throws IOException, InvalidParameterException
    {
        m_separator = separator;
        for (int i=0; i < config_filenames.length; i++) {
            parseConfigFile(config_filenames[i]);
        }
        m_instance = this; // register for future getInstance() calls
    }//end ServerConfig

	/**
	 * Returns whatever type is stored. A missing name is looked up in a fresh ServerConfigParms
	 * default table and cached when found; otherwise the failure is logged and null is returned.
	 */
	public Object get(String name)
	{
        Object value = m_attr_table.get(name);
        if (value == null){
            ServerConfigParms scp = new ServerConfigParms();
            value = scp.defaultValueTable.get(name);
            if(value!=null){
                m_attr_table.put(name,value);
            }
        }
        if (value == null) {
            NmsLogMgr.MISCERR.fail(NmsUtil.GetString("ServerConfig: attribute ")+
                                        name+" "+NmsUtil.GetString("not defined"),null);
            return null;
        }
        return value;
	}

    /**
     * A stored String or Boolean is treated as absent and replaced by the default. For example,
     * "MaxLines = abc" stores the String "abc", so getInt("MaxLines") returns the default and
     * caches it over "abc". If no default exists, value becomes null and 0 is returned.
     */
    public int getInt(String name)
    {
        Object value = m_attr_table.get(name);
        if (value == null || value instanceof String || value instanceof Boolean){
            ServerConfigParms scp = new ServerConfigParms();
            value = scp.defaultValueTable.get(name);
            if(value!=null){
                m_attr_table.put(name,value);
            }
        }
        if (value == null) {
            NmsLogMgr.MISCERR.fail(NmsUtil.GetString("ServerConfig: attribute ")+
                                        name+" "+NmsUtil.GetString("not defined"),null);
            return 0;
        }
        // Reached when the value is non-null, for example a default held as a String; the wrong
        // type is logged and 0 is returned, so 0 also serves as the error result.
        if (value instanceof Integer) {
            return ((Integer)value).intValue();
        } else {
            NmsLogMgr.MISCERR.fail(NmsUtil.GetString("ServerConfig: wrong type for attribute ")+
                                        name,null);
            return 0;
        }
    }//end getInt
    /**
     * Set the first time the unlicensed-CORBA message is written, so each instance logs it once.
     */
    boolean licLog =false;
    /**
     * For EnableCORBA, the license decides first: a missing CORBANorthBound entry, a value of
     * "false" or absent module properties return false whatever the table holds. Any other license
     * value, or an exception during the check, falls through to the normal lookup.
     */
    public boolean getBool(String name)
    {
    	// To check license for CORBA Northbound enabled/not
    	if (name.equalsIgnoreCase("EnableCORBA")){

		try {
			Wield wd = Wield.getInstance();
                     
                    // A null license instance stops the process with status 0 before any lookup is
                    // done.
                    if (wd == null) {
                        SystemUtil.cout.print(NmsUtil.GetString("Exception in License check--quitting."));
                        System.exit(0);
                    }
                    Properties proplic = wd.getModuleProperties("NorthBound");
                    String str = null;
                    if(proplic!=null) {
                    	str =(String)proplic.get("CORBANorthBound");
                    	if (str==null) {
                        return false;
                    	} else if (str.equalsIgnoreCase("false")) {
                      
                        if( !licLog) {
                        	licLog = true;
                        	NmsLogMgr.MISCERR.log(NmsUtil.GetString("This licensed copy of AdventNet Web NMS "+
												 " does not support CORBA NorthBound feature. " +
												" Please contact AdventNet for further details."), 1);
                        	}
                    	return false;
                    	}
                    	} else if (proplic == null) {
                      return false;
                    	}
			   	} catch (Exception e) {
				    e.printStackTrace();
				}
		
    	}
        Object value = m_attr_table.get(name);
        // A stored Integer or String is treated as absent and replaced by the default, mirroring
        // getInt.
        if (value == null || value instanceof Integer || value instanceof String){
            ServerConfigParms scp = new ServerConfigParms();
            value = scp.defaultValueTable.get(name);
            if(value!=null){
                m_attr_table.put(name,value);
            }
        }
        if (value == null) {
            NmsLogMgr.MISCERR.fail(NmsUtil.GetString("ServerConfig: attribute ")+
                                        name+" "+NmsUtil.GetString("not defined"),null);
            return false;
        }
        if (value instanceof Boolean) {
            return ((Boolean)value).booleanValue();
        } else {
            NmsLogMgr.MISCERR.fail(NmsUtil.GetString("ServerConfig: wrong type for attribute ")+
                                        name,null);
            return false;
        }
    }//end getBool

    /**
     * A stored Integer or Boolean is treated as absent, so a numeric-looking value such as "1050"
     * can never be read back as a String from a parsed file.
     */
    public String getString(String name)
    {
        Object value = m_attr_table.get(name);
        if (value == null || value instanceof Integer || value instanceof Boolean){
            ServerConfigParms scp = new ServerConfigParms();
            value = scp.defaultValueTable.get(name);
            if(value!=null){
                m_attr_table.put(name,value);
            }
        }
        if (value == null) {
            NmsLogMgr.MISCERR.fail(NmsUtil.GetString("ServerConfig: attribute ")+
                                        name+" "+NmsUtil.GetString("not defined"),null);
            return null;
        }
        if (value instanceof String) {
            return (String)value;
        } else {
            NmsLogMgr.MISCERR.fail(NmsUtil.GetString("ServerConfig: wrong type for attribute ")+
                                        name,null);
            return null;
        }
    }//end getString

    /**
     * Each entry goes through set, so the first unknown name or type mismatch throws and leaves
     * earlier entries already applied. Hashtable key order is unspecified, so which entries were
     * applied is not predictable.
     */
    public void setAttributes(Hashtable new_nv_table)
            throws InvalidParameterException
    {
        Enumeration e = new_nv_table.keys();
        while (e.hasMoreElements()) {
            String attr_name = (String) e.nextElement();
            Object attr_value = new_nv_table.get(attr_name);
            this.set(attr_name, attr_value);
        }
    }//end setAttributes

    /**
     * Only names that already have a value can be set, so the table's key set is fixed after
     * parsing. Code 0 means an unknown name and code 1 a type mismatch.
     */
    public void set(String name, Object new_value)
            throws InvalidParameterException
    {
        Object cur_value_obj;

        cur_value_obj = m_attr_table.get(name);
        if (cur_value_obj == null) {
            System.err.println(NmsUtil.GetString("ServerConfig.set: unknown name=") + name);
            throw new InvalidParameterException(0, name);
        }

        // A stored value of any type other than these three accepts a new value of any type.
        if ((cur_value_obj instanceof String) && !(new_value instanceof String)){
            System.err.println(NmsUtil.GetString("ServerConfig.set: expected string, name=") + name);
            throw new InvalidParameterException(1, name);
        }else if ((cur_value_obj instanceof Integer) && !(new_value instanceof Integer)){
            System.err.println(NmsUtil.GetString("ServerConfig.set: expected integer, name=") + name);
            throw new InvalidParameterException(1, name);
        }else if((cur_value_obj instanceof Boolean) && !(new_value instanceof Boolean)){
            System.err.println(NmsUtil.GetString("ServerConfig.set: expected boolean, name=") + name);
            throw new InvalidParameterException(1, name);
        }
        m_attr_table.put(name, new_value);
    }//end set

    /**
     * The first non-blank line decides the format: a line starting with "<?xml" selects the XML
     * reader, anything else selects the plain name/value parser.
     */
    private void parseConfigFile(String config_filename)
            throws IOException, InvalidParameterException
    {
        /*Reading from the old format*/
        File txtfile = new File(config_filename);
        BufferedReader reader = new BufferedReader(new InputStreamReader(CommonUtil.openFile(txtfile)));

        // The mark lets the plain-text path rewind to the file start once the format-detection
        // loop has consumed the first non-blank line; it allows 100 characters of read-ahead.
        reader.mark(100);
        String line = null;
        String name;
        String svalue;

        try
        {
            //Skip all empty lines
            while ( (line=reader.readLine()) != null ) {
                line = line.trim();
                if (!(line.equals("")))  { break; }
            }
            // The text reader is closed here because XMLDataReader reopens the file by name.
            if (line != null && line.startsWith("<?xml")) //This check is made to allow the input file to be in XML format
            {
                try
                {
                    reader.close();
                    reader = null;
                }
                catch (Exception e) {
                }
                XMLDataReader xmlReader = new XMLDataReader(config_filename,false);
                Vector children = xmlReader.getRootChildNodes();
                Enumeration en = children.elements();
                while(en.hasMoreElements()){
                	XMLNode node = (XMLNode)en.nextElement();
                	// 1 is the element node type
                	if(node.getNodeType() == 1){
                		Hashtable attrs = node.getAttributeList();
                		// An element without attributes is reported and parsing stops, adding
                		// nothing from this file.
                		if(attrs == null || attrs.isEmpty()){
                			System.err.println(NmsUtil.GetString("Error in ServerConfig.parseConfigFile(): invalid format"));
     	                    return;
                		}
                		Enumeration enu = attrs.keys();
                		while(enu.hasMoreElements()){
                			name = (String)enu.nextElement();
                			svalue = (String)attrs.get(name);
                			populateData(name,svalue);
                		}
                		return;
                	}
                	
                }
                return;
            }
            // Rewinds so the line consumed by the detection loop is parsed again as data.
            reader.reset();
            final int MAX_TOKEN_NUM = 10;
            // The array is reused across lines and holds at most 10 tokens; tokens beyond that are
            // counted in num but not stored.
            String[] tokens = new String[MAX_TOKEN_NUM];
            while ((line=reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#")) { continue; }
                if (line.equals("")) { continue; }

                StringTokenizer st = new StringTokenizer(line, m_separator);

                int num = st.countTokens();

                for (int i=0; i < num && i < MAX_TOKEN_NUM; i++) {
                    String x = st.nextToken();
                    tokens[i] = x.trim();
                }
                name = tokens[0];

                // With separator " ", "Logging = true" gives 3 tokens and the value "true", while
                // "Logging true" gives 2. A name alone or "Logging =" is skipped; "a b c" is
                // rejected as invalid.
                if (num==1 || (num==2 && tokens[1].equals("="))) {
                    continue;
                } else if (num == 2) { // tokens[0]=<name>, tokens[1]=<value>
                    svalue = tokens[1];
                } else if (num == 3 && tokens[1].equals("=")) {
                    // tokens[0]=<name>, tokens[1]="=", tokens[2]=<value>
                    svalue = tokens[2];
                } else {
                    // Invalid lines are logged and skipped, so one bad line does not stop the rest
                    // of the file.
                    System.err.println(NmsUtil.GetString("line=")+line);
                    System.err.println(NmsUtil.GetString("Error in ServerConfig.parseConfigFile(): invalid format"));
                    continue;
                }
                /*Population of values to the hash table if it is not in XML format*/
                populateData(name,svalue);
            }
            /*Writing in XML format*/
            /*
             * Before changing the format, backup the old file
             */
            PureServerUtils.backupFile(txtfile,new File(PureUtils.rootDir+"conf/backup"));
            /*
             * After the file is backed up, set each data from the Hashtable to an XMLNode and then write
             */
            if(PureServerUtils.isEveryThingOk(txtfile)){
            	// The new document is a root element holding a comment node followed by a single
            	// PARAMETERS element, whose attributes carry the values. This is the shape the XML
            	// branch reads back.
            	XMLNode rootNode = new XMLNode();
            	// node type 1 is an element, 4 a comment
            	rootNode.setNodeType(1);
            	
            	XMLNode commentNode = new XMLNode();
            	commentNode.setNodeType(4);
            	rootNode.addChildNode(commentNode);
            	
            	XMLNode node = new XMLNode();
            	node.setNodeType(1);
            	node.setNodeName("PARAMETERS");
            	rootNode.addChildNode(node);
            	
            	// Files whose name contains "logging_parameters.conf" get every table entry,
            	// including entries parsed from earlier files in the same constructor call. Any
            	// other file gets only the three CORBA keys.
            	if(config_filename.trim().indexOf("logging_parameters.conf")!= -1){
            		rootNode.setNodeName("LOGGING_PARAMETERS_CONF");
            		commentNode.setNodeValue(getCommentsForLoggingConf());
            		setAttributesForXMLNode(node,false);
            	}else{
            		rootNode.setNodeName("CORBA_PARAMETERS_CONF");
            		commentNode.setNodeValue(getCommentsForCorbaConf());
            		setAttributesForXMLNode(node,true);
            	}
            	// Overwrites the original text file in XML form, so the next load takes the XML
            	// branch.
            	new XMLDataWriter(config_filename,rootNode);
            }else{
            	// When the check fails nothing is written and the text file stays as it was, but
            	// the parsed values remain in the table.
            	System.err.println(NmsUtil.GetString("Error writing in XML format: ")+config_filename);
            	return;
            }
        }catch(IOException ex) {
            // Read errors are logged and rethrown, so the constructor fails and m_instance is not
            // updated.
            System.err.println(NmsUtil.GetString("Fatal Error in ServerConfig.parseConfigFile(): ")+ex);
            ex.printStackTrace();
            throw ex;
        }
    }//end parseConfigFile

    /**
     * Tries Integer, then a case-insensitive true/false, then falls back to String. "300" becomes
     * 300, "TRUE" becomes Boolean true, and "logs" stays a String. XML values are not trimmed
     * here, so " 300" is stored as a String.
     */
    private void populateData(String name,String svalue){
    	try {
            Integer int_value = new Integer
            (svalue);  
            m_attr_table.put(name, int_value);
        } catch (NumberFormatException e) {
            // check if it is a boolean value
            if (svalue.equalsIgnoreCase("true")) {
                m_attr_table.put(name, new Boolean(true));
            } else if (svalue.equalsIgnoreCase("false")) {
                m_attr_table.put(name, new Boolean(false));
            } else {
                m_attr_table.put(name, svalue);
            }
        }
    }
    
    /**
     * Values are written with toString, so Integer 300 becomes "300" and is parsed back to an
     * Integer on the next load. Types therefore survive the conversion.
     */
    private void setAttributesForXMLNode(XMLNode node,boolean isCorbaConf){
    	if(isCorbaConf){
    		Object value = m_attr_table.get("EnableCORBA");
    		if (value != null) node.setAttribute("EnableCORBA",value.toString());
    		
    		value = m_attr_table.get("OrbParms");
    		if (value != null) node.setAttribute("OrbParms",value.toString());
    		
    		value = m_attr_table.get("RootContextName");
    		if (value != null) node.setAttribute("RootContextName",value.toString());
    	}else{
	    	Enumeration en = m_attr_table.keys();
	    	while(en.hasMoreElements()){
	    		String key = (String)en.nextElement();
	    		Object value = m_attr_table.get(key);
	    		// A Hashtable cannot hold null values, so toString is always called on a real
	    		// object here.
	    		node.setAttribute(key,value.toString());
	    	}
    	}
    }
    
    /**
     * The platform line separator is used so the generated comment text matches the host's line
     * endings.
     */
    private static String lineSep;
    static{
    	lineSep = System.getProperty("line.separator");
    }
    
    private void appendln(StringBuffer buff,String matter){
    	buff.append(matter);
    	buff.append(lineSep);
    }
    
    /**
     * The second separator leaves a blank line, which splits the generated comment into
     * paragraphs.
     */
    private void appendlns(StringBuffer buff,String matter){
    	buff.append(matter);
    	buff.append(lineSep);
    	buff.append(lineSep);
    }
    
    /**
     * Builds the header text placed in the XML comment node of the converted logging file; 1600
     * only presizes the buffer, which grows if the text is longer.
     */
    private String getCommentsForLoggingConf(){
    	StringBuffer buff = new StringBuffer(1600);
    	appendlns(buff,"");
    	appendln(buff," NOTE: #");
    	appendlns(buff," use same names as in ServerConfigParms.java !!!  #");
    	appendlns(buff," Logging       - Whether the user wants the WebNMS messages to be logged. ");
    	appendln(buff,"   \"true\" would enable the logging option.");
    	appendlns(buff,"   \"false\" would disable.");
    	appendlns(buff," LogsDirectory - The name of the directory in which the logs will be written.");
    	appendlns(buff," Logfile       - The name of the file for writing general WebNMS messages.");
    	appendlns(buff," ErrorLogfile  - The name of the file for writting error messages from WebNMS.");
    	appendln(buff," MaxLines      - The maximum number of lines that can be written in one single log file.");
    	appendln(buff,"                 If there are more messages to be logged, then a new log file would be ");
    	appendlns(buff,"                 opened.(e.g nmserr1.txt)");
    	appendlns(buff," MaxLinesCached- The total number of lines in the cache.");
    	appendlns(buff," MaxFileCount  - The maximum number of log files that can be written.");
    	appendln(buff," LogLevels for messages from different modules of WebNMS:");
    	appendln(buff," 1 - Summary, 2 - Intermediate Detail , 3 - Verbose");
    	appendln(buff," Specifying a LogLevel would result in the following action.");
    	appendln(buff," All the messages whose levels are less than or equal to the specified ");
    	appendln(buff," level would be logged. For example, if a level  of 3 is ");
    	appendlns(buff," given, all the messges with levels 1, 2 and 3 would be written.");
    	appendln(buff," TopologyLogLevel=3");
    	appendln(buff," EventLogLevel=3");
    	appendln(buff," AlertLogLevel=3");
    	appendln(buff," PollLogLevel=3");
    	appendln(buff," PolicyLogLevel=3");
    	appendlns(buff," MapLogLevel=3");
    	appendln(buff," MiscLogLevel  - For messages from all modules other than the main modules covered above,");
    	appendlns(buff," the LogLevel can be given here.");
    	appendln(buff," ErrorLogLevel - The LogLevel for error messages. It is advisable to use the level 3 as ");
    	appendln(buff," all error messages would be logged and the debugging for a problem would be easy.");
    	appendlns(buff,"");
    	return buff.toString();
    }
    
    /**
     * Builds the header text for every converted file other than the logging one, describing the
     * three CORBA keys that setAttributesForXMLNode writes for it.
     */
    private String getCommentsForCorbaConf(){
    	StringBuffer buff = new StringBuffer(1225);
    	appendlns(buff,"");
    	appendln(buff," CORBA #");
    	appendln(buff," In the 2.1 release, Examplesoft WebNMS modules have been enhanced to provide ");
    	appendlns(buff," APIs which are accessible via CORBA.IDLs have been defined based on the existing APIs. ");
    	appendln(buff," CORBA specific parameters ");
    	appendln(buff," - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - ");
    	appendln(buff," 1. EnableCORBA (true/false)");
    	appendln(buff,"    If CORBA is enabled then ORB is intialized and the");
    	appendlns(buff,"    server APIs are registered with the NamingService.");
    	appendlns(buff,"    The rest of CORBA parameters are considered only if EnableCORBA=true");
    	appendln(buff," 2. OrbParms (String)");
    	appendlns(buff,"    Command line string passed while initializing the ORB.");
    	appendlns(buff,"    The Host and Port at which the NamingServer is running should be specified. ");
    	appendln(buff,"    -ORBInitialPort to specify the port");
    	appendlns(buff,"    -ORBInitialHost to specify the host");
    	appendln(buff,"    For example:");
    	appendlns(buff,"      OrbParms=\"-ORBInitialPort 1050 -ORBInitialHost orbhost.example\"");
    	appendlns(buff,"    Note: The Naming server should be started before running the server");
    	appendln(buff," 3. RootContextName (String)");
    	appendln(buff,"    The NamingService root context name differs across vendors.");
    	appendln(buff,"    For example:");
    	appendln(buff,"    Iona's ORBIX, RootContextName=\"NS\" (default can be changed in OrbixWeb.properties)");
    	appendln(buff,"    JavaSoft's JavaORB, RootContextName=\"NameService\"");
    	appendlns(buff,"");
    	return buff.toString();
    }
}//end ServerConfig
