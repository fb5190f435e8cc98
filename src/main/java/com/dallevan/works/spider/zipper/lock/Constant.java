/*
 * String constants naming a preferences file and the keys stored across screens.
 */
package com.dallevan.works.spider.zipper.lock;

public class Constant {
	public static String SHARE_PREFERENCE = "sharePreference";
	public static String SERVICE = "service";
	public static String ENABLE_LOCK = "Lock";
	public static String PREF_LOCK = "wall";
}
