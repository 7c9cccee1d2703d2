/*
 * Static entry points that forward a named event with one or two string values to
 * NotificationCenter. The one-value forms pass an empty string as the first value. The ByString
 * forms return whatever string postForString gives back.
 */
package com.hy.service;

import app.notify.NotificationCenter;

public class CustomJniService {

    public static void customMethod(String eventName, String extraData) {
        NotificationCenter.post(eventName, "", extraData);
    }

    public static void customMethod(String eventName, String extraData, String extraData2) {
        NotificationCenter.post(eventName, extraData, extraData2);
    }

    public static String customMethodByString(String eventName, String extraData) {
        return NotificationCenter.postForString(eventName, "", extraData);
    }

    public static String customMethodByString(String eventName, String extraData, String extraData2) {
        return NotificationCenter.postForString(eventName, extraData, extraData2);
    }
}
