/*
 * Client-side proxy for CommonAPI_CI that turns each Java call into a dynamic CORBA request sent
 * through the delegate set at construction. Every method names the operation, declares the return
 * type code, adds any in argument, blocks in invoke and extracts the reply from the returned Any.
 */
package com.adventnet.nms.common.corba;


public class _CommonAPI_CIStub extends org.omg.CORBA.portable.ObjectImpl implements CommonAPI_CI
{

  public _CommonAPI_CIStub (org.omg.CORBA.portable.Delegate del) {
     super();
     _set_delegate(del);
  }

  private static final String _type_ids[] = {
    "IDL:com/adventnet/nms/common/corba/CommonAPI_CI:1.0"
  };

  public String[] _ids () { 
    try {
      return (String[])_type_ids.clone ();
    }
    finally {
    }
  }

  public String[] getCompleteList_CT ()
  {

    // The operation name must match a key of the skeleton's _methods table.
    org.omg.CORBA.Request $req = _request ("getCompleteList_CT");
    $req.set_return_type (KeySequenceTypeHelper.type ()); 
    $req.invoke ();
    String $result[] = KeySequenceTypeHelper.extract ($req.return_value ());
    return $result;
  }


    public String[] getObjectNamesWithProps_CT (Property_CT[] required_properties)
  {

    org.omg.CORBA.Request $req = _request ("getObjectNamesWithProps_CT");
    $req.set_return_type (KeySequenceTypeHelper.type ()); 
    // add_in_arg returns a fresh Any that the helper fills with the property list.
    PropertyList_CTHelper.insert ($req.add_in_arg (), required_properties);
    $req.invoke ();
    String $result[] = KeySequenceTypeHelper.extract ($req.return_value ());
    return $result;
  }


    public Property_CT[] getPropertiesOfObject_CT (String object_name)
  {

    org.omg.CORBA.Request $req = _request ("getPropertiesOfObject_CT");
    $req.set_return_type (PropertyList_CTHelper.type ()); 
    $req.add_in_arg ().insert_wstring (object_name);
    $req.invoke ();
    Property_CT $result[] = PropertyList_CTHelper.extract ($req.return_value ());
    return $result;
  }


}
