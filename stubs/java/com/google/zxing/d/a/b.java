// Stands in for ZXing's IntentResult (obfuscated com.google.zxing.d.a.b): what a scan gave back.
package com.google.zxing.d.a;

public class b {

	private final String contents;

	b(String contents) {
		this.contents = contents;
	}

	/** getContents(): the scanned text, null when the scan was cancelled. */
	public String a() {
		return contents;
	}
}
