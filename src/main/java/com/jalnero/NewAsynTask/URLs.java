/*
 * Static strings holding a base web address and three relative script paths.
 */
package com.jalnero.NewAsynTask;

public class URLs {

    //Web URL
    public static String WEBURL = "https://news-portal.example/";

    public static String REG_FCMTOKEN = "android_get_fcm.php";
    public static String LOGIN_FCM = "android_login_fcm.php";

    public static String GET_VERSION = "get_android_version.php";
}
