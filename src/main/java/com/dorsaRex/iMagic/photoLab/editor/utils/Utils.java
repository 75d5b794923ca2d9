/*
 * Holds mutable static lists and strings that are shared across the whole process. Any class that
 * writes them changes what every other reader sees, and nothing here synchronizes that access.
 */
package com.dorsaRex.iMagic.photoLab.editor.utils;

import java.util.ArrayList;

public class Utils {



    public static ArrayList<String> listIcon = new ArrayList<String>();
    public static ArrayList<String> listName = new ArrayList<String>();
    public static ArrayList<String> listUrl = new ArrayList<String>();
    public static   ArrayList<String> listIcon_back = new ArrayList<String>();
    public static  ArrayList<String> listName_back = new ArrayList<String>();
    public static  ArrayList<String> listUrl_back = new ArrayList<String>();

    /**
     * Starts out holding its own name as its value.
     */
    public static String DEVICE_ID="DEVICE_ID";
    public static String acc_link="";





}
