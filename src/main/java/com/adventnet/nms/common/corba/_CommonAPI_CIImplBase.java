/*
 * Server-side CORBA skeleton for CommonAPI_CI that takes requests through the dynamic skeleton
 * interface and passes them to abstract methods a subclass supplies. invoke maps the operation
 * name to a case number through the static _methods table, decodes any in argument, calls the
 * matching method and wraps its return value in an Any as the request result. The operation names
 * in the table must match the names _CommonAPI_CIStub puts on its requests.
 */
package com.adventnet.nms.common.corba;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;


public abstract class _CommonAPI_CIImplBase extends DynamicImplementation implements CommonAPI_CI
{

    public _CommonAPI_CIImplBase ()
    {
        super();
    }

  /**
   * Repository ID that identifies this interface to the ORB; the stub declares the same string.
   */
  private static final String _type_ids[] = {
    "IDL:com/adventnet/nms/common/corba/CommonAPI_CI:1.0"
  };

  /**
   * Returns a copy so callers cannot change the shared static array.
   */
  public String[] _ids () { 
     try {
        return (String[])_type_ids.clone ();
     }
     finally {
     }
  }

  /**
   * Maps each operation name to the case number used by the switch in invoke; filled once when the
   * class loads.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable ();
  static 
  {
    _methods.put ("getCompleteList_CT", new java.lang.Integer (0));
    _methods.put ("getObjectNamesWithProps_CT", new java.lang.Integer (1));
    _methods.put ("getPropertiesOfObject_CT", new java.lang.Integer (2));
  }

  public void invoke (org.omg.CORBA.ServerRequest r) {
    int method = ((java.lang.Integer) _methods.get(r.op_name())).intValue();

    switch (method) {

      case 0: 
      {

        // getCompleteList_CT takes no arguments, but params must still be called, with an empty
        // list, before result is set.
        org.omg.CORBA.NVList templist = _orb().create_list(0);
        r.params(templist);


        String result1[] = this.getCompleteList_CT();

        org.omg.CORBA.Any _arg1 = _orb().create_any(); 
               KeySequenceTypeHelper.insert(_arg1,result1); 
         r.result(_arg1);
        break;
      }

      case 1: 
      {

        org.omg.CORBA.NVList templist = _orb().create_list(0);
        org.omg.CORBA.Any any = _orb().create_any();
          {
            // The Any gets its type code before params so the ORB can decode the incoming argument
            // into it; flag 1 marks it as an in argument.
            any.type(PropertyList_CTHelper.type ());
            templist.add_value("required_properties", any, 1);
          }
        r.params(templist);

        // The Any holds the argument only after params has filled it.
        Property_CT[] arg1 = PropertyList_CTHelper.extract(any);

        String[] result1 = this.getObjectNamesWithProps_CT(arg1);

        org.omg.CORBA.Any result2 = _orb().create_any(); 
               KeySequenceTypeHelper.insert(result2,result1); 
         r.result(result2);
        break;
      }

      case 2: 
      {
        org.omg.CORBA.NVList templist = _orb().create_list(0);
        org.omg.CORBA.Any any = _orb().create_any();
          {
            // The argument is a wide string, so the Any takes the primitive wstring type code and
            // is read with extract_wstring.
            any.type(ORB.init().get_primitive_tc(TCKind.tk_wstring));
            templist.add_value("object_name", any, 1);
          }
        r.params(templist);

        String arg1 = any.extract_wstring();

        Property_CT[] result1 = this.getPropertiesOfObject_CT(arg1);

        org.omg.CORBA.Any result2 = _orb().create_any(); 
               PropertyList_CTHelper.insert(result2,result1); 
         r.result(result2);
        break;
      }

      default:
        throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    }
  }
}
