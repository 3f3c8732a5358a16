/*
 * Feeds a sticky-header list with provider feeds grouped by groupid. Each row is a card whose
 * spark button subscribes or unsubscribes the feed in the local database through
 * DBModel.connection. notifyArray sorts the shared list by groupid and stamps each feed's
 * feedCatId from an integer resource looked up by groupid. getHeaderId then returns that id, so
 * rows of one group sit together under one header drawn by getHeaderView. Call notifyArray after
 * filling or changing the list, since order and header ids are set only there.
 */
package com.obsato.khabar.ui.adapter.resources;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obsato.khabar.R;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.database.DBModel;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.ui.custom.SparkButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SubResAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing list shared with the caller; notifyArray sorts it in place and writes feedCatId into
     * its elements.
     */
    private List<ProviderFeed> array;

    public SubResAdapter(Context context, List<ProviderFeed> array) {
        this.context = context;
        this.array = array;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Collections.sort is stable, so feeds with equal groupid keep their prior relative order.
     * Config maps each groupid to a resource id, and that resource's integer becomes feedCatId, so
     * feeds with the same groupid get the same header id.
     */
    public void notifyArray() {
        Collections.sort(array, new SortComparator());
        for (ProviderFeed feed : array) {
            feed.feedCatId = context.getResources().getInteger(Config.getIntegerIdentifier(context, feed.groupid));
            Log.i("FEED_ID_TAG", "id : " + feed.feedCatId);
            Log.i("FEED_ID_TAG", "name : " + feed.groupid);
        }
        notifyDataSetChanged();
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        // A new header view is inflated and its font set once; a recycled one reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_header, parent, false);
            holder.headerName = (AppCompatTextView) convertView.findViewById(R.id.header_name);
            ConfigFonts.changeTextViewFont(holder.headerName);
            holder.headerLayout = (CardView) convertView.findViewById(R.id.header_layout);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        //set header text to the group's name resource
        holder.headerName.setText(Config.getStringIdentifier(context, array.get(position).groupid));

        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are looked up and fonts applied only when inflating; recycled rows take the holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_card_sub_resource, parent, false);
            holder.providerName = (AppCompatTextView) convertView.findViewById(R.id.res_name);
            ConfigFonts.changeTextViewFont(holder.providerName);
            holder.providerDesc = (AppCompatTextView) convertView.findViewById(R.id.res_desc);
            holder.cardView = (CardView) convertView.findViewById(R.id.cardView);
            ConfigFonts.changeTextViewFont(holder.providerDesc);
            holder.providerImg = (CircularImageView) convertView.findViewById(R.id.res_image);
            holder.providerFollowers = (AppCompatTextView) convertView.findViewById(R.id.res_followers);
            ConfigFonts.changeTextViewFont(holder.providerFollowers);
            holder.sparkButton = (SparkButton) convertView.findViewById(R.id.add_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProviderFeed currentData = array.get(position);
        // The button's checked state comes from the database on each bind, not from the feed's
        // selected flag.
        boolean isAdded = DBModel.connection.isProviderFeedFound(context, currentData.feedid);
        holder.sparkButton.setChecked(isAdded);
        ImageView imageView = (ImageView) holder.sparkButton.findViewById(R.id.ivImage);
        // The row position and holder are stored on the button's image view. onEvent reads them
        // back from the ImageView it is given, so the listener acts on the feed of the latest
        // bind.
        imageView.setTag(R.id.holder_position, position);
        imageView.setTag(R.id.holder, holder);
        holder.sparkButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                int position = (int) button.getTag(R.id.holder_position);
                ViewHolder holder = (ViewHolder) button.getTag(R.id.holder);
                ProviderFeed data = array.get(position);
                data.selected = buttonState;
                // Checking for the feed first keeps repeated events from inserting it twice or
                // removing one that is absent. Either way, selected mirrors the new state.
                if (buttonState) {
                    if (!DBModel.connection.isProviderFeedFound(context, data.feedid)) {
                        DBModel.connection.addProviderFeed(context, data);
                    }
                } else {
                    if (DBModel.connection.isProviderFeedFound(context, data.feedid)) {
                        DBModel.connection.removeProviderFeed(context, data);
                    }
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {
                int position = (int) button.getTag(R.id.holder_position);
            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }
        });
        // Shows the count, a space and the followers string, e.g. followers "120" gives "120 "
        // followed by that string.
        holder.providerFollowers.setText(
                currentData.followers.concat(" ").concat(context.getString(R.string.followers))
        );
        holder.providerName.setText(currentData.feedtitle);

        // A blank or whitespace-only subtitle hides the description. The other branch must set
        // VISIBLE again because a recycled row may have been hidden.
        if (currentData.feedsubtitle.trim().isEmpty()) {
            holder.providerDesc.setVisibility(View.GONE);
        } else {
            holder.providerDesc.setVisibility(View.VISIBLE);
            holder.providerDesc.setText(currentData.feedsubtitle);
        }
        // Tapping anywhere on the card calls the spark button's toggle, using the holder saved in
        // the card's tag.
        holder.cardView.setTag(R.id.holder, holder);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder holder = (ViewHolder) view.getTag(R.id.holder);
                holder.sparkButton.toggle();
            }
        });
        ImageManager.loadImage(context,
                currentData.feedimg,
                R.mipmap.placeholder,
                R.mipmap.placeholder,
                holder.providerImg);

        return convertView;
    }


    @Override
    public long getHeaderId(int position) {
        // Equal feedCatId values mark rows of one group, so the list shows one header for each run
        // of such rows. The values are meaningful only after notifyArray.
        return array.get(position).feedCatId;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return array == null ? 0 : array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return Integer.valueOf(array.get(position).feedid);
    }

    class ViewHolder {
        CircularImageView providerImg;
        AppCompatTextView providerName;
        AppCompatTextView providerDesc;
        AppCompatTextView providerFollowers;
        CardView cardView;
        SparkButton sparkButton;
    }

    class HeaderHolder {
        AppCompatTextView headerName;
        CardView headerLayout;
    }

    /**
     * Orders feeds by the natural order of groupid, so that notifyArray places each group's feeds
     * next to one another, as the sticky headers need.
     */
    private class SortComparator implements Comparator<ProviderFeed> {
        @Override
        public int compare(ProviderFeed provider1, ProviderFeed provider2) {
            return provider1.groupid.compareTo(provider2.groupid);
        }
    }
}
