// Stands in for the obfuscated QueueProcessingType of universal-image-loader; each constant names
// the library's own value.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum m {
	LIFO(QueueProcessingType.LIFO);

	public final QueueProcessingType type;

	m(QueueProcessingType type) {
		this.type = type;
	}
}
