// Stand-in for the favourites SDK: the response data of the "is it collected" request; no caller reads its fields.
package com.taobao.android.favoritesdk.content.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IsUserCollectedResponseData implements IMTOPDataObject {
}
