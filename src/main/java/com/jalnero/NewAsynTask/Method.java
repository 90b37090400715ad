/*
 * String keys and status values, plus the int codes that GetJsonResponse compares to choose POST
 * or GET.
 */
package com.jalnero.NewAsynTask;

public class Method {

    public static String RESULT = "result";
    public static String MESSAGE_ = "message";
    public static String OK = "1";
    public static String Fail = "0";

    public static int POST = 1;
    public static int GET = 2;
}
