/*
 * Starts the Catalina server by loading its Bootstrap class by name and invoking its static main
 * with the single argument "start". callMain runs this start on a new thread and sets a static
 * flag, so only the first call starts the server. The nested SAX handler reads a server.xml file.
 * For each Connector element it adds one Properties entry to the owner's array and fills it with
 * the name/value pairs of the Parameter elements inside that connector.
 * getOldTomcatWebContainerPort then returns the port of the first connector whose handler is the
 * Ajp13 handler, or -1.
 */
package com.adventnet.nms.util;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

public class RunJSPModule implements RunProcessInterface
{
	static boolean initialized = false;

	// state filled while parsing the old Tomcat server.xml
	private Properties[] tomcat_props;
	private boolean inside_connector;
	private int current_tomcat_prop_index = -1;

	public void startJSPModule(String[] args)
	{
		Class tomcatclass = null;
		try{
			// The class is looked up by name at run time, so a missing server jar ends in the
			// ClassNotFoundException branch.
			tomcatclass = Class.forName("org.apache.catalina.startup.Bootstrap");
			String[] argValues = {"start"};
			// The parameter type array lets getMethod find main(String[]). Wrapping argValues in
			// an Object[] makes invoke pass it as one argument.
			Class classArry[] = {argValues.getClass()};
			Object passedArgs[] = {argValues };
			Method mthd = tomcatclass.getMethod("main", classArry);
			System.out.println("Starting Tomcat 6.x ");
			// The receiver is null because main is static.
			mthd.invoke(null,passedArgs);
		}
		catch(ClassNotFoundException cnfe){
			System.err.println(" Exception while starting Tomcat. Tomcat jars are not in classpath");
			cnfe.printStackTrace();
		}
		catch(Exception e){
			System.err.println(" Exception while starting Tomcat.");
			e.printStackTrace();
		}
	}	

	public static void main(String args[])
	{
		RunJSPModule module =  new RunJSPModule();
		module.startJSPModule(args);	
	}
	
	public boolean isInitialized() 
	{ 
		return initialized; 
	}

	private String[] arg = null;

	public void callMain(String[] argv)
	{
		arg = argv;
		NmsLogMgr.MISCUSER.log("Main called : RunJSPModule",1);
		// The flag is static, so it is shared by all instances; after the first call, later calls
		// only store argv, log and return.
		if(initialized) return;
		Thread tt = new Thread(new Runnable(){
			public void run() 
			{
				startJSPModule(arg);
			}
		});
		
		tt.start();
		initialized =true;	
		NmsLogMgr.MISCUSER.log("Module Initialized : RunJSPModule",1);
	}
	
	public void shutDown()
	{
	}

	public String toString()
	{
		return "RunJSPModule";
	}

	static class SaxParserForOldTomcat extends HandlerBase
	{
		private final RunJSPModule owner;
		SaxParserForOldTomcat(RunJSPModule owner) {
			this.owner = owner;
		}

		public int getOldTomcatWebContainerPort(String serverXmlPath) 
                {
			try 
                        {
                                Object o = null;
                                SAXParserFactory factory = SAXParserFactory.newInstance();
                                factory.setNamespaceAware(false);
                                factory.setValidating(false);
                                // external entities are not resolved
                                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                                factory.newSAXParser().parse(new File(serverXmlPath), this);
				// With no Connector element tomcat_props stays null; the resulting exception is
				// caught and -1 is returned.
				for(int i=0;i<owner.tomcat_props.length;i++)
				{
					String handlerName = (String) owner.tomcat_props[i].get("handler");
					if(handlerName!=null && handlerName.equals("org.apache.tomcat.service.connector.Ajp13ConnectionHandler"))
					{
						// A missing or non-numeric port value throws, and the catch turns it into
						// -1.
						return Integer.parseInt((String) owner.tomcat_props[i].get("port"));
					}
				}	
                        } 
                        catch (Exception e) 
                        {
                                System.out.println("Error in parsing Old Tomcat server.xml.");
                                e.printStackTrace();
                        }
                        return -1;
                }

                public void startElement(String elementName, AttributeList list)
                {
                        if(elementName.equalsIgnoreCase("Connector"))
                        {
                                owner.inside_connector = true;
				// The array grows by one per connector: the first Connector gives index 0 and
				// length 1, and the second gives index 1 and length 2 with entry 0 copied across.
				owner.current_tomcat_prop_index++;
				Properties[] grown = new Properties[owner.current_tomcat_prop_index + 1];
				if(owner.tomcat_props != null)
					System.arraycopy(owner.tomcat_props, 0, grown, 0, Math.min(owner.tomcat_props.length, grown.length));
				owner.tomcat_props = grown;
				owner.tomcat_props[owner.current_tomcat_prop_index] = new Properties();
                        }

                        // Elements outside a Connector, including Parameters, are ignored.
                        if(!owner.inside_connector)
                                return;

			if(list!= null)
			{
                       		// Properties rejects a null key or value, so a Parameter lacking name
                       		// or value throws here and aborts the parse.
                       		if (elementName.equalsIgnoreCase("Parameter"))
                                        	owner.tomcat_props[owner.current_tomcat_prop_index].put(list.getValue("name"),list.getValue("value"));
			}
                }
                
		public void endElement(String elementName)throws SAXException
                {
                        if(elementName.equalsIgnoreCase("Connector"))
                        {
                                // Clearing the flag stops Parameters that follow the connector
                                // from being added to its properties.
                                owner.inside_connector = false;
				return;
                        }
		}
	}
}
