// Stands in for the obfuscated FailReason of universal-image-loader: the library's FailReason,
// carried over from the library's callback.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class c extends FailReason {

	public c(FailReason reason) {
		super(reason.getType(), reason.getCause());
	}
}
