/*
 * Declares string key/value set and get calls implemented in native code.
 */
package com.prisarex.utils;

public class CppPipe {
    public static native boolean DataSet(String key, String value);
    public static native String DataGet(String key);
}
