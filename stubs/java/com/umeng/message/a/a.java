// Stands in for Umeng push's message class (UMessage, obfuscated com.umeng.message.a.a): only the
// fields the app reads.
package com.umeng.message.a;

public class a {

	/** builder id: which notification style the message asks for */
	public int x;

	/** title */
	public String k;

	/** text */
	public String l;

	/** custom content */
	public String r;
}
