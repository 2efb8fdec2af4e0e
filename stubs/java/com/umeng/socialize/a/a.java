// Stands in for Umeng social's SocializeException (obfuscated com.umeng.socialize.a.a).
package com.umeng.socialize.a;

public class a extends RuntimeException {
}
