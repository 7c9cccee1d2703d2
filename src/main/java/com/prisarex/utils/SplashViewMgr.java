/*
 * Holds a lazily created single instance with no fields or behaviour.
 */
package com.prisarex.utils;

public class SplashViewMgr {
	static SplashViewMgr __INS__;
	
	public static SplashViewMgr getInstance()
	{
		if(__INS__==null){
			__INS__ = new SplashViewMgr();
		}
		return __INS__;
	}	
	
}
