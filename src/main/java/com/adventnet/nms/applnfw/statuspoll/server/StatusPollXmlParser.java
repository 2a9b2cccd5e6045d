/*
 * Loads the validated ApplicationStatusPoll.xml from the application conf directory through one
 * shared instance. It turns the file into a table from each resource's ID attribute to the
 * Properties of its tests. The constructor and reInitializeWithUpdatedXml both reparse the file,
 * so getTestProperties and getResourceTypes reflect the last successful load. A failed load logs
 * the error and leaves the previous document and table in place.
 */
package com.adventnet.nms.applnfw.statuspoll.server;

import com.adventnet.nms.applnfw.services.server.ApplnLogManager;
import com.adventnet.nms.extranet.utils.server.SAXErrorHandler;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusPollXmlParser {


    /**
     * Maps a resource ID to its test Properties. It stays null until the first successful parse,
     * unless getResourceTypes fills it with an empty table.
     */
    private Hashtable resourceProfileTable;
    private static StatusPollXmlParser xmlParser = null;
    private Document xmlDoc = null;

    private StatusPollXmlParser(){
        parseAndLoadStatusPollXml();
    }

    public Document getBufferXml(){
          return xmlDoc;
    }

    public void reInitializeWithUpdatedXml(){
        parseAndLoadStatusPollXml();
    }

    /**
     * Creates the instance, and so parses the file, only on the first call. Later calls return the
     * same object until reInitializeWithUpdatedXml reparses it.
     */
    public static StatusPollXmlParser getInstance(){
        if(xmlParser == null){
            xmlParser = new StatusPollXmlParser();
            return xmlParser;
        }
        return xmlParser;
    }


    private void parseAndLoadStatusPollXml() {
            String fileNameAndPath = FileConstants.CONF_APPLICATION_DIR+"ApplicationStatusPoll.xml";
            try{

                File file = new File(fileNameAndPath);
                DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
                dbfactory.setValidating(true);
                DocumentBuilder builder = dbfactory.newDocumentBuilder();
                builder.setErrorHandler(new SAXErrorHandler());
                // xmlDoc is assigned only after parse succeeds, so a failed reparse keeps the
                // previously loaded document.
                Document doc = builder.parse(file);
                xmlDoc = doc;
            }
            catch(Throwable exp){
                ApplnLogManager.APPLNERR.fail(NmsUtil.GetString("Exception while parsing XML "), exp);
                return;
            }
            if (xmlDoc == null) {
                ApplnLogManager.APPLNERR.fail(NmsUtil.GetString("Xml Document is null. Please make sure the correct xml is present in the conf directory"), null);
                return;
            }

           /**
            * This block used to parse the xml and to get all the
            * attribute and element values in the xml and put it in a hashtable.
            */

            try{
                    // A fresh table is built on every load. An exception partway through leaves
                    // only the resources read so far.
                    resourceProfileTable = new Hashtable();
                    Element root = xmlDoc.getDocumentElement();
                    root.getTagName();
                    root.normalize();
                    NodeList resourcesList = root.getChildNodes();

                    for(int i=0; i<resourcesList.getLength(); i++){

                        Node nextNode = (Node)resourcesList.item(i);
                        // Type 1 is the DOM element node type. Text and comment nodes between
                        // elements are skipped here and in createTestProperties.
                        if(nextNode.getNodeType()==1){
                            Element currentResource = (Element)nextNode;

                            NodeList testsList = currentResource.getChildNodes();
                              for(int k=0; k<testsList.getLength(); k++){
                                Node nextNode1 = testsList.item(k);
                                if(nextNode1.getNodeType()==1){
                                    Element currentTest = (Element)nextNode1;

                                    Properties testProperties = createTestProperties(currentTest);
                                    String testTypeStr = currentTest.getNodeName();
                                    // testType is set after the attributes are copied, so it
                                    // overrides any attribute of the same name.
                                    testProperties.put("testType", testTypeStr);
                                    // Every test element under one resource is stored under the
                                    // same ID. A later test therefore replaces an earlier one, and
                                    // the table keeps the last test of each resource.
                                    String key = currentResource.getAttribute("ID");
                                    this.resourceProfileTable.put(key, testProperties);
                                }
                            }
                        }
                    }
            }
            catch(Exception ex){
                ApplnLogManager.APPLNERR.fail(NmsUtil.GetString("Exception during parsing and loading ApplicationStatusPoll : "), ex);
            }
	}

  /** to create properties for each test from the specified xml node.
    * @param : a node element from the whole xml
    * @return : the properties created for it
  */
  private Properties createTestProperties(Element currentTest) {

        Properties testProperties = new Properties();
        NamedNodeMap testAttributes = currentTest.getAttributes();
        for(int j=0;j<testAttributes.getLength();j++){
            Node currentAttribute = testAttributes.item(j);
            testProperties.put((String)currentAttribute.getNodeName(), (String)currentAttribute.getNodeValue());
        }

        NodeList argumentsList = currentTest.getChildNodes();
        for(int i=0; i<argumentsList.getLength(); i++){

            Node nextNode = (Node)argumentsList.item(i);
            if(nextNode.getNodeType()==1){
                Element currentArgument = (Element)nextNode;
                // A TEST-CASE child contributes one pair: the value of testProperty becomes the
                // key and the value of expectedValue becomes its value. Any other child has all of
                // its attributes copied as they are.
                if(currentArgument.getTagName().equals("TEST-CASE")){
                    testProperties.put(currentArgument.getAttribute("testProperty"), currentArgument.getAttribute("expectedValue"));
                }
                else{
                    NamedNodeMap attributeList = currentArgument.getAttributes();
                    for(int j=0;j<attributeList.getLength();j++){
                        Node currentAttribute = attributeList.item(j);
                        testProperties.put((String)currentAttribute.getNodeName(), (String)currentAttribute.getNodeValue());
                    }
                }
            }
        }

    return (testProperties);
  }


        /**
         * Returns null both when no file has loaded and when the resource ID is unknown.
         */
        public Properties getTestProperties(String resourceType){
            // the table stays unset when the xml could not be parsed
            if(resourceProfileTable == null){
                return null;
            }
            Properties testProps = (Properties)resourceProfileTable.get(resourceType);
            return testProps;
        }

        /**
         * The returned key set is a live view of the current table, and a later reload replaces
         * that table. When nothing has loaded yet, an empty table is installed, so the caller gets
         * an empty set rather than null.
         */
        public Set getResourceTypes(){
             if(resourceProfileTable != null){
                 return resourceProfileTable.keySet();
             }
             else{
                resourceProfileTable = new Hashtable();
                return resourceProfileTable.keySet();
             }
        }


}
