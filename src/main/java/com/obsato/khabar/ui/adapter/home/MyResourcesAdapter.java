/*
 * Lists provider feeds in a sticky-header list, with one header for each group of feeds that share
 * a groupid. notifyArray sorts the shared list by groupid and sets each feed's feedCatId from an
 * integer resource looked up by that groupid. getHeaderId returns feedCatId, so the header list
 * draws one section for each run of rows that share it. Tapping a header opens group news for its
 * groupid, and tapping a row opens feed news for that feed. Headers read feedCatId, so notifyArray
 * has to run after the list changes.
 */
package com.obsato.khabar.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsato.khabar.R;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.model.ProviderFeed;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyResourcesAdapter extends BaseAdapter implements StickyListHeadersAdapter  {

    private LayoutInflater inflater;
    private Context context;
    private List<ProviderFeed> array;
    /**
     * Keeps the caller's list rather than a copy, so the in-place sort in notifyArray also
     * reorders the caller's list.
     */
    public MyResourcesAdapter(Context context , List<ProviderFeed> array){
        this.context = context;

        this.array = array;

        inflater = LayoutInflater.from(context);
    }
    public void notifyArray(){
        // Sorting first puts feeds of one group next to each other. Sticky headers merge only
        // adjacent rows with equal header ids, so unsorted input would repeat a group's header
        // once for each separate run.
        Collections.sort(array,new SortComparator());
        for(ProviderFeed feed :array) {
            // The integer read from the resource resolved for this groupid becomes the header id
            // that is shared by every feed of the group.
            feed.feedCatId= context.getResources().getInteger( Config.getIntegerIdentifier(context, feed.groupid));
            Log.i("FEED_ID_TAG","id : "+feed.feedCatId);
            Log.i("FEED_ID_TAG","name : "+feed.groupid);
        }
        // Redraws only after both the new order and the new header ids are in place.
        notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if(convertView == null){
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_header, parent, false);
            holder.headerName = (AppCompatTextView)convertView.findViewById(R.id.header_name);
            ConfigFonts.changeTextViewFont(holder.headerName);
            holder.headerLayout = (CardView)convertView.findViewById(R.id.header_layout);
            convertView.setTag(holder);
        }else {
            holder = (HeaderHolder) convertView.getTag();

        }

        // The row's groupid picks the string resource that is shown as the section title.
        holder.headerName.setText(Config.getStringIdentifier(context,array.get(position).groupid));
        // The listener reads the groupid from the view tag rather than a captured value, so a
        // recycled header uses the groupid of its latest bind.
        holder.headerLayout.setTag(R.id.groupid,array.get(position).groupid);
        holder.headerLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                String groupid = (String) view.getTag(R.id.groupid);

                // Resolves the group's display string again and passes it along with the raw
                // groupid when opening the group's news.
                String groupTag = context.getResources().getString(Config.getStringIdentifier(context,groupid));
                Config.startFeedActivity(context, NewsCursor.NewsType.GROUP_NEWS,groupid,groupTag);
            }
        });
        return convertView;
    }
    class HeaderHolder {
        AppCompatTextView headerName;
        CardView headerLayout;
    }
    @Override
    public long getHeaderId(int position) {
        // Every feed of one group returns the same number here, and that is what joins their rows
        // under one header.
        return array.get(position).feedCatId;
    }

    @Override
    public int getCount() {
        return array == null ? 0 : array.size();
    }

    @Override
    public Object getItem(int i) {
        return array.get(i);
    }

    @Override
    public long getItemId(int i) {
        // feedid is a String parsed as an int, so a non-numeric feedid throws
        // NumberFormatException.
        return Integer.valueOf(array.get(i).feedid);
    }
    class ViewHolder {
        AppCompatTextView providerName,providerDesc,providerFollowers;
        CircularImageView providerImg;
        CardView providerLayout;
    }
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_resources,viewGroup,false);
            holder.providerName = (AppCompatTextView)convertView.findViewById(R.id.provider_name);
            ConfigFonts.changeTextViewFont(holder.providerName);
            holder.providerDesc = (AppCompatTextView)convertView.findViewById(R.id.provider_desc);
            ConfigFonts.changeTextViewFont(holder.providerDesc);
            holder.providerImg = (CircularImageView) convertView.findViewById(R.id.provider_img);
            holder.providerFollowers = (AppCompatTextView)convertView.findViewById(R.id.follower_count);
            ConfigFonts.changeTextViewFont(holder.providerFollowers);
            holder.providerLayout = (CardView)convertView.findViewById(R.id.provider_layout);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProviderFeed feed = array.get(i);
        // For example, followers "120" shows as "120" followed by a space and the followers string
        // resource.
        holder.providerFollowers.setText(feed.followers.concat(" ").concat(context.getString(R.string.followers)));
        holder.providerName.setText(feed.feedtitle);
        // A blank subtitle hides the line. Visibility is set in both branches because a recycled
        // view may still be GONE from an earlier row.
        if (feed.feedsubtitle.trim().isEmpty())
            holder.providerDesc.setVisibility(View.GONE);
        else{
            holder.providerDesc.setVisibility(View.VISIBLE);
            holder.providerDesc.setText(feed.feedsubtitle);}
        ImageManager.loadImage(context, feed.feedimg, R.mipmap.placeholder, R.mipmap.placeholder, holder.providerImg);
        // The row index is kept on the card so the click reads the position of the latest bind,
        // not the first one.
        holder.providerLayout.setTag(R.id.position,i);
        holder.providerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.position);
                String feedId = array.get(position).feedid;
                String feedName = array.get(position).feedtitle;
                String feedDesc = array.get(position).feedsubtitle;
                Config.startFeedActivity(context, NewsCursor.NewsType.FEED_NEWS,feedId,feedName,feedDesc);
            }
        });
        return convertView;
    }
    /**
     * Orders by String.compareTo on groupid, so the order is lexicographic and case-sensitive.
     * Collections.sort is stable, so feeds within a group keep their earlier order.
     */
    private class SortComparator implements Comparator<ProviderFeed> {

        @Override
        public int compare(ProviderFeed model1, ProviderFeed model2) {
            return model1.groupid.compareTo(model2.groupid) ;
        }
    }
}
