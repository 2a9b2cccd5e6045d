// Stand-in for Mickey WritableDataObject: a DataObject filled by the caller (for DataAccess.add).
package com.adventnet.persistence;

public class WritableDataObject extends DataObject {
}
