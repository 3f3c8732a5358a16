/*
 * Feeds a horizontal carousel with one cover per ProviderFeed; MagazineAdapter creates one for
 * each magazine group. Each cover loads its feed image through ImageManager. A tap on a cover's
 * card opens that feed's news, passing the feed's id, title and subtitle.
 */
package com.obsato.khabar.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.model.ProviderFeed;

import java.util.List;

public class MagazineCoverAdapter extends RecyclerView.Adapter<MagazineCoverAdapter.Holder> {

    private Context context;
    private List<ProviderFeed> array;

    public MagazineCoverAdapter(Context context, List<ProviderFeed> data) {
        this.context = context;
        this.array = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_magazine_cover, viewGroup, false);
        Holder holder = new MagazineCoverAdapter.Holder(view);
        // Replaces the layout params from inflation with wrap-content, so each cover takes the
        // size of its own card.
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(MagazineCoverAdapter.Holder holder, int position) {
        ImageManager.loadImage(context, array.get(position).feedimg, R.mipmap.placeholder, R.mipmap.placeholder, holder.imageView);

        // The position is stored on the card and read back at click time. It is rewritten on every
        // bind, so a recycled card opens the feed it now shows.
        holder.coverCard.setTag(R.id.position, position);
        holder.coverCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.position);
                String feedID = array.get(position).feedid;
                String title = array.get(position).feedtitle;
                String desc = array.get(position).feedsubtitle;
                Config.startFeedActivity(context, NewsCursor.NewsType.FEED_NEWS, feedID, title, desc);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return array == null ? 0 : array.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover)
        ImageView imageView;
        @BindView(R.id.coverCard)
        CardView coverCard;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
