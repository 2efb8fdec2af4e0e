// Stands in for Umeng social's WeiXinShareContent (WeChat friends).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
