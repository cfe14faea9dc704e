// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the 1.x name of the Material
// header, which is the served 2.0.5 com.scwang.smart.refresh.header.MaterialHeader.
package com.scwang.smartrefresh.header;

import android.content.Context;

public class MaterialHeader extends com.scwang.smart.refresh.header.MaterialHeader {

    public MaterialHeader(Context context) {
        super(context);
    }
}
