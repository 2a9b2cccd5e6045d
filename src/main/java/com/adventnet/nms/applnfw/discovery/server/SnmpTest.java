/*
 * Tests a host over SNMP. checkResourceType fetches every OID named as a key of the DiscoveryInfo
 * user properties in one GET, and requires each returned value to match that key's property value.
 * snmpPropertyTest reads test cases from the child elements of an XML element, fetches their OIDs
 * with one GET or GETNEXT, and requires every case to pass a numeric or string comparison.
 * getSnmpValue returns the answer for the single OID named in an element's attributes. Each method
 * builds its own SnmpTarget, so calls share no state.
 */
package com.adventnet.nms.applnfw.discovery.server;

import com.adventnet.nms.applnfw.discovery.server.model.DiscoveryInfo;
import com.adventnet.nms.applnfw.services.server.ApplnLogManager;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opmanager.extranet.utils.common.StringCompare;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SnmpTest implements ResourceTypeIfc{

	/**
	 * Returns false at the first missing or mismatching value and true only when all match. A null
	 * or empty response also gives false.
	 */
	public boolean checkResourceType(DiscoveryInfo discInfo, int snmpTimeout) 
	{
        SnmpTarget target=new SnmpTarget();
        target.setTimeout(snmpTimeout);
        Properties prop = discInfo.getUserProperties();

        int i=0;
        // Keys are stored again under SnmpOID.toString(), so the later lookup by
        // oids[i].toString() finds the value even if the key was written in another form.
        SnmpOID[] oids = new SnmpOID[prop.size()];
        Properties tempProp = new Properties();
        Enumeration en  = prop.keys();
        while (en.hasMoreElements())
        {
        	String key = (String)en.nextElement();
        	oids[i] = new SnmpOID(key);
            tempProp.put(oids[i].toString(),prop.get(key));
            i++;
        }
        prop = tempProp;

        target.setTargetHost(discInfo.getTargetAddress());
        target.setTargetPort(discInfo.getPortNo());
        // Values come back in request order, so v[i] is compared with the expected value for
        // oids[i].
        SnmpVar[] v = target.snmpGetList(oids);
        if((v == null) || (v.length <= 0)) 
        {
            return false;
        }
        else
        {
            for(i=0;i<v.length;i++) 
            {    
                // A null entry for any single OID fails the whole test.
                if((v[i] == null))
                {
                    return false;
                }
                String varValue =   v[i].getVarObject().toString() ;
                String expectedVal = prop.getProperty(oids[i].toString());
                boolean success = false;
                // values of these numeric SNMP types must match exactly and are not pattern compared
                if ((v[i].getType()!= 2 ) && (v[i].getType() != 65 ) && (v[i].getType() != 66) && (v[i].getType() != 67) && (v[i].getType() != 71))
                	success = StringCompare.stringCompare(varValue,expectedVal);
                else
                	success = varValue.equals(expectedVal);
                if (!success)
                {
                    return false;
                }
            }
            return true;
        }
    }
	
	
	/**
	 * snmp property test of the filter view Xml
	 * 
	 * @param discInfo
	 * @param snmpTimeout
	 * @param community
	 * @param node
	 * @return true if every test case of the node succeeds
	 */
	
	public boolean snmpPropertyTest(DiscoveryInfo discInfo, int snmpTimeout,String community,Element node){
		
		// Child nodes include text and comment nodes, so only element children are treated as test
		// cases.
		NodeList childNodes = node.getChildNodes();
		SnmpTarget target=new SnmpTarget();
		target.setTimeout(snmpTimeout);
		target.setCommunity(community);
		ArrayList oidList = new ArrayList();
		ArrayList conditionList = new ArrayList();
		ArrayList expectedValueList = new ArrayList();
		ArrayList testType = new ArrayList();
		SnmpVarBind[] result = null;
	    // Any command other than "GET" selects GETNEXT. For GETNEXT, "checkAgainst" set to "OID"
	    // tests the returned object IDs, and any other setting, including the default "VALUE",
	    // tests the values.
	    String command = node.getAttribute("command");
		String check = null;
		
		if(command==null || command.trim().equals("")){
			command = "GET";
		}
		check = node.getAttribute("checkAgainst");
		if(check==null || check.trim().equals("")){
			check = "VALUE";
		}
		for(int i = 0; i<childNodes.getLength();i++){
			Node nextNode = childNodes.item(i);
			
			if (nextNode.getNodeType() == Node.ELEMENT_NODE) {
			
			Element currentCase = (Element) nextNode;
			String testProperty =  currentCase.getAttribute("testProperty");
			String testCondition = currentCase.getAttribute("testCondition");
			String expectedValue =  currentCase.getAttribute("expectedValue");
			// The four lists are filled in parallel, so index i refers to the same test case in
			// each.
			conditionList.add(testCondition.trim());
			expectedValueList.add(expectedValue.trim());
			
			// The element name is the test type: NUMERIC-COMPARE selects numericCompare later, and
			// any other name selects string comparison.
			if(currentCase.getNodeName().equals("NUMERIC-COMPARE")){
				testType.add(currentCase.getNodeName());
			}
			else{
				testType.add(currentCase.getNodeName());
			}
			if(testProperty==null || testCondition==null || expectedValue==null){
				return false;
			}
			
			oidList.add(testProperty.trim());
			
			}
		}
		
        target.setTargetHost(discInfo.getTargetAddress());
        target.setTargetPort(discInfo.getPortNo());
        SnmpOID[] oids = new SnmpOID[oidList.size()];
        for(int j=0;j<oids.length;j++){
			SnmpTarget tempTarget = new SnmpTarget();
			MibOperations tempMib = tempTarget.getMibOperations();
			// Each test property is turned into an OID through MibOperations.getSnmpOID.
			oids[j] = tempMib.getSnmpOID((String)oidList.get(j));
		}
        target.setSnmpOIDList(oids);
        
        // values[i] holds the text tested for case i: the returned value, or for GETNEXT with
        // checkAgainst OID, the returned object ID.
        String[] values = new String[oidList.size()];
        
        if(command.equals("GET")){
        result = target.snmpGetVariableBindings();
		if(result == null)
		{
			return false;
		}
		else{
			for(int i=0;i<oidList.size();i++){
				// Bindings are indexed in the same order as oidList.
				values[i] = result[i].getVariable().toString();
			}
			
		}
        }
		else{	
			result = target.snmpGetNextVariableBindings();
				if(result == null){
					return false;
				}
				else{
					if(check.equals("OID")){
						for(int i=0;i<oidList.size();i++){
							values[i] = result[i].getObjectID().toString();
						}
					}
					else{
						for(int i=0;i<oidList.size();i++){
							values[i] = result[i].getVariable().toString();
						}
					}
					
				}
		}
        
        if((values != null) && (values.length > 0)) 
        {
            for(int i=0;i<oidList.size();i++) 
            {    
            	String testProperty = (String)oidList.get(i);
                String testCondition = (String)conditionList.get(i);
                String expectedValue = (String)expectedValueList.get(i);
                String test = (String)testType.get(i);
                testCondition = testCondition.trim();
				expectedValue = expectedValue.trim();
                // A null value or the literal text "NULL" fails the test.
                if((values[i] == null) || (values[i].equals("NULL")))
                {
                    return false;
                }
                String varValue = values[i] ;
                boolean success = false;	
                // The condition and expected value come from the same element as the OID at index
                // i.
                if (test.equals("NUMERIC-COMPARE")) {
                	success = numericCompare(varValue,testCondition,expectedValue);
                }
                else{
                	success = StringCompare.stringCompare(varValue,testCondition, expectedValue);
                } if (!success)
                {
                    return false;
                }
            }
            
            return true;
        }
        else 
        {
            return false;
        }
    }
	
	
	/**
	 * Reads the oidToQuery, command and timeout attributes of the element and returns what
	 * SnmpTarget gives for one GET, or for GETNEXT when command is anything else.
	 */
	public String getSnmpValue(DiscoveryInfo discInfo, String community, Element node){
		
		String oid = node.getAttribute("oidToQuery").trim();
		String command = node.getAttribute("command").trim();
		if(command==null || command.trim().equals("")){
			command = "GET";
		}
		String timeout = node.getAttribute("timeout").trim();
		SnmpTarget target=new SnmpTarget();
		
		// The timeout is applied only when the attribute is non-empty; non-numeric text makes
		// parseInt throw NumberFormatException.
		if(timeout!=null && !timeout.equals("")){
			target.setTimeout(Integer.parseInt(timeout));
		}
        target.setTargetHost(discInfo.getTargetAddress());
        target.setTargetPort(discInfo.getPortNo());
        target.setCommunity(community);
        
        MibOperations tempMib = target.getMibOperations();
		SnmpOID oidtoQuery = tempMib.getSnmpOID(oid.trim());
		// An unresolvable OID is only logged, and the query still runs.
		if(oidtoQuery.toValue()==null){
			ApplnLogManager.APPLNERR.fail(NmsUtil.GetString("Invalid OID"),null);
		}
        target.setSnmpOID(oidtoQuery);
		
		if(command.equals("GET")){
			return target.snmpGet();

	      }
		else {
			 return target.snmpGetNext();
		}
	}
	
	
	/**
	 * Both strings are parsed as int, so non-integer text or values outside the int range throw
	 * NumberFormatException; only testValue is trimmed. The condition must be GT, GE, LT, LE or
	 * NEQ, and any other string, including empty, means equality. For example, value "10",
	 * condition "GE" and testValue "10" give 10 >= 10, which is true.
	 */
	public boolean numericCompare(String value,String condition,String testValue){
		
		int intValue = Integer.parseInt(value);
		int testIntValue = Integer.parseInt(testValue.trim());
		
		if(condition.equals("GT")){
			if( intValue > testIntValue){
				return true;
			}
		}
		else if(condition.equals("GE")){
				if(intValue >= testIntValue){
				return true;
			}
		}
		else if(condition.equals("LT")){
				if(intValue <  testIntValue){
				return true;
			}
		}
		else if(condition.equals("LE")){
				if(intValue <= testIntValue){
				return true;
			}
		}
		else if(condition.equals("NEQ")){
				if(testIntValue != intValue){
					return true;
			}
		}
		else {
				if(testIntValue == intValue){
					return true;
			}
		}
		return false;
	}
	public static void main(String args[])
    {
        new SnmpTest();

        DiscoveryInfo discInfo = new DiscoveryInfo();
        discInfo.setTargetAddress(args[0]);
        discInfo.setPortNo(Integer.parseInt(args[1]));

        Properties prop = new Properties();

        // args[2] bounds a loop stepping by two. With 4, i takes 1 and 3, so the pairs (args[3],
        // args[4]) and (args[5], args[6]) become property keys and values.
        for(int i=1;i<=Integer.parseInt(args[2]);i+=2)
        {
           prop.put(args[i+2],args[i+3]);
        }
        discInfo.setUserProperties(prop);

    }

	

}
