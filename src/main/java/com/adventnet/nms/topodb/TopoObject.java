/*
 * Holds the identity and SNMP access settings of one topology object: address, netmask, read and
 * write communities, version, user and context names, port, timeout, retries, DHCP/IPv6 flags and
 * the interface/node/network/router type flags, each with a default. setProperties and
 * getProperties map these fields to and from named string keys. They sit on top of the
 * superclass's own property handling: setProperties consumes its keys before delegating, and
 * getProperties adds its keys to the superclass's result. The CORBA methods convert Property_CT
 * arrays through NVProperties and reuse that same path, so both ways of setting values behave
 * alike.
 */
package com.adventnet.nms.topodb;

import com.adventnet.nms.common.corba.Property_CT;
import com.adventnet.nms.topodb.corba.SeverityStateEnum;
import com.adventnet.nms.topodb.corba._TopoObject_CIOperations;
import com.adventnet.nms.util.NetWatchUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.util.NVProperties;

import java.util.Properties;

/**
 * <P>
 * TopoObject is the base class for all topology objects. It contains the
 * necessary definitions for snmp object like component identification data
 * (node name, ip address, Snmp Data ) and snmp access paramters( baseMibs ).
 * As base class for all objects, it has properties to specify whether the
 * object is an interface, node, network or router. This class extends from
 * ManagedObject.
 */

public class TopoObject extends ManagedObject implements _TopoObject_CIOperations
{
    public TopoObject()
    {
    }

    private String ipAddress = "0.0.0.0";

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress( String ipAddress )
    {
        this.ipAddress = ipAddress;
    }

    private String netmask = "255.255.255.0";

    public String getNetmask()
    {
        return netmask;
    }

    public void setNetmask( String netmask )
    {
        this.netmask = netmask;
    }

    private String community = "public";

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity( String community )
    {
        this.community = community;
    }

    private String version = " ";

    public String getVersion()
    {
        return version;
    }

    public void setVersion( String version )
    {
        this.version = version;
    }

    private String userName = " ";

    public String getUserName()
    {
        return userName;
    }

    public void setUserName( String userName )
    {
        this.userName = userName;
    }

    private String contextName = " ";

    public String getContextName()
    {
        return contextName;
    }

    public void setContextName( String contextName )
    {
        this.contextName = contextName;
    }

    private String writeCommunity = "public";

    public String getWriteCommunity()
    {
        return writeCommunity;
    }

    public void setWriteCommunity( String writeCommunity )
    {
        this.writeCommunity = writeCommunity;
    }

    /**
     * Defaults to 161; setProperties fills it with Integer.parseInt, so a non-numeric "snmpport"
     * value throws NumberFormatException partway through, after earlier keys were already applied.
     */
    private int snmpport = 161;

    public int getSnmpport()
    {
        return snmpport;
    }

    public void setSnmpport( int snmpport )
    {
        this.snmpport = snmpport;
    }

    private String baseMibs = "";

    public String getBaseMibs()
    {
        return baseMibs;
    }

    public void setBaseMibs( String baseMibs )
    {
        this.baseMibs = baseMibs;
    }

    private boolean isDHCP = false;
    
    public boolean getIsDHCP(){
    	return this.isDHCP;
    }
    
    public void setIsDHCP(boolean isDHCP){
    	this.isDHCP = isDHCP;
    }

    private boolean isSNMP = false;

    public boolean getIsSNMP()
    {
        return isSNMP;
    }

    public void setIsSNMP( boolean isSNMP )
    {
        this.isSNMP = isSNMP;
    }

    /**
     * The four type flags are independent booleans; nothing here keeps them mutually exclusive, so
     * an object can report several types at once.
     */
    private boolean isInterface = false;

    public boolean getIsInterface()
    {
        return this.isInterface;
    }

    public void setIsInterface( boolean isInterface )
    {
        this.isInterface = isInterface;
    }

    private boolean isRouter = false;

    public boolean getIsRouter()
    {
        return isRouter;
    }

    public void setIsRouter( boolean isRouter )
    {
        this.isRouter = isRouter;
    }

    private boolean isNode = false;

    public boolean getIsNode()
    {
        return isNode;
    }

    public void setIsNode( boolean isNode )
    {
        this.isNode = isNode;
    }

    private boolean isNetwork = false;

    public boolean getIsNetwork()
    {
        return isNetwork;
    }

    public void setIsNetwork( boolean isNetwork )
    {
        this.isNetwork = isNetwork;
    }

    /**
     * No default, so getProperties omits the key until a value is set; setAddress also passes it
     * to NetWatchUtil.getRealName when building a name.
     */
    private String domainName = null;

    public String getDomainName()
    {
        return domainName;
    }

    public void setDomainName( String domName )
    {
        domainName = domName;
    }

    private boolean isIpv6 = false;

    public void setIsIpv6( boolean isIpv6 )
    {
        this.isIpv6 = isIpv6;
    }

    public boolean getIsIpv6()
    {
        return isIpv6;
    }

    /**
     * Returns the name of the object.
     */

    public String toString()
    {
        return getName();
    }

    public Object clone()
    {
        return super.clone();
    }

    /**
     * Because prop and p are the same object, every recognised key is removed from the caller's
     * Properties, which is left holding only the keys this class does not know.
     */
    public void setProperties( Properties p )
    {
        Properties prop = p;
        // A null argument is logged and ignored entirely, so the superclass never sees the call.
        if ( p == null )
        {
            NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Error: Properties object is Null"),2);
            return;
        }

        String s;
        // The name cannot be renamed this way: a different value is only logged, and the key is
        // removed either way so the superclass never applies it.
        if ( ( s = p.getProperty( "name" ) ) != null )
        {
            if ( !s.equals( getName() ) )
                NmsLogMgr.TOPOUSER.log(NmsUtil.GetString("Error: Object Name cannot be changed"),2);
            prop.remove( "name" );
        }
        if ( ( s = p.getProperty( "ipAddress" ) ) != null )
        {
            ipAddress = s;
            prop.remove( "ipAddress" );
        }
        if ( ( s = p.getProperty( "domainName" ) ) != null )
        {
            domainName = s;
            prop.remove( "domainName" );
        }
        if ( ( s = p.getProperty( "netmask" ) ) != null )
        {
            netmask = s;
            prop.remove( "netmask" );
        }
        if ( ( s = p.getProperty( "baseMibs" ) ) != null )
        {
            baseMibs = s;
            prop.remove( "baseMibs" );
        }
        if ( ( s = p.getProperty( "isSNMP" ) ) != null )
        {
            // new Boolean(s) is true only for "true" in any letter case; for example "TRUE" gives
            // true while "yes" or "1" give false.
            isSNMP = ( new Boolean( s ) ).booleanValue();
            prop.remove( "isSNMP" );
        }
        if ( ( s = p.getProperty( "isDHCP" ) ) != null )
        {
        	isDHCP = ( new Boolean( s ) ).booleanValue();
            prop.remove( "isDHCP" );
        }
        if ( ( s = p.getProperty( "community" ) ) != null )
        {
            community = s;
            prop.remove( "community" );
        }
        if ( ( s = p.getProperty( "writeCommunity" ) ) != null )
        {
            writeCommunity = s;
            prop.remove( "writeCommunity" );
        }
        if ( ( s = p.getProperty( "version" ) ) != null )
        {
            version = s;
            prop.remove( "version" );
        }
        if ( ( s = p.getProperty( "userName" ) ) != null )
        {
            userName = s;
            prop.remove( "userName" );
        }
        if ( ( s = p.getProperty( "contextName" ) ) != null )
        {
            contextName = s;
            prop.remove( "contextName" );
        }
        if ( ( s = p.getProperty( "snmpport" ) ) != null )
        {
            snmpport = Integer.parseInt( s );
            prop.remove( "snmpport" );
        }
        if ( ( s = p.getProperty( "isRouter" ) ) != null )
        {
            isRouter = ( new Boolean( s ) ).booleanValue();
            prop.remove( "isRouter" );
        }
        if ( ( s = p.getProperty( "isNode" ) ) != null )
        {
            isNode = ( new Boolean( s ) ).booleanValue();
            prop.remove( "isNode" );
        }
        if ( ( s = p.getProperty( "isNetwork" ) ) != null )
        {
            isNetwork = ( new Boolean( s ) ).booleanValue();
            prop.remove( "isNetwork" );
        }
        if ( ( s = p.getProperty( "isInterface" ) ) != null )
        {
            isInterface = ( new Boolean( s ) ).booleanValue();
            prop.remove( "isInterface" );
        }
        if ( ( s = p.getProperty( "snmpTimeout" ) ) != null )
        {
            // snmpTimeout and snmpRetries are parsed the same way as snmpport and throw on
            // non-numeric text.
            snmpTimeout = Integer.parseInt( s );
            prop.remove( "snmpTimeout" );
        }
        if ( ( s = p.getProperty( "snmpRetries" ) ) != null )
        {
            snmpRetries = Integer.parseInt( s );
            prop.remove( "snmpRetries" );
        }
        if ( ( s = p.getProperty( "isIpv6" ) ) != null )
        {
            isIpv6 = Boolean.valueOf( s ).booleanValue();
            prop.remove( "isIpv6" );
        }

        // Only the keys left unrecognised above reach the superclass.
        super.setProperties( prop );
    }

    public Properties getProperties()
    {
        // The cast requires the superclass to return an NVProperties, since the CORBA methods
        // below rely on its getPropertyArray.
        NVProperties p = (NVProperties) super.getProperties();

        // Writing the literal "null" keeps the name key present in every result.
        if ( getName() != null )
            p.put( "name", getName() );
        else
            p.put( "name", "null" );

        if ( ipAddress != null )
            p.put( "ipAddress", ipAddress );
        else
            p.put( "ipAddress", "null" );

        // Omitting a null domainName means a later setProperties with this output leaves
        // domainName unchanged rather than clearing it.
        if ( domainName != null )
            p.put( "domainName", domainName );

        if ( netmask != null )
            p.put( "netmask", netmask );
        else
            p.put( "netmask", "null" );

        // Booleans are written as "true"/"false", the exact forms setProperties parses back.
        p.put( "isSNMP", String.valueOf( isSNMP ) );
        p.put( "isDHCP", String.valueOf( isDHCP ) );        
        p.put( "snmpport", ( new Integer( snmpport ) ).toString() );

        if ( baseMibs != null )
            p.put( "baseMibs", baseMibs );

        if ( community != null )
            p.put( "community", community );
        if ( writeCommunity != null )
            p.put( "writeCommunity", writeCommunity );

        p.put( "isInterface", String.valueOf( isInterface ) );
        p.put( "isRouter", String.valueOf( isRouter ) );
        p.put( "isNode", String.valueOf( isNode ) );
        p.put( "isNetwork", String.valueOf( isNetwork ) );

        p.put( "version", version );
        if ( userName != null )
            p.put( "userName", userName );
        if ( contextName != null )
            p.put( "contextName", contextName );

        p.put( "snmpTimeout", String.valueOf( snmpTimeout ) );
        p.put( "snmpRetries", String.valueOf( snmpRetries ) );
        p.put( "isIpv6", String.valueOf( isIpv6 ) );

        return p;
    }

    /*
     * sets the address of the object and names an unnamed object after its
     * DNS name
     */

    String setAddress( String s )
    {
        // Package-private; it always stores the address, but renames only objects still called
        // "unnamed_object". For example, a new object given an address whose DNS lookup yields a
        // host name is renamed from that name and domainName, while an already named object keeps
        // its name.
        ipAddress = s;
        if ( getName().equals( "unnamed_object" ) )
            setName( NetWatchUtil.getRealName( WatchUtil.getDNSName( s ),
                    domainName ) );
        return getName();
    }

    //CORBA Specific Begins

    public SeverityStateEnum checkStatus_CT()
    {
        try
        {
            // Any exception from checkStatus or from the severity conversion is swallowed and
            // reported as null, so CORBA callers must handle a null result.
            return SeverityStateEnum.from_int( checkStatus() );
        }
        catch ( Exception ex )
        {
            return null;
        }
    }

    /**
     * Public, static and not final, so any code can reassign it; checkDHCPNodeStatus returns
     * whatever it currently holds.
     */
    public static int PROCEEDSTATUSPOLL = 338;

    /**
     * Protected so subclasses can override it; this version skips any DHCP check and returns the
     * shared constant.
     */
    protected int checkDHCPNodeStatus()
    {
        return PROCEEDSTATUSPOLL;
    }

    public void setProperties_CT( Property_CT[] propertyList )
    {
        // Routing through setProperties gives CORBA callers the same key handling, name protection
        // and superclass delegation.
        NVProperties properties_to_set = new NVProperties( propertyList );
        setProperties( properties_to_set );
    }

    public Property_CT[] getProperties_CT()
    {
        // Reuses getProperties, so the array carries both the superclass keys and the keys added
        // here.
        NVProperties user_properties = (NVProperties) getProperties();
        return user_properties.getPropertyArray();
    }

    public Property_CT[] getUserProperties_CT()
    {
        NVProperties user_properties = (NVProperties) getUserProperties();
        // A missing user property set becomes an empty array rather than null.
        if (user_properties == null)
            return new Property_CT[0];
        return user_properties.getPropertyArray();
    }

    public SeverityStateEnum getStatus_CT()
    {
   		// Unlike checkStatus_CT there is no try/catch here, so a conversion failure propagates to
   		// the caller.
   		return SeverityStateEnum.from_int(getStatus() );
    }

    //CORBA Specific ENDS

    private transient TopoObjectTieRefHolder tie_ref_holder = null;

    /*
     * returns the tie reference holder for this object, created on first use
     */

    public TopoObjectTieRefHolder getTieRefHolder_TopoObject()
    {

        // Built lazily on first request and then reused; being transient, the holder is not
        // serialized with the object.
        if ( tie_ref_holder == null )
            tie_ref_holder = new TopoObjectTieRefHolder( this );
        return tie_ref_holder;
    }

    /**
     * Defaults to 5; the unit depends on the code that reads it.
     */
    private int snmpTimeout = 5;

    public int getSnmpTimeout()
    {
        return snmpTimeout;
    }

    public void setSnmpTimeout( int timeout )
    {
        snmpTimeout = timeout;
    }

    /**
     * Defaults to 0 retries.
     */
    private int snmpRetries = 0;

    public int getSnmpRetries()
    {
        return snmpRetries;
    }

    public void setSnmpRetries( int retries )
    {
        snmpRetries = retries;
    }
}
