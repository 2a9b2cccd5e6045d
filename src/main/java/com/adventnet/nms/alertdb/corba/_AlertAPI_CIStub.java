package com.adventnet.nms.alertdb.corba;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Client-side proxy that builds every call through the dynamic invocation interface: name the
 * operation, declare the return type, add the in-arguments in declared order, then invoke. The
 * operation string and the argument order must match the server's dispatch exactly.
 */
public class _AlertAPI_CIStub extends ObjectImpl implements AlertAPI_CI {

	public _AlertAPI_CIStub(org.omg.CORBA.portable.Delegate delegate) { 
		super();
		this._set_delegate(delegate); 
	} 

	/**
	 * Repository ids this reference answers to in _is_a checks, most derived first. The base
	 * interface's id is listed too, so the same reference also narrows to the common API.
	 */
	private static final String _type_ids[] = { 
			"IDL:com/adventnet/nms/alertdb/corba/AlertAPI_CI:1.0"
			, "IDL:com/adventnet/nms/common/corba/CommonAPI_CI:1.0"
	};

	/**
	 * Hands out a copy so callers cannot change the shared id table.
	 */
	public String[] _ids() {
		try {
			return(String[])_type_ids.clone();
		}
		catch ( Throwable t ) {
			throw rethrow( t );
		}
	}

	/**
	 * Gets full list of managed objects.
	 * @return String[]
	 */
	public String[] getCompleteList_CT () { 
		org.omg.CORBA.Request _request = this._request("getCompleteList_CT"); 
		// The return TypeCode must be set before invoke so the reply can be decoded into
		// return_value(). Operations with no result leave it unset.
		_request.set_return_type( com.adventnet.nms.common.corba.KeySequenceTypeHelper.type() ); 
		_request.invoke(); 
		return com.adventnet.nms.common.corba.KeySequenceTypeHelper.extract( _request.return_value() ); 
	} 

	/**
	 * Gets list of names of managed objects such that the properties passed matches the properties of object.
	 * @param aCriteria
	 * @return String[]
	 */
	public String[] getObjectNamesWithProps_CT (com.adventnet.nms.common.corba.Property_CT aCriteria[]) { 
		org.omg.CORBA.Request _request = this._request("getObjectNamesWithProps_CT"); 
		_request.set_return_type( com.adventnet.nms.common.corba.KeySequenceTypeHelper.type() ); 
		// The whole criteria array goes as one sequence argument.
		com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(_request.add_in_arg() ,aCriteria ); 
		_request.invoke(); 
		return com.adventnet.nms.common.corba.KeySequenceTypeHelper.extract( _request.return_value() ); 
	} 

	/**
	 * Gets all the properties of the object with the name passed.
	 * @param name
	 * @return com.adventnet.nms.common.corba.Property_CT[]
	 */
	public com.adventnet.nms.common.corba.Property_CT[] getPropertiesOfObject_CT (String name) { 
		org.omg.CORBA.Request _request = this._request("getPropertiesOfObject_CT"); 
		_request.set_return_type( com.adventnet.nms.common.corba.PropertyList_CTHelper.type() ); 
		// Strings go as IDL wstring, so the server side must expect a wide string for this
		// argument.
		_request.add_in_arg().insert_wstring(name); 
		_request.invoke(); 
		return com.adventnet.nms.common.corba.PropertyList_CTHelper.extract( _request.return_value() ); 
	} 

	/**
	 * Clears an alert
	 * @param alrtObj
	 */
	public void clearAlert_CT (Alert_CI alrtObj) { 
		org.omg.CORBA.Request _request = this._request("clearAlert_CT"); 
		Alert_CIHelper.insert(_request.add_in_arg() ,alrtObj ); 
		_request.invoke(); 
	} 

	/**
	 * Deletes an alert from the alert source.
	 * @param alrtObj
	 */
	public void deleteAlert_CT (Alert_CI alrtObj) { 
		org.omg.CORBA.Request _request = this._request("deleteAlert_CT"); 
		Alert_CIHelper.insert(_request.add_in_arg() ,alrtObj ); 
		_request.invoke(); 
	} 

	/**
	 * Gets the alert object for the given alert object name.
	 * @param alarmName
	 * @return Alert_CI
	 */
	public Alert_CI getAlert_CT (String alarmName) { 
		org.omg.CORBA.Request _request = this._request("getAlert_CT"); 
		_request.set_return_type( Alert_CIHelper.type() ); 
		_request.add_in_arg().insert_wstring(alarmName); 
		_request.invoke(); 
		return Alert_CIHelper.extract( _request.return_value() ); 
	} 

	/**
	 * Same as getAlerts for normalizer communication.
	 * @param sinceAlrt
	 * @param uptoAlrt
	 * @return Alert_CI[]
	 */
	public Alert_CI[] getAlerts_CT (Alert_CI sinceAlrt, Alert_CI uptoAlrt) { 
		org.omg.CORBA.Request _request = this._request("getAlerts_CT"); 
		_request.set_return_type( com.adventnet.nms.alertdb.corba.AlertSequenceTypeHelper.type() ); 
		// Both bounds go as alert structs, sinceAlrt before uptoAlrt. Swapping these two lines
		// swaps the range the server sees.
		Alert_CIHelper.insert(_request.add_in_arg() ,sinceAlrt ); 
		Alert_CIHelper.insert(_request.add_in_arg() ,uptoAlrt ); 
		_request.invoke(); 
		return com.adventnet.nms.alertdb.corba.AlertSequenceTypeHelper.extract( _request.return_value() ); 
	} 

	/**
	 * Get Clear alerts count.
	 * @return int
	 */
	public int getClearAlertsCount () { 
		org.omg.CORBA.Request _request = this._request("getClearAlertsCount"); 
		// IDL long is 32 bits and maps to Java int. ORB.init() without arguments returns the
		// singleton ORB, which serves here only as a TypeCode factory.
		_request.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_long) ); 
		_request.invoke(); 
		// extract_long throws if the reply does not hold a long, so this must agree with the
		// return type set above.
		return _request.return_value().extract_long(); 
	} 

	/**
	 * Returns the annotation notes for the given alert name
	 * @param alertName
	 * @return String
	 */
	public String getAnnotationNotes (String alertName) { 
		org.omg.CORBA.Request _request = this._request("getAnnotationNotes"); 
		_request.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_wstring) ); 
		_request.add_in_arg().insert_wstring(alertName); 
		_request.invoke(); 
		return _request.return_value().extract_wstring(); 
	} 

	/**
	 * Gets the count of critical alerts.
	 * @return int
	 */
	public int getCriticalAlertsCount () { 
		org.omg.CORBA.Request _request = this._request("getCriticalAlertsCount"); 
		_request.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_long) ); 
		_request.invoke(); 
		return _request.return_value().extract_long(); 
	} 

	/**
	 * Gets the count of major alerts.
	 * @return int
	 */
	public int getMajorAlertsCount () { 
		org.omg.CORBA.Request _request = this._request("getMajorAlertsCount"); 
		_request.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_long) ); 
		_request.invoke(); 
		return _request.return_value().extract_long(); 
	} 

	/**
	 * Gets maximum of the severities of alerts.
	 * @return int
	 */
	public int getMaxSeverityOfAlerts () { 
		org.omg.CORBA.Request _request = this._request("getMaxSeverityOfAlerts"); 
		_request.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_long) ); 
		_request.invoke(); 
		return _request.return_value().extract_long(); 
	} 

	/**
	 * Gets the count of minor alerts.
	 * @return int
	 */
	public int getMinorAlertsCount () { 
		org.omg.CORBA.Request _request = this._request("getMinorAlertsCount"); 
		_request.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_long) ); 
		_request.invoke(); 
		return _request.return_value().extract_long(); 
	} 

	/**
	 * Gets the count of warning alerts.
	 * @return int
	 */
	public int getWarningAlertsCount () { 
		org.omg.CORBA.Request _request = this._request("getWarningAlertsCount"); 
		_request.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_long) ); 
		_request.invoke(); 
		return _request.return_value().extract_long(); 
	} 

	/**
	 * Gets the total alerts count. Which means the sum of alerts of all severities.
	 * @return int
	 */
	public int getTotalAlertCount () { 
		org.omg.CORBA.Request _request = this._request("getTotalAlertCount"); 
		_request.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_long) ); 
		_request.invoke(); 
		return _request.return_value().extract_long(); 
	} 

	/**
	 * This method will return the alert buffer queue size
	 * @return int
	 */
	public int getAlertQueueSize () { 
		org.omg.CORBA.Request _request = this._request("getAlertQueueSize"); 
		_request.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_long) ); 
		_request.invoke(); 
		return _request.return_value().extract_long(); 
	} 

	/**
	 * Picks up an alert for acknowledgement.
	 * @param alrt
	 * @param ackUser
	 */
	public void pickUpAlert_CT (Alert_CI alrt, String ackUser) { 
		org.omg.CORBA.Request _request = this._request("pickUpAlert_CT"); 
		Alert_CIHelper.insert(_request.add_in_arg() ,alrt ); 
		// The user name follows the alert, and this order must match the server's parameter list.
		_request.add_in_arg().insert_wstring(ackUser); 
		_request.invoke(); 
	} 

	/**
	 * Registers for alerts.
	 * @param alrtObserver
	 * @return boolean
	 */
	public boolean registerForAlerts_CT (AlertObserver_CI alrtObserver) { 
		org.omg.CORBA.Request _request = this._request("registerForAlerts_CT"); 
		// The registration outcome comes back as an IDL boolean.
		_request.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_boolean) ); 
		AlertObserver_CIHelper.insert(_request.add_in_arg() ,alrtObserver ); 
		_request.invoke(); 
		return _request.return_value().extract_boolean(); 
	} 

	/**
	 * DeRegisters for alerts.
	 * @param alrtObserver
	 * @return boolean
	 */
	public boolean deRegisterForAlerts_CT (AlertObserver_CI alrtObserver) { 
		org.omg.CORBA.Request _request = this._request("deRegisterForAlerts_CT"); 
		_request.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_boolean) ); 
		AlertObserver_CIHelper.insert(_request.add_in_arg() ,alrtObserver ); 
		_request.invoke(); 
		return _request.return_value().extract_boolean(); 
	} 

	/**
	 * Save the current state of alerts.
	 */
	public void saveAlertState () { 
		// This call has no arguments and no result type, yet invoke still waits until the server
		// replies.
		org.omg.CORBA.Request _request = this._request("saveAlertState"); 
		_request.invoke(); 
	} 

	/**
	 * To set transaction mode.
	 * @param flag
	 * @return boolean
	 */
	public boolean setAutoCommit (boolean flag) { 
		org.omg.CORBA.Request _request = this._request("setAutoCommit"); 
		_request.set_return_type( ORB.init().get_primitive_tc(TCKind.tk_boolean) ); 
		_request.add_in_arg().insert_boolean(flag); 
		_request.invoke(); 
		return _request.return_value().extract_boolean(); 
	} 

	/**
	 * Updates the notes of the alert.
	 * @param anAlert
	 * @param oldNotes
	 */
	public void updateNotes_CT (Alert_CI anAlert, String oldNotes) { 
		org.omg.CORBA.Request _request = this._request("updateNotes_CT"); 
		Alert_CIHelper.insert(_request.add_in_arg() ,anAlert ); 
		_request.add_in_arg().insert_wstring(oldNotes); 
		_request.invoke(); 
	} 

	/**
	 * Updates the notes of the alert.
	 * @param anAlert
	 * @param oldNotes
	 * @param newNotes
	 */
	public void updateNotesForUser_CT (Alert_CI anAlert, String oldNotes, String newNotes) { 
		org.omg.CORBA.Request _request = this._request("updateNotesForUser_CT"); 
		Alert_CIHelper.insert(_request.add_in_arg() ,anAlert ); 
		// oldNotes is sent before newNotes, and both go as wide strings.
		_request.add_in_arg().insert_wstring(oldNotes); 
		_request.add_in_arg().insert_wstring(newNotes); 
		_request.invoke(); 
	} 


	/**
	 * Throws t unchanged, checked or not, because the cast to the inferred T is unchecked and
	 * erased. The RuntimeException return type only lets callers write throw rethrow(t) so the
	 * compiler treats that branch as ending.
	 */
	private static <T extends Throwable> RuntimeException rethrow( Throwable t ) throws T {
		throw (T) t;
	}


}
