// Stands in for Umeng social's SocializeEntity (obfuscated com.umeng.socialize.bean.m), handed to
// share listeners.
package com.umeng.socialize.bean;

public class m {
}
