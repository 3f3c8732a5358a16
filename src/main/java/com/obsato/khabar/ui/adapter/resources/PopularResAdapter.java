/*
 * Shows popular provider feeds as cards, each with a toggle button that adds the feed to or
 * removes it from the local database through DBModel.connection. Binding sets the button from the
 * database. A toggle updates feed.selected and writes the change, and once its animation ends the
 * list scrolls to the next card. Tapping anywhere on the card toggles the same button.
 * recyclerView is saved in onAttachedToRecyclerView for that scroll.
 */
package com.obsato.khabar.ui.adapter.resources;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.database.DBModel;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.ui.custom.SparkButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.List;

public class PopularResAdapter extends RecyclerView.Adapter<PopularResAdapter.Holder>{
    private List<ProviderFeed> array;
    private Context context;
    private RecyclerView recyclerView;

    public PopularResAdapter(Context context , List<ProviderFeed> array){
        this.context = context;
        this.array = array;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = LayoutInflater.from(context).inflate(R.layout.item_card_popular_resource,parent,false);
        return new Holder(card);
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.res_image) CircularImageView img;
        @BindView(R.id.res_name)   AppCompatTextView resName;
        @BindView(R.id.res_desc)   AppCompatTextView resDesc;
        @BindView(R.id.add_btn)   SparkButton addBtn;
        @BindView(R.id.res_followers)   AppCompatTextView resFollowers;
        @BindView(R.id.cardView)   CardView cardView;
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            ConfigFonts.changeTextViewFont(resDesc);
            ConfigFonts.changeTextViewFont(resFollowers);
            ConfigFonts.changeTextViewFont(resName);
        }
    }


    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ProviderFeed feed = array.get(position);
        // This state from feed.selected is replaced further down by what the database reports for
        // this feedid.
        holder.addBtn.setChecked(feed.selected);
        holder.resFollowers.setText(feed.followers.concat(" ").concat(context.getString(R.string.followers)));
        ImageManager.loadImage(context, feed.feedimg, R.mipmap.placeholder, R.mipmap.placeholder, holder.img);
        holder.resDesc.setText(feed.feedsubtitle);
        holder.resName.setText(feed.feedtitle);
        // The position is stored on the button's inner ImageView because the event listener
        // receives that ImageView and reads its tag.
        ImageView icon = (ImageView) holder.addBtn.findViewById(R.id.ivImage);
        icon.setTag(R.id.holder_position,position);
        Log.i("TAG_RSS","id in adapter : "+feed.feedid);
        Log.i("TAG_RSS","name in adapter : "+feed.feedtitle);
        holder.addBtn.setChecked(DBModel.connection.isProviderFeedFound(context, feed.feedid));
        holder.addBtn.setEventListener(new SparkEventListener(){
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                int pos = (int) button.getTag(R.id.holder_position);
                ProviderFeed feed = array.get(pos);
                feed.selected = buttonState;
                if (buttonState){
                    // Checks the database before each write, so a repeated event neither adds a
                    // feed twice nor removes one that is absent.
                    if (!DBModel.connection.isProviderFeedFound(context,feed.feedid))
                        DBModel.connection.addProviderFeed(context, feed);
                }else{
                    if (DBModel.connection.isProviderFeedFound(context,feed.feedid))
                        DBModel.connection.removeProviderFeed(context, feed);
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {
               int pos = (int) button.getTag(R.id.holder_position);
                // For example, with 5 cards, toggling card 2 scrolls to card 3, while toggling
                // card 4, the last one, scrolls nowhere.
                if(pos + 1 < getItemCount()){
                    recyclerView.smoothScrollToPosition(pos + 1);
                }
            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }
        });
        // The holder is stored on the card, so a tap toggles this card's own button.
        holder.cardView.setTag(R.id.holder,holder);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Holder holder = (Holder) view.getTag(R.id.holder);
                holder.addBtn.toggle();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the attached list for the smooth scroll in onEventAnimationEnd.
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return array == null ? 0 : array.size();
    }
}
