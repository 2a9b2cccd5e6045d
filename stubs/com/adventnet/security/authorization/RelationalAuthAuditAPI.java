// Stand-in for RelationalAuthAuditAPI of the WebNMS security framework (com.adventnet.security.authorization), outside code that can't be had.
package com.adventnet.security.authorization;

/**
 * The audit of security operations, kept in the database of the RelationalAPI it is initialised with.
 */
public class RelationalAuthAuditAPI extends RelationalAuthObject {
}
