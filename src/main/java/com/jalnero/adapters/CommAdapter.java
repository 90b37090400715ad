/*
 * List adapter that shows comments as rows with a name, a date and a message. Callers change the
 * rows through addItem, removeItem and removeAll, each of which calls notifyDataSetChanged so the
 * list redraws. getView inflates comm_view only when no row is recycled, then refills its three
 * text views from the Comments at that position.
 */
package com.jalnero.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnero.modals.Comments;
import com.jalnero.sknewsandmedia.R;

import java.util.ArrayList;

public class CommAdapter extends BaseAdapter {
    ArrayList<Comments> list = new ArrayList<Comments>();
    Activity act;
    Context contex;
    private LayoutInflater inflater;
    FragmentActivity fact;
    /**
     * The cast throws ClassCastException unless the Activity passed in is a FragmentActivity.
     */
    public CommAdapter(Activity a) {
        this.act = a;
        fact = (FragmentActivity) act;
        this.contex = a.getApplicationContext();
    }
    public int getCount() {
        return list.size();
    }


    public void addItem(final Comments item) {
        list.add(item);
        notifyDataSetChanged();
    }

    /**
     * pos must lie in 0 to getCount()-1, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int pos) {
        list.remove(pos);
        notifyDataSetChanged();
    }

    public void removeAll() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so callers cannot reach a
     * Comments object or a distinct id through the adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) act
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.comm_view, null);

        TextView cv_name = convertView.findViewById(R.id.cv_name);
        TextView cv_date = convertView.findViewById(R.id.cv_date);
        TextView cv_message = convertView.findViewById(R.id.cv_message);

        cv_name.setText(list.get(position).getName());
        cv_date.setText(list.get(position).getDate());
        cv_message.setText(list.get(position).getMessage());

        return convertView;


    }
}
