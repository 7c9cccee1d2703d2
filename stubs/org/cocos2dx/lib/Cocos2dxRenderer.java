// Stand-in for the Cocos engine's renderer: only the flag this project reads.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
    /** Set once the engine has started; Cocos2dxActivity sets it at the end of onCreate. */
    public static boolean gNativeInitCompleted = false;
}
