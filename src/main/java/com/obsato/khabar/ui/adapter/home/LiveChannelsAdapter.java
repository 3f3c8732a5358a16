/*
 * Lists live channel feeds in a RecyclerView for a hosting Fragment, sizing each row's image from
 * a width the caller passes in. onCreateViewHolder inflates a row and fixes its image size.
 * onBindViewHolder loads the feed image through ImageManager and sets the title and subtitle. A
 * tap reads the row's index from the item view's tag and passes that feed to the fragment's
 * viewChannel. This happens only when the fragment is a FragmentLive; with any other fragment a
 * tap does nothing.
 */
package com.obsato.khabar.ui.adapter.home;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.ui.fragment.home.FragmentLive;

import java.util.List;

public class LiveChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Fragment fragment;
    private List<ProviderFeed> array;
    /**
     * Width in pixels of each row's image; the image height is derived from it when a row is
     * created.
     */
    private int itemWidth;

    public LiveChannelsAdapter(Fragment fragment, List<ProviderFeed> array, int itemWidth) {
        this.fragment = fragment;
        this.array = array;
        this.itemWidth = itemWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_live_channel, parent, false);
        Holder holder = new Holder(view);
        // The image is itemWidth wide and two thirds of that tall using integer division, so 300
        // gives 300x200 and 100 gives 100x66.
        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth * 2 / 3));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        ProviderFeed providerFeed = array.get(position);
        ImageManager.loadImage(fragment.getContext(), providerFeed.feedimg, R.mipmap.placeholder, R.mipmap.placeholder, holder.imageView);
        holder.title.setText(providerFeed.feedtitle);
        holder.desc.setText(providerFeed.feedsubtitle);
        // The index is stored on the view so that the listener reads the position at click time.
        // The tag is rewritten on every bind, so a recycled view points at the row it now shows.
        holder.itemView.setTag(R.id.position, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment instanceof FragmentLive) {
                    ((FragmentLive) fragment).viewChannel(array.get((int) view.getTag(R.id.position)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return array == null ? 0 : array.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView imageView;
        @BindView(R.id.action_paly)
        FloatingActionButton playActionButton;
        @BindView(R.id.title)
        AppCompatTextView title;
        @BindView(R.id.desc)
        AppCompatTextView desc;
        @BindView(R.id.live)
        AppCompatTextView live;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The play button is set to the mini size for every row.
            playActionButton.setSize(FloatingActionButton.SIZE_MINI);
            ConfigFonts.changeTextViewFont(title);
            ConfigFonts.changeTextViewFont(desc);
            ConfigFonts.changeTextViewFont(live);
        }
    }
}
