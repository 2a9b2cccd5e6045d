/*
 * Filters one table's data block in a PostgreSQL COPY-format dump, dropping rows that would break
 * the live database's foreign-key, unique or primary-key constraints on restore. removeViolations
 * copies the preamble unchanged up to the COPY header and reads the column list from it. It then
 * uses the connection's metadata to load the existing parent-column values and to find key and
 * unique-index column positions. Each tab-separated row is tested for FK, then unique, then PK
 * violations; rejected rows are appended to a shared error log, and kept rows plus the trailing
 * lines go to a "_processed" copy. The copy's path is returned only when some row was dropped;
 * otherwise the copy is deleted and null is returned.
 */
package jdbc;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PgSQLDumpIssueProcessor {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static PgSQLDumpIssueProcessor instance;
    private BackupDBUtil backupDBUtil  = BackupDBUtil.getInstance();
    /**
     * Path of the restore error log that every removeViolations call appends to.
     */
    private String errorFile;
    private Logger logger = backupDBUtil.getLogger("BACKUPDB");

    private PgSQLDumpIssueProcessor() {
        // The log sits in the backup folder under the directory named by the webnms.rootdir system
        // property.
        errorFile = System.getProperty("webnms.rootdir") + File.separator + "backup" + File.separator + "restoreErrors.txt";
        File restoreErrorFile = new File(errorFile);
        // Created only when absent, so earlier log content is kept.
        if (!restoreErrorFile.exists()) {
            try {
                restoreErrorFile.createNewFile();
            } catch (IOException e) {
                logger.log(Level.SEVERE, "Unable to create restore error log file. ERROR: "+e.getMessage());
            }
        }
    }

    public static PgSQLDumpIssueProcessor getInstance() {
        if (instance == null) {
            instance = new PgSQLDumpIssueProcessor();
        }
        return instance;
    }

    /**
     * Expects a dump holding one table's COPY block; returns the absolute path of the filtered
     * copy when rows were dropped, or null when the input needed no change.
     */
    public String removeViolations(Connection conn, String filename) throws Exception {
        boolean duplicated = false;
        boolean fkViolatedInTable = false;
        DatabaseMetaData dbMetaData = conn.getMetaData();
        File bkpFile = new File(filename);
        // For example "users.bkp" becomes "users_processed.bkp"; every ".bkp" in the path is
        // replaced.
        File processedFile = new File(filename.replace(".bkp", "_processed.bkp"));
        Set<String> keys = new HashSet<>();
        // Keyed by the very int[] objects from getUniqueFieldsIndices; arrays hash by identity, so
        // lookups work only with those same objects.
        Map<int[], Set<String>> uniqueFieldValues = new HashMap<>();
        int fkViolationCount = 0;
        int uniqueViolationCount = 0;
        int pkViolationCount = 0;
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(processedFile), "UTF-8"))) {
            // Opened in append mode so reports from successive tables accumulate in one file.
            try (BufferedWriter errors = new BufferedWriter(new FileWriter(errorFile, true))) {
                try (Scanner in = new Scanner(bkpFile, "UTF-8")) {
                    // Newline delimiter makes each token one dump line.
                    in.useDelimiter("\n");
                    String headerLine = skipDumpFilePrefixContent(in, writer);
                    List<String> fields = getColumns(headerLine);
                    // For "COPY public.users (id, name) FROM stdin;" the second token is
                    // "public.users" and the regex strips the schema, leaving "users".
                    String tablename = headerLine.split(" ")[1].trim().replaceFirst("^.*\\.", "");
                    errors.write("****************************************************************\n");
                    errors.write("Started processing backup file for the table: "+tablename+"  @  "+backupDBUtil.getFormattedDate()+"  "+backupDBUtil.getFormattedTime()+"\n");
                    errors.write("****************************************************************\n");
                    // Loads every distinct value of each referenced parent column into memory
                    // before any row is read.
                    Map<Integer, Set<String>> foreignReferences= getForeignReferences(dbMetaData, tablename, fields);
                    int[] primaryKeyIndices = getPrimaryKeyIndices(tablename, fields, dbMetaData);
                    List<int[]> uniqueFieldsIndices = getUniqueFieldsIndices(tablename, fields, dbMetaData);
                    // Each unique index starts with its own empty set of seen values.
                    for (int[] index : uniqueFieldsIndices) {
                        uniqueFieldValues.put(index, new HashSet<>());
                    }
                    while (in.hasNext()) {
                        String line = in.next();
                        // The "\." line ends the COPY data; it is written out and the remaining
                        // lines are copied by processDumpFileFooter.
                        if (line.trim().equals("\\.")) {
                            writer.append(line).append('\n');
                            break;
                        }
                        String[] columns = getColumnValues(line);
                        // FK is checked first, so a row rejected here never records its values in
                        // the unique or PK sets and cannot make a later row look duplicated.
                        boolean recordViolatesFk = checkForeignKeyViolations(foreignReferences, columns);
                        if (recordViolatesFk) {
                            fkViolatedInTable = true;
                            fkViolationCount++;
                            errors.append("FK-Violation:\t").append(line).append("\n");
                        } else if (checkUniqueConstraintViolation(uniqueFieldValues, columns)) {
                            duplicated = true;
                            uniqueViolationCount++;
                            errors.append("Unique-Violation:\t").append(line).append("\n");
                        } else {
                            String recordKey = getKeyValue(columns, primaryKeyIndices);
                            // With no primary key the key is "" and every row that passed the
                            // earlier checks is kept.
                            if (primaryKeyIndices.length == 0 || !keys.contains(recordKey)) {
                                keys.add(recordKey);
                                writer.append(line).append('\n');
                            } else {
                                duplicated = true;
                                pkViolationCount++;
                                errors.append("PK-Violation:\t").append(line).append("\n");
                            }
                        }
                    }
                    processDumpFileFooter(writer, in);
                    keys.clear();
                    foreignReferences.clear();
                    uniqueFieldValues.clear();
                    errors.write("****************************************************************\n");
                    errors.write("Completed processing backup file for the table: "+tablename+"  @  "+backupDBUtil.getFormattedDate()+"  "+backupDBUtil.getFormattedTime()+"\n");
                    errors.write(String.format("\nPrimary-key violations: %d, Unique violations: %d, Foreign-key violations: %d",
                    pkViolationCount, uniqueViolationCount, fkViolationCount));
                    errors.write("\n****************************************************************\n");
                    logger.info(String.format("\nErrors in table: %s --> Primary-key violations: %d, Unique violations: %d, Foreign-key violations: %d",
                    tablename, pkViolationCount, uniqueViolationCount, fkViolationCount));
                }
            }
            // Only a changed file is worth returning; the caller gets null when the dump can be
            // restored as-is.
            if (duplicated || fkViolatedInTable) {
                return processedFile.getAbsolutePath();
            }
            return null;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Problem in PgSQLDumpIssueProcessor: " + e.getMessage(), e);
            throw e;
        } finally {
            // Runs after a return or a thrown exception alike, removing the copy whenever no row
            // was dropped.
            if (!duplicated && !fkViolatedInTable && processedFile.exists()) {
                processedFile.delete();
            }
        }
    }

    private void processDumpFileFooter(Writer writer, Scanner in) throws IOException {
        while (in.hasNext()) {
            String line = in.next();
            writer.append(line).append('\n');
        }
    }

    /**
     * A row is a duplicate for an index only when none of that index's columns holds the COPY null
     * marker \N, so several rows with nulls pass. Returns at the first hit, so indexes not yet
     * visited do not record this row. Example: with index (email), a second row with "a@x" returns
     * true.
     */
    private boolean checkUniqueConstraintViolation(Map<int[], Set<String>> uniqueFieldValues, String[] columns) {
        if (!uniqueFieldValues.isEmpty()) {
            for (Map.Entry<int[], Set<String>> uniqueField :  uniqueFieldValues.entrySet()) {
                String colValue = getKeyValue(columns, uniqueField.getKey());
                boolean hasNull = false;
                for (int index : uniqueField.getKey()) {
                    hasNull = hasNull || columns[index].equals("\\N");
                }
                if (!hasNull && uniqueField.getValue().contains(colValue)) {
                    return true;
                } else {
                    // Records the value so later rows with the same combination collide with it.
                    uniqueField.getValue().add(colValue);
                }
            }
        }
        return false;
    }

    /**
     * A non-null value that is absent from the parent column's existing values counts as a
     * violation; values are compared as strings, the dump text against getString output.
     */
    private boolean checkForeignKeyViolations(Map<Integer, Set<String>> foreignReferences, String[] columns) {
        if (!foreignReferences.isEmpty()) {
            for (Map.Entry<Integer, Set<String>> fkReference :  foreignReferences.entrySet()) {
                if (!columns[fkReference.getKey()].equals("\\N") && !fkReference.getValue().contains(columns[fkReference.getKey()])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For "COPY t (id, name, age) FROM stdin;" it skips to the token starting with "(", turns
     * "(id," into "id", then "name," into "name" and "age)" into "age", and stops at FROM.
     */
    private List<String> getColumns(String headerLine) {
        StringReader r = new StringReader(headerLine);
        try (Scanner in = new Scanner(r)) {
                String col = null;
            do {
                col = in.next();
            } while (!col.startsWith("(") && in.hasNext());
            List<String> columns = new ArrayList<>();
            col = col.substring(1, col.length() -1);
            columns.add(col);
            while (in.hasNext()) {
                col = in.next();
                if (col.equalsIgnoreCase("FROM")) {
                    break;
                }
                col = col.substring(0, col.length() -1 );
                columns.add(col);
            }
            return columns;
        }
    }

    /**
     * Indices follow the order in which getPrimaryKeys returns the key columns, matching header
     * names without regard to case.
     */
    private int[] getPrimaryKeyIndices(String tableName, List<String> columns, DatabaseMetaData dbMetaData) throws Exception {
        List<String> primaryKeys = getPrimaryKeys(dbMetaData, tableName);
        int[] keyIndices = new int[primaryKeys.size()];
        int i = 0;
        for (String field : primaryKeys) {
            for (int index =0; index < columns.size(); index++) {
                if (field.equalsIgnoreCase(columns.get(index))) {
                    keyIndices[i++] = index;
                }
            }
        }
        return keyIndices;
    }

    private List<int[]> getUniqueFieldsIndices(String tableName, List<String> columns, DatabaseMetaData dbMetaData) throws Exception {
        List<List<String>> uniqueFields = getUniqueFields(dbMetaData, tableName);
        List<String> primaryKeys = getPrimaryKeys(dbMetaData, tableName);
        List<int[]> keyIndices = new ArrayList<>();
        for (List<String> indexFields : uniqueFields) {
            // Unique indexes made only of primary-key columns, such as the key's own index, are
            // left to the PK check.
            if (primaryKeys.containsAll(indexFields)) {
                continue;
            }
            int[] indices = new int[indexFields.size()];
            int i = 0;
            for (String field : indexFields) {
                for (int index =0; index < columns.size(); index++) {
                    if (field.equalsIgnoreCase(columns.get(index))) {
                        indices[i++] = index;
                    }
                }
            }
            // An index is kept only if every one of its columns was found in the dump header.
            if (i == indices.length) {
                keyIndices.add(indices);
            }
        }
        return keyIndices;
    }

    private List<String> getPrimaryKeys(DatabaseMetaData dbMetaData, String tableName) throws SQLException {
        try (ResultSet pkrs = dbMetaData.getPrimaryKeys(null, null, tableName)) {
            List<String> primaryKeys = new ArrayList<>();
            // first() needs a scrollable result set; the loop then walks forward until past the
            // last row.
            if (pkrs.first()) {
                while (!pkrs.isAfterLast()) {
                    primaryKeys.add(pkrs.getString("COLUMN_NAME"));
                    pkrs.next();
                }
            }
            return primaryKeys;
        }
    }

    private List<List<String>> getUniqueFields(DatabaseMetaData dbMetaData, String tableName) throws SQLException {
        // Groups the columns of each unique index by index name, so a multi-column index yields
        // one list; the order of the lists follows the HashMap.
        try (ResultSet pkrs = dbMetaData.getIndexInfo(null, null, tableName, true, false)) {
            Map<String, List<String>> indexColumns = new HashMap<>();
            if (pkrs.first()) {
                while (!pkrs.isAfterLast()) {
                    if (!pkrs.getBoolean("NON_UNIQUE")) {
                        indexColumns.computeIfAbsent(pkrs.getString("INDEX_NAME"), k -> new ArrayList<>()).add(pkrs.getString("COLUMN_NAME"));
                    }
                    pkrs.next();
                }
            }
            return new ArrayList<>(indexColumns.values());
        }
    }

    private Map<Integer, Set<String>> getForeignReferences(DatabaseMetaData dbMetaData, String tableName, List<String> fields) throws SQLException {
        // One metadata row per foreign-key column; each maps the column's position in the dump
        // header to the set of values its parent column holds.
        try (ResultSet fkrs = dbMetaData.getImportedKeys(null, null, tableName)) {
            Map<Integer, Set<String>> foreignKeys = new HashMap<>();
            if (fkrs.first()) {
                while (!fkrs.isAfterLast()) {
                    String referenceTable = fkrs.getString("PKTABLE_NAME");
                    String referenceField = fkrs.getString("PKCOLUMN_NAME");
                    String field = fkrs.getString("FKCOLUMN_NAME");
                    int fieldIndex = -1;
                    for (int i=0; i < fields.size(); i++) {
                        String fieldName = fields.get(i);
                        if (fieldName.equalsIgnoreCase(field)) {
                            fieldIndex = i;
                            break;
                        }
                    }
                    // A later entry for the same position replaces an earlier one.
                    foreignKeys.put(fieldIndex, getFieldValuesForTable(dbMetaData, referenceTable, referenceField));
                    fkrs.next();
                }
            }
            return foreignKeys;
        }
    }

    private Set<String> getFieldValuesForTable(DatabaseMetaData dbMetaData, String tableName, String field) throws SQLException {
        Set<String> values = new HashSet<>();
        // Queries the parent table through the same connection and collects every distinct value
        // of the column as a string.
        try (ResultSet rs = dbMetaData.getConnection().createStatement().executeQuery("SELECT DISTINCT "+field+" FROM "+tableName)) {
            while (rs.next()) {
                values.add(rs.getString(field));
            }
        }
        return values;
    }

    private String getKeyValue(String[] columns, int[] keyIndices) {
        String key = "";
        for (int index : keyIndices) {
            key = key + columns[index] + "@@";
        }
        if (key.isEmpty()) {
            return key;
        }
        return key.substring(0, key.length() - 2);
    }

    private String[] getColumnValues(String line) {
        // Limit -1 keeps trailing empty fields so positions stay aligned, e.g. "1\t\t" yields
        // three values.
        return line.split("\t", -1);
    }

    /**
     * Copies the preamble through the first COPY line and returns that line, or null when the file
     * has none.
     */
    private String skipDumpFilePrefixContent(Scanner in, Writer writer) throws IOException {
        while (in.hasNext()) {
            String line = in.next();
            writer.append(line).append('\n');
            if (line.startsWith("COPY")) {
                /*
                * It is assumed that currently processing one table.So we wont process
                * any other table in this file.
                */
                return line;
            }
        }
        return null;
    }
}
