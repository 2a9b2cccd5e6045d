package com.adventnet.nms.mapdb.corba;

import com.adventnet.nms.common.corba.PropertyList_CTHelper;
import com.adventnet.nms.common.corba.Property_CT;

/**
 * Client-side proxy. Each method builds a Dynamic Invocation request by operation name, marshals
 * its in-arguments, invokes synchronously and decodes the reply. Request names must match the keys
 * in the skeleton's dispatch table.
 */
public class _MapDB_CIStub extends org.omg.CORBA.portable.ObjectImpl implements MapDB_CI
{

  public _MapDB_CIStub (org.omg.CORBA.portable.Delegate delegate)
  {
    super();
    // The delegate must be set before any method runs, because ObjectImpl creates requests through
    // it.
    _set_delegate(delegate);
  } // ctor

  // Type strings for this class and its superclases
  private static final String _type_ids[] = {
    "IDL:com/adventnet/nms/mapdb/corba/MapDB_CI:1.0"
  };

  public String[] _ids ()
  {
    // Returns a copy so callers cannot alter the shared repository id array.
    return (String[])_type_ids.clone ();
  }

  // Stub for method getName
  public String getName ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getName");
            // The return type is declared before invoke() so the reply is decoded as a wstring.
            // extract_wstring on a value of another type throws BAD_OPERATION.
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            // invoke() waits for the reply before the return value is read.
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // ()

  // Stub for method setName
  public void setName (String s)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setName");
            // This is a void operation, so no return type is declared and only the single
            // in-argument is marshalled.
            $req.add_in_arg ().insert_wstring (s);
            $req.invoke();
        

  } // (s)

  // Stub for method getKeyName
  public String getKeyName ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getKeyName");
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // ()

  // Stub for method getKey
  public String getKey ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getKey");
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // ()

  // Stub for method getImageName
  public String getImageName ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getImageName");
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // ()

  // Stub for method setImageName
  public void setImageName (String image_name)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setImageName");
            $req.add_in_arg ().insert_wstring (image_name);
            $req.invoke();
        

  } // (image_name)

  // Stub for method getMenuName
  public String getMenuName ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getMenuName");
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // ()

  // Stub for method setMenuName
  public void setMenuName (String menu_name)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setMenuName");
            $req.add_in_arg ().insert_wstring (menu_name);
            $req.invoke();
        

  } // (menu_name)

  // Stub for method getLabel
  public String getLabel ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getLabel");
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // ()

  // Stub for method setLabel
  public void setLabel (String label)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setLabel");
            $req.add_in_arg ().insert_wstring (label);
            $req.invoke();
        

  } // (label)

  // Stub for method getProperties_CT
  public Property_CT[] getProperties_CT ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getProperties_CT");
            // The return type comes from the helper so the reply is decoded as a sequence of
            // Property_CT, matching the skeleton's PropertyList_CTHelper.insert.
            $req.set_return_type (PropertyList_CTHelper.type ());
            $req.invoke();
            // The helper converts the decoded sequence back into a Property_CT array.
            return PropertyList_CTHelper.extract ($req.return_value ());
       

  } // ()

  // Stub for method setProperties_CT
  public void setProperties_CT (Property_CT[] properties)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setProperties_CT");
            // The helper sets both the sequence type code and the elements on the new in-argument.
            PropertyList_CTHelper.insert ($req.add_in_arg (),properties);
            $req.invoke();
        

  } // (properties)

  // Stub for method getUserProperties_CT
  public Property_CT[] getUserProperties_CT ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getUserProperties_CT");
            $req.set_return_type (PropertyList_CTHelper.type ());
            $req.invoke();
            return PropertyList_CTHelper.extract ($req.return_value ());
       

  } // ()

  // Stub for method getWebNMS
  public String getWebNMS ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getWebNMS");
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // ()

  // Stub for method setWebNMS
  public void setWebNMS (String s)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setWebNMS");
            $req.add_in_arg ().insert_wstring (s);
            $req.invoke();
        

  } // (s)

  // Stub for method getTopology
  public String getTopology ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getTopology");
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // ()

  // Stub for method setTopology
  public void setTopology (String topology)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setTopology");
            $req.add_in_arg ().insert_wstring (topology);
            $req.invoke();
        

  } // (topology)

  // Stub for method getUserProperty
  public String getUserProperty (String name)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getUserProperty");
            // The declared return type and the in-argument are separate settings on the request,
            // and both must be in place before invoke().
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.add_in_arg ().insert_wstring (name);
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // (name)

  // Stub for method setUserProperty
  public void setUserProperty (String name, String value)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setUserProperty");
            // Arguments are positional. The name goes first and the value second, the same order
            // in which the skeleton declares them.
            $req.add_in_arg ().insert_wstring (name);
            $req.add_in_arg ().insert_wstring (value);
            $req.invoke();
        

  } // (name, value)

  // Stub for method removeUserProperty
  public String removeUserProperty (String name)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("removeUserProperty");
            // The returned string is whatever the server-side removeUserProperty produces,
            // described there as the old value.
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.add_in_arg ().insert_wstring (name);
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // (name)

  // Stub for method getObjName
  public String getObjName ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getObjName");
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // ()

  // Stub for method setObjName
  public void setObjName (String s)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setObjName");
            $req.add_in_arg ().insert_wstring (s);
            $req.invoke();
        

  } // (s)

  // Stub for method getHelpDoc
  public String getHelpDoc ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getHelpDoc");
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // ()

  // Stub for method setHelpDoc
  public void setHelpDoc (String help_doc_url)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setHelpDoc");
            $req.add_in_arg ().insert_wstring (help_doc_url);
            $req.invoke();
        

  } // (help_doc_url)

  // Stub for method getAutoPlacement
  public boolean getAutoPlacement ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getAutoPlacement");
            // tk_boolean here matches the skeleton's insert_boolean for this operation. Declaring
            // a wstring would make the extraction fail.
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
            $req.invoke();
            return $req.return_value ().extract_boolean ();
       

  } // ()

  // Stub for method setAutoPlacement
  public void setAutoPlacement (boolean flag)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setAutoPlacement");
            // The flag is marshalled as an IDL boolean to match the tk_boolean type the skeleton
            // declares for it.
            $req.add_in_arg ().insert_boolean (flag);
            $req.invoke();
        

  } // (flag)

  // Stub for method getGroupName
  public String getGroupName ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getGroupName");
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // ()

  // Stub for method setGroupName
  public void setGroupName (String groupname)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setGroupName");
            $req.add_in_arg ().insert_wstring (groupname);
            $req.invoke();
        

  } // (groupname)

  // Stub for method getTreeIconFileName
  public String getTreeIconFileName ()
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("getTreeIconFileName");
            $req.set_return_type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_wstring));
            $req.invoke();
            return $req.return_value ().extract_wstring ();
       

  } // ()

  // Stub for method setTreeIconFileName
  public void setTreeIconFileName (String s)
  {

            // _request variable
            org.omg.CORBA.Request $req = _request ("setTreeIconFileName");
            $req.add_in_arg ().insert_wstring (s);
            $req.invoke();
        

  } // (s)

} // class _MapDB_CIStub
