/*
 * Declares two string constants, shared as implicitly static final interface fields.
 */
package cn.renlatec.fish.utils;

/**
 * 系统常量定义类
 */
public interface MyConstants {
	public static final String CONFIGFILE = "cacheValue";
	public static final String ISSETUP = "isSetup";

}
