package com.adventnet.nms.mapdb.corba;

import com.adventnet.nms.common.corba.Property_CT;

/**
 * Java signatures of the MapDB_CI operations. Every name here must also appear in the skeleton's
 * dispatch table and in a stub request, because calls are routed by operation name. String
 * arguments and results cross the wire as IDL wstrings.
 */
public interface _MapDB_CIOperations 
{

  /* *
     * Returns the symbol Key.
     */
  String getKey ();

  /* *
     * Returns the value of the label property.
     */
  String getLabel ();

  /* *
     * Returns the map for this symbol
     */
  String getTopology ();

  /* *
     * Returns the value of the MenuName property.
     */
  String getMenuName ();

  /* *
     * Returns the value of the WebNMS property.
     */
  String getWebNMS ();

  /* *
     * Returns the key name for this symbol
     */
  String getKeyName ();

  /* *
     * Returns the name of the image for this symbol.
     */
  String getImageName ();

  /* *
     * Returns value of Name property.
     */
  String getName ();

  /* *
     * Returns all properties of the symbol. The return type is Property_CT[]
     * @return a Property_CT[] which will contain all the 
     * properties of this symbol
     * @see com.adventnet.nms.common.corba.Property_CT
     */
  Property_CT[] getProperties_CT ();

  /* *
     * Returns the value of custom property name.
     */
  String getUserProperty (String name);

  /* *
     * Returns all the custom properties of the symbol.
     * @return the custom properties of the symbol
     * @see com.adventnet.nms.common.corba.Property_CT
     */
  Property_CT[] getUserProperties_CT ();

  /* *
     * Returns the value of the Objname property.
     */
  String getObjName ();

  /* *
     * Returns the value of the HelpDoc property.
     */
  String getHelpDoc ();

  /* *
     *  Returns the Auto Web Placement information of this symbol.
     */
  boolean getAutoPlacement ();

  /* *
     *  Returns the group name to which this symbol belongs
     */
  String getGroupName ();

  /* *
     *  Returns the treeiconfile name of this symbol.
     */
  String getTreeIconFileName ();

  /**
   * The setters below return nothing. A remote caller gets no confirmation that a value was stored
   * beyond the absence of an exception.
   */
  void setName (String s);

  void setImageName (String image_name);

  void setMenuName (String menu_name);

  void setLabel (String label);

  /**
   * The whole property list is sent as one sequence of Property_CT.
   */
  void setProperties_CT (Property_CT[] properties);

  void setWebNMS (String s);

  void setTopology (String topology);

  /* *
     * Sets the custom property name with the value.
     */
  void setUserProperty (String name, String value);

  /* *
     * Deletes the custom property name of the symbol and returns the old value.
     */
  String removeUserProperty (String name);

  void setObjName (String s);

  void setHelpDoc (String help_doc_url);

  /**
   * The flag is the only argument sent as an IDL boolean. Every other scalar argument is a
   * wstring.
   */
  void setAutoPlacement (boolean flag);

  void setGroupName (String groupname);

  void setTreeIconFileName (String s);
} // interface _MapDB_CIOperations
