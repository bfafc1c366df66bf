package com.minonix.iportal.util;

public class SettingManager {
    /** Rows asked for in one page of a list. */
    public static int PageSize = 10;
}
