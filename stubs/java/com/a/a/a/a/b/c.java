// Stands in for the obfuscated Md5FileNameGenerator (disk-cache file names) of universal-image-loader.
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
