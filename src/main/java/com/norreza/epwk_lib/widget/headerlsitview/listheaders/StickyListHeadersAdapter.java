package com.norreza.epwk_lib.widget.headerlsitview.listheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter of a StickyListHeadersListView: besides its rows it gives each row a header id (rows
 * with the same id share one header, and must be next to each other) and the header's view.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
