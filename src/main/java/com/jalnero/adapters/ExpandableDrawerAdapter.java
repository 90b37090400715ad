/*
 * Backs the drawer's expandable menu by position. A group at a position shows that title from
 * _groupTitles, and its children are found in _childTitles by that title string, so group titles
 * must be unique. getGroupView and getChildView inflate menu_group or menu_detail only when no row
 * is recycled, then set the text with the FontGuj typeface. getGroupView also picks the group's
 * icon by position. Ids are plain positions.
 */
package com.jalnero.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnero.classes.TypefaceUtil;
import com.jalnero.sknewsandmedia.R;

import java.util.HashMap;
import java.util.List;

/**
 * Drawer menu. _groupTitles holds the group titles in order, and _childTitles maps each title to
 * its child titles.
 */
public class ExpandableDrawerAdapter extends BaseExpandableListAdapter {

    /**
     * The list and map are kept by reference, not copied, so changes made through these public
     * fields show up after notifyDataSetChanged.
     */
    public List<String> _groupTitles;
    public HashMap<String, List<String>> _childTitles;
    public final Context _context;

    public ExpandableDrawerAdapter(Context context, List<String> groupTitles, HashMap<String, List<String>> childTitles) {
        this._context = context;
        this._groupTitles = groupTitles;
        this._childTitles = childTitles;
    }

    public void addRoot(String str) {
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every group title needs an entry in _childTitles, otherwise getChild and
        // getChildrenCount throw NullPointerException.
        return this._childTitles.get(this._groupTitles.get(groupPosition)).get(childPosition);
    }

    /**
     * The id is only the child's position within its group; BaseExpandableListAdapter's
     * getCombinedChildId joins it with the group id to tell children of different groups apart.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast holds because every child value is a String.
        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.menu_detail, null);
        }

        TextView txtListChild = convertView.findViewById(R.id.text_subname);
        txtListChild.setText(childText);
        // The typeface is fetched and applied on every bind, recycled rows included.
        Typeface type = TypefaceUtil.FontGuj(_context,"");
        txtListChild.setTypeface(type);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives the size of this group's child list; an empty list gives a group that expands to
        // nothing.
        return this._childTitles.get(this._groupTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.menu_group, null);
        }
            // The icon is chosen by position, so _groupTitles must list groups in this order: top
            // news at 0 through contact us at 12. Only positions 0 to 12 get an icon here.
            ImageView iv = convertView.findViewById(R.id.img_ic_launcher);
           // For a group position above 12 no branch runs, so a recycled view keeps whatever icon
           // it showed before.
           if (groupPosition==0) {
               iv.setImageResource(R.drawable.side_home_top_news);
           }else if (groupPosition==1){
               iv.setImageResource(R.drawable.side_gujarat);
           }else if (groupPosition==2){
               iv.setImageResource(R.drawable.side_hollywood);
           }else if (groupPosition==3){
               iv.setImageResource(R.drawable.side_national);
           }else if (groupPosition==4){
               iv.setImageResource(R.drawable.side_international);
           }else if (groupPosition==5){
               iv.setImageResource(R.drawable.side_business);
           }else if (groupPosition==6){
               iv.setImageResource(R.drawable.side_sports);
           }else if (groupPosition==7){
               iv.setImageResource(R.drawable.side_bollywood);
           }else if (groupPosition==8){
               iv.setImageResource(R.drawable.side_tithi);
           }else if (groupPosition==9){
               iv.setImageResource(R.drawable.side_hot_pictures);
           }else if (groupPosition==10){
               iv.setImageResource(R.drawable.side_videos);
           }else if (groupPosition==11){
               iv.setImageResource(R.drawable.nokha_anokha);
           }else if (groupPosition==12){
               iv.setImageResource(R.drawable.side_contact_us);
           }


        // The group title gets the same FontGuj typeface as the child rows.
        TextView txtListGroup = convertView.findViewById(R.id.text_rootname);
        Typeface type = TypefaceUtil.FontGuj(_context,"");
        txtListGroup.setTypeface(type);
        txtListGroup.setText(headerTitle);

        return convertView;
    }

    /**
     * Returning true tells the list view that ids stay with their items; with ids equal to
     * positions, that holds only while the lists are not reordered.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every child is reported as selectable, so the list delivers child clicks for all of them.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
