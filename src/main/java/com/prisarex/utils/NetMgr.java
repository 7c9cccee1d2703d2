/*
 * Reports the device's network state as plain values: a local IPv4 address, a colon-free MAC
 * address, and a JSON summary of connection type and signal level. GetNetInfo runs the other
 * checks in order. checkNetWorkStatus decides whether any network is up, isWifiConnected picks
 * Wi-Fi or mobile, and then getWifiRssi or getMobileType supplies the detail. System services come
 * from NativeJavaClass.getSystemService, except in isWifiConnected2, which uses the Context it is
 * given.
 */
package com.prisarex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONObject;

public class NetMgr {
	static NetMgr __INS__;

	//单例模式
	public static NetMgr getInstance()
	{
		if(__INS__==null){
			__INS__ = new NetMgr();
		}
		return __INS__;
	}
	
	/**当前的IP**/  
    public String GetIPAddress(){
    	// Returned when no interface has a non-loopback IPv4 address, or when the interface list
    	// cannot be read.
    	String ipaddress = "127.0.0.1";  
        try  
        {  
        	Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();  
        	// 遍历所用的网络接口  
        	while (en.hasMoreElements()) {  
                // 得到每一个网络接口绑定的所有ip  
                NetworkInterface nif = en.nextElement();  
                Enumeration<InetAddress> inet = nif.getInetAddresses();  
                // 遍历每一个接口绑定的所有ip  
                while (inet.hasMoreElements()){  
                    InetAddress ip = inet.nextElement();  
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {  
                        return ip.getHostAddress();  
                    }  
                }
            }
        }  
        catch (SocketException ex){  
            Log.e("Wifi IpAddress", ex.toString());  
        }  
        return ipaddress;  
    }
    
    /**当前mac**/  
    public String GetMacAddress() {
        try {
        	WifiManager wifiManager = (WifiManager) NativeJavaClass.getSystemService(Context.WIFI_SERVICE);
        	// Colons are stripped, so a1:b2:c3:d4:e5:f6 becomes a1b2c3d4e5f6. Any exception on the
        	// way, including a missing Wi-Fi service or connection info, returns the string "1"
        	// instead.
        	return wifiManager.getConnectionInfo().getMacAddress().replace(":", "");
        } catch (Exception e) {
           return "1";
        }
    }

    //network type and signal level as JSON
    public String GetNetInfo() {
        try {
            int level = 0;
            String type = "none";
            if(checkNetWorkStatus()){
                if(this.isWifiConnected()){
                    type = "wifi";
                    level = this.getWifiRssi();
                }else{
                    type = this.getMobileType();
                    // Mobile links get a fixed level of 100 because no mobile signal reading is
                    // taken; only Wi-Fi gets a measured level from getWifiRssi.
                    level = 100;
                }
            }
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("type", type);
            jsonObj.put("level", level);
            // The result looks like {"type":"wifi","level":66} or {"type":"4G","level":100}, and
            // is type "none" with level 0 when no network is available.
            return jsonObj.toString();
        } catch (Exception e) {
            return "{\"type\":\"unknown\",\"level\":0}";
        }
    }
    
    //whether an active network is available
    public boolean checkNetWorkStatus() {
       //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) NativeJavaClass.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取网络连接管理的对象
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            // A null active network means no connection, so the result is false; otherwise the
            // platform's availability flag decides.
            return info.isAvailable();
        }
        return false;
    }
    
    // mobile network generation, or the subtype name if unknown
    public String getMobileType() {
    	ConnectivityManager manager = (ConnectivityManager) NativeJavaClass.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo info = manager.getActiveNetworkInfo();
        // Expects an active network; GetNetInfo calls this only after checkNetWorkStatus has
        // returned true.
        int subType = info.getSubtype();
        String netType = info.getSubtypeName();
        String generationType = netType;
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                generationType = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                generationType = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                generationType = "3G";
                break;
            default:
                // 中国移动 联通 电信 三种3G制式
                if (netType.equalsIgnoreCase("TD-SCDMA") || netType.equalsIgnoreCase("WCDMA") || netType.equalsIgnoreCase("CDMA2000")) {
                    generationType = "3G";
                }
                break;
        }
        return generationType;
    }

    // wifi signal strength mapped to 0..100
    public int getWifiRssi(){
        try{
            WifiManager wifiManager = (WifiManager) NativeJavaClass.getSystemService(Context.WIFI_SERVICE);  
            int rssi = wifiManager.getConnectionInfo().getRssi();
            // Linear scale: -100 dBm or weaker is 0, -55 dBm or stronger is 100, and the 45 dB
            // between them spread over 0..100.
            if (rssi <= -100) {
                return 0;
            } else if (rssi >= -55) {
                return 100;
            } else {
                // Example: rssi -70 gives (30 * 100) / 45 = 66.67, which is truncated to 66.
                return (int) ((float)(rssi - -100) *100/ 45);
            }
        }catch(Exception e){
            // A failure while reading the signal reports full strength, the same value used for
            // mobile links.
            return 100;
        }
    }
    
    // whether is wifi
    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) NativeJavaClass.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Scans every network the manager knows, not only the active one, and needs both the
            // exact type name "WIFI" and a connected state.
            NetworkInfo[] ni = cm.getAllNetworkInfo();
            if (ni != null) {
                for (int i = 0; i < ni.length; i++) {
                    if (ni[i].getTypeName().equals("WIFI") && ni[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    // whether the active network is wifi
    public boolean isWifiConnected2(Context context) {
        // Looks only at the active network's type. While Wi-Fi is connected but another network is
        // active, this returns false and isWifiConnected returns true.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        }
        return false;
    }
}
