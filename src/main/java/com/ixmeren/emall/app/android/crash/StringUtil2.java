/*
 * Null-tolerant string checks in which null, the empty string and the literal "anyType{}" count as
 * no value. clean maps those to "" and trims anything else; hasText does not trim, so "  " counts
 * as text, while isBlank trims but treats "anyType{}" as not blank.
 */
package com.ixmeren.emall.app.android.crash;

public class StringUtil2 {

	public static String clean(String str) {
		String result;
		if (null == str) {
			result = "";
		} else if (str.equals("anyType{}")) {
			result = "";
		} else {
			result = str.trim();
		}
		return result;
	}
	
	public static boolean hasText(String str) {
		if (null != str && !"".equals(str) && !"anyType{}".equals(str)) {
			return true;
		}
		return false;
	}
	
	public static boolean isBlank(String str) {
		if (null == str || "".equals(str.trim())) {
			return true;
		}
		return false;
	}

}
