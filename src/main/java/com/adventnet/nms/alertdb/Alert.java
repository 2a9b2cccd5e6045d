/*
 * Holds one fault alert: its entity, owner, severities, times, texts and a bag of free-form user
 * properties, keyed by entity alone or by entity plus owner. encodeObj and decodeObj turn the
 * fields into a compact byte array and back, writing and reading them in one fixed order that must
 * stay identical on both sides. The client variants do the same but leave the notes out, so a byte
 * array must be decoded by the counterpart of whatever encoded it. getProperties and setProperties
 * map the same fields to and from a string Properties map, and any key that setProperties does not
 * recognise becomes a user property.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.alertdb.corba._Alert_CIOperations;
import com.adventnet.nms.common.corba.Property_CT;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.fault.FaultUtil;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.store.DBExtendedInterface;
import com.adventnet.nms.util.CommonUtil;
import com.adventnet.nms.util.CommonUtilCarrier;
import com.adventnet.nms.util.ConfigurableObj;
import com.adventnet.util.NVProperties;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

public class  Alert implements Serializable,ConfigurableObj, DBExtendedInterface, _Alert_CIOperations
{
	private int id;
	
	public int getId(){
		return id;
	}
	
	public void setId(int id){
		this.id = id;
	}
	
    /**
     * Transient, and also never written by encodeObj, so the linked event is lost on both Java
     * serialization and byte encoding.
     */
    private transient Event event = null;
    
    public Event getEvent(){
    	return event;
    }
    
    public void setEvent(Event event){
        this.event = event;
    }
	
	private String groupName = null;
	private String category;
	private Object lockId;

	public String getGroupName(){
		return groupName;
	}
	

	/**
	 * getGroup and setGroup are aliases that read and write the same field as getGroupName and
	 * setGroupName.
	 */
	public String getGroup(){
		return getGroupName();
	}
	
	public void setGroupName(String group){
		groupName = group;
	}
	
	public void setGroup(String group){
		setGroupName(group);
	}

   	public String getCategory(){
		return category;
	}
    
    public Object getLockId(){
    	return lockId;
    }
    
    public void setLockId(Object lockId){
    	this.lockId = lockId;
    }

	public void setCategory(String category){
		this.category = category;
	}
	
	//Type of Severity
	private int severity = SeverityInfo.getInstance().getSpecialPurposeSeverity();
	
	public int getSeverity(){
		return severity;
	}
	
	public void setSeverity(int severity){
		this.severity = severity;
	}

	/**
	 * Starts at the same special-purpose severity as the current severity, so a fresh alert
	 * reports no change between the two.
	 */
	private int previousSeverity = SeverityInfo.getInstance().getSpecialPurposeSeverity();;
	private String entity;
	private long createTime;
	private long modTime;
	private String message;
	private String source;
	private String mapname;
	
	public int getPreviousSeverity(){
		return previousSeverity;
	}
	
	public void setPreviousSeverity(int previousSeverity){
		this.previousSeverity = previousSeverity;
	}
	
	public String getEntity(){
		return entity;
	}
	
	public void setEntity(String entity){
		this.entity = entity;
	}
	
	public long getCreateTime(){
		return createTime;
	}
	
	public void setCreateTime(long createTime){
		this.createTime = createTime;
	}
	
	public long getModTime(){
		return modTime;
	}
	
	public void setModTime(long modTime){
		this.modTime = modTime;
	}
	
	public String getMessage(){
		return message;
	}
	
	public void setMessage(String message){
		this.message = message;
	}

	public String getSource(){
		return source;
	}
	
	public void setSource(String source){
		this.source = source;
	}
	
	public String getMapname(){
		return mapname;
	}
	
	public void setMapname(String mapname){
		this.mapname = mapname;
	}
	
	private String who = null;
	
	public String getWho(){
		return who;
	}

	public void setWho(String who){
		this.who = who;
	}

	private String notes = null;
	
	public String getNotes(){
		return notes;
	}

	public void setNotes(String notes){
		this.notes = notes;
	}

	/**
	 * Zero until set; it is carried through encoding and through the "stage" property as a plain
	 * integer.
	 */
	private int stage = 0;
	private String webNMS;
	
	public int getStage(){
		return stage;
	}
	
	public void setStage(int stage){
		this.stage = stage;
	}
	
	public String getWebNMS() {
		return webNMS;
	}

	public void setWebNMS(String webNMS) {
		this.webNMS = webNMS;
	}

    private String ownerName = null;
    private int priority;
	
    public String getOwnerName(){
		return ownerName;
	}

    public void setOwnerName(String owner){
		this.ownerName = owner;
	}

    public int getPriority(){
		return priority;
	}

    public void setPriority(int priority){
		this.priority = priority;
	}

	/**
	 * Uses getKey, so an owned alert prints as entity, tab, owner, then " : " and the message.
	 */
	public String toString(){
		return getKey() + " : " + message;
	}
    
    /**
     * Builds a colon-separated line, for example id 5, severity 1, modTime 1000, no category, no
     * owner, entity "e" and message "m" give ":5:1:1000:null:e : m" plus a newline; the owner
     * segment appears only when an owner is set.
     */
    public String toLogString(){
		StringBuffer sb = new StringBuffer();
        sb.append(":" + id);
        sb.append(":" + severity);
		sb.append(":" + modTime);
		sb.append(":" + logStr(category));
		if (ownerName != null) {
			sb.append(":" + logStr(ownerName));
		}
        sb.append(":" + toString() + "\n");
		return sb.toString();
    }

    /**
     * Null and whitespace-only strings both log as the word null, so the colon-separated fields
     * keep their positions.
     */
    String logStr(String s){
        if (s == null)
            return "null";
        if (s.trim().equals(""))
            return "null";
        return s;
    }

    /**
     * Formats createTime with Date.toString, which uses the JVM default time zone.
     */
    public String dateString(){
        Date d = new Date(createTime);
        return d.toString();
    }
	
	 public String severityStr(){
        return FaultUtil.severityStr(this.severity);
    }

    /**
     * Builds a new annotation from the current entity, modTime, who, notes and owner; later
     * changes to it do not reach this alert.
     */
    public AlertAnnotation getAnnotation(){
		AlertAnnotation altan = new AlertAnnotation();
		altan.setEntity(entity);
		altan.setModTime(modTime);
		altan.setWho(who);
		altan.setNotes(this.notes);			
	    altan.setOwnerName(this.ownerName);
		return altan;
    } 
	
    /**
     * Takes only the modification time from the annotation; its who, notes and owner are not
     * copied back.
     */
    public void setAnnotation(AlertAnnotation altan){
	    this.setModTime(altan.getModTime());
    } 
	
	/**
	 * Falls back to white when the severity has no configured colour.
	 */
	public Color getColor(){
		Color color = SeverityInfo.getInstance().getColor(this.severity);
		if(color == null)
			color = Color.white;	
		return color;
	}
    
    public byte[] encodeObj(){
    	return encodeObj(false);
    }

    /**
     * Writes fields in this order: id, group, category, entity, owner, priority, severity,
     * previous severity, message, who, notes (skipped for clients), create time, mod time, stage,
     * source, map name, user properties. Null strings are written as empty strings and decodeObj
     * turns empty back into null, so an empty string does not survive the round trip. On an
     * IOException, for example a writeUTF string over 65535 encoded bytes, the error is logged and
     * null is returned.
     */
    private byte[] encodeObj(boolean forClient){
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream(100);
        DataOutputStream dataOut = new DataOutputStream(byteOut);
		byte[] tempArray = null;
        try{
			dataOut.writeInt(id);
            if (groupName != null)
                dataOut.writeUTF(groupName);
            else
                dataOut.writeUTF("");
			if (category != null)
				dataOut.writeUTF(category);
			else
				dataOut.writeUTF("");
			if (entity != null)
				dataOut.writeUTF(entity);
			else
				dataOut.writeUTF("");
			 if (ownerName != null)
				 dataOut.writeUTF(ownerName);
			 else
				 dataOut.writeUTF("");
			dataOut.writeInt(priority);
			dataOut.writeInt(severity);
			dataOut.writeInt(previousSeverity);
			if (message != null)
				dataOut.writeUTF(message);
			else
				dataOut.writeUTF("");
			if (who != null)
				dataOut.writeUTF(who);
			else
				dataOut.writeUTF("");
			// With forClient set nothing is written here, which shifts every later field;
			// clientDecodeObj skips the same slot.
			if (forClient == true) {
			}
			else {
			  if (notes != null) {
			   // Notes are written as an int length followed by raw UTF-8 bytes rather than with
			   // writeUTF, so they are not bound by the 65535-byte limit of writeUTF.
			   byte[] noteBytes = notes.getBytes(StandardCharsets.UTF_8);
			   dataOut.writeInt(noteBytes.length);
			   dataOut.write(noteBytes);
			  }
			  else {
			   // An absent note is written as length 0 with no bytes; decodeObj reads that back as
			   // null.
			   String s = "";
			   dataOut.writeInt(s.length());
			   dataOut.writeBytes(s);
			  }
			}
			dataOut.writeLong(createTime);
			dataOut.writeLong(modTime);
			dataOut.writeInt(stage);
			if (source != null)
				dataOut.writeUTF(source);
			else
				dataOut.writeUTF("");
			if (mapname != null)
				dataOut.writeUTF(mapname);
			else
				dataOut.writeUTF("");
			// The properties blob is length-prefixed; a null or empty map is written as length 0,
			// the same marker decodeObj treats as no properties.
			if (userProperties != null && userProperties.size() > 0)
			{
				byte[] dataProps = CommonUtil.serializeProperties(userProperties);
				int length = dataProps.length;
				dataOut.writeInt(length);
				dataOut.write(dataProps,0,length);
			}
			 else
			 {
				dataOut.writeInt(0);	 
			 }
			dataOut.flush();
			// toByteArray returns a copy, so resetting the stream in the finally block does not
			// touch the returned array.
			tempArray = byteOut.toByteArray();
		}		
        catch (IOException e){
            OpManagerLogger.printErr(
                4, 
                CommonUtilCarrier.getInstance().GetString("Error encoding Alert: "),
                e);
        }
		finally {
			try {
			byteOut.reset();
			byteOut.close();
			dataOut.close();
			}catch (IOException ioe) {
				CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error in resetting IO Streams:") + ioe);
			}			
		}
		return tempArray;
    }
    
    public void decodeObj(byte[] bytes)  throws IOException{
    	decodeObj(bytes, false);
    }
    /**
     * Reads in exactly the order encodeObj writes. A short or mismatched array throws an
     * EOFException or similar IOException to the caller, after the fields read so far have already
     * been overwritten.
     */
    private void decodeObj(byte[] bytes, boolean forClient)  throws IOException{
    	int length =0;
		DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(bytes));
		try {
			id = dataIn.readInt();
            if ((groupName = dataIn.readUTF()).length() == 0)
                groupName=null;
			if ((category = dataIn.readUTF()).length() == 0)
				category = null;
			if ((entity = dataIn.readUTF()).length() == 0)
				entity = null;
			if ((ownerName = dataIn.readUTF()).length() == 0)
				ownerName = null;
			priority = dataIn.readInt();
			severity = dataIn.readInt();
			previousSeverity = dataIn.readInt();
			if ((message = dataIn.readUTF()).length() == 0)
				message = null;
			if ((who = dataIn.readUTF()).length() == 0)
				who = null;
			//notes are only present when not decoding for the client
			if (forClient == true) {
			}
			else {
			  // The note length comes first and readFully then takes exactly that many bytes, so
			  // notes of any size round-trip as long as the length matches.
			  length = dataIn.readInt();
			  byte[] localdata = new byte[length];
			  dataIn.readFully(localdata);
			  notes = new String(localdata, StandardCharsets.UTF_8);
			  if (notes.length() == 0)
			  	notes = null;
			}
			createTime =  dataIn.readLong() ;
			modTime =  dataIn.readLong();
			stage = dataIn.readInt();
			if ((source = dataIn.readUTF()).length() == 0)
				source = null;
			if ((mapname = dataIn.readUTF()).length() == 0)
				mapname = null;
			// A length of 0 leaves userProperties as they were, so properties set on this object
			// before decoding are kept, not cleared.
			length = dataIn.readInt();
			if(length > 0)
			{
				byte[] dataProps = new byte[length];
				dataIn.readFully(dataProps);
				userProperties = CommonUtil.deSerializeProperties(dataProps);
			} 
		} 
		finally {
			if (dataIn != null) 
				dataIn.close();
			dataIn = null;
		}
	}
	
    //methods for client uses only

    public byte[] clientEncodeObj(){
    	return encodeObj(true);
    }

    public void clientDecodeObj(byte[] bytes)  throws IOException{
    	decodeObj(bytes, true);
    }
    
    // Returns the values of the object as a Property list. Severities are
    // given as their numeric values; their names are added under the
    // separate keys "stringseverity" and "stringpreviousseverity".
    public Properties getProperties(){
        // Times are stored as 13-digit zero-padded strings via convertToString, plus localised
        // strCreateTime and strModTime values. Null text fields are left out rather than written
        // as empty strings. User properties are copied in after the standard fields, so a user
        // property with a standard name such as "message" overwrites it. The severity names are
        // added last and cannot be replaced that way. Any exception is logged and null is
        // returned.
        NVProperties p = new NVProperties();
        try{
            p.put("id",String.valueOf(id));
            p.put("severity",String.valueOf(severity));
            p.put("previousSeverity",String.valueOf(previousSeverity));
            p.put("createTime",convertToString(createTime)) ;
            //Localised time
            Date date = new Date(createTime);
            String str = ReportUtil.getInstance().formatDefaultTime(date);
            p.put("strCreateTime",str);
            p.put("modTime",convertToString(modTime));
            Date d1 = new Date(modTime);
            String str1 = ReportUtil.getInstance().formatDefaultTime(d1);
            p.put("strModTime",str1);
            p.put("stage",String.valueOf(stage));
            if (groupName != null)
                p.put("groupName",groupName);
            if (category != null)
                p.put("category",category);
            if (entity != null)
                p.put("entity",entity);
			if (webNMS != null)
                p.put("webNMS", webNMS);
			if (ownerName != null)
				p.put("ownerName", ownerName);
			p.put("priority", String.valueOf(priority));
			if (message != null)
                p.put("message",message);
            if (who != null)
                p.put("who",who);
            if (notes != null)
                p.put("notes",notes);
			if(source!=null)
				p.put("source",source);
			if(mapname != null)
				p.put("mapName",mapname);
			if(userProperties!=null){
			    Enumeration en = userProperties.propertyNames();
				while(en.hasMoreElements()){
				    String propname = (String)en.nextElement();
				    String valname = userProperties.getProperty(propname);
				    p.put(propname,valname);
				}
			}
            // Alert Severity information as string.
            String strSev = SeverityInfo.getInstance().getName(severity);
            if(strSev == null)
                strSev = "";
            p.put("stringseverity",strSev);
            strSev = SeverityInfo.getInstance().getName(previousSeverity);
            if(strSev == null)
                strSev = "";
            p.put("stringpreviousseverity",strSev);
        }
        catch(Exception e){
            CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error getting properties of Alert:")+ id+ " " + e);
            return null;
        }
        return p;
    }
	 
    public Object clone(){
    	try
    	{
    		// super.clone copies fields shallowly; only the user properties get their own map, so
    		// the clone shares the same event reference.
    		Alert cloneObj = (Alert) super.clone();
    		if(userProperties != null)
    			cloneObj.userProperties = (Properties)userProperties.clone();
    		return cloneObj;
    	}
    	catch (CloneNotSupportedException cnse)
    	{
    		OpManagerLogger.printErr(4,CommonUtilCarrier.getInstance().GetString(" Exception cloning alert ")+entity+" ",cnse);
    		return null;
    	}
    }

    /**
     * Removes each recognised key from the caller's map as it is handled, so the caller's map is
     * changed. Whatever keys remain at the end are stored as user properties. A changed entity, or
     * any number that fails to parse, logs an error and returns at once. Fields handled before
     * that point keep their new values, and later ones are not applied.
     */
    public void setProperties(Properties p){
        if (p == null){
            CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error setting properties of alert: Properties object is Null"));
            return;
        }
		// The formatted time strings are output-only; they are dropped so they do not end up as
		// user properties.
		p.remove("strModTime");
		p.remove("strCreateTime");
        String s;
		if ((s = (String)p.remove("entity")) != null){
            if (!s.equals(entity)){
                CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error in Setproperties of Alert : entity cannot be changed"));
                return;
            }
        }
        if ((s=(String) p.remove("id")) != null){
            try{
                id = Integer.parseInt(s);
            }
            catch(NumberFormatException ne){
                CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error: Invalid value in Setproperties of Alert:") + id +" " + ne);
                return;
            }
        }
        if ((s = (String)p.remove("severity")) != null){
            try{
                severity = Integer.parseInt(s);
            }
            catch(NumberFormatException ne){
                CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error: Invalid value in Setproperties of Alert:") +id +" " + ne);
                return;
            }
        }
        if ((s = (String)p.remove("previousSeverity")) != null){
            try{
                previousSeverity = Integer.parseInt(s);
            }
            catch(NumberFormatException ne){
                CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error: Invalid value in Setproperties of Alert:") + id +" " + ne);
                return;
            }
        }
        
        if ((s = (String)p.remove("stage")) != null){
            try{
                stage = Integer.parseInt(s);
            }
            catch(NumberFormatException ne){
                CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error: Invalid value in Setproperties of Alert:") + id +" " + ne);
                return;
            }
	
        }
	    // The severity names come from getProperties and are derived from the numbers, so they are
	    // dropped rather than applied.
	    p.remove("stringseverity");
	    p.remove("stringpreviousseverity");
	
            if ((s = (String)p.remove("createTime")) != null){
		    // Only an upper-case E is detected. A value such as "1.5E12" is parsed as a double and
		    // truncated to 1500000000000. A lower-case "1.5e12" falls through to Long.parseLong,
		    // fails, and aborts the update.
		    if(s.indexOf("E") != -1){		//value in exponent notation
			    Double d = new Double(s);
			    createTime = d.longValue();
		    }
		    else{
            	try{
					createTime = Long.parseLong(s);
            	}
            	catch(NumberFormatException ne){
                	CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error: Invalid value in Setproperties of Alert:") + id +" " + ne);
                	return;
				}
            }
        	}
            if ((s = (String)p.remove("modTime")) != null){
		    	if(s.indexOf("E") != -1){	//value in exponent notation
			    Double d = new Double(s);
				modTime = d.longValue();
		    	}
		   	 	else{
            	try{
                	modTime = Long.parseLong(s);
            	}
            	catch(NumberFormatException ne){
                    CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error: Invalid value in Setproperties of Alert:") + id+" " + ne);
                    return;
            } 
            	}
        	}
        // For group, category, who and owner, the literal text "null" in any case and with
        // surrounding spaces is ignored. Message, notes, source and map name accept it as real
        // text.
        if ((s = (String)p.remove("groupName")) != null){
            if(!s.trim().equalsIgnoreCase("null"))
                groupName = s;
        }
		if ((s = (String)p.remove("source")) != null){
                source = s;
        }
		if((s = (String)p.remove("webNMS")) != null) {
			webNMS = s;
		}
		if ((s = (String)p.remove("category")) != null)
			if(!s.trim().equalsIgnoreCase("null"))
                category = s;
        if ((s = (String)p.remove("message")) != null)
            message = s;
        if ((s = (String)p.remove("who")) != null)
			if(!s.trim().equalsIgnoreCase("null"))
                who = s;
        if ((s = (String)p.remove("notes")) != null)
            notes = s;
        if((s=(String) p.remove("mapName"))!=null)
            mapname = s;

		if ((s = (String) p.remove("ownerName")) != null)
			if(!s.trim().equalsIgnoreCase("null"))
                ownerName = s;

		if ((s = (String)p.remove("priority")) != null){
            try {
                priority = Integer.parseInt(s);
            } catch(NumberFormatException ne) {
				CommonUtilCarrier.getInstance().err(CommonUtilCarrier.getInstance().GetString("Error: Invalid value in Setproperties of Alert:") + id +" " + ne);
				return;
            }
		}
		// The remaining keys are stored through setUserProperty, so a value of "null" is stored as
		// an empty string.
		Enumeration en = p.keys();
		while(en.hasMoreElements())
		{
            String prop = (String) en.nextElement();
            String val = (String) p.get(prop);
            setUserProperty(prop,val);
		}
   }

    /**
     * Pads non-negative values to at least 13 digits, for example 42 becomes "0000000000042", so
     * string order matches numeric order for such times. Negative values are returned unpadded.
     */
    private String convertToString(long value) {
    	String test2 = String.valueOf(value);
           if (!(test2.startsWith("-")) )  {
     		while(test2.length() < 13)     {
       		 test2 = "0" + test2;
     		}
   	  }
   	 return test2;	    
  	 }

    public void setValues() {

	}

	/**
	 * For entity "router1" and owner "admin" the key is "router1", a tab, then "admin"; getKeyName
	 * returns the matching field names in the same tab-joined layout.
	 */
	public String getKey(){
		if (ownerName != null)
			return entity+"\t"+ownerName;
		else
			return entity;
    }

    public String getKeyName(){
		if (ownerName != null)
			return "entity\townerName";
		else
			return "entity";
    }
    private Properties userProperties;
    
    public Properties getUserProperties(){
    	return userProperties;
    }
    
	/**
	 * Creates the map on first use. A null value or the text "null" in any case is stored as an
	 * empty string, so a key is always added.
	 */
	public void setUserProperty(String nam,String val)
	{
		if(userProperties == null)
			userProperties = new Properties();
		if(val != null && !val.equalsIgnoreCase("null"))
			userProperties.put(nam,val);
		 else 
			userProperties.put(nam,""); 
	}
	
	/**
	 * Returns null both when no user properties exist and when the name is absent.
	 */
	public String getUserProperty(String nam) 
	{
		if(userProperties == null)
			return null;
		return userProperties.getProperty(nam);
    	  
    }
	
	/**
	 * Returns the value held before removal, or null when there was none.
	 */
	public String removeUserProperty(String nam) {
		
		if (userProperties == null)
		  return null;
		String oldprop = userProperties.getProperty(nam);
		userProperties.remove(nam); 
		return oldprop;
	}

	/**
	 * Converts the full getProperties map, including user properties and severity names, into an
	 * array.
	 */
	public Property_CT []getProperties_CT(){
		NVProperties user_properties = (NVProperties)getProperties();
		Property_CT []property_array =user_properties.getPropertyArray();
		return property_array;
	}

	/**
	 * Copies only the user properties into a fresh map before converting it, so changing the map
	 * does not affect this alert.
	 */
	public Property_CT []getUserProperties_CT(){
		NVProperties user_properties = new NVProperties();
		if (userProperties != null)
			user_properties.putAll(userProperties);
		Property_CT []property_array =user_properties.getPropertyArray();
		return property_array;
	}

	/**
	 * Goes through setProperties, so the same entity check, number parsing and fallback to user
	 * properties apply.
	 */
	public void setProperties_CT(Property_CT[]property_array ){
		NVProperties properties_to_set = new NVProperties(property_array);
		setProperties(properties_to_set);
	}
}
