/*
 * Holds one package-private string and declares no accessors or constructors.
 */
package com.ixmeren.emall.app.android.vo;

public class RecommendAbTest {
	
	String abTestCode;
	
}
