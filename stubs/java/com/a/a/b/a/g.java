// Stands in for the obfuscated ImageScaleType of universal-image-loader; each constant names the
// library's own value.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum g {
	NONE(ImageScaleType.NONE),
	IN_SAMPLE_INT(ImageScaleType.IN_SAMPLE_INT);

	public final ImageScaleType type;

	g(ImageScaleType type) {
		this.type = type;
	}
}
