/*
 * Gives Gson the generic type List<FallItemVo> for parsing product lists.
 */
package com.ixmeren.emall.app.android.view;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.FallItemVo;

import java.util.List;

class ProductListType extends TypeToken<List<FallItemVo>> {
}
