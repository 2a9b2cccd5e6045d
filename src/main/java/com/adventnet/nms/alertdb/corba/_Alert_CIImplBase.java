/*
 * Handles incoming CORBA calls for the Alert_CI interface through the Dynamic Skeleton Interface.
 * The ORB passes each request to invoke as a ServerRequest, and this class turns it into an
 * ordinary Java call on operations a concrete subclass implements. The operation name is turned
 * into an index through the static _methods table, which the static initializer fills once, and
 * the index picks a switch case. Each case declares the expected argument types in an NVList and
 * lets the request decode into it. It then calls the Java method and wraps the return value, or a
 * void marker, in an Any that becomes the reply. _ids reports the single repository ID so the ORB
 * can answer type queries about this servant.
 */
package com.adventnet.nms.alertdb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.NVList;

/**
 * Concrete servants extend this class and supply the Alert_CI operations, while invoke and _ids
 * come from here. Every case in invoke calls _orb(), so an instance has to be connected to an ORB
 * before it can serve a request.
 */
public abstract class _Alert_CIImplBase extends org.omg.CORBA.DynamicImplementation implements Alert_CI
{
	// Constructor
	public _Alert_CIImplBase(){

	}

	/**
	 * Gives the ORB the repository IDs this servant supports, which it uses for is_a checks and
	 * when building object references.
	 */
	public String[] _ids(){
		try{
			// A copy is returned because _type_ids is a shared static array that a caller could
			// otherwise change for every instance.
			return (String[])_type_ids.clone();
		}
		catch (Throwable ex){
			throw ex;
		}
	}
	
	/**
	 * The single repository ID. Clients compare against this exact string, including the path and
	 * the version suffix, when they check or narrow a reference, so a change here changes which
	 * references are accepted as Alert_CI.
	 */
	private static final String[] _type_ids = {
		"IDL:com/adventnet/nms/alertdb/corba/Alert_CI:1.0"
	};


	/**
	 * The ORB calls this for every request on this servant. Each case follows the same contract.
	 * It calls params exactly once, even with an empty list for an operation without arguments,
	 * before it reads any argument. It then sets the result once. Argument Anys must carry their
	 * TypeCode before params is called, because that is how the ORB knows which type to decode
	 * from the incoming data.
	 */
	public void invoke(org.omg.CORBA.ServerRequest _request) {
		// Turns the operation name into its case index. The table and the case labels must stay in
		// step, so a new operation needs a _methods entry and a case with the same number.
		switch( ((java.lang.Integer)_methods.get( _request.op_name() )).intValue() ){
			
			// Getter cases share one pattern. They pass an empty argument list, call the method,
			// and insert the returned value into a fresh Any. The insert_* call sets both the
			// value and the Any's TypeCode.
			case 0: {
				// 'dateString'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.dateString( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				// Java String is carried as the IDL wstring type, so insert_wstring also marks the
				// Any as tk_wstring.
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 1: {
				// 'getCategory'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.getCategory( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 2: {
				// 'getCreateTime'
				_request.params( _orb().create_list( 0 ) );
				// Java long is the 64-bit IDL long long, hence insert_longlong. A value above
				// 2147483647 would not fit the 32-bit IDL long used by the int getters.
				long _result= this.getCreateTime( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_longlong( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 3: {
				// 'getEntity'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.getEntity( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 4: {
				// 'getGroupName'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.getGroupName( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 5: {
				// 'getId'
				_request.params( _orb().create_list( 0 ) );
				// Java int is the 32-bit IDL long, so insert_long is the matching call here, not
				// insert_longlong.
				int _result= this.getId( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_long( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 6: {
				// 'getKey'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.getKey( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 7: {
				// 'getKeyName'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.getKeyName( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 8: {
				// 'getMapname'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.getMapname( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 9: {
				// 'getMessage'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.getMessage( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 10: {
				// 'getModTime'
				_request.params( _orb().create_list( 0 ) );
				long _result= this.getModTime( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_longlong( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 11: {
				// 'getNotes'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.getNotes( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 12: {
				// 'getPreviousSeverity'
				_request.params( _orb().create_list( 0 ) );
				int _result= this.getPreviousSeverity( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_long( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 13: {
				// 'getProperties_CT'
				_request.params( _orb().create_list( 0 ) );
				// This case and case 17 are the only getters whose result needs a helper rather
				// than an insert_* method.
				Property_CT []_result= this.getProperties_CT( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				// A Property_CT array travels as the PropertyList_CT sequence type. The helper
				// writes every element and sets the sequence TypeCode, which no primitive insert_*
				// call can do.
				PropertyList_CTHelper.insert( _arg_result,_result );
				_request.result(_arg_result);
			}
			break;
			
			case 14: {
				// 'getSeverity'
				_request.params( _orb().create_list( 0 ) );
				int _result= this.getSeverity( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_long( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 15: {
				// 'getSource'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.getSource( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 16: {
				// 'getStage'
				_request.params( _orb().create_list( 0 ) );
				int _result= this.getStage( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_long( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 17: {
				// 'getUserProperties_CT'
				_request.params( _orb().create_list( 0 ) );
				Property_CT []_result= this.getUserProperties_CT( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				PropertyList_CTHelper.insert( _arg_result,_result );
				_request.result(_arg_result);
			}
			break;
			
			case 18: {
				// 'getWebNMS'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.getWebNMS( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 19: {
				// 'getWho'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.getWho( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 20: {
				// 'removeUserProperty'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_name = _orb().create_any();
				// Setting the TypeCode first is what lets the ORB decode the client's value into
				// this Any. Without it the extract below would find nothing of the expected type.
				_arg_name.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_wstring ) );
				// ARG_IN marks the parameter as input only, so nothing is written back into it for
				// the caller.
				_arg_list.add_value( "name", _arg_name, org.omg.CORBA.ARG_IN.value );
				// Only after this call does _arg_name hold the client's string. Extracting before
				// it would throw, because an Any without a value cannot be extracted from.
				_request.params(_arg_list);
				// removeUserProperty is the only operation with both an argument and a non-void
				// result, so this case combines the setter-style decoding with the getter-style
				// reply.
				String _result=this.removeUserProperty( _arg_name.extract_wstring() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 21: {
				// 'setCategory'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_catrgory = _orb().create_any();
				_arg_catrgory.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_wstring ) );
				_arg_list.add_value( "catrgory", _arg_catrgory, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setCategory( _arg_catrgory.extract_wstring() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				// Void operations still set a result: an Any typed tk_void that carries no value,
				// so the ORB sends an empty reply.
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 22: {
				// 'setCreateTime'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_createTime = _orb().create_any();
				// This matches the long parameter of setCreateTime. The Any is typed tk_longlong
				// and read with extract_longlong, and a tk_long TypeCode here would not match the
				// 8-byte value the client sends.
				_arg_createTime.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_longlong ) );
				_arg_list.add_value( "createTime", _arg_createTime, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setCreateTime( _arg_createTime.extract_longlong() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 23: {
				// 'setEntity'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_entity = _orb().create_any();
				_arg_entity.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_wstring ) );
				_arg_list.add_value( "entity", _arg_entity, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setEntity( _arg_entity.extract_wstring() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 24: {
				// 'setGroupName'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_group_name = _orb().create_any();
				_arg_group_name.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_wstring ) );
				_arg_list.add_value( "group_name", _arg_group_name, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setGroupName( _arg_group_name.extract_wstring() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 25: {
				// 'setId'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_id = _orb().create_any();
				// Int parameters are typed tk_long and read with extract_long, mirroring the
				// 32-bit mapping used by the int getters.
				_arg_id.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
				_arg_list.add_value( "id", _arg_id, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setId( _arg_id.extract_long() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 26: {
				// 'setMapname'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_mapname = _orb().create_any();
				_arg_mapname.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_wstring ) );
				_arg_list.add_value( "mapname", _arg_mapname, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setMapname( _arg_mapname.extract_wstring() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 27: {
				// 'setMessage'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_message = _orb().create_any();
				_arg_message.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_wstring ) );
				_arg_list.add_value( "message", _arg_message, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setMessage( _arg_message.extract_wstring() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 28: {
				// 'setModTime'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_mod_time = _orb().create_any();
				_arg_mod_time.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_longlong ) );
				_arg_list.add_value( "mod_time", _arg_mod_time, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setModTime( _arg_mod_time.extract_longlong() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 29: {
				// 'setNotes'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_notes = _orb().create_any();
				_arg_notes.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_wstring ) );
				_arg_list.add_value( "notes", _arg_notes, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setNotes( _arg_notes.extract_wstring() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 30: {
				// 'setPreviousSeverity'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_severity = _orb().create_any();
				_arg_severity.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
				_arg_list.add_value( "severity", _arg_severity, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setPreviousSeverity( _arg_severity.extract_long() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 31: {
				// 'setProperties_CT'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_properties = _orb().create_any();
				// The sequence TypeCode comes from the helper instead of get_primitive_tc, because
				// a sequence of Property_CT is not a primitive kind.
				_arg_properties.type( com.adventnet.nms.common.corba.PropertyList_CTHelper.type() );
				_arg_list.add_value( "properties", _arg_properties, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				// The helper's extract turns the decoded Any back into a Property_CT array, which
				// is then passed to the subclass.
				this.setProperties_CT( PropertyList_CTHelper.extract( _arg_properties ) );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 32: {
				// 'setSeverity'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_severity = _orb().create_any();
				_arg_severity.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
				_arg_list.add_value( "severity", _arg_severity, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setSeverity( _arg_severity.extract_long() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 33: {
				// 'setSource'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_source = _orb().create_any();
				_arg_source.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_wstring ) );
				_arg_list.add_value( "source", _arg_source, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setSource( _arg_source.extract_wstring() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 34: {
				// 'setStage'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_stage = _orb().create_any();
				_arg_stage.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );
				_arg_list.add_value( "stage", _arg_stage, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setStage( _arg_stage.extract_long() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 35: {
				// 'setUserProperty'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_name = _orb().create_any();
				_arg_name.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_wstring ) );
				_arg_list.add_value( "name", _arg_name, org.omg.CORBA.ARG_IN.value );
				// The second parameter is added after name, in the IDL order. The ORB fills the
				// list in order, so swapping the two add_value calls would swap the strings handed
				// to setUserProperty.
				org.omg.CORBA.Any _arg_value = _orb().create_any();
				_arg_value.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_wstring ) );
				_arg_list.add_value( "value", _arg_value, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				// Both extracts happen after params, so each Any already holds its decoded string.
				this.setUserProperty( _arg_name.extract_wstring() , _arg_value.extract_wstring() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 36: {
				// 'setValues'
				_request.params( _orb().create_list( 0 ) );
				// There are no arguments and no return value, yet params is still called with an
				// empty list above and a tk_void result is set below, as the Dynamic Skeleton
				// Interface requires for every request.
				this.setValues( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 37: {
				// 'setWebNMS'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_webNMS = _orb().create_any();
				_arg_webNMS.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_wstring ) );
				_arg_list.add_value( "webNMS", _arg_webNMS, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setWebNMS( _arg_webNMS.extract_wstring() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 38: {
				// 'setWho'
				NVList _arg_list = _orb().create_list( 0 );
				org.omg.CORBA.Any _arg_user = _orb().create_any();
				_arg_user.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_wstring ) );
				_arg_list.add_value( "user", _arg_user, org.omg.CORBA.ARG_IN.value );
				_request.params(_arg_list);
				this.setWho( _arg_user.extract_wstring() );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.type( _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_void ) );
				_request.result(_arg_result);
			}
			break;
			
			case 39: {
				// 'severityStr'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.severityStr( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			case 40: {
				// 'toLogString'
				_request.params( _orb().create_list( 0 ) );
				String _result= this.toLogString( );
				org.omg.CORBA.Any _arg_result = _orb().create_any();
				_arg_result.insert_wstring( _result );
				_request.result(_arg_result);
			}
			break;
			
			default:
				// An index with no case is reported to the client as BAD_OPERATION.
				// COMPLETED_MAYBE tells the client that the call may or may not have taken effect.
				throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}
	}

	/**
	 * Maps each operation name to a case index. The static initializer below fills it when the
	 * class is initialised, before any instance can exist, and afterwards it is only read.
	 * Hashtable synchronises get, so concurrent invoke calls can share it.
	 */
	private static Dictionary _methods = new Hashtable();
	static{

		// The keys are the exact IDL operation names that the ORB reports through op_name. Lookup
		// is case-sensitive, so each key must match the name clients call.
		_methods.put("dateString",new java.lang.Integer(0));

		_methods.put("getCategory",new java.lang.Integer(1));

		_methods.put("getCreateTime",new java.lang.Integer(2));

		_methods.put("getEntity",new java.lang.Integer(3));

		_methods.put("getGroupName",new java.lang.Integer(4));

		_methods.put("getId",new java.lang.Integer(5));

		_methods.put("getKey",new java.lang.Integer(6));

		_methods.put("getKeyName",new java.lang.Integer(7));

		_methods.put("getMapname",new java.lang.Integer(8));

		_methods.put("getMessage",new java.lang.Integer(9));

		_methods.put("getModTime",new java.lang.Integer(10));

		_methods.put("getNotes",new java.lang.Integer(11));

		_methods.put("getPreviousSeverity",new java.lang.Integer(12));

		_methods.put("getProperties_CT",new java.lang.Integer(13));

		_methods.put("getSeverity",new java.lang.Integer(14));

		_methods.put("getSource",new java.lang.Integer(15));

		_methods.put("getStage",new java.lang.Integer(16));

		_methods.put("getUserProperties_CT",new java.lang.Integer(17));

		_methods.put("getWebNMS",new java.lang.Integer(18));

		_methods.put("getWho",new java.lang.Integer(19));

		// Index 20 sits between the getters (0 to 19) and the setters (21 to 38), following the
		// alphabetical order of the names.
		_methods.put("removeUserProperty",new java.lang.Integer(20));

		_methods.put("setCategory",new java.lang.Integer(21));

		_methods.put("setCreateTime",new java.lang.Integer(22));

		_methods.put("setEntity",new java.lang.Integer(23));

		_methods.put("setGroupName",new java.lang.Integer(24));

		_methods.put("setId",new java.lang.Integer(25));

		_methods.put("setMapname",new java.lang.Integer(26));

		_methods.put("setMessage",new java.lang.Integer(27));

		_methods.put("setModTime",new java.lang.Integer(28));

		_methods.put("setNotes",new java.lang.Integer(29));

		_methods.put("setPreviousSeverity",new java.lang.Integer(30));

		_methods.put("setProperties_CT",new java.lang.Integer(31));

		_methods.put("setSeverity",new java.lang.Integer(32));

		_methods.put("setSource",new java.lang.Integer(33));

		_methods.put("setStage",new java.lang.Integer(34));

		_methods.put("setUserProperty",new java.lang.Integer(35));

		_methods.put("setValues",new java.lang.Integer(36));

		_methods.put("setWebNMS",new java.lang.Integer(37));

		_methods.put("setWho",new java.lang.Integer(38));

		_methods.put("severityStr",new java.lang.Integer(39));

		// Index 40 is the highest, so a new operation would take 41 and needs a case 41 in invoke.
		_methods.put("toLogString",new java.lang.Integer(40));

	}

	}
