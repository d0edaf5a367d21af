package com.syvavia.aiquyouxi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * SharedPreferences工具类
 */
public class PreferenceUtil {
	/**
	 * 保存String
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void put(Context context, String key, String value) {
		// Each overload stores under the argument's static type: put(ctx, k, 5) writes an int, and
		// put(ctx, k, 5L) writes a long. Reading a key back with a different typed getter throws
		// ClassCastException.
		putString(context, key, value);
	}

	/**
	 * 保存int
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void put(Context context, String key, int value) {
		putInt(context, key, value);
	}

	/**
	 * 保存Boolean
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void put(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	/**
	 * 保存float
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void put(Context context, String key, float value) {
		putFloat(context, key, value);
	}

	/**
	 * 保存long
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void put(Context context, String key, long value) {
		putLong(context, key, value);
	}

	/**
	 * 保存Set<String>
	 * 
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void put(Context context, String key, Set<String> values) {
		putStringSet(context, key, values);
	}

	/**
	 * 保存String
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	private static void putString(Context context, String key, String value) {
		// All values go to the default SharedPreferences. apply() updates memory at once and
		// writes to disk in the background, so a later get sees the value straight away.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * 保存int
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	private static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(key, value);
		editor.apply();
	}

	/**
	 * 保存Boolean
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	private static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	/**
	 * 保存float
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	private static void putFloat(Context context, String key, float value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putFloat(key, value);
		editor.apply();
	}

	/**
	 * 保存long
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(key, value);
		editor.apply();
	}

	/**
	 * 保存Set<String>
	 * 
	 * @param context
	 * @param key
	 * @param values
	 */
	private static void putStringSet(Context context, String key, Set<String> values) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The set is stored under key, replacing any previous set.
		editor.putStringSet(key, values);
		editor.apply();
	}

	/**
	 * 得到long保存值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public static long getLong(Context context, String key, long defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
	}

	/**
	 * 得到int保存值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public static int getInt(Context context, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}

	/**
	 * 得到float保存值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public static float getFloat(Context context, String key, float defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, defValue);
	}

	/**
	 * 得到String保存值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public static String getString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	/**
	 * 得到Boolean保存值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	/**
	 * 判断是否包含key
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean containsKey(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
	}

	/**
	 * 得到Set<String>保存值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public static Set<String> getStringSet(Context context, String key, Set<String> defValue) {
		// The returned set must not be modified. To change it, store a new set.
		return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key, defValue);
	}

	/**
	 * A null array is skipped. All listed keys are removed in one edit and saved with a single
	 * apply.
	 */
	public static void remove(Context context, String... key) {
		if (key != null) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			for (String string : key) {
				editor.remove(string);
			}
			editor.apply();
		}
	}
}
