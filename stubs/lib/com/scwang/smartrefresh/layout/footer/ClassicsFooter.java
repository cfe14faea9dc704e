// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the 1.x name of the classic
// footer, which is the served 2.0.5 com.scwang.smart.refresh.footer.ClassicsFooter.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }
}
