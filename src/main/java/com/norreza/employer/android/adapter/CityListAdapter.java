/*
 * Shows a flat list of cities grouped under index letters, with a pinned header that names the
 * section at the top of the list. The caller supplies three parallel structures: the section
 * letters, the first flat position of each section, and a map from each letter to its cities. Row
 * lookups find the section by binary search over those start positions, then take the city at the
 * offset inside that letter's list. The scroll callback passes the first visible row to the
 * pinned-header list, which then asks back for the header state and title.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.widget.plistview.PinnedHeaderListView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter,
        AbsListView.OnScrollListener {

    /**
     * Only its size is read; it sets the row count, which should equal the total across all letter
     * lists.
     */
    private List<City> cities;
    private Map<String, List<City>> citiesByLetter;
    private List<String> sectionLetters;
    /**
     * Start row of each section, parallel to sectionLetters; it must be sorted ascending and begin
     * at 0 for the binary search below.
     */
    private List<Integer> sectionPositions;
    private LayoutInflater inflater;

    public CityListAdapter(Context context, List<City> cities, Map<String, List<City>> citiesByLetter,
                           List<String> sectionLetters, List<Integer> sectionPositions) {

        inflater = LayoutInflater.from(context);
        this.cities = cities;
        this.citiesByLetter = citiesByLetter;
        this.sectionLetters = sectionLetters;
        this.sectionPositions = sectionPositions;

    }

    @Override
    public void configurePinnedHeader(View view, int position, int alpha) {
        int section = getSectionForPosition(position);
        // The section index picks the title straight from the letters array, so the two lists must
        // stay the same length.
        String title = (String) getSections()[section];
        ((TextView) view.findViewById(R.id.list_item_header_title)).setText(title);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public City getItem(int position) {
        int section = getSectionForPosition(position);
        // Offset inside the section, e.g. starts [0,3,7] and position 5 give section 1 and the
        // city at index 5-3=2 under that letter.
        return citiesByLetter.get(sectionLetters.get(section)).get(position - getPositionForSection(section));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // 0: header gone, 1: header visible, 2: header pushed up by the next section
        if (position <= 0 || position >= getCount()) {
            // Row 0 also returns 0, so no header is drawn while the list is at its very top.
            return 0;
        }
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        // The last row of a section reports 2 so the next section's header can push this one up;
        // in the final section getPositionForSection returns -1 and the state stays 1.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section >= 0 && section < sectionPositions.size()) {
            return sectionPositions.get(section).intValue();
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position >= 0 && position < getCount()) {
            int index = Arrays.binarySearch(sectionPositions.toArray(), position);
            // A miss returns -(insertion point)-1, so -index-2 is the section just before it: with
            // starts [0,3,7], position 5 gives -3 and then section 1, while position 3 is found at
            // index 1.
            return index < 0 ? -index - 2 : index;
        } else {
            return -1;
        }
    }

    @Override
    public Object[] getSections() {
        return sectionLetters.toArray();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        View view = null;
        if (convertView == null) {
            // Inflated without a parent; the same row layout is reused for every position.
            view = inflater.inflate(R.layout.item_city_name_list, null);
        } else {
            view = convertView;
        }
        TextView letter = (TextView) view.findViewById(R.id.catalog);
        TextView nick = (TextView) view.findViewById(R.id.nick);
        // Only the first row of a section shows its letter, so a recycled view must be hidden
        // again in the other branch.
        if (getPositionForSection(section) == position) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(sectionLetters.get(section));
        } else {
            letter.setVisibility(View.GONE);
        }
        nick.setText(citiesByLetter.get(sectionLetters.get(section)).get(position - getPositionForSection(section)).getShort_name());
        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each scroll step moves or swaps the pinned header for the new first visible row.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

}
