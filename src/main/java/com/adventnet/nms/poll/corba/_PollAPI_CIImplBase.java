/*
 * Server-side dynamic skeleton for the poll CORBA interface. The ORB hands each incoming request
 * to invoke. invoke looks up the operation name in a static name-to-number table and switches on
 * that number. It then unmarshals the in-arguments into typed Anys, calls the matching abstract
 * operation that a concrete subclass supplies, and wraps the return value in an Any for the reply.
 * The name table, the switch cases and the repository IDs reported by _ids must all stay in step
 * with the IDL.
 */
package com.adventnet.nms.poll.corba;

/**
 * Left abstract because none of the PollAPI_CI operations are defined here; a servant subclass
 * supplies them, and this class only translates between a ServerRequest and those Java calls.
 */
public abstract class _PollAPI_CIImplBase extends org.omg.CORBA.DynamicImplementation implements com.adventnet.nms.poll.corba.PollAPI_CI 
{

  // Constructor
  public _PollAPI_CIImplBase() {
    super();
  }

  // Type strings for this class and its superclases
  private static final String _type_ids[] = {
"IDL:com/adventnet/nms/poll/corba/PollAPI_CI:1.0",
"IDL:com/adventnet/nms/common/corba/CommonAPI_CI:1.0"};

  /**
   * Returns a copy of the repository IDs, most-derived first, so a caller that alters the returned
   * array cannot change what later calls report.
   */
  public String[] _ids() { return (String[]) _type_ids.clone(); }

  /**
   * Maps each IDL operation name, spelled exactly as op_name delivers it, to the case number used
   * by the switch in invoke; Hashtable is synchronized, and the table is written only in the
   * static initializer below.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static 
  {
    // Names are case-sensitive and must match the IDL spelling, including the _CT suffix where
    // present; numbers 0 to 26 are each used once and each has a case in invoke. Example: a
    // request for "removePoll" yields 15 and runs that case.
    _methods.put("getCompleteList_CT", new java.lang.Integer(0));
    _methods.put("getObjectNamesWithProps_CT", new java.lang.Integer(1));
    _methods.put("getPropertiesOfObject_CT", new java.lang.Integer(2));
    _methods.put("addPoll_CT", new java.lang.Integer(3));
    _methods.put("addPollWithKickOff_CT", new java.lang.Integer(4));
    // deletePoll takes a node name while removePoll (15) takes a poll key; they are separate
    // operations, not aliases.
    _methods.put("deletePoll", new java.lang.Integer(5));
    _methods.put("deregisterForData_CT", new java.lang.Integer(6));
    _methods.put("getCollectedData_CT", new java.lang.Integer(7));
    _methods.put("getCollectedDataForTimes_CT", new java.lang.Integer(8));
    _methods.put("getCollectedDataForDate_CT", new java.lang.Integer(9));
    _methods.put("getPolledData_CT", new java.lang.Integer(10));
    _methods.put("getPollsForAgent", new java.lang.Integer(11));
    _methods.put("isInitialized", new java.lang.Integer(12));
    _methods.put("modifyPoll_CT", new java.lang.Integer(13));
    _methods.put("registerForData_CT", new java.lang.Integer(14));
    _methods.put("removePoll", new java.lang.Integer(15));
    _methods.put("restart", new java.lang.Integer(16));
    _methods.put("resumeAllPollsForAgent", new java.lang.Integer(17));
    _methods.put("savePollState", new java.lang.Integer(18));
    _methods.put("setAutoCommit", new java.lang.Integer(19));
    _methods.put("getNumPollObjects", new java.lang.Integer(20));
    _methods.put("stopAll", new java.lang.Integer(21));
    _methods.put("suspendAllPollsForAgent", new java.lang.Integer(22));
    _methods.put("register_CT", new java.lang.Integer(23));
    _methods.put("deregister_CT", new java.lang.Integer(24));
    _methods.put("getInstances", new java.lang.Integer(25));
    _methods.put("getCollectedDataForInstance_CT", new java.lang.Integer(26));
  }

  // DSI Dispatch call
  public void invoke(org.omg.CORBA.ServerRequest r) 
  {
    // op_name is the bare operation name from the request; a name absent from the table gives null
    // here.
    java.lang.Integer _method = (java.lang.Integer) _methods.get( r.op_name() );
    // unknown operation names are reported as BAD_OPERATION
    if (_method == null)
      throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    // Every case follows the same DSI sequence: build an NVList, add one Any per in-parameter with
    // its TypeCode set, pass the list to r.params so the ORB unmarshals the arguments into those
    // Anys, extract the Java values, call the operation, then give r.result an Any holding the
    // return value.
    switch (_method.intValue()) 
      {
      	case 0: // getCompleteList_CT
      	{
      	// Even with no parameters, r.params is called with an empty list before r.result, since
      	// DSI requires the arguments to be consumed before a result is set.
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	r.params( _l );
      	String _r[] = getCompleteList_CT();
      	org.omg.CORBA.Any _a = _orb().create_any();
        // The String array is marshalled as the common KeySequenceType sequence through its
        // helper.
        com.adventnet.nms.common.corba.KeySequenceTypeHelper.insert(_a, _r);
	    r.result( _a );   
      	}
      	break;

      	case 1: // getObjectNamesWithProps_CT
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_required_properties = _orb().create_any();
      	// The TypeCode must be set before r.params; the ORB uses it to decode the incoming
      	// argument into this Any.
      	_a_required_properties.type(com.adventnet.nms.common.corba.PropertyList_CTHelper.type());
      	// add_value order must follow the IDL parameter order, because the ORB fills the list
      	// positionally; ARG_IN marks the value as input only, so nothing is written back to the
      	// caller.
      	_l.add_value( "required_properties", _a_required_properties, org.omg.CORBA.ARG_IN.value );
      	r.params( _l );
      	String _r[] = getObjectNamesWithProps_CT( com.adventnet.nms.common.corba.PropertyList_CTHelper.extract(_a_required_properties) );
      	org.omg.CORBA.Any _a = _orb().create_any();
        com.adventnet.nms.common.corba.KeySequenceTypeHelper.insert(_a, _r);
	      r.result( _a );   
      	} 
      	break;

      	case 2: // getPropertiesOfObject_CT
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_object_name = _orb().create_any();
      	// Strings travel as IDL wstring, so the value must be read with extract_wstring;
      	// extracting it as any other type makes the Any throw BAD_OPERATION.
      	_a_object_name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
      	_l.add_value( "object_name", _a_object_name, org.omg.CORBA.ARG_IN.value );
      	r.params( _l );
      	com.adventnet.nms.common.corba.Property_CT[] _r = getPropertiesOfObject_CT( _a_object_name.extract_wstring() );
      	org.omg.CORBA.Any _a = _orb().create_any();
        com.adventnet.nms.common.corba.PropertyList_CTHelper.insert(_a, _r);
	    r.result( _a );   
      	}
      	break;

      	case 3: // addPoll_CT
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_pdata = _orb().create_any();
      	_a_pdata.type(com.adventnet.nms.poll.corba.PolledData_CIHelper.type());
      	_l.add_value( "pdata", _a_pdata, org.omg.CORBA.ARG_IN.value );
      	r.params( _l );
      	// Extraction comes only after r.params has filled the Any; before that call the Any holds
      	// no value.
      	addPoll_CT( com.adventnet.nms.poll.corba.PolledData_CIHelper.extract(_a_pdata) );
      	org.omg.CORBA.Any _a = _orb().create_any();
      	// A void operation still replies with an Any, one whose TypeCode is tk_void, rather than
      	// leaving the result unset.
      	_a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
	    r.result( _a );   
      	}
      	break;

      	case 4: // addPollWithKickOff_CT
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_pdata = _orb().create_any();
      	_a_pdata.type(com.adventnet.nms.poll.corba.PolledData_CIHelper.type());
      	_l.add_value( "pdata", _a_pdata, org.omg.CORBA.ARG_IN.value );
            // Second in-parameter; pdata is listed first and kickoff second, matching the argument
            // order of addPollWithKickOff_CT.
            org.omg.CORBA.Any _a_kickoff = _orb().create_any();
	    _a_kickoff.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
	    _l.add_value( "kickoff", _a_kickoff, org.omg.CORBA.ARG_IN.value );
	    r.params( _l );
	    addPollWithKickOff_CT( com.adventnet.nms.poll.corba.PolledData_CIHelper.extract(_a_pdata), 
				    _a_kickoff.extract_boolean() );
	    org.omg.CORBA.Any _a = _orb().create_any();
	    _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
	    r.result( _a );   
      	}
      	break;

      	case 5: // deletePoll
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
            org.omg.CORBA.Any _a_nodename = _orb().create_any();
            _a_nodename.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
            _l.add_value( "nodename", _a_nodename, org.omg.CORBA.ARG_IN.value );
            r.params( _l );
            // The argument is labelled nodename, unlike removePoll, which takes a poll key.
            deletePoll( _a_nodename.extract_wstring() );
            org.omg.CORBA.Any _a = _orb().create_any();
	    _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
            r.result( _a );   
	}
      	break;

      	case 6: // deregisterForData_CT
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_key = _orb().create_any();
      	_a_key.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
      	_l.add_value( "key", _a_key, org.omg.CORBA.ARG_IN.value );
            org.omg.CORBA.Any _a_pollb = _orb().create_any();
	    // The observer object reference is decoded through PollObserver_CIHelper using the
	    // TypeCode set here.
	    _a_pollb.type(com.adventnet.nms.poll.corba.PollObserver_CIHelper.type());
	    _l.add_value( "pollb", _a_pollb, org.omg.CORBA.ARG_IN.value );
	    r.params( _l );
	    deregisterForData_CT( _a_key.extract_wstring(), 
				    com.adventnet.nms.poll.corba.PollObserver_CIHelper.extract(_a_pollb) );
	    org.omg.CORBA.Any _a = _orb().create_any();
	    _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
	    r.result( _a );   
      	}
      	break;

      	case 7: // getCollectedData_CT
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_key = _orb().create_any();
      	_a_key.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
      	_l.add_value( "key", _a_key, org.omg.CORBA.ARG_IN.value );
            org.omg.CORBA.Any _a_timestart = _orb().create_any();
	    // timestart is an IDL long long, which maps to a 64-bit Java long.
	    _a_timestart.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
	    _l.add_value( "timestart", _a_timestart, org.omg.CORBA.ARG_IN.value );
	    r.params( _l );
	    com.adventnet.nms.poll.corba.data_vector _r = getCollectedData_CT( _a_key.extract_wstring(), 
				    _a_timestart.extract_longlong() );
	    org.omg.CORBA.Any _a = _orb().create_any();
                // The returned data_vector is marshalled by data_vectorHelper, which defines its
                // wire layout.
                com.adventnet.nms.poll.corba.data_vectorHelper.insert(_a, _r);	    
                r.result( _a );   
      	}
      	break;

      	case 8: // getCollectedDataForTimes_CT
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_key = _orb().create_any();
      	_a_key.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
      	_l.add_value( "key", _a_key, org.omg.CORBA.ARG_IN.value );
            org.omg.CORBA.Any _a_timestart = _orb().create_any();
	    _a_timestart.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
	    _l.add_value( "timestart", _a_timestart, org.omg.CORBA.ARG_IN.value );
            org.omg.CORBA.Any _a_timeend = _orb().create_any();
            _a_timeend.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
            _l.add_value( "timeend", _a_timeend, org.omg.CORBA.ARG_IN.value );
            r.params( _l );
            // Both bounds are read in the order timestart then timeend and passed on unchanged;
            // this skeleton does no range check, so values arrive at the operation exactly as
            // sent.
            com.adventnet.nms.poll.corba.data_vector _r = getCollectedDataForTimes_CT( _a_key.extract_wstring(), 
				    _a_timestart.extract_longlong(), _a_timeend.extract_longlong() );
            org.omg.CORBA.Any _a = _orb().create_any();
	    com.adventnet.nms.poll.corba.data_vectorHelper.insert(_a, _r);
	    r.result( _a );   
      	}
      	break;

      	case 9: // getCollectedDataForDate_CT
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_key = _orb().create_any();
      	_a_key.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
      	_l.add_value( "key", _a_key, org.omg.CORBA.ARG_IN.value );
            org.omg.CORBA.Any _a_date = _orb().create_any();
	    _a_date.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
	    _l.add_value( "date", _a_date, org.omg.CORBA.ARG_IN.value );
	    r.params( _l );
	    // The date arrives as a wstring and is passed through unparsed, so its format is left to
	    // the operation to interpret.
	    com.adventnet.nms.poll.corba.data_vector _r = getCollectedDataForDate_CT( _a_key.extract_wstring(), 
				    _a_date.extract_wstring() );
	    org.omg.CORBA.Any _a = _orb().create_any();
                com.adventnet.nms.poll.corba.data_vectorHelper.insert(_a, _r);	    
                r.result( _a );   
      	}
      	break;

      	case 10: // getPolledData_CT
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_key = _orb().create_any();
      	_a_key.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
      	_l.add_value( "key", _a_key, org.omg.CORBA.ARG_IN.value );
            r.params( _l );
            com.adventnet.nms.poll.corba.PolledData_CI _r = getPolledData_CT( _a_key.extract_wstring() );
            org.omg.CORBA.Any _a = _orb().create_any();
	    // The PolledData_CI that the operation returns is marshalled by its helper without any
	    // change here.
	    com.adventnet.nms.poll.corba.PolledData_CIHelper.insert(_a, _r);
	    r.result( _a );   
      	}
      	break;

      	case 11: // getPollsForAgent
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_agentname = _orb().create_any();
      	_a_agentname.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
      	_l.add_value( "agentname", _a_agentname, org.omg.CORBA.ARG_IN.value );
            r.params( _l );
            String _r[] = getPollsForAgent( _a_agentname.extract_wstring() );
            org.omg.CORBA.Any _a = _orb().create_any();
            // Poll keys for an agent go out as key_for_polls, a different sequence type from the
            // KeySequenceType used in cases 0 and 1, though both carry String arrays.
            com.adventnet.nms.poll.corba.key_for_pollsHelper.insert(_a, _r);
	    r.result( _a );   
      	}
      	break;

      	case 12: // isInitialized
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	r.params( _l );
      	boolean _r = isInitialized();
      	org.omg.CORBA.Any _a = _orb().create_any();
      	// insert_boolean sets both the value and the boolean TypeCode, so no separate type call is
      	// needed.
      	_a.insert_boolean(_r);
      	r.result(_a);
      	}
      	break;

      	case 13: // modifyPoll_CT
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_pdata = _orb().create_any();
      	_a_pdata.type(com.adventnet.nms.poll.corba.PolledData_CIHelper.type());
      	_l.add_value( "pdata", _a_pdata, org.omg.CORBA.ARG_IN.value );
            r.params( _l );
            modifyPoll_CT( com.adventnet.nms.poll.corba.PolledData_CIHelper.extract(_a_pdata) );
            org.omg.CORBA.Any _a = _orb().create_any();
	    _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
            r.result( _a );   
      	}
      	break;

      	case 14: // registerForData_CT
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_key = _orb().create_any();
      	_a_key.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
      	_l.add_value( "key", _a_key, org.omg.CORBA.ARG_IN.value );
            org.omg.CORBA.Any _a_poll_observer = _orb().create_any();
            _a_poll_observer.type(com.adventnet.nms.poll.corba.PollObserver_CIHelper.type());
            _l.add_value( "poll_observer", _a_poll_observer, org.omg.CORBA.ARG_IN.value );
            r.params( _l );
            registerForData_CT( _a_key.extract_wstring(), com.adventnet.nms.poll.corba.PollObserver_CIHelper.extract(_a_poll_observer) );
            org.omg.CORBA.Any _a = _orb().create_any();
	    _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
            r.result( _a );   
      	}
      	break;

      	case 15: // removePoll
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_key = _orb().create_any();
      	_a_key.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
      	_l.add_value( "key", _a_key, org.omg.CORBA.ARG_IN.value );
            r.params( _l );
            removePoll( _a_key.extract_wstring() );
            org.omg.CORBA.Any _a = _orb().create_any();
	    _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
            r.result( _a );   
      	}
      	break;

      	case 16: // restart
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	r.params( _l );
      	restart();
      	org.omg.CORBA.Any _a = _orb().create_any();
	    _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
	    r.result(_a);
      	}
      	break;

      	case 17: // resumeAllPollsForAgent
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_agentname = _orb().create_any();
            _a_agentname.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
            _l.add_value( "agentname", _a_agentname, org.omg.CORBA.ARG_IN.value );
            r.params( _l );
            // The boolean from the operation is returned to the caller unchanged; this layer does
            // not interpret true or false.
            boolean _r = resumeAllPollsForAgent( _a_agentname.extract_wstring() );
            org.omg.CORBA.Any _a = _orb().create_any();
            _a.insert_boolean(_r);
            r.result(_a);
	}
      	break;

      	case 18: // savePollState
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	r.params( _l );
      	savePollState();
      	org.omg.CORBA.Any _a = _orb().create_any();
	    _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
	    r.result(_a);
      	}
      	break;

      	case 19: // setAutoCommit
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_autocommitvalue = _orb().create_any();
            _a_autocommitvalue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
            _l.add_value( "autocommitvalue", _a_autocommitvalue, org.omg.CORBA.ARG_IN.value );
            r.params( _l );
            // The incoming flag is tk_boolean and the reply uses insert_boolean, so both
            // directions carry an IDL boolean.
            boolean _r = setAutoCommit( _a_autocommitvalue.extract_boolean() );
            org.omg.CORBA.Any _a = _orb().create_any();
	    _a.insert_boolean(_r);
	    r.result(_a);
      	}
	break;

      	case 20: // getNumPollObjects
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	r.params( _l );
      	int _r = getNumPollObjects();
      	org.omg.CORBA.Any _a = _orb().create_any();
      	// Java int maps to IDL long (32 bits), so the count is written with insert_long, not
      	// insert_longlong.
      	_a.insert_long(_r);
      	r.result(_a);
      	}
      	break;

      	case 21: // stopAll
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	r.params( _l );
      	stopAll();
      	org.omg.CORBA.Any _a = _orb().create_any();
	    _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
	    r.result(_a);
      	}
      	break;

      	case 22: // suspendAllPollsForAgent
      	{
      	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_agentname = _orb().create_any();
      	_a_agentname.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
            _l.add_value( "agentname", _a_agentname, org.omg.CORBA.ARG_IN.value );
            r.params( _l );
            boolean _r = suspendAllPollsForAgent( _a_agentname.extract_wstring() );
            org.omg.CORBA.Any _a = _orb().create_any();
            _a.insert_boolean(_r);
            r.result(_a);
	}
       	break;

       	case 23: // register_CT
       	{
       	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_pdObserver = _orb().create_any();
      	// register_CT and deregister_CT (24) take a PollUnitObserver_CI, a different observer type
      	// from the PollObserver_CI used by registerForData_CT and deregisterForData_CT.
      	_a_pdObserver.type(com.adventnet.nms.poll.corba.PollUnitObserver_CIHelper.type());
      	_l.add_value( "pdObserver", _a_pdObserver, org.omg.CORBA.ARG_IN.value );
            r.params( _l );
            register_CT( com.adventnet.nms.poll.corba.PollUnitObserver_CIHelper.extract(_a_pdObserver) );
            org.omg.CORBA.Any _a = _orb().create_any();
	    _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
            r.result( _a );   
       	}
       	break;

       	case 24: // deregister_CT
       	{
       	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
      	org.omg.CORBA.Any _a_pdObserver = _orb().create_any();
      	_a_pdObserver.type(com.adventnet.nms.poll.corba.PollUnitObserver_CIHelper.type());
      	_l.add_value( "pdObserver", _a_pdObserver, org.omg.CORBA.ARG_IN.value );
            r.params( _l );
            deregister_CT( com.adventnet.nms.poll.corba.PollUnitObserver_CIHelper.extract(_a_pdObserver) );
            org.omg.CORBA.Any _a = _orb().create_any();
		    _a.type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
            r.result( _a );   
       	}
       	break;
       	
       	case 25: // getInstances
       	{
       	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
  		org.omg.CORBA.Any _a_keyname = _orb().create_any();
		_a_keyname.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
		// Labelled key in the request list even though the local variable is _a_keyname; the ORB
		// matches arguments by position, not by this label.
		_l.add_value( "key", _a_keyname, org.omg.CORBA.ARG_IN.value );
        r.params( _l );
        String[] result = getInstances( _a_keyname.extract_wstring() );
        org.omg.CORBA.Any _a = _orb().create_any();
		// The String array is marshalled with instanceHelper, a sequence type distinct from those
		// used in cases 0, 1 and 11.
		com.adventnet.nms.poll.corba.instanceHelper.insert(_a, result);
		r.result( _a );   
       	}
       	break;

       	case 26: // getCollectedDataForInstance_CT
       	{
       	org.omg.CORBA.NVList _l = _orb().create_list( 0 );
	    // Four in-parameters in IDL order: instance, key, startTime, endTime. The call below
	    // passes them in that same order; instance and key are both wstrings, so reordering either
	    // side would swap them without any error.
	    org.omg.CORBA.Any _instance = _orb().create_any();
	    _instance.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
	    _l.add_value( "instance", _instance, org.omg.CORBA.ARG_IN.value );
	    org.omg.CORBA.Any _a_keyname = _orb().create_any();
	    _a_keyname.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring));
	    _l.add_value( "key", _a_keyname, org.omg.CORBA.ARG_IN.value );
	    org.omg.CORBA.Any _startTime = _orb().create_any();
	    _startTime.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
	    _l.add_value( "startTime", _startTime, org.omg.CORBA.ARG_IN.value );
	    org.omg.CORBA.Any _endTime = _orb().create_any();
	    _endTime.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong));
	    _l.add_value( "endTime", _endTime, org.omg.CORBA.ARG_IN.value );
	    r.params( _l );
	    com.adventnet.nms.poll.corba.data_vector result =
	            getCollectedDataForInstance_CT(_instance.extract_wstring(),
	                                           _a_keyname.extract_wstring(),
	                                           _startTime.extract_longlong(),
	                                           _endTime.extract_longlong() );
	    org.omg.CORBA.Any _a = _orb().create_any();
	    com.adventnet.nms.poll.corba.data_vectorHelper.insert(_a, result);
	    r.result( _a );
       	}
       	break;

       	// Reached only if _methods holds a number with no case here; a new operation needs both a
       	// table entry and a case, or callers get BAD_OPERATION.
       	default:
	    throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
      }
  }
}
