/*
 * Shows provider groups as cards, optionally preceded by one row that holds a carousel of popular
 * feeds. getItemCount counts that row when popularArray is non-empty and sets foundPopular.
 * getItemViewType and onBindViewHolder read that flag, so position 0 becomes the carousel and
 * every later position is shifted down by one into array. Tapping a group card passes that
 * ProviderGroup to the onItemClick callback.
 */
package com.obsato.khabar.ui.adapter.resources;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obsato.khabar.R;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.model.ProviderGroup;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.List;

public class MainResAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ProviderFeed> popularArray;
    private List<ProviderGroup> array;
    /**
     * Clicks on group cards do nothing when this is null.
     */
    private onItemClick onItemClick;
    PopularResAdapter popularResAdapter = null;
    /**
     * Set by getItemCount and read by getItemViewType and onBindViewHolder to decide whether
     * position 0 is the carousel.
     */
    boolean foundPopular = false;

    /**
     * The two view types only have to differ from each other.
     */
    private static final int TYPE_POPULAR= 1;
    private static final int TYPE_NORMAL= 11;
    public MainResAdapter(Context context , List<ProviderFeed> popularArray , List<ProviderGroup> array , onItemClick onItemClick){
        this.context = context;
        this.onItemClick = onItemClick;
        this.popularArray = popularArray;
        this.array = array;

        // Fresco is initialized here, before any Holder's SimpleDraweeView is given an image URI.
        Fresco.initialize(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType==TYPE_POPULAR){
            View v = LayoutInflater.from(context).inflate(R.layout.item_popular_resources,parent , false);
            holder = new PopularHolder(v);
        }else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_card_main_resource,parent , false);
            holder = new Holder(v);
        }
        // Replaces the inflated root's layout params so each row fills the parent's width and
        // wraps its own height.
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0&&foundPopular)
            return TYPE_POPULAR;
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_POPULAR)
                setupPopularView((PopularHolder) holder);
        else {
            // Removes the carousel offset. For example, with the popular row present, adapter
            // position 3 reads array index 2.
            if(foundPopular) position--;
            setupNormalView((Holder) holder , position);}
    }
    public class PopularHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.popular_res_list_view) DiscreteScrollView popularListView;
        @BindView(R.id.provider_name) AppCompatTextView title ;
        public PopularHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            ConfigFonts.changeTextViewFont(title);
        }
    }
    private void setupPopularView(PopularHolder holder) {
        // An empty or null popular list hides the carousel row.
        if(popularArray ==null || popularArray.size() == 0)
            holder.itemView.setVisibility(View.GONE);
        // Each new holder gets the inner adapter and its setup once; a rebound holder keeps them.
        if(holder.popularListView.getAdapter() == null){
            // The field keeps only the inner adapter that was created most recently.
            popularResAdapter = new PopularResAdapter(context,popularArray);
            holder.popularListView.setHasFixedSize(true);
            holder.popularListView.setAdapter(popularResAdapter);
            // Keeps 3 items beyond the visible ones and uses 400 ms transitions between them.
            holder.popularListView.setOffscreenItems(3);
            holder.popularListView.setItemTransitionTimeMillis(400);

        }
    }

    public class Holder extends RecyclerView.ViewHolder{

        @BindView(R.id.res_image) SimpleDraweeView resImage;
        @BindView(R.id.res_name)  AppCompatTextView resTxt;
        @BindView(R.id.container_layout) CardView containerLayout;
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            ConfigFonts.changeTextViewFont(resTxt);
        }
    }
    private void setupNormalView(Holder holder , int position) {

        final ProviderGroup model = array.get(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if(model==null)
            return;
        // The raw groupid shows unless the try below finds the group's name.
        holder.resTxt.setText(model.groupid);
        try{
            // setText with a resource id looks up that string. An id that resolves to no string
            // throws Resources.NotFoundException, and the catch below then keeps the raw groupid.
            int txt = Config.getStringIdentifier(context,model.groupid);
            holder.resTxt.setText(txt);
        }
        catch (Exception e){
            e.printStackTrace();
            holder.resTxt.setText(model.groupid);
        }
        // resImageLink is parsed into a Uri, which Fresco loads into the card's image.
        holder.resImage.setImageURI(Uri.parse(model.resImageLink));
        // Stores the already-shifted array index, so the click hands back the right group.
        holder.containerLayout.setTag(R.id.holder_position,position);
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag(R.id.holder_position);
                if(onItemClick!=null)
                    onItemClick.setOnItemClick(array.get(pos));
            }
        });
    }
    @Override
    public int getItemCount() {
        int count = 0;
        // the popular row, when present, takes the first position
        if(popularArray != null && popularArray.size() > 0){
                count++;
            foundPopular = true;}
        // For example, 4 popular feeds and 6 groups give 1 + 6 = 7 items.
        if(array != null) count+=array.size();
        return count;
    }

    public interface onItemClick{
        void setOnItemClick(ProviderGroup model);
    }
}
