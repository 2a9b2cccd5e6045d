package com.adventnet.nms.admin;

import com.adventnet.management.log.SystemUtil;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.nms.util.FileConstants;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * This is the utility class for FailOver purposes only
 **/
class FailOverXMLReader implements ErrorHandler
	{
	/**
	 * Created on the first getInstance() call. Later calls return the same object once this field
	 * is set, so the file is parsed again only if this is still null.
	 */
	private static  FailOverXMLReader reader = null;
	private boolean primaryRole = true;
	private Hashtable mainValues = null;
	private Hashtable backUpValues = null;
	private Vector emailValues = null;
	private Vector hotStandbyProcesses = new Vector();
	private Properties commonValues = new Properties();

	// values used only by the Standby implementation.. 
	private Hashtable standbyValues = null;

	/**
	 * Constructor for the FailOverXMLReader object
	 */
	private FailOverXMLReader()
		{
		// Every parse failure is caught and printed inside parseXMLFile(), so construction always
		// completes. Fields not reached keep their initial values, and the getters hand out empty
		// replacements for the null ones.
		parseXMLFile();
		}

	/**
	 * returns the single instance, parsing the FailOverXML File on first use
	 */
	static FailOverXMLReader getInstance()
		{
		if(reader == null)
			{
			reader = new FailOverXMLReader();
			}	
		return reader;
		}

	/**
	 * parses the FailOverXML File
	 */
	private void parseXMLFile()
		{
		File file = new File(FileConstants.FAILOVER_XML);
		Document doc = null;
		NodeList nl = null;
		Node node = null;
		NamedNodeMap nnm = null;
		Element element = null;
		int length = 0;
		try
			{
			// A null document is turned into an exception so it follows the same path as any other
			// parse failure: it is printed, and the remaining sections are not read.
			doc = XmlUtil.parseXML(file);
			if(doc == null)
				{
				throw new Exception("Invalid XML file found. Please provide valid XML file");
				}
			Element root = doc.getDocumentElement();
            //initialize the common parameters
            initializeCommonParameters(root);
			// Common parameters are read before the role sections, so they are kept even if a
			// later step fails. Only the first PRIMARY element counts, and one without attributes
			// leaves mainValues null.
			nl = root.getElementsByTagName("PRIMARY");
			node = nl.item(0);
			if(node != null)
				{
				nnm = node.getAttributes();
				mainValues = getAttributes(nnm);
				}

			nl = root.getElementsByTagName("STANDBY");
			node = nl.item(0);
			if(node != null)
				{
				element = (Element)node;
				nl      = element.getElementsByTagName("BACKUP");
				// STANDBY attributes are merged over PRIMARY ones. A key present on both ends up
				// with the STANDBY value, and mainValues is created here if PRIMARY gave nothing.
				if(mainValues == null)
					{
					mainValues = new Hashtable();
					}
				//  read standby values and add them to mainValues.
				Map standbyInfo=getAttributes(node.getAttributes());
				if(standbyInfo!=null)
					mainValues.putAll(standbyInfo);
				// Only the first BACKUP below STANDBY is used. Without one, the file lists and
				// EXCLUDE_DIRS are empty, but INCLUDE_DIRS is still searched under STANDBY.
				node    = nl.item(0);
				nnm     = (node == null) ? null : node.getAttributes();
				backUpValues = getAttributes(nnm);
				if(backUpValues == null)
					{
					backUpValues = new Hashtable();
					}
				//populate backuprequired directories

				Vector bkupExcludeDirs  = (node == null) ? new Vector() : getBkupExcludeDirs(node);
				backUpValues.put("EXCLUDE_DIRS",bkupExcludeDirs);
				// This passes the STANDBY element, not BACKUP. getElementsByTagName searches all
				// descendants, so the first INCLUDE anywhere below STANDBY supplies the
				// directories.
				Vector bkupIncludeDirs  = getBkupIncludeDirs(element);
				backUpValues.put("INCLUDE_DIRS",bkupIncludeDirs );
				//populate backupreuired files

				Vector bkupIncludeFiles  = (node == null) ? new Vector() : getBkupIncludeFiles(node);
				backUpValues.put("INCLUDE_FILES",bkupIncludeFiles );

				Vector bkupExcludeFiles = (node == null) ? new Vector() : getBkupExcludeFiles(node);
				// All four lists must be stored before the defaults below are added, because each
				// default is skipped when it already appears in either list.
				backUpValues.put("EXCLUDE_FILES",bkupExcludeFiles );

				//add system required directories to included directories
				addDefaultIncludeDirs();

				//add system required files to excluded files
				addDefaultExcludeFiles();

				// Each SEND_EMAIL element adds one entry in document order. An element with no
				// attributes adds null, since getAttributes returns null for an empty map.
				nl      = element.getElementsByTagName("SEND_EMAIL");
				length  = nl.getLength();
				emailValues     = new Vector(length);
				for(int i = 0; i < length; i++)
					{
					node = nl.item(i);
					nnm = node.getAttributes();
					emailValues.add(getAttributes(nnm));
					}
                //HOTSTANBD PROCESSES
                initializeHotStandByProcesses(element);
				}
			}
		catch(Exception e)
			{
			System.err.println("Parse Exception during parsing FailOver configuration file");
			e.printStackTrace();
			}
		}

	/**
	 * Method to get values of the attributes nodes
	 * @return          Hashtable with attributes
	 * @param nnm
	 */
	private Hashtable getAttributes(NamedNodeMap nnm)
		{
		// Returns null, not an empty table, for a missing or empty attribute map. Callers test for
		// null to mean "no values".
		if(nnm == null) 
			{
			return null;
			}
		int length = nnm.getLength();
		if(length == 0) 
			{	
			return null;
			}
		Hashtable ht = new Hashtable(5);
		for(int i = 0; i < length; i++)
			{
			Node node = nnm.item(i);
			if (node.getNodeType() == Node.ATTRIBUTE_NODE)
				{
				ht.put(node.getNodeName(), node.getNodeValue());
				}
			}
		return ht;
		}

	/**
	 * get the directories which to be included for backups 
	 * @param   node
	 * @return          Vector
	 */

	private Vector getBkupIncludeDirs(Node node)
		{
		// Only the first INCLUDE in document order is used, even if several exist at different
		// depths.
		Element element = (Element)node;
		NodeList conf = element.getElementsByTagName("INCLUDE");
		node = conf.item(0);
		if(node == null)
			{
			return new Vector();
			}
		conf   = ((Element)node).getElementsByTagName("DIR");
		Vector includeDirs = getAttributeColumnVector(conf, "NAME");
		return includeDirs;
		}

	/**
	 * get the file list which to be included for backups 
	 * @param   node
	 * @return
	 */
	private Vector getBkupIncludeFiles(Node node)
		{
		Element element = (Element)node;
		NodeList conf = element.getElementsByTagName("INCLUDE");
		node = conf.item(0);
		if(node == null)
			{
			return new Vector();
			}
		conf   = ((Element)node).getElementsByTagName("FILE");
		Vector  includeFiles = getAttributeColumnVector(conf, "name");
		return includeFiles;
		}

	/**
	 * get the file list which to be excluded backups 
	 * @param   node
	 * @return
	 */
	private Vector getBkupExcludeFiles(Node node)
		{
		Element element = (Element)node;
		NodeList conf = element.getElementsByTagName("EXCLUDE");
		node = conf.item(0);
		if(node == null)
			{
			return new Vector();
			}

		conf   = ((Element)node).getElementsByTagName("FILE");
		Vector  excludeFiles  = getAttributeColumnVector(conf, "name");
		return excludeFiles;
		}
        
    /**
	 * get the directories  which to be excluded backups 
	 * @param   node
	 * @return
	 */
	private Vector getBkupExcludeDirs(Node node)
		{
		Element element = (Element)node;
		NodeList conf = element.getElementsByTagName("EXCLUDE");
		node = conf.item(0);
		if(node == null)
			{
			return new Vector();
			}

		conf   = ((Element)node).getElementsByTagName("DIR");
		Vector   excludeDirs  = getAttributeColumnVector(conf, "name");
		return excludeDirs;
		}


	/**
	 *
	 * @param   nodeList                    the same type of nodes
	 * @param   attributeName               the attribute of which the value is required
	 * @return                      Vector with the normalized values of that attribute for the given nodes
	 */
	private Vector getAttributeColumnVector(NodeList nodeList, String attributeName)
		{
		Vector attributeColumnVector = new Vector();
		int length = nodeList.getLength();
		for(int i = 0; i < length; i++)
			{
			Element element = (Element)nodeList.item(i);
			//  replace any '\' with '/', ensure a leading '/' and drop a trailing '/'
			String attributeValue=element.getAttribute(attributeName);
			if (attributeValue!=null)
				{
				// Example: "conf\logs\" becomes "/conf/logs". Only one trailing '/' is dropped, so
				// "a//" becomes "/a/".
				attributeValue=attributeValue.replace('\\','/');
				if (!attributeValue.startsWith("/"))
					{
					attributeValue = "/"+attributeValue;
					}
				if (attributeValue.endsWith("/"))
					{
					attributeValue = attributeValue.substring(0,attributeValue.length()-1);
					}
				attributeColumnVector.add(attributeValue);
				}
			}
		return attributeColumnVector;
		}

	/**
	 * 
	 * @return Hashtable with main values
	 */
	Hashtable getMainValues()
		{
		// if no primary or staby is set
		if(mainValues == null)
			{
			// A new empty table is returned on each call, so entries put into it are not kept.
			return new Hashtable(1);
			}
		return mainValues;
		}


	/**
	 * 
	 * @return Hashtable with standby values
	 */
	Hashtable getStandbyValues()
		{
		// if no primary or staby is set
		if(standbyValues == null)
			{
			return new Hashtable(1);
			}
		return standbyValues;
		}


	/**
	 *	This method adds the default directories to the included directories
	 */
	void addDefaultIncludeDirs()
		{
		Vector bkupExcludeDirs  = null;
		Vector bkupIncludeDirs  = null; 

		// A missing list is treated as empty.
		if(backUpValues.get("EXCLUDE_DIRS") != null)
			{
			bkupExcludeDirs = (Vector) backUpValues.get("EXCLUDE_DIRS");
			backUpValues.remove("INCLIDE_DIRS");
			}
		if(backUpValues.get("INCLUDE_DIRS") != null)
			{
			bkupIncludeDirs	= (Vector) backUpValues.get("INCLUDE_DIRS");
			}
		if(bkupExcludeDirs == null) 
			{
			bkupExcludeDirs  = new Vector(); 
			}
		if(bkupIncludeDirs == null) 
			{
			bkupIncludeDirs  = new Vector(); 
			}
		// A default directory is added only when the user has neither included nor excluded it. An
		// explicit EXCLUDE of "/conf" keeps it out.
		if (!bkupIncludeDirs.contains("/conf") && !bkupExcludeDirs.contains("/conf"))
			{
			bkupIncludeDirs.add("/conf");
			} 
		if (!bkupIncludeDirs.contains("/users") && !bkupExcludeDirs.contains("/users"))
			{
			bkupIncludeDirs.add("/users");
			}
		
		// The put is needed when the include list was created here rather than read from the
		// table.
		backUpValues.put("INCLUDE_DIRS",bkupIncludeDirs );
		}

	/**
	 *	This method adds the default files to the excluded files
	 */
	void addDefaultExcludeFiles()
		{
		Vector bkupExcludeFiles  = null ;
		Vector bkupIncludeFiles  = null;
		
		if(backUpValues.get("EXCLUDE_FILES") != null)
			{
			bkupExcludeFiles = (Vector) backUpValues.get("EXCLUDE_FILES");
			// The key is removed here and put back with the extended list at the end of the
			// method.
			backUpValues.remove("EXCLUDE_FILES");
			}
		if(backUpValues.get("INCLUDE_FILES") != null)
			{
			bkupIncludeFiles	= (Vector) backUpValues.get("INCLUDE_FILES");
			}
		if(bkupExcludeFiles == null) 
			{
			bkupExcludeFiles  = new Vector(); 
			}
		if(bkupIncludeFiles == null) 
			{
			bkupIncludeFiles  = new Vector(); 
			}

		// Each system file is excluded unless it is named in either list, so naming it under
		// INCLUDE keeps it in the backup. Matching uses String.equals, so only exact strings
		// count.
		if (!bkupIncludeFiles.contains(FileConstants.FAILOVER_XML) && !bkupExcludeFiles.contains (FileConstants.FAILOVER_XML))
			{
			bkupExcludeFiles.add(FileConstants.FAILOVER_XML);
			}
		if (!bkupIncludeFiles.contains(FileConstants.FAILOVER_DTD) && !bkupExcludeFiles.contains (FileConstants.FAILOVER_DTD))
			{
			bkupExcludeFiles.add(FileConstants.FAILOVER_DTD);
			}
		if (!bkupIncludeFiles.contains(FileConstants.DATABASE_SCHEMA_CONF) && !bkupExcludeFiles.contains (FileConstants.DATABASE_SCHEMA_CONF))
			{
			bkupExcludeFiles.add(FileConstants.DATABASE_SCHEMA_CONF);
			}
		if (!bkupIncludeFiles.contains(FileConstants.DBPARAMS_CONF) && !bkupExcludeFiles.contains (FileConstants.DBPARAMS_CONF))
			{
			bkupExcludeFiles.add(FileConstants.DBPARAMS_CONF);
			}
		if (!bkupIncludeFiles.contains(FileConstants.LAUNCHER_CONF_TXT) && !bkupExcludeFiles.contains (FileConstants.LAUNCHER_CONF_TXT))
			{
			bkupExcludeFiles.add(FileConstants.LAUNCHER_CONF_TXT);
			}
		if (!bkupIncludeFiles.contains(FileConstants.LAUNCHER_CONFIG) && !bkupExcludeFiles.contains (FileConstants.LAUNCHER_CONFIG))
			{
			bkupExcludeFiles.add(FileConstants.LAUNCHER_CONFIG);
			}
		backUpValues.put("EXCLUDE_FILES",bkupExcludeFiles );
		}


	/**
	 * 
	 * @return Hashtable with backup values
	 */
	Hashtable getBackUpValues()
		{
		// if no backUpValues is set
		if(backUpValues == null)
			{
			// This covers the case where parsing never reached the BACKUP step. Unlike the other
			// getters, the defaults are stored in the field, so repeated calls return the same
			// table.
			backUpValues = new Hashtable();
			}
		// addDefaultIncludeDirs treats a missing EXCLUDE_DIRS as empty, so it can run before
		// EXCLUDE_DIRS is filled in below.
		if (backUpValues.get("INCLUDE_DIRS")==null)
			{
			addDefaultIncludeDirs();
			}
		if (backUpValues.get("EXCLUDE_DIRS")==null)
			{
			backUpValues.put("EXCLUDE_DIRS",new Vector());
			}
		if (backUpValues.get("EXCLUDE_FILES")==null)
			{
			addDefaultExcludeFiles();
			}
		if (backUpValues.get("INCLUDE_FILES")==null)
			{
			backUpValues.put("INCLUDE_FILES",new Vector());
			}
		return backUpValues;
		}
	/**
	 * 
	 * @return Vector with email values
	 */
	Vector getEmailValues()
		{
		if(emailValues == null)
			{
			return new Vector(1);
			}
		return emailValues;
		}

	/**
	 * 
	 * @return primaryRole
	 */
	boolean isPrimaryRole()
		{
		// Nothing in this class changes this field from its initial true.
		return primaryRole;
		}	

	////////////////////////////////////////////// 
	// ErrorHandler interface implementation
	////////////////////////////////////////////// 

	public void error(SAXParseException saxpe)
		{
		// Each handler only logs the message. None of them throws.
		SystemUtil.cerr.println("Error : "+saxpe.getMessage());
		}
	public void fatalError(SAXParseException saxpe)
		{
		SystemUtil.cerr.println(" Fatal Error : "+ saxpe.getMessage());
		}
	public void warning(SAXParseException saxpe)
		{
		SystemUtil.cerr.println(" Warning : " +saxpe.getMessage());
		}

    /**
     * This method initializes the <code>HotStandbyProcesses</code> from
     * the XML File.  
     */
    private void initializeHotStandByProcesses(Element element){
        NodeList list = element.getElementsByTagName("HOTSTANDBY_PROCESSES");
        if(list.getLength() == 0){
            return;//no standby processses found
        }
        Element hotStandNode = (Element)list.item(0);
        list = hotStandNode.getElementsByTagName("PROCESS");
        int length = list.getLength();
        for(int i = 0; i < length; i++){
            Element processNode= (Element)list.item(i);
            String processName=processNode.getAttribute("NAME");
            // Blank names are skipped. Names are stored untrimmed, and duplicates are kept.
            if(processName!=null && processName.trim().length()!=0){
                hotStandbyProcesses.addElement(processName);
            }
        }
    }

   /**
    * This method returns the List of processes which will be run on both the
    * primary and the standby servers
    */
   Vector getHotStandbyProcesses(){
       // The stored Vector itself is returned, so changes made by a caller are seen by every later
       // caller.
       return hotStandbyProcesses;
   }

    /**
     * This method returns the properties object which contains the common
     * params defined in FailOver.xml file.
     */
    Properties getCommonValues(){
        return commonValues;
    }

    private void initializeCommonParameters(Element element){
        //PARSE AND INITIALIZE PARAMS
        NodeList list=element.getElementsByTagName("SERVER_PARAMS");
        if(list.getLength()==0){
            return;
        }
        // Only the first SERVER_PARAMS found below the root is read, at any depth.
        Element params=(Element)list.item(0);
        //now get PARAM nodes
        list=params.getElementsByTagName("PARAM");
        int length=list.getLength();
        for(int i=0;i<length;i++){
            Element param=(Element)list.item(i);
            String key=param.getAttribute("NAME");
            String value=param.getAttribute("VALUE");
            // A later PARAM with the same NAME overwrites the earlier value.
            if(key!=null&&value!=null){
                commonValues.setProperty(key,value);
            }
        }
    }
    }
