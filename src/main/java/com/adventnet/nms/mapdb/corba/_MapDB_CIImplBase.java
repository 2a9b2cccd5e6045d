/*
 * Dynamic Skeleton Interface skeleton for MapDB_CI. The ORB hands each incoming request to invoke,
 * which turns the operation name into an index through a static table and runs the matching case.
 * Each case declares typed Any holders for the in-parameters and lets the ORB fill them through
 * ServerRequest.params. It then extracts the Java values, calls the abstract MapDB_CI method that
 * a subclass implements, and wraps the return value, or a void marker, back into the request.
 * Property arrays travel through PropertyList_CTHelper; all other strings travel as IDL wstring
 * and flags as boolean.
 */
package com.adventnet.nms.mapdb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

/**
 * Abstract because the MapDB_CI getters and setters that invoke calls are left to a concrete
 * servant subclass. This class only does the marshalling around them.
 */
public abstract class _MapDB_CIImplBase extends org.omg.CORBA.DynamicImplementation implements MapDB_CI
{

  // Constructor
  public _MapDB_CIImplBase ()
  {
    super();
  }

  // Type strings for this class and its superclases
  private static final String _type_ids[] = {
    "IDL:com/adventnet/nms/mapdb/corba/MapDB_CI:1.0"
  };

  /**
   * Returns a copy, so a caller that edits the array cannot change the repository id shared by
   * every instance through the static field.
   */
  public String[] _ids ()
  {
    return (String[])_type_ids.clone ();
  }

  /**
   * Maps each operation name, as sent by clients, to the case label used in invoke. It is filled
   * once when the class loads and only read afterwards.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable ();
  /**
   * The numbers must match the case labels in invoke one for one. Adding or renaming an operation
   * needs both an entry here and a case with the same number below. Keys are case-sensitive and
   * must equal the operation names the client stub passes to _request exactly.
   */
  static
  {
    _methods.put ("getAutoPlacement", new java.lang.Integer (0));
    _methods.put ("getGroupName", new java.lang.Integer (1));
    _methods.put ("getHelpDoc", new java.lang.Integer (2));
    _methods.put ("getImageName", new java.lang.Integer (3));
    _methods.put ("getKey", new java.lang.Integer (4));
    _methods.put ("getKeyName", new java.lang.Integer (5));
    _methods.put ("getLabel", new java.lang.Integer (6));
    _methods.put ("getMenuName", new java.lang.Integer (7));
    _methods.put ("getName", new java.lang.Integer (8));
    _methods.put ("getObjName", new java.lang.Integer (9));
    _methods.put ("getProperties_CT", new java.lang.Integer (10));
    _methods.put ("getTopology", new java.lang.Integer (11));
    _methods.put ("getTreeIconFileName", new java.lang.Integer (12));
    _methods.put ("getUserProperties_CT", new java.lang.Integer (13));
    _methods.put ("getUserProperty", new java.lang.Integer (14));
    _methods.put ("getWebNMS", new java.lang.Integer (15));
    _methods.put ("removeUserProperty", new java.lang.Integer (16));
    _methods.put ("setAutoPlacement", new java.lang.Integer (17));
    _methods.put ("setGroupName", new java.lang.Integer (18));
    _methods.put ("setHelpDoc", new java.lang.Integer (19));
    _methods.put ("setImageName", new java.lang.Integer (20));
    _methods.put ("setLabel", new java.lang.Integer (21));
    _methods.put ("setMenuName", new java.lang.Integer (22));
    _methods.put ("setName", new java.lang.Integer (23));
    _methods.put ("setObjName", new java.lang.Integer (24));
    _methods.put ("setProperties_CT", new java.lang.Integer (25));
    _methods.put ("setTopology", new java.lang.Integer (26));
    _methods.put ("setTreeIconFileName", new java.lang.Integer (27));
    _methods.put ("setUserProperty", new java.lang.Integer (28));
    _methods.put ("setWebNMS", new java.lang.Integer (29));
  }

  /**
   * Called by the ORB once per incoming request. For example, a setLabel request looks up 21 and
   * builds one wstring Any named label. params fills that Any, setLabel is called with the
   * extracted string, and the reply is a void-typed Any.
   */
  public void invoke (org.omg.CORBA.ServerRequest $rq)
  {
    // op_name is the operation string carried by the request; the unboxed Integer from _methods
    // picks the case.
    switch (((java.lang.Integer) _methods.get ($rq.op_name ())).intValue ())
    {
       case 0: // MapDB_CI/getAutoPlacement
       {
         // Even with no in-parameters, an empty NVList is passed to params. The DSI requires
         // params to be called before result so the ORB can finish reading the request.
         $rq.params (this._orb ().create_list (0));
         boolean $result = false;
         // Calls the subclass implementation; the result is set on the request only after this
         // returns normally.
         $result = this.getAutoPlacement ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_boolean ($result);
         // Setting the result Any sends the boolean back as the reply value; the Any's type comes
         // from insert_boolean.
         $rq.result ($any);
         break;
       }

       case 1: // MapDB_CI/getGroupName
       {
         $rq.params (this._orb ().create_list (0));
         String $result = null;
         $result = this.getGroupName ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         // Strings are inserted as wstring, matching the wstring return type that the client stub
         // declares for these getters.
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 2: // MapDB_CI/getHelpDoc
       {
         $rq.params (this._orb ().create_list (0));
         String $result = null;
         $result = this.getHelpDoc ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 3: // MapDB_CI/getImageName
       {
         $rq.params (this._orb ().create_list (0));
         String $result = null;
         $result = this.getImageName ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 4: // MapDB_CI/getKey
       {
         $rq.params (this._orb ().create_list (0));
         String $result = null;
         $result = this.getKey ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 5: // MapDB_CI/getKeyName
       {
         $rq.params (this._orb ().create_list (0));
         String $result = null;
         $result = this.getKeyName ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 6: // MapDB_CI/getLabel
       {
         $rq.params (this._orb ().create_list (0));
         String $result = null;
         $result = this.getLabel ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 7: // MapDB_CI/getMenuName
       {
         $rq.params (this._orb ().create_list (0));
         String $result = null;
         $result = this.getMenuName ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 8: // MapDB_CI/getName
       {
         $rq.params (this._orb ().create_list (0));
         String $result = null;
         $result = this.getName ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 9: // MapDB_CI/getObjName
       {
         $rq.params (this._orb ().create_list (0));
         String $result = null;
         $result = this.getObjName ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 10: // MapDB_CI/getProperties_CT
       {
         $rq.params (this._orb ().create_list (0));
         // Starts null and is replaced by the implementation's array; the helper then marshals
         // whichever array is returned.
         Property_CT $result[] = null;
         $result = this.getProperties_CT ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         // The helper writes the Property_CT array as the PropertyList_CT sequence type, so the
         // client must read it with the same helper, as the stub does.
         PropertyList_CTHelper.insert ($any,$result);
         $rq.result ($any);
         break;
       }

       case 11: // MapDB_CI/getTopology
       {
         $rq.params (this._orb ().create_list (0));
         String $result = null;
         $result = this.getTopology ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 12: // MapDB_CI/getTreeIconFileName
       {
         $rq.params (this._orb ().create_list (0));
         String $result = null;
         $result = this.getTreeIconFileName ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 13: // MapDB_CI/getUserProperties_CT
       {
         $rq.params (this._orb ().create_list (0));
         Property_CT $result[] = null;
         $result = this.getUserProperties_CT ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         PropertyList_CTHelper.insert ($any,$result);
         $rq.result ($any);
         break;
       }

       case 14: // MapDB_CI/getUserProperty
       {
         // Pattern for one in-argument: the Any is created empty, given its type code and added to
         // the list. The ORB fills it only during params.
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $name = this._orb ().create_any ();
         // The type code must be set before params is called; without it the ORB cannot tell how
         // to decode the incoming argument.
         $name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("name", $name, org.omg.CORBA.ARG_IN.value);
         // After this call the ORB has written the client's argument into $name, so the extraction
         // below must come after it, never before.
         $rq.params ($params);
         String $arg_name = $name.extract_wstring ();
         String $result = null;
         $result = this.getUserProperty ($arg_name);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 15: // MapDB_CI/getWebNMS
       {
         $rq.params (this._orb ().create_list (0));
         String $result = null;
         $result = this.getWebNMS ();
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 16: // MapDB_CI/removeUserProperty
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $name = this._orb ().create_any ();
         $name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("name", $name, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         String $arg_name = $name.extract_wstring ();
         String $result = null;
         // Whatever string the implementation returns for the removed property goes back to the
         // client the same way as a getter result.
         $result = this.removeUserProperty ($arg_name);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.insert_wstring ($result);
         $rq.result ($any);
         break;
       }

       case 17: // MapDB_CI/setAutoPlacement
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $flag = this._orb ().create_any ();
         // Uses the boolean type code so extract_boolean below reads the flag the client inserted
         // with insert_boolean.
         $flag.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
         $params.add_value ("flag", $flag, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         boolean $arg_flag = $flag.extract_boolean ();
         this.setAutoPlacement ($arg_flag);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         // Void operations still need a result: an Any typed tk_void tells the ORB there is no
         // return value to marshal.
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       case 18: // MapDB_CI/setGroupName
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $groupname = this._orb ().create_any ();
         $groupname.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("groupname", $groupname, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         String $arg_groupname = $groupname.extract_wstring ();
         this.setGroupName ($arg_groupname);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       case 19: // MapDB_CI/setHelpDoc
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $help_doc_url = this._orb ().create_any ();
         // The argument arrives as a plain wstring like the other names; nothing here checks its
         // form before it reaches setHelpDoc.
         $help_doc_url.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("help_doc_url", $help_doc_url, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         String $arg_help_doc_url = $help_doc_url.extract_wstring ();
         this.setHelpDoc ($arg_help_doc_url);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       case 20: // MapDB_CI/setImageName
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $image_name = this._orb ().create_any ();
         $image_name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("image_name", $image_name, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         String $arg_image_name = $image_name.extract_wstring ();
         this.setImageName ($arg_image_name);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       case 21: // MapDB_CI/setLabel
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $label = this._orb ().create_any ();
         $label.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("label", $label, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         String $arg_label = $label.extract_wstring ();
         this.setLabel ($arg_label);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       case 22: // MapDB_CI/setMenuName
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $menu_name = this._orb ().create_any ();
         $menu_name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("menu_name", $menu_name, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         String $arg_menu_name = $menu_name.extract_wstring ();
         this.setMenuName ($arg_menu_name);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       case 23: // MapDB_CI/setName
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $name = this._orb ().create_any ();
         $name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("name", $name, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         String $arg_name = $name.extract_wstring ();
         this.setName ($arg_name);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       case 24: // MapDB_CI/setObjName
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         // The name given to add_value only labels the entry. Arguments are decoded in list order,
         // so this short name has no effect on which value lands here.
         org.omg.CORBA.Any $s = this._orb ().create_any ();
         $s.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("s", $s, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         String $arg_s = $s.extract_wstring ();
         this.setObjName ($arg_s);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       case 25: // MapDB_CI/setProperties_CT
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $properties = this._orb ().create_any ();
         // This in-argument's type is the sequence type from the helper rather than a primitive,
         // matching what the client inserts through the same helper.
         $properties.type (PropertyList_CTHelper.type ());
         $params.add_value ("properties", $properties, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         // The extracted array is handed to setProperties_CT as is; this layer checks neither its
         // length nor its contents.
         Property_CT $arg_properties[] = PropertyList_CTHelper.extract ($properties);
         this.setProperties_CT ($arg_properties);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       case 26: // MapDB_CI/setTopology
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $topology = this._orb ().create_any ();
         $topology.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("topology", $topology, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         String $arg_topology = $topology.extract_wstring ();
         this.setTopology ($arg_topology);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       case 27: // MapDB_CI/setTreeIconFileName
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $s = this._orb ().create_any ();
         $s.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("s", $s, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         String $arg_s = $s.extract_wstring ();
         this.setTreeIconFileName ($arg_s);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       case 28: // MapDB_CI/setUserProperty
       {
         // Two in-arguments are added in IDL order, name then value. The ORB fills them by
         // position, so swapping the add_value calls would swap the strings the implementation
         // receives.
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $name = this._orb ().create_any ();
         $name.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("name", $name, org.omg.CORBA.ARG_IN.value);
         org.omg.CORBA.Any $value = this._orb ().create_any ();
         $value.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("value", $value, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         // Both extractions happen after the single params call that filled both Anys.
         String $arg_name = $name.extract_wstring ();
         String $arg_value = $value.extract_wstring ();
         this.setUserProperty ($arg_name, $arg_value);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       case 29: // MapDB_CI/setWebNMS
       {
         org.omg.CORBA.NVList $params = this._orb ().create_list (0);
         org.omg.CORBA.Any $s = this._orb ().create_any ();
         $s.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
         $params.add_value ("s", $s, org.omg.CORBA.ARG_IN.value);
         $rq.params ($params);
         String $arg_s = $s.extract_wstring ();
         // Same one-string pattern as the other setters; the argument is forwarded unchanged,
         // including an empty string.
         this.setWebNMS ($arg_s);
         org.omg.CORBA.Any $any = this._orb ().create_any ();
         $any.type (this._orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_void));
         $rq.result ($any);
         break;
       }

       default:
         // Raised for an index with no case label. COMPLETED_MAYBE tells the client it cannot
         // assume whether any work was done.
         throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }
  }


} // class _MapDB_CIImplBase
