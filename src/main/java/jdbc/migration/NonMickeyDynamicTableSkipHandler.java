/*
 * Decides, by table name, whether tables created at run time are migrated, and for MSSQL
 * destinations drops one configured column per table from the columns selected for data migration.
 * The constructor fills the static prefix list and, only for MSSQL, the static table-to-column map
 * from a properties file. processTable and getSelectColumns read that shared state, so a handler
 * must be constructed before either is used.
 */
package jdbc.migration;

import com.adventnet.db.migration.handler.DefaultNonMickeyTablesHandler;
import com.adventnet.db.migration.util.DBMigrationUtil;
import com.adventnet.me.opmanager.dbmanager.DBConfiguration;
import com.adventnet.nms.util.FileConstants;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * This handler decides the migration of tables that are dynamically created at the run time
 * : statsdata, stringdata and event_
 */
public class NonMickeyDynamicTableSkipHandler extends DefaultNonMickeyTablesHandler {

  private static final Logger LOGGER = Logger.getLogger(NonMickeyDynamicTableSkipHandler.class.getName());

  /**
   * Holds the prefixes that are matched with startsWith against lowercased table names. It is
   * static and rebuilt each time a handler is constructed.
   */
  private static List nonMickeyDynamicTable = null;
  
  /**
   * Maps a lowercased table name to the lowercased column to drop. It stays null unless the
   * destination is MSSQL and the file loads, and getSelectColumns treats null as nothing to skip.
   */
  private static Hashtable tableNameVsColumnToSkip = null;

  public NonMickeyDynamicTableSkipHandler() {

    nonMickeyDynamicTable = new ArrayList();
    nonMickeyDynamicTable.add("statsdata");
    nonMickeyDynamicTable.add("stringdata");
    nonMickeyDynamicTable.add("event_");

    if (DBMigrationUtil.getDestDBType().equals("MSSQL")) {
      loadProps();
    }

    LOGGER.info(" NonMickeyDynamicTableSkipHandler Initialized..");
  }

  /**
   * Each property key is a table name and its value is one column name. If loading throws, the
   * stack trace is printed and the map is not created in this call.
   */
  private void loadProps(){

    try {

      String fileLocation = FileConstants.MIGRATION_PROPS;
      File migrationFile = new File(fileLocation);
      Properties tableProps = new Properties();
      tableProps.load(new FileInputStream(migrationFile));

      tableNameVsColumnToSkip = new Hashtable();
      Iterator itr = tableProps.keySet().iterator();
      while (itr.hasNext()) {
        String tableName = (String) itr.next();
        String columnName = tableProps.getProperty(tableName);
        tableNameVsColumnToSkip.put(tableName.toLowerCase(), columnName.toLowerCase());
      }
    }
    catch (Exception excep) {
      excep.printStackTrace();
    }
  }

  /**
   * For example, "statsdata12" migrates only when config-data-alone is off, "event_5" always
   * migrates, and a name matching no prefix returns false.
   */
  public boolean processTable(String tableName) {

    if(tableName != null){
    	tableName = tableName.toLowerCase();
    }

    boolean isMigrate = false;

    for (int i = 0; i < nonMickeyDynamicTable.size(); i++) {

      if (tableName.startsWith((String) nonMickeyDynamicTable.get(i))) {

        // event_ tables are migrated even when only config data is migrated
        if (!DBConfiguration.getInstance().isConfigDataAlone() || tableName.startsWith("event_")) {
          isMigrate = true;
          break;
        }
        // The first matching prefix ends the search whether or not the table migrates.
        break;
      }
    }

    LOGGER.info(" NonMickeyDynamicTableSkipHandler - DynamicTable Name : " + tableName + " Migration Status :" + isMigrate);

    return isMigrate;
  }
  
  
  /**
   * This method is used for processing MSSQL IDENTITY column.
   * The method will skip the migration of IDENTITY column during data migration which are configured in migration.props file
   */
  @Override
  public List<String> getSelectColumns(String tableName) {
    
    List<String> columnNameList = null;
    try{
      // The loop below removes only the first column equal to the configured name, ignoring case,
      // and stops right after the removal.
      columnNameList = super.getSelectColumns(tableName);
      String tName = tableName.toLowerCase();
      
      if (tableNameVsColumnToSkip != null) {
        if (tableNameVsColumnToSkip.containsKey(tName)) {

          String columnToSkip = (String) tableNameVsColumnToSkip.get(tName);
          Iterator iterator = columnNameList.iterator();
          while (iterator.hasNext()) {

            String colName = (String) iterator.next();
            if (colName.equalsIgnoreCase(columnToSkip)) {

              columnNameList.remove(colName);
              LOGGER.info(" NonMickeyDynamicTableSkipHandler :- Skipping IDENTITY column "+columnToSkip+" from the NonMickey Table :"+tableName);
              break;
            }
          }

        }
      }
      
    
    } catch (Exception e) {
      // On failure, the list obtained so far is returned, which may be null.
      e.printStackTrace();
    }

    return columnNameList;

  }

}
