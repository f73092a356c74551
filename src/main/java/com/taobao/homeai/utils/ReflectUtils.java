/*
 * Reads or writes a field by name on an object, bypassing Java access checks.
 */
package com.taobao.homeai.utils;

import java.lang.reflect.Field;

public class ReflectUtils {

	/**
	 * 获取私有属性值
	 */
	public static Object getPrivateField(Object obj, String fieldName) {
		Object value = null;
		// getClass() runs outside the try, so a null obj throws NullPointerException to the
		// caller.
		Class<?> cls = obj.getClass();
		try {
			// getDeclaredField looks only at the object's own runtime class, not its superclasses;
			// any failure prints the stack trace, and the read then returns null.
			Field field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
			value = field.get(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 设置私有属性值
	 */
	public static void setPrivateField(Object obj, String fieldName, Object value) {
		Class<?> cls = obj.getClass();
		try {
			Field field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(obj, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
