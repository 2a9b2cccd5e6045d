/*
 * Supports restoring a database from a backup directory, mostly by filling and pruning sets of
 * table names and then running SQL over them. Table names come from the `drop table` lines of a
 * schema file, from catalog names that match a numbered STATSDATA or STRINGDATA pattern, and from
 * MetaTable rows. `checkTablesinDB` then trims the set to tables that exist, and `dropTables`
 * drops them, emptying any table it cannot drop. `readDynamicTables` turns backup XML into `create
 * table` statements, and `createDyanamicTables` runs them. The class also clones persistence
 * metadata table definitions under a new name and recreates custom-field tables from a backup XML
 * file.
 */
package jdbc;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.me.opmanager.server.util.OpmCommonUtil;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.PersistenceUtil;
import com.adventnet.nms.util.XMLDataReader;
import com.adventnet.nms.util.XMLNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestoreDBUtil
{
    /**
     * Shared by every method; the constructor takes the BACKUPDB logger from the BackupDBUtil
     * singleton.
     */
    private Logger logger = null;
    /**
     * Platform path separator, used to build paths under the backup and root directories.
     */
    private char fs = File.separatorChar;
    
    RestoreDBUtil() {
        this.logger = BackupDBUtil.getInstance().getLogger("BACKUPDB");
    }
    
    /**
     * Collects the third space-separated token of each line starting with "drop table"
     * (case-insensitive), so "DROP TABLE Alert" yields "Alert". Names are added to the caller's
     * set in reverse file order. Any read failure is rethrown as RestoreException.
     */
    void getTablesFromDataBaseSchema(final String fileName, final Set allTablesList) throws RestoreException {
        BufferedReader br = null;
        try {
            final ArrayList<String> list = new ArrayList<String>();
            br = new BufferedReader(new FileReader(new File(fileName)));
            String line = null;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.toLowerCase().startsWith("drop table")) {
                    list.add(line.split(" ")[2]);
                }
            }
            // Reverse order: if the file lists A then B, the set receives B then A, and
            // `dropTables` walks its array backwards again.
            for (int i = list.size() - 1; i >= 0; --i) {
                allTablesList.add(list.get(i));
            }
            this.logger.log(Level.FINER, "Tables list after read from DatabaseSchema.conf file :" + allTablesList);
        }
        catch (Exception ex) {
            throw new RestoreException(NmsUtil.GetString("dbmaintanence.backup.schemareadfailed"), ex);
        }
        finally {
            try {
                if (br != null) {
                    br.close();
                }
            }
            catch (Exception ex2) {
                this.logger.log(Level.FINE, "Exception while closing file reader.", ex2);
            }
        }
    }
    
    /**
     * Adds to `tablesList` each catalog name that starts with STATSDATA or STRINGDATA directly
     * followed by a digit. "statsdata12" matches, while "STATSDATA_HOURLY" does not, because the
     * character after the prefix must be a digit.
     */
    void getDynamicTablesFromDB(final List<String> allTablesFromDB, final Set tablesList) throws RestoreException {
        try {
            // Flag 2 is `Pattern.CASE_INSENSITIVE`, so lower-case catalog names match too.
            final Pattern p = Pattern.compile("^(?:(STATSDATA|STRINGDATA)\\d.*).*$", 2);
            Matcher m = null;
            for (final String tableName : allTablesFromDB) {
                m = p.matcher(tableName);
                if (m.matches()) {
                    tablesList.add(tableName);
                }
            }
            this.logger.log(Level.FINER, "Tables from DB : " + allTablesFromDB);
            this.logger.log(Level.FINER, "Tables list after dynamic tables are read from DB : " + tablesList);
        }
        catch (Exception ex) {
            throw new RestoreException(NmsUtil.GetString("dbmaintanence.backup.dynamictablesreadfailed"), ex);
        }
    }
    
    /**
     * Reads every MetaTable row and works out the physical table name(s) from the lookup and
     * archive columns. Each name goes into `tablesList`, and the returned Properties maps it back
     * to its lookup table. Errors are logged at INFO, not thrown, so the caller gets whatever was
     * gathered before the failure.
     */
    Properties getDynamicTablesFromMetaTable(final Connection conn, final Set tablesList) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Properties tablesProp;
        tablesProp = (tablesProp = new Properties());
        try {
            stmt = conn.prepareStatement("select archivetablename,lookuptablename from MetaTable");
            rs = stmt.executeQuery();
            while (rs.next()) {
                final String lookupTable = rs.getString(2);
                final String archiveTableName = rs.getString(1);
                // Hourly and daily stats rows use the archive name unchanged.
                if (lookupTable.startsWith("STATSDATA_HOURLY") || lookupTable.startsWith("STATSDATA_DAILY")) {
                    final String statsdata_hourly_table = archiveTableName;
                    tablesList.add(statsdata_hourly_table);
                    tablesProp.setProperty(statsdata_hourly_table, lookupTable);
                }
                else if (lookupTable.equalsIgnoreCase("IfRaw") || lookupTable.equalsIgnoreCase("IfHCRaw")) {
                    // Raw interface rows get the upper-cased lookup name as a prefix: lookup
                    // "IfRaw" with archive "7" gives "IFRAW_7".
                    final String ifTable = lookupTable.toUpperCase() + "_" + archiveTableName;
                    tablesList.add(ifTable);
                    tablesProp.setProperty(ifTable, lookupTable);
                }
                else if (lookupTable.equalsIgnoreCase("IfHCHourly") || lookupTable.equalsIgnoreCase("IfHourly") || lookupTable.equalsIgnoreCase("IfDaily") || lookupTable.equalsIgnoreCase("IfHCDaily")) {
                    // Hourly and daily interface rows map to two tables: lookup "IfHourly" with
                    // archive "7" gives "IFHOURLYRATE_7" and "IFHOURLYSUM_7".
                    final String ifTable1 = lookupTable.toUpperCase() + "RATE_" + archiveTableName;
                    final String ifTable2 = lookupTable.toUpperCase() + "SUM_" + archiveTableName;
                    tablesList.add(ifTable1);
                    tablesList.add(ifTable2);
                    tablesProp.setProperty(ifTable1, lookupTable);
                    tablesProp.setProperty(ifTable2, lookupTable);
                }
                else if (archiveTableName.startsWith(lookupTable)) {
                    tablesList.add(archiveTableName);
                    tablesProp.setProperty(archiveTableName, lookupTable);
                }
                else {
                    // Otherwise the lookup name is prefixed directly with no separator: lookup
                    // "Foo" with archive "1" gives "Foo1".
                    final String dynamicTable = lookupTable + archiveTableName;
                    tablesList.add(dynamicTable);
                    tablesProp.setProperty(dynamicTable, lookupTable);
                }
            }
            this.logger.log(Level.FINER, "Tables list after read dynamic tables from metatable :" + tablesList);
            this.logger.log(Level.FINER, "Tables Property after read dynamic tables from metatable :" + tablesProp);
        }
        catch (Exception ex) {
            this.logger.log(Level.INFO, "Exception reading dynamic tables : \n", ex);
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            }
            catch (SQLException ex2) {
                this.logger.log(Level.FINE, "Exception while closing result set.", ex2);
            }
        }
        return tablesProp;
    }
    
    /**
     * Returns true only when the build number in the backup's html/About.properties and the one in
     * the running install's About.properties parse to the same integer. A null or empty value from
     * either file gives false. A non-numeric value makes `parseInt` throw out of the method.
     */
    boolean checkVersion(final String backupDirPath) throws Exception {
        final String backupAboutVer = OpmCommonUtil.getBuildNumber(backupDirPath + this.fs + "html" + this.fs + "About.properties");
        final String aboutVer = OpmCommonUtil.getBuildNumber(FileConstants.ABOUT_PROPERTIES);
        if (backupAboutVer == null || aboutVer == null || backupAboutVer.equals("") || aboutVer.equals("")) {
            this.logger.log(Level.FINE, "Error : Null or empty value returned for the build number from the about.properties file");
            return false;
        }
        if (Integer.parseInt(aboutVer) == Integer.parseInt(backupAboutVer)) {
            return true;
        }
        return false;
    }
    
    /**
     * Removes from `tablesList` every name that has no case-insensitive match in
     * `allTablesFromDB`. The set must be a HashSet (a LinkedHashSet qualifies), because it is cast
     * in order to clone it.
     */
    void checkTablesinDB(final List<String> allTablesFromDB, final Set<String> tablesList) {
        // Iterating over a copy lets names be removed from the original during the loop without a
        // ConcurrentModificationException.
        final Set<String> cloneSet = (Set<String>)((HashSet)tablesList).clone();
        for (final String tableName : cloneSet) {
            boolean isExists = false;
            for (final String tblName : allTablesFromDB) {
                if (tableName.equalsIgnoreCase(tblName)) {
                    isExists = true;
                    break;
                }
            }
            if (!isExists) {
                tablesList.remove(tableName);
            }
        }
    }
    
    /**
     * An empty set returns at once without opening a statement. Otherwise one statement is used
     * for every drop. A failure at this outer level, including a bad server name, is rethrown as
     * RestoreException.
     */
    void dropTables(final Connection conn, final Set<String> tablesList, final String dbServerName) throws RestoreException {
        Statement stmt = null;
        try {
            if (tablesList.isEmpty()) {
                return;
            }
            String dropQueryTemplate = null;
            // Only POSTGRESQL and MSSQL set a template, and the match is exact and case-sensitive.
            // PostgreSQL adds cascade so that dependent objects do not block the drop.
            if (dbServerName.equals("POSTGRESQL")) {
                dropQueryTemplate = "drop table $tableName cascade";
            }
            else if (dbServerName.equals("MSSQL")) {
                dropQueryTemplate = "drop table $tableName";
            }
            this.logger.log(Level.INFO, "\nPlease wait ! Trying to drop all tables.....");
            stmt = conn.createStatement();
            final Object[] listArr = tablesList.toArray();
            // Walks the set's array backwards. For a set filled by `getTablesFromDataBaseSchema`
            // in insertion order, this drops tables in the order the schema file lists them.
            for (int i = listArr.length - 1; i >= 0; --i) {
                final String tableName = (String)listArr[i];
                // Each table has its own try, so one failed drop does not stop the rest of the
                // loop.
                try {
                    final String dropQuery = dropQueryTemplate.replace("$tableName", tableName);
                    stmt.executeUpdate(dropQuery);
                    System.out.println("drop table " + tableName + " accomplished");
                }
                catch (SQLException e) {
                    // fall back to emptying the table when it cannot be dropped
                    try {
                        // If the delete also fails, it is only logged. The table stays with its
                        // rows, and the loop moves on.
                        final String deleteQuery = "delete from " + tableName;
                        stmt.executeUpdate(deleteQuery);
                        this.logger.log(Level.INFO, "problem in drop table So deleted the entry from table : " + tableName + " Successfully ");
                    }
                    catch (Exception ee) {
                        this.logger.log(Level.INFO, "problem in deleting entry in table " + tableName + " : " + ee.getMessage());
                    }
                }
            }
            this.logger.log(Level.INFO, "Successfully dropped all tables.\n");
        }
        catch (Exception ex) {
            throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.droptablesfailed"), ex);
        }
        finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            }
            catch (SQLException ex2) {
                this.logger.log(Level.FINE, "Exception while closing statment set.", ex2);
            }
        }
    }
    
    /**
     * Runs each prepared `create table` string on its own statement, in list order. A failing
     * query is logged at FINE and skipped, so a table that already exists does not abort the
     * others. Closing the statement in finally happens even after a failed query.
     */
    void createDyanamicTables(final Connection conn, final ArrayList createTablesList) throws Exception {
        for (int i = 0; i < createTablesList.size(); ++i) {
            final Statement stmt = conn.createStatement();
            final String createTableQuery = (String)createTablesList.get(i);
            try {
                stmt.executeUpdate(createTableQuery);
            }
            catch (Exception ex) {
                this.logger.log(Level.FINE, "problem in executing query " + createTableQuery + " : " + ex.getMessage());
            }
            finally {
                stmt.close();
            }
        }
    }
    
    /**
     * Walks the root child nodes of the backup XML in document order and appends one `create table
     * <name> <fields>` string per valid TABLE node to `createTablesList`.
     */
    void readDynamicTables(final String xmlFileName, final String dbServerName, final ArrayList createTablesList) throws Exception {
        final XMLDataReader xmlreader = new XMLDataReader(xmlFileName, false);
        final Vector childnodes = xmlreader.getRootChildNodes();
        final Enumeration en = childnodes.elements();
        boolean restoreAcrossDB = false;
        final HashMap dynTablesSchemaMap = new HashMap();
        while (en.hasMoreElements()) {
            final XMLNode node = (XMLNode)en.nextElement();
            if (node.getNodeName().equalsIgnoreCase("DATABASE")) {
                final String dbSerName = (String)node.getAttribute("Name");
                // The backup's DATABASE name is upper-cased before the compare, so `dbServerName`
                // must be passed in upper case for a same-server restore to be recognised.
                if (dbSerName.toUpperCase().equals(dbServerName)) {
                    continue;
                }
                // A different server means the backup's column syntax is not used. Field lists
                // come from the local schema file instead, and the flag only affects TABLE nodes
                // that follow this DATABASE node.
                this.readDynTablesFromDataBaseSchema(dynTablesSchemaMap);
                this.logger.log(Level.FINE, "Restore across the database detected.");
                restoreAcrossDB = true;
            }
            else {
                if (!node.getNodeName().equalsIgnoreCase("TABLE")) {
                    continue;
                }
                final String tableName = (String)node.getAttribute("Name");
                final String tblName = tableName.toUpperCase();
                String fields = null;
                if (restoreAcrossDB) {
                    // On a cross-database restore these two tables get no create statement.
                    if (tblName.equals("STATSDATA_DAILY") || tblName.equals("STATSDATA_HTML")) {
                        continue;
                    }
                    // STRINGDATA is tested before STATSDATA. Other names get null fields here, and
                    // the validity check decides what happens to them.
                    if (tblName.startsWith("STRINGDATA")) {
                        fields = (String)dynTablesSchemaMap.get("STRINGDATA_FIELDS");
                    }
                    else if (tblName.startsWith("STATSDATA")) {
                        fields = (String)dynTablesSchemaMap.get("STATSDATA_FIELDS");
                    }
                }
                else {
                    fields = (String)node.getAttribute("Fields");
                }
                // Only name and field strings accepted by BackupDBUtil become create statements.
                // The rest are logged and skipped.
                if (BackupDBUtil.getInstance().isValidTableNameAndFields(tableName, fields)) {
                    final String createTableQuery = "create table " + tableName + " " + fields;
                    createTablesList.add(createTableQuery);
                }
                else {
                    this.logger.log(Level.FINE, "Dynamic Table creation has been skipped since it has certain invalid characters : " + tableName);
                }
            }
        }
        this.logger.log(Level.FINER, "create dynamic tables list : " + createTablesList);
    }
    
    /**
     * Scans the local schema file for lines that trim to exactly "<STATS>" or "<STRING>". It joins
     * the lines up to the matching close tag and stores the text from the first "(" on, under
     * STATSDATA_FIELDS or STRINGDATA_FIELDS. A read failure becomes RestoreException.
     */
    private void readDynTablesFromDataBaseSchema(final HashMap dynTablesSchemaMap) throws Exception {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(FileConstants.DATABASE_SCHEMA_CONF)));
            String line = null;
            String id = null;
            String endTag = null;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.equals("<STATS>") && !line.equals("<STRING>")) {
                    continue;
                }
                String line2 = "";
                String tableDefn = "";
                // For "<STATS>" the key becomes "STATSDATA_FIELDS" and the close tag "</STATS>".
                id = line.substring(1, line.length() - 1) + "DATA_FIELDS";
                endTag = "</" + line.substring(1);
                // join the lines up to the closing tag into one definition
                while (!(line2 = reader.readLine()).equals(endTag)) {
                    // Lines are joined with no separator: "a int," followed by "b int)" becomes "a
                    // int,b int)".
                    tableDefn += line2.trim();
                }
                // Drops everything before the column list: "create table X (a int)" becomes "(a
                // int)". Text with no "(" is stored whole.
                final int index = tableDefn.indexOf("(");
                if (index != -1) {
                    tableDefn = tableDefn.substring(index);
                }
                dynTablesSchemaMap.put(id, tableDefn);
            }
            this.logger.log(Level.FINER, "Dynamic tables definitions map  :" + dynTablesSchemaMap);
        }
        catch (Exception ex) {
            throw new RestoreException(NmsUtil.GetString("dbmaintanence.backup.schemareadfailed"), ex);
        }
        finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            }
            catch (Exception ex2) {
                this.logger.log(Level.FINE, "Exception while closing filereader set.", ex2);
            }
        }
    }
    
    /**
     * A failure to open or parse the file is rethrown as RestoreException. The stream is closed in
     * finally, and an error while closing propagates.
     */
    Properties loadPropertyFile(final String fileName) throws Exception {
        FileInputStream fis = null;
        try {
            final Properties prop = new Properties();
            prop.load(fis = new FileInputStream(fileName));
            return prop;
        }
        catch (Exception ex) {
            throw new RestoreException(NmsUtil.GetString("dbmaintanence.restore.propertyfilereadfailed"), ex);
        }
        finally {
            if (fis != null) {
                fis.close();
            }
        }
    }
    
    /**
     * Both the TABLES and DYNAMIC_TABLES keys must be present, since their values are trimmed
     * directly. Each value is split on commas with no trimming of the items. LinkedHashSet keeps
     * file order and drops duplicates. The two sets are returned under the keys "tablesList" and
     * "dynTables".
     */
    Map readTableNamesFromFile(final String fileName) throws Exception {
        final Properties prop = this.loadPropertyFile(fileName);
        final Set tablesList = new LinkedHashSet();
        final Set dynTables = new LinkedHashSet();
        final String tablesStr = prop.getProperty("TABLES").trim();
        final String dynTablesStr = prop.getProperty("DYNAMIC_TABLES").trim();
        // Guarded because splitting an empty string yields a single empty element, which would add
        // "" as a table name.
        if (!tablesStr.equals("")) {
            Collections.addAll(tablesList, (Object[])tablesStr.split(","));
        }
        if (!dynTablesStr.equals("")) {
            Collections.addAll(dynTables, (Object[])dynTablesStr.split(","));
        }
        final Map allTablesMap = new HashMap();
        allTablesMap.put("tablesList", tablesList);
        allTablesMap.put("dynTables", dynTables);
        return allTablesMap;
    }
    
    /**
     * Builds a new TableDefinition named `newTableName` from the registered definition of
     * `referenceTable`, and returns null if there is no such definition. Columns are copied first
     * because they fill `colNameVsDef`, which the foreign-key copy then uses to point at the new
     * columns. The reference table must have a primary key.
     */
    TableDefinition copyTableDefinition(final String referenceTable, final String newTableName) throws MetaDataException {
        Iterator it = null;
        final TableDefinition tbleDef = MetaDataUtil.getTableDefinitionByName(referenceTable);
        if (tbleDef == null) {
            return null;
        }
        final TableDefinition newTable = new TableDefinition();
        newTable.setTableName(newTableName);
        final Map colNameVsDef = new HashMap();
        for (it = tbleDef.getColumnList().iterator(); it.hasNext(); newTable.addColumnDefinition(copyColumnDefinition((ColumnDefinition)it.next(), newTableName, colNameVsDef))) {}
        newTable.setPrimaryKey(getPKDefinition(tbleDef.getPrimaryKey(), newTableName));
        // Each kind of constraint numbers its own copies from 1, so a table "T2" gets "T2_FK1",
        // "T2_UK1" and "T2_IDX1".
        int index = 0;
        List fkList = null;
        if ((fkList = tbleDef.getForeignKeyList()) != null) {
            for (it = fkList.iterator(); it.hasNext(); newTable.addForeignKey(copyFKDefinition((ForeignKeyDefinition)it.next(), newTableName, ++index, colNameVsDef))) {}
        }
        index = 0;
        List ukList = null;
        if ((ukList = tbleDef.getUniqueKeys()) != null) {
            for (it = ukList.iterator(); it.hasNext(); newTable.addUniqueKey(copyUKDefinition((UniqueKeyDefinition)it.next(), newTableName, ++index))) {}
        }
        index = 0;
        List indexList = null;
        if ((indexList = tbleDef.getIndexes()) != null) {
            for (it = indexList.iterator(); it.hasNext(); newTable.addIndex(copyIndexDefinition((IndexDefinition)it.next(), newTableName, ++index))) {}
        }
        return newTable;
    }
    
    /**
     * Only the generated name and the column names are carried over.
     */
    private IndexDefinition copyIndexDefinition(final IndexDefinition baseIndex, final String newTableName, final int index) throws MetaDataException {
        final IndexDefinition id = new IndexDefinition();
        id.setName(newTableName + "_IDX" + index);
        for (Iterator it = baseIndex.getColumns().iterator(); it.hasNext(); id.addColumn((String)it.next())) {}
        return id;
    }
    
    /**
     * Copies the column's attributes and binds it to the new table. Precision is copied only for
     * DECIMAL columns. The copy is recorded in `colNameVsDef` by column name.
     */
    private ColumnDefinition copyColumnDefinition(final ColumnDefinition baseColumn, final String newTableName, final Map colNameVsDef) throws MetaDataException {
        final ColumnDefinition cd = new ColumnDefinition();
        cd.setTableName(newTableName);
        cd.setColumnName(baseColumn.getColumnName());
        cd.setDisplayName(baseColumn.getDisplayName());
        cd.setDescription(baseColumn.getDescription());
        cd.setDataType(baseColumn.getDataType());
        if (baseColumn.getDataType() != null && baseColumn.getDataType().equals("DECIMAL")) {
            cd.setPrecision(baseColumn.getPrecision());
        }
        cd.setSQLType(baseColumn.getSQLType());
        cd.setMaxLength(baseColumn.getMaxLength());
        cd.setDefaultValue(baseColumn.getDefaultValue());
        cd.setAllowedValues(baseColumn.getAllowedValues());
        cd.setNullable(baseColumn.isNullable());
        cd.setUnique(baseColumn.isUnique());
        cd.setConstraints(baseColumn.getConstraints());
        cd.setKey(baseColumn.isKey());
        UniqueValueGeneration uvq = null;
        if (baseColumn.getUniqueValueGeneration() != null) {
            final String generatorName = baseColumn.getUniqueValueGeneration().getGeneratorName();
            if (generatorName != null) {
                uvq = new UniqueValueGeneration();
                // The base table name is used as a regular expression: generator "Foo.ID" with
                // base "Foo" and new table "Bar" becomes "Bar.ID". Without a generator name the
                // copied column gets no generation at all.
                uvq.setGeneratorName(generatorName.replaceAll(baseColumn.getTableName(), newTableName));
                uvq.setNameColumn(baseColumn.getUniqueValueGeneration().getNameColumn());
            }
        }
        cd.setUniqueValueGeneration(uvq);
        colNameVsDef.put(cd.getColumnName(), cd);
        return cd;
    }
    
    /**
     * Keeps the base key's column names and renames the key to "<newTableName>_PK".
     */
    private PrimaryKeyDefinition getPKDefinition(final PrimaryKeyDefinition basePK, final String newTableName) {
        final PrimaryKeyDefinition pkDef = new PrimaryKeyDefinition();
        for (Iterator it = basePK.getColumnList().iterator(); it.hasNext(); pkDef.addColumnName((String)it.next())) {}
        pkDef.setName(newTableName + "_PK");
        pkDef.setTableName(newTableName);
        return pkDef;
    }
    
    /**
     * The copy keeps the master table and its referenced columns. Each local column is swapped for
     * the copied column of the same name, so the key binds to the new table. A name missing from
     * the map gives a null local column.
     */
    private ForeignKeyDefinition copyFKDefinition(final ForeignKeyDefinition baseFK, final String newTableName, final int fkIndex, final Map colNameVsDef) {
        final ForeignKeyDefinition fkDef = new ForeignKeyDefinition();
        fkDef.setName(newTableName + "_FK" + fkIndex);
        fkDef.setDescription(baseFK.getDescription());
        fkDef.setMasterTableName(baseFK.getMasterTableName());
        fkDef.setSlaveTableName(newTableName);
        fkDef.setBidirectional(baseFK.isBidirectional());
        fkDef.setConstraints(baseFK.getConstraints());
        ForeignKeyColumnDefinition fkcd = null;
        ForeignKeyColumnDefinition baseDef = null;
        for (final Iterator it = baseFK.getForeignKeyColumns().iterator(); it.hasNext(); fkDef.addForeignKeyColumns(fkcd)) {
            fkcd = new ForeignKeyColumnDefinition();
            baseDef = (ForeignKeyColumnDefinition)it.next();
            fkcd.setLocalColumnDefinition((ColumnDefinition)colNameVsDef.get(baseDef.getLocalColumnDefinition().getColumnName()));
            fkcd.setReferencedColumnDefinition(baseDef.getReferencedColumnDefinition());
        }
        return fkDef;
    }
    
    /**
     * Keeps only the column names, under the name "<newTableName>_UKn".
     */
    private UniqueKeyDefinition copyUKDefinition(final UniqueKeyDefinition baseUK, final String newTableName, final int ukIndex) {
        final UniqueKeyDefinition ukDef = new UniqueKeyDefinition();
        ukDef.setName(newTableName + "_UK" + ukIndex);
        for (Iterator it = baseUK.getColumns().iterator(); it.hasNext(); ukDef.addColumn((String)it.next())) {}
        return ukDef;
    }
    
    /**
     * Reads the custom-column XML under the backup's conf directory and groups a ColumnDefinition
     * per node by its table_id. Each group's columns are then added to that table's definition
     * from the install's CustomField XML, and the table is created. Every exception is logged and
     * printed, not thrown.
     */
    void createOpUtilsCustomFieldTable(final String backupDir, final String rootDir) {
        try {
            this.logger.log(Level.WARNING, "createOpUtilsCustomFieldTable backupDir :: {0}", backupDir);
            this.logger.log(Level.WARNING, "createOpUtilsCustomFieldTable rootDir :: {0}", rootDir);
            final File f = new File(backupDir + this.fs + "conf" + this.fs + "OpUtils" + this.fs + "CustomColumnDetails.xml");
            this.logger.log(Level.WARNING, "CustomColumnDetails is exist {0}", f.exists());
            if (f.exists()) {
                // Only table ids "1" to "4" have a table name. Any other id leaves `tableName`
                // null for its columns and for the later definition lookup.
                final HashMap<String, String> oputbmap = new HashMap<String, String>();
                oputbmap.put("1", "IPAMIPLevelCustomField");
                oputbmap.put("2", "SubnetLevelCustomField");
                oputbmap.put("3", "SPMPortLevelCustomField");
                oputbmap.put("4", "SPMSwitchLevelCustomField");
                final HashMap<String, List> cusCols = new HashMap<String, List>();
                final XMLDataReader xmlReader = new XMLDataReader(f.getAbsolutePath(), false);
                final Vector childnodes = xmlReader.getRootChildNodes();
                final Enumeration en = childnodes.elements();
                while (en.hasMoreElements()) {
                    final XMLNode node = (XMLNode)en.nextElement();
                    if (node.getNodeType() == 4) {
                        continue;
                    }
                    final Object cuscolumn = node.getAttribute("column_name");
                    final Object cusTableId = node.getAttribute("table_id");
                    final Object size = node.getAttribute("size");
                    final Object dtypeid = node.getAttribute("dtype_id");
                    final Object defaultVal = node.getAttribute("default_value");
                    final String tableName = oputbmap.get(cusTableId + "");
                    List cols = cusCols.get(cusTableId + "");
                    if (cols == null) {
                        cols = new ArrayList();
                    }
                    final ColumnDefinition colDef = new ColumnDefinition();
                    colDef.setTableName(tableName);
                    colDef.setColumnName("" + cuscolumn);
                    // A present size must be an integer string, or `parseInt` throws and the whole
                    // method stops.
                    if (size != null) {
                        colDef.setMaxLength(Integer.parseInt("" + size));
                    }
                    // A missing dtype_id is concatenated as the string "null" and passes through
                    // the type mapping unchanged.
                    colDef.setDataType(this.getMickeyDataType("" + dtypeid));
                    colDef.setNullable(true);
                    if (defaultVal != null) {
                        colDef.setDefaultValue(defaultVal);
                    }
                    cols.add(colDef);
                    cusCols.put(cusTableId + "", cols);
                }
                if (cusCols.size() > 0) {
                    final Iterator itr = cusCols.keySet().iterator();
                    while (itr.hasNext()) {
                        final String tableId = "" + itr.next();
                        final String tableName = oputbmap.get(tableId);
                        final List allCusCol = cusCols.get(tableId);
                        if (allCusCol != null) {
                            // When DummyTable is not registered, the CustomField data dictionary
                            // is loaded, registered and its tables created, before any
                            // custom-field table is built.
                            final TableDefinition dummyDef = MetaDataUtil.getTableDefinitionByName("DummyTable");
                            if (dummyDef == null) {
                                this.logger.log(Level.WARNING, "createOpUtilsCustomFieldTable :: DummyTable is null dummyDef:: " + dummyDef);
                                final DataDictionary dd1 = PersistenceUtil.getDataDictionary(new File(rootDir + this.fs + "conf" + this.fs + "CustomField" + this.fs + "data-dictionary.xml").toURL());
                                MetaDataUtil.addDataDictionaryConfiguration(dd1);
                                DataAccess.addDataDictionary(dd1);
                                DataAccess.createTables(dd1.getName());
                                this.logger.log(Level.INFO, "Its a first column so populate data-dictionary");
                            }
                            // Reloaded for each table id, so every group starts from the
                            // definition as it is in the file and gets only its own extra columns.
                            final DataDictionary dd = PersistenceUtil.getDataDictionary(new File(rootDir + this.fs + "conf" + this.fs + "CustomField" + this.fs + "CustomFieldTable.xml").toURL());
                            final TableDefinition td = dd.getTableDefinitionByName(tableName);
                            for (final Object colDef : allCusCol) {
                                td.addColumnDefinition((ColumnDefinition)colDef);
                            }
                            // Creates the table under the CustomField module, with the backup's
                            // custom columns added after the columns defined in the file.
                            DataAccess.createTable("CustomField", td);
                            this.logger.log(Level.WARNING, "createOpUtilsCustomFieldTable :: Oputils Custome Columns Created to " + tableName);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            this.logger.log(Level.WARNING, "Exception  occured createOpUtilsCustomFieldTable method " + ex);
            ex.printStackTrace();
        }
    }
    
    // maps the custom field type id to its column data type
    private String getMickeyDataType(String userDataType) {
        // "1" and "4" both map to CHAR, "2" to BIGINT and "3" to BOOLEAN.
        if (userDataType.equalsIgnoreCase("1")) {
            userDataType = "CHAR";
        }
        else if (userDataType.equalsIgnoreCase("2")) {
            userDataType = "BIGINT";
        }
        else if (userDataType.equalsIgnoreCase("3")) {
            userDataType = "BOOLEAN";
        }
        else if (userDataType.equalsIgnoreCase("4")) {
            userDataType = "CHAR";
        }
        // Any other value is returned unchanged and used as the data type as it stands.
        return userDataType;
    }
}
