/*
 * Feeds an ExpandableListView with areas grouped under their initial letter. setAreas sorts each
 * area into a bucket by its letter, sorts the letters, hands them to the fragment's IndexView and
 * expands every group. Groups are then found by position in letters and by key in areaCache.
 * Tapping a child row reports its area to the listener the fragment supplies.
 */
package com.symetor.framework.ui.component.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.common.util.ChineseUtils;
import com.symetor.framework.util.CcbLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AreaSelectorAdapter extends BaseExpandableListAdapter {
    /**
     * Maps each letter to its areas in load order. letters holds the same keys in sorted order,
     * and a letter's position in that list is its group position.
     */
    private final Map<String, List<Area>> areaCache = new HashMap<String, List<Area>>();
    private final List<String> letters = new ArrayList<String>();
    private final LayoutInflater inflater;
    private OnAreaSelectedListener listener;
    ExpandableListView owner;
    AreaFragment fragment;

    AreaSelectorAdapter(AreaFragment fragment, ExpandableListView owner, OnAreaSelectedListener listener) {
        this.listener = listener;
        this.owner = owner;
        this.fragment = fragment;
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Relies on letters and areaCache sharing keys, which setAreas keeps true by adding each
        // letter to both.
        return areaCache.get(letters.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the position within its group, so the same ids appear in every group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ccb_area_item, parent, false);
        }

        final Area area = (Area) getChild(groupPosition, childPosition);
        final TextView areaNameLabel = (TextView) convertView.findViewById(R.id._area_name_);
        areaNameLabel.setText(area.getName());
        // The click listener is bound again on every call, so a recycled row reports the area it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAreaSelected(area);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return areaCache.get(letters.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return letters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Counts the map's keys, which equals letters.size() once setAreas has run.
        return areaCache.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ccb_area_letter_item, parent, false);
        }
        TextView areaLetterLabel = (TextView) convertView.findViewById(R.id._area_letter_);
        areaLetterLabel.setText(letters.get(groupPosition));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    void selectGroup(String letter) {
        // indexOf returns -1 for a letter with no areas, so tapping it does nothing. For example,
        // with letters [A, B, G], tapping "G" selects group 2.
        int position = letters.indexOf(letter);
        CcbLogger.debug("Test", String.format("Letter[%s],position[%s]", letter, position));
        if (position >= 0) {
            owner.setSelectedGroup(position);
        }
    }

    void setAreas(List<Area> areas) {
        // The set records each letter once, even when many areas share it.
        Set<String> set = new HashSet<String>();
        // Group the areas by the upper-cased initial of their name
        for (Area area : areas) {
            // Only the first character of the head-char string is kept, upper-cased, so a string
            // starting with 'b' files the area under "B".
            String letter = String.valueOf(ChineseUtils.getHeadChar(area.getName()).charAt(0)).toUpperCase();
            List<Area> theAreas = areaCache.get(letter);
            if (theAreas == null) {
                theAreas = new ArrayList<Area>();
                areaCache.put(letter, theAreas);
            }

            set.add(letter);
            theAreas.add(area);
        }

        letters.addAll(set);
        // Sorting puts the groups in alphabetical order. For example, a set of {G, A, B} becomes
        // [A, B, G], with G at group position 2.
        Collections.sort(letters);

        fragment.index.setLetters(letters.toArray(new String[letters.size()]));

        // Expands every group so all areas are shown at once. AreaFragment's group click handler
        // keeps them from collapsing.
        int i = 0;
        for (String letter : letters) {
            owner.expandGroup(i++);

        }
        notifyDataSetChanged();
    }
}
