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

	/** The stand-in push service's own: "custom" for a message the app handles itself, else a notification. */
	public String displayType = "notification";

	/** The stand-in push service's own: what a tap on the notification does, "go_app" (the launcher screen) or "go_custom" (the click handler). */
	public String afterOpen = "go_app";

	/** The stand-in push service's own: extras given to the app's launcher screen when the notification is tapped. */
	public java.util.Map<String, String> extra = new java.util.LinkedHashMap<String, String>();
}
