// Stand-in for the detail SDK's domain price unit (com.taobao.detail.domain.base.PriceUnit): a price entry of the
// detail data; only its type is named (the simple types the JSON reader takes as they are).
package com.taobao.detail.domain.base;

public class PriceUnit {
}
