/*
 * List adapter for one category's feed, where each ContentModal row is either an ad or a post.
 * getView uses one post layout and switches between its ad and post sections. An ad shows an image
 * and opens its web page in a browser when tapped. A post shows a title and a thumbnail, and a tap
 * replaces content_frame with a post fragment that gets the post id and this adapter's
 * category_id. addItem, removeItem and removeAll change the backing list and notify the view.
 */
package com.jalnero.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnero.classes.TypefaceUtil;
import com.jalnero.fragment.post;
import com.jalnero.modals.ContentModal;
import com.jalnero.sknewsandmedia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ContentAdaapter extends BaseAdapter {
    ArrayList<ContentModal> list = new ArrayList<ContentModal>();
    Activity act;
    Context contex;
    private LayoutInflater inflater;
    /**
     * Set once in the constructor and given to every post fragment opened from this list as its
     * category_id.
     */
    int category_id = 0;
    FragmentActivity fact;
    public ContentAdaapter(Activity a,int category_id) {
        this.act = a;
        // The Activity must be a FragmentActivity, because its support fragment manager opens the
        // post fragments.
        fact = (FragmentActivity) act;
        this.contex = a.getApplicationContext();
        this.category_id = category_id;
    }
    public int getCount() {
        return list.size();
    }


    public void addItem(final ContentModal item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        list.remove(pos);
        notifyDataSetChanged();
    }

    public void removeAll() {
        list.clear();
        notifyDataSetChanged();
    }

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

        // A recycled row keeps the section and click listener it had before, so each branch below
        // sets both visibilities and replaces the listener.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.post, null);


        LinearLayout post_content = convertView.findViewById(R.id.post_content);
        LinearLayout ads_content = convertView.findViewById(R.id.ads_content);

        if (list.get(position).getAdd()){
            post_content.setVisibility(View.GONE);
            ads_content.setVisibility(View.VISIBLE);

            ImageView ads_image = convertView.findViewById(R.id.ads_image);

            Picasso.with(contex)
                    .load(list.get(position).getUrl())
                    .error(R.drawable.ic_launcher_bg)
                    .placeholder(R.drawable.ic_launcher_bg)
                    .into(ads_image);

            // The listener reads list.get(position) when tapped, not when bound, so it uses the
            // list as it stands at that moment.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uri.parse accepts any string; if no installed app handles the resulting VIEW
                    // intent, startActivity throws ActivityNotFoundException.
                    Intent sched_browser = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(list.get(position).getWebpage()));
                    act.startActivity(sched_browser);
                }
            });
        }else{
            post_content.setVisibility(View.VISIBLE);
            ads_content.setVisibility(View.GONE);

            ImageView thumbNail = convertView.findViewById(R.id.post_image);
            TextView name = convertView.findViewById(R.id.post_name);

            Typeface type = TypefaceUtil.FontGuj(contex,"");
            name.setTypeface(type);

            name.setText(list.get(position).getTitle());
            // A null or empty url skips the image load and shows the placeholder, dropping a
            // recycled row's earlier image or pending load.
            if (list.get(position).getUrl()!=null && !list.get(position).getUrl().equals("")){
                Picasso.with(contex)
                        .load(list.get(position).getUrl())
                        .error(R.drawable.ic_launcher_bg)
                        .placeholder(R.drawable.ic_launcher_bg)
                        .into(thumbNail);
            } else {
                Picasso.with(contex).cancelRequest(thumbNail);
                thumbNail.setImageResource(R.drawable.ic_launcher_bg);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //move next
                    Bundle sent_id = new Bundle();
                    sent_id.putInt("post_id",list.get(position).getId());
                    sent_id.putInt("category_id",category_id);
                    Fragment fragment = new post();
                    fragment.setArguments(sent_id);
                    FragmentTransaction transaction = fact.getSupportFragmentManager().beginTransaction();

                    // replace together with addToBackStack lets Back return to this list, and
                    // every tap pushes one more back-stack entry named "tag".
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.addToBackStack("tag");
                    // commit runs asynchronously and throws IllegalStateException if the activity
                    // has already saved its state.
                    transaction.commit();

                }
            });
        }


        return convertView;


    }
}
