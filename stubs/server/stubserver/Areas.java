/*
 * Stand-in for the shop's area table (www host, /base/transRef/getCODAreaByPid): provinces under
 * the root code "1000", cities under a province, counties under a city; each level adds two digits
 * to its parent's code. A county marked "*" takes cash on delivery, and so do the areas above it.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Areas {

	public static final String ROOT = "1000";

	/** province / city / counties ("*" = cash on delivery). */
	private static final String[] TABLE = {
		"北京市/北京市/朝阳区*,海淀区*,东城区",
		"上海市/上海市/浦东新区*,徐汇区,静安区",
		"广东省/广州市/天河区*,越秀区",
		"广东省/深圳市/南山区*,福田区",
		"四川省/成都市/武侯区,锦江区",
	};

	private static final Map<String, String> names = new LinkedHashMap<String, String>();
	private static final Map<String, Boolean> cod = new LinkedHashMap<String, Boolean>();

	static {
		for (String row : TABLE) {
			String[] parts = row.split("/");
			String province = child(ROOT, parts[0]);
			String city = child(province, parts[1]);
			for (String county : parts[2].split(",")) {
				boolean onDelivery = county.endsWith("*");
				String code = child(city, county.replace("*", ""));
				if (onDelivery) {
					cod.put(code, true);
					cod.put(city, true);
					cod.put(province, true);
				}
			}
		}
	}

	/** The code of the named area under a parent, made when first seen. */
	private static String child(String parent, String name) {
		int n = 0;
		for (Map.Entry<String, String> area : names.entrySet()) {
			if (isChild(parent, area.getKey())) {
				n++;
				if (area.getValue().equals(name)) {
					return area.getKey();
				}
			}
		}
		String code = parent + String.format("%02d", n + 11);
		names.put(code, name);
		return code;
	}

	private static boolean isChild(String parent, String code) {
		return parent != null && code.length() == parent.length() + 2 && code.startsWith(parent);
	}

	public static List<String> children(String parent) {
		List<String> found = new ArrayList<String>();
		for (String code : names.keySet()) {
			if (isChild(parent, code)) {
				found.add(code);
			}
		}
		return found;
	}

	/** The area's name, or null for an unknown code. */
	public static String name(String code) {
		return code == null ? null : names.get(code);
	}

	public static boolean cod(String code) {
		return cod.containsKey(code);
	}
}
