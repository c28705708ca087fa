/*
 * Wraps a string-keyed map of arbitrary values with typed getters, each reading the value through
 * its text form and returning null when the key is absent or the text is empty.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 方便获取数据
 */
public class UbStringMap extends ArrayMap<String, Object> {
	/**
	 * Non-empty text that is not a valid integer, such as "1.5", throws NumberFormatException; the
	 * other numeric getters follow the same rule.
	 */
	public Integer getInteger(String key) {
		return TextUtils.isEmpty(getString(key)) ? null : Integer.parseInt(getString(key));
	}

	/**
	 * Any non-null value is turned into text with its toString through concatenation, so an
	 * Integer 5 gives "5".
	 */
	public String getString(String key) {
		return (get(key) != null && !TextUtils.isEmpty(get(key) + "")) ? get(key) + "" : null;
	}

	public Long getLong(String key) {
		return TextUtils.isEmpty(getString(key)) ? null : Long.parseLong(getString(key));
	}

	public Double getDouble(String key) {
		return TextUtils.isEmpty(getString(key)) ? null : Double.parseDouble(getString(key));
	}

	public Float getFloat(String key) {
		return TextUtils.isEmpty(getString(key)) ? null : Float.parseFloat(getString(key));
	}

	public Short getShort(String key) {
		return TextUtils.isEmpty(getString(key)) ? null : Short.parseShort(getString(key));
	}

	public Byte getByte(String key) {
		return TextUtils.isEmpty(getString(key)) ? null : Byte.parseByte(getString(key));
	}

	public Map<String, String> getMap(String key) {
		Object value = get(key);
		if (value != null && value instanceof Map) {
			return (Map) value;
		} else {
			return null;
		}
	}

	/**
	 * Only the String values "0" and "1" match these checks; an Integer 1 falls through, and
	 * parseBoolean then gives false because it accepts only "true" in any case.
	 */
	public Boolean getBoolean(String key) {
		if ("0".equals(get(key))) {
			return false;
		}
		if ("1".equals(get(key))) {
			return true;
		}
		return TextUtils.isEmpty(getString(key)) ? null : Boolean.parseBoolean(getString(key));
	}
}
