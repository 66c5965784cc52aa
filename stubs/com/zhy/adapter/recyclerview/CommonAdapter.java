// Stand-in for zhy base-rvadapter (com.zhy:base-rvadapter, not served by Maven Central): a RecyclerView adapter
// whose rows all inflate one layout and are bound by the subclass's convert.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }
}
