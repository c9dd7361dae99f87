/*
 * Reuses IndexRecyclerAdapter's layout, fragment hook and row binding without change, adding only
 * its own type.
 */
package com.talvazo.ktv.adapter;

import com.talvazo.ktv.base.BaseFragment;

public class CollectRecyclerAdapter extends IndexRecyclerAdapter{

    public CollectRecyclerAdapter(BaseFragment fragment) {
        super(fragment);
    }
}
