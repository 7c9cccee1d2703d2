/*
 * Gives the game access to device facts and actions: battery state, Android ID, package and
 * version details, brand and model, internal storage size, vibration, a dial intent, and recursive
 * directory clearing. The first getInstance call registers a battery receiver on the application
 * context. That receiver rewrites Battery_info on every battery or power broadcast and forwards it
 * to native code once Cocos2dxRenderer reports native init complete. GetBatteryInfo returns the
 * latest text, which is empty until the first broadcast arrives.
 */
package com.prisarex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONObject;

public class SysMgr {
	static SysMgr __INS__;
	/**
	 * Holds whatever intent SetTransitionScene last stored; null until then.
	 */
	private Intent _intent = null;
	class BatteryReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Power connect/disconnect intents lack the level and plugged extras, so on those the
			// current sticky ACTION_BATTERY_CHANGED status is read instead. It is sticky, so
			// registering delivers the current state at once.
			if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())||Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())||Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction()))
			{
				Log.w("battery", intent.getAction());
				if(!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				//get current level
				int level = intent.getIntExtra("level", 0);
				//get total level
				int scale = intent.getIntExtra("scale", 100);
				//percentage
				int percentage = (level * 100) / scale;
				
				//状态
				int state = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				//是否充电
				boolean usbCharge = state == BatteryManager.BATTERY_PLUGGED_USB;
	            boolean acCharge = state == BatteryManager.BATTERY_PLUGGED_AC;
				// Wireless and dock chargers count too; 0 (on battery) or no value reads "Unplugged".
				boolean otherCharge = state == BatteryManager.BATTERY_PLUGGED_WIRELESS || state == BatteryManager.BATTERY_PLUGGED_DOCK;
				String states = (usbCharge || acCharge || otherCharge)? "Charging" : "Unplugged";
	            
				// The level is stored as a string. For example, level 45 of scale 50 gives (45 *
				// 100) / 50 = 90, stored as "90".
				try {
		            JSONObject jsonObj = new JSONObject();
		            
		            jsonObj.put("state", states);
		            jsonObj.put("level", String.format("%d", percentage));
		            
					Battery_info =  jsonObj.toString();
				} catch (Exception e) {				
					Battery_info = "{\"state\":\"none\",\"level\":0}";
				}
				
				
				// Before native init completes, the text is only stored: GetBatteryInfo can read
				// it, but no event is sent.
				if(!Cocos2dxRenderer.gNativeInitCompleted)
				{
					return;
				}				
				NativeJavaClass.emitBatteryChange(Battery_info);
			}
		}
	}		

	//Battery information
	private String Battery_info = "";
	public String GetBatteryInfo(){	
		return Battery_info; 
	}
	
	/**
	 * Private, so the receiver is registered only through getInstance. Registering for the sticky
	 * battery action makes onReceive run soon after with the current status.
	 */
	private SysMgr(){
		// battery 
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);  
		intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		BatteryReceiver  batteryReceiver = new BatteryReceiver();
		NativeJavaClass.getApplicationContext().registerReceiver(batteryReceiver, intentFilter);
	}

	
	//Android ID
	public String GetImei()
	{
		// Returns the Android ID read through the settings content resolver, not a telephony IMEI.
		return Settings.System.getString(NativeJavaClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	//Package Name
	public String GetPackageName(){
		return NativeJavaClass.getContext().getPackageName();
	}
	
	//TransitionScene	
	public Intent GetTransitionScene()
	{
		return _intent;
	}
	
	//SetTransitionScene	
	public void SetTransitionScene( Intent intent )
	{
		_intent = intent;
	}	
	
	//SysMgr Singleton
	public static SysMgr getInstance()
	{
		if(__INS__==null)
		{
			__INS__ = new SysMgr();
		}
		return __INS__;
	}	
	
	/**
	 * 拨打电话
	 */
	public  Intent callPhone(String phoneNumber){
	        // Only builds the intent; the caller must start it. ACTION_DIAL opens the dialer with
	        // the number filled in, for example tel:12345, without placing the call.
	        Intent intent = new Intent(Intent.ACTION_DIAL);
	        intent.setData(Uri.parse("tel:" + phoneNumber));
	        return intent;
	}
	//vibrate
	public void Vibrate(int ms){
		
		Vibrator vibrator=(Vibrator) NativeJavaClass.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(ms);
	}	
	
	public long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long, so large volumes do not overflow: 1,000,000 blocks of 4096 bytes
		// is 4,096,000,000 bytes, which is above the int range.
		return availableBlocks * blockSize;    
		}
	
	public  long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
		}  
	
	public  int getVersionCode()
	{
		// Stays 0 if the package lookup fails; getVersionName and getPackName fall back to an
		// empty string in the same way.
		int versionCode=0;
	    try {
	         versionCode = NativeJavaClass.getApplicationContext().getPackageManager().getPackageInfo(
	        		 NativeJavaClass.getApplicationContext().getPackageName(), 0).versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionCode;
	}	
		  
	/**
	 * 获取当前程序的版本名
	 */
	public  String getVersionName()
	{
		String versionName="";
	    try {
	    	versionName = NativeJavaClass.getApplicationContext().getPackageManager().getPackageInfo(
	    			NativeJavaClass.getApplicationContext().getPackageName(), 0).versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionName;
	}
	  
	public  String getPackName()
	{
		String packName="";
	    try {
	    	packName = NativeJavaClass.getApplicationContext().getPackageManager().getPackageInfo(
	    			NativeJavaClass.getApplicationContext().getPackageName(), 0).packageName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return packName;
	}
	
	public static String getPhoneBrand() {  
        return Build.BRAND;  
    }  
  
    public static String getPhoneModel() {  
        return Build.MODEL;  
    }
    
    public void clearDir( File file ) {
		// Deletes everything inside the directory but not the directory itself; a plain file
		// argument does nothing. Subdirectories are emptied by the recursive call before their own
		// delete, because deleting a directory only succeeds when it is empty.
		if(file.isDirectory()){
			File[] files = file.listFiles();
			if(files != null){
				for (File file1 : files){
					if(file1.isDirectory()){
						clearDir(file1);
						file1.delete();
					} else {
						if(file1.exists())
						{
							clearDir(file1);
							file1.delete();
						}
					}
				}			
			}
		}
	}
    

}
