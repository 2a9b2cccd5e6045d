package test;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.snmp2.SnmpOID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared constants for VPN tunnel monitoring across the Cisco, Fortinet and WatchGuard vendors.
 */
public class VPNConstants {
	/**
	 * Vendor names
	 */
    public static final String CISCO = "Cisco";
    public static final String FORTINET = "Fortinet";
    public static final String WATCHGUARD = "WatchGuard";
    
    /**
     * Sub CategoryUI name
     */
    public static final String VPN_SUBCATEGORY = "VPN Monitors";
    public static final String VPN_FEATURE = "VPN Monitoring";
    
    /**
     * Limit for maximum number of VPN monitors that can be created per device
     */
    public static final int VPN_LIMIT_PER_DEVICE = 100;
    
    /**
     * List of varbinds needed for vpn monitoring
     */
    public static final SnmpOID[] CISCO_VPN = {     new SnmpOID(".1.3.6.1.4.1.9.9.171.1.3.2.1.5"),   // cikeTunActiveTime       - IPsec VPN Tunnel Uptime
            new SnmpOID(".1.3.6.1.4.1.9.9.171.1.3.2.1.22"),  // cikeTunInOctets         - No. of Received bytes
            new SnmpOID(".1.3.6.1.4.1.9.9.171.1.3.2.1.24")   // cikeTunOutOctets        - No. of Transmitted bytes
    };
    public static final SnmpOID[] FORTINET_VPN = {     new SnmpOID(".1.3.6.1.4.1.12356.101.12.2.2.1.4")   // fgVpnTunEntPhase2State        - IPsec VPN Tunnel State
    };
    /**
     * Column order differs from the Cisco array: status comes first and uptime last. Code that
     * reads results by position must handle each vendor separately.
     */
    public static final SnmpOID[] WATCHGUARD_VPN = {     new SnmpOID(".1.3.6.1.4.1.3097.6.5.1.2.1.3"),   // vpnConnectionStatus        - IPsec VPN Tunnel State
            new SnmpOID(".1.3.6.1.4.1.3097.6.5.1.2.1.8"),   // vpnConnectionInBytes         -  No. of Received bytes
            new SnmpOID(".1.3.6.1.4.1.3097.6.5.1.2.1.9"),   // vpnConnectionOutBytes        -  No. of Transmitted bytes
            new SnmpOID(".1.3.6.1.4.1.3097.6.5.1.2.1.10")   // vpnConnectionUptime        -  IPsec VPN Tunnel Uptime
    };

    /**
     * Graph names for tunnel status, uptime, tx and rx bytes.
     */
    public static final String CISCO_TUNNEL_STATUS_PDNAME = "CiscoVPNTunnelStatus";
    public static final String CISCO_TUNNEL_UPTIME_PDNAME = "CiscoVPNTunnel-UpTime";
    public static final String CISCO_TUNNEL_TXBYTES_PDNAME = "CiscoVPNTunnel-TxBytes";
    public static final String CISCO_TUNNEL_RXBYTES_PDNAME = "CiscoVPNTunnel-RxBytes";
    
    public static final String FORTINET_TUNNEL_STATUS_PDNAME = "FortinetVPNTunnelStatus";
    
    public static final String WATCHGUARD_TUNNEL_STATUS_PDNAME = "WatchguardVPNTunnelStatus";
    public static final String FORTINET_TUNNEL_UPTIME_PDNAME = "FortinetVPNTunnel-UpTime";
    public static final String WATCHGUARD_TUNNEL_UPTIME_PDNAME = "WatchguardVPNTunnel-UpTime";
    
    
    /**
     * Each list holds names in Cisco, Fortinet, WatchGuard order. The lists stay modifiable even
     * though the references are final.
     */
    public static final List<String> TUNNEL_STATUS_GRAPHNAMES = new ArrayList<String>(Arrays.asList(CISCO_TUNNEL_STATUS_PDNAME,FORTINET_TUNNEL_STATUS_PDNAME,WATCHGUARD_TUNNEL_STATUS_PDNAME));
    /**
     * The Fortinet and WatchGuard entries are literals and must stay equal to the uptime constants
     * declared above.
     */
    public static final List<String> TUNNEL_UPTIME_GRAPHNAMES = new ArrayList<String>(Arrays.asList(CISCO_TUNNEL_UPTIME_PDNAME,"FortinetVPNTunnel-UpTime","WatchguardVPNTunnel-UpTime"));
    public static final List<String> TUNNEL_TXBYTES_GRAPHNAMES = new ArrayList<String>(Arrays.asList(CISCO_TUNNEL_TXBYTES_PDNAME,"FortinetVPNTunnel-TxBytes","WatchguardVPNTunnel-TxBytes"));
    public static final List<String> TUNNEL_RXBYTES_GRAPHNAMES = new ArrayList<String>(Arrays.asList(CISCO_TUNNEL_RXBYTES_PDNAME,"FortinetVPNTunnel-RxBytes","WatchguardVPNTunnel-RxBytes"));
    
    /**
     * Constants for threshold alert messages, category and severity.
     */
    public static final String THRESHOLD_ALERT_MSG = "$MONITOR for $INSTANCE is down";
    public static final String THRESHOLD_CLEAR_MSG = "$MONITOR for $INSTANCE is now back to normal";
    public static final String THRESHOLD_CATEGORY = "VPNStatus_Threshold";
    public static final String THRESHOLD_SEVERITY = "1";
    
    /**
     * Localized labels for tunnel up and down states.
     */
    public static final String TUNNEL_UP = NmsUtil.GetString("webclient.widget.up");
    public static final String TUNNEL_DOWN = NmsUtil.GetString("webclient.widget.down");
    
    // Rearm (tunnel up) value for each tunnel status graph
    public static final Map<String,String> TUNNEL_STATUS_UP_VALUE ;
    /**
     * Keys must stay equal to the status graph names above. The up value differs by vendor:
     * Fortinet reports "2" while Cisco and WatchGuard report "1". The map is unmodifiable, so any
     * later put throws UnsupportedOperationException.
     */
    static
    {
        Map<String,String> rearmVal = new HashMap<String,String>(3);
        rearmVal.put(CISCO_TUNNEL_STATUS_PDNAME,"1");
        rearmVal.put(FORTINET_TUNNEL_STATUS_PDNAME,"2");
        rearmVal.put(WATCHGUARD_TUNNEL_STATUS_PDNAME,"1");
        TUNNEL_STATUS_UP_VALUE = Collections.unmodifiableMap(rearmVal);
    }
    
    
    // Map for vpn encryption and hash protocols, and their corresponding values
    public static final Map<String, String> ENCRYPT_PROTOCOL ;
    static
    {
        Map<String, String> encrypt = new HashMap<String, String>(3);
        // Keys are strings, so a lookup with an int or Integer returns null.
        encrypt.put("1","NONE");
        encrypt.put("2","DES");
        encrypt.put("3","DES3");
        ENCRYPT_PROTOCOL = Collections.unmodifiableMap(encrypt);
    }
    
    public static final Map<String, String> HASH_PROTOCOL ;
    static
    {
        Map<String, String> hash = new HashMap<String, String>(3);
        hash.put("1","NONE");
        hash.put("2","MD5");
        hash.put("3","SHA");
        HASH_PROTOCOL = Collections.unmodifiableMap(hash);
    }
}
