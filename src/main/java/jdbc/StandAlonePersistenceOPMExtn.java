/*
 * Brings up the persistence layer without the full server. startServer loads system properties and
 * points server.dir and server.conf at server.home. It then starts the database and loads every
 * module listed in the Module rows. loadModule branches on cold start: on a cold start it loads
 * schema templates, schema, data dictionary, DVH config and personality from conf/<module>, plus a
 * dynamic device-template schema step for ncm; otherwise it delegates to PersistenceInitializer.
 * runStandAlone calls startServer and only prints any failure.
 */
package jdbc;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.mfw.Starter;
import com.adventnet.ncm.devicemgmt.devicetemplate.DeviceTemplateMgr;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.StandAlonePersistence;

import java.io.File;
import java.util.Iterator;

public class StandAlonePersistenceOPMExtn extends StandAlonePersistence{
        public void startServer() throws Exception
        {
            try
            {
                Starter.loadSystemProperties();
                
                // server.home is read after loadSystemProperties, so a value loaded there is
                // picked up.
                serverHome = System.getProperty("server.home");
                System.setProperty("server.dir", serverHome);
                System.setProperty("server.conf", serverHome+"/conf");
                String path = "conf"+File.separator+"customer-config.xml";
                System.setProperty("customer.config", path);
                System.setProperty("concurrent.tablecreation", "false");
                startDB();
                DataObject dataObject = getModuleDO();
                // Modules are loaded in the order the Module rows are returned.
                Iterator iterator = dataObject.getRows("Module");
                Row row = null;
                while(iterator.hasNext())
                {
                    row = (Row) iterator.next();
                    loadModule(row.get("MODULENAME").toString());
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                // The stack trace is printed and the exception is rethrown to the caller.
                throw ex;
            }
        }
        
        public void loadModule(String moduleName) throws Exception
        {
            if (PersistenceInitializer.isColdStart()) {
                String moduleDir = new File(System.getProperty("server.dir") + "/conf/" + moduleName).getCanonicalPath();
                MetaDataUtil.loadSchemaTemplates(moduleName);
                PersistenceInitializer.loadDBSchema(moduleDir);
                PersistenceInitializer.loadDD(moduleName, moduleDir);
                PersistenceInitializer.loadDVHConf(moduleDir);
                if("ncm".equalsIgnoreCase(moduleName))
                {
                	// A failure in the dynamic schema step is printed, and loading continues with
                	// the personality.
                	try {
                        DeviceTemplateMgr.populateDynamicDTSchema();
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
                PersistenceInitializer.loadPersonality(moduleName, moduleDir);
            }
            else {
            PersistenceInitializer.loadModule(moduleName);
            }
        }
    public void runStandAlone()
    {
            try{
            startServer();
            }catch(Exception e) {e.printStackTrace();}
    }
}
