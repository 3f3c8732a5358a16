/*
 * Backs a sticky-header list of magazine groups: each Magazine yields a header card and a body row
 * holding a horizontal carousel of its covers. getHeaderView and getView reuse rows through holder
 * objects kept in the view tags. A body row builds its MagazineCoverAdapter once and caches it on
 * the Magazine. It shows the title and subtitle of the cover it starts on and swaps them with a
 * fade as the carousel scrolls. Carousel touches set the callback's canScroll to false while a
 * gesture is down and back to true when it ends.
 */
package com.obsato.khabar.ui.adapter.home;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsato.khabar.R;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.model.Magazine;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.ui.fragment.home.FragmentMagazine;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MagazineAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Magazine> array;
    private float x1, x2;
    static final int MIN_DISTANCE = 150;
    /**
     * Touch branches check this callback for null, but getView calls canScroll on it unchecked on
     * every bind, so a null callback fails there.
     */
    private FragmentMagazine.OnHorizontalListScroll onHorizontalListScroll;

    public MagazineAdapter(Context context, List<Magazine> array, FragmentMagazine.OnHorizontalListScroll onHorizontalListScroll) {
        this.context = context;
        this.array = array;
        inflater = LayoutInflater.from(context);
        this.onHorizontalListScroll = onHorizontalListScroll;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        HeaderHolder holder;
        // A fresh header view gets its holder and font set up once; a reused one gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_header, viewGroup, false);
            holder.headerName = (AppCompatTextView) convertView.findViewById(R.id.header_name);
            ConfigFonts.changeTextViewFont(holder.headerName);
            holder.headerCard = (CardView) convertView.findViewById(R.id.header_layout);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // The header text is a string resource looked up by the group's parentName. The same name
        // is stored on the card, so a click opens that group's news with the resource text as its
        // title.
        holder.headerName.setText(Config.getStringIdentifier(context, array.get(position).parentName));
        holder.headerCard.setTag(R.id.groupid, array.get(position).parentName);
        holder.headerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String groupId = (String) view.getTag(R.id.groupid);
                String groupName = context.getResources().getString(Config.getStringIdentifier(context, groupId));
                Config.startFeedActivity(context, NewsCursor.NewsType.GROUP_NEWS, groupId, groupName);
            }
        });
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recorded before convertView is replaced, so the scroll listener further down is added
        // only once per inflated row.
        boolean isNewRow = convertView == null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_magazine_body, viewGroup, false);
            holder.name = (AppCompatTextView) convertView.findViewById(R.id.name);
            ConfigFonts.changeTextViewFont(holder.name);
            holder.desc = (AppCompatTextView) convertView.findViewById(R.id.desc);
            ConfigFonts.changeTextViewFont(holder.desc);
            holder.list = (DiscreteScrollView) convertView.findViewById(R.id.magazine_list);
            holder.list.setHasFixedSize(true);
            // The carousel keeps three items off screen and animates snaps over 400 ms. Side
            // covers are scaled down to 90 percent around their bottom centre.
            holder.list.setOffscreenItems(3);
            holder.list.setItemTransitionTimeMillis(400);
            holder.list.setItemTransformer(new ScaleTransformer.Builder()
                    .setMaxScale(1f)
                    .setMinScale(0.9f)
                    .setPivotX(Pivot.X.CENTER)
                    .setPivotY(Pivot.Y.BOTTOM)
                    .build());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cover adapter lives on the Magazine, so rebinding a recycled row to the same group
        // reuses it instead of building another.
        if (array.get(position).getCoverAdapter() == null) {
            array.get(position).setCoverAdapter(new MagazineCoverAdapter(context, array.get(position).data));
        }
        holder.list.setAdapter(array.get(position).getCoverAdapter());
        // The start position is set again on every bind, so a carousel's earlier scroll position
        // is not kept across rebinds.
        if (holder.list.getAdapter().getItemCount() > 1) {
            holder.list.scrollToPosition(1);
        }
        // Title and description come from the cover the carousel starts on: the second when there
        // is more than one, else the only one.
        int shown = holder.list.getAdapter().getItemCount() > 1 ? 1 : 0;
        // data must hold at least one cover, since index 0 is read even when the carousel has no
        // items.
        holder.name.setText(array.get(position).data.get(shown).feedtitle);
        holder.desc.setText(array.get(position).data.get(shown).feedsubtitle);
        // Each bind turns outer scrolling off; it comes back only on a touch-up or after the
        // delayed reset that follows a cancel.
        onHorizontalListScroll.canScroll(false);
        // Rewritten on every bind, because a recycled carousel may now belong to another group.
        holder.list.setTag(R.id.holder, holder);
        holder.list.setTag(R.id.holder_position, position);
        holder.list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A down event disables outer scrolling and an up event enables it. A cancel
                // disables it and then re-enables it after 2000 ms through a Handler on the
                // calling thread's looper.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        if (onHorizontalListScroll != null) {
                            onHorizontalListScroll.canScroll(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (onHorizontalListScroll != null) {
                            onHorizontalListScroll.canScroll(true);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (onHorizontalListScroll != null) {
                            onHorizontalListScroll.canScroll(false);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (onHorizontalListScroll != null) {
                                    onHorizontalListScroll.canScroll(true);
                                }
                            }
                        }, 2000);
                        break;
                    default:
                        break;
                }
                // Returning false lets the carousel handle the event itself, so swipes still move
                // it.
                return false;
            }
        });

        // One scroll listener per carousel, added when its row is made; it reads the row from the
        // carousel's tags, so it serves every later bind.
        if (isNewRow) holder.list.addScrollListener(new DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScroll(float scrollPosition, @NonNull RecyclerView.ViewHolder currentHolder, @NonNull RecyclerView.ViewHolder newCurrent) {
                // Skips callbacks whose item view is not attached to a carousel.
                if (currentHolder.itemView.getParent() instanceof DiscreteScrollView) {
                    DiscreteScrollView hListView = (DiscreteScrollView) currentHolder.itemView.getParent();
                    ViewHolder holder = (ViewHolder) hListView.getTag(R.id.holder);
                    int holderPosition = (int) hListView.getTag(R.id.holder_position);

                    // Fade the title out while leaving the current cover and back in for the next one
                    float alpha = 1;
                    int pos;
                    // From 0 to ±0.5 the text belongs to the current cover and alpha falls from 1
                    // to 0. Past ±0.5 the text belongs to the new cover and alpha climbs back,
                    // reaching 1 at ±1. For 0.25, alpha is 0.5 on the current cover; for -0.75,
                    // alpha is 0.5 on the new cover.
                    if (scrollPosition > 0) {
                        if (scrollPosition < 0.5) {
                            alpha = 1 - scrollPosition * 2;
                            pos = currentHolder.getAdapterPosition();
                        } else {
                            alpha = (float) ((scrollPosition - 0.5) * 2);
                            pos = newCurrent.getAdapterPosition();
                        }
                    } else {
                        if (scrollPosition > -0.5) {
                            alpha = 1 + scrollPosition * 2;
                            pos = currentHolder.getAdapterPosition();
                        } else {
                            alpha = (float) ((-scrollPosition - 0.5) * 2);
                            pos = newCurrent.getAdapterPosition();
                        }
                    }
                    holder.name.setAlpha(alpha);
                    holder.desc.setAlpha(alpha);
                    // pos indexes the same data list that the cover adapter shows, so the text
                    // matches the cover under the fade.
                    holder.desc.setText(array.get(holderPosition).data.get(pos).feedsubtitle);
                    holder.name.setText(array.get(holderPosition).data.get(pos).feedtitle);
                }
            }
        });


        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Header ids are the Magazine id, so rows with equal ids share one sticky header;
        // getItemId returns the same value.
        return array.get(i).id;
    }

    @Override
    public int getCount() {
        return array == null ? 0 : array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return array.get(position).id;
    }

    class HeaderHolder {
        AppCompatTextView headerName;
        CardView headerCard;
    }

    class ViewHolder {
        DiscreteScrollView list;
        AppCompatTextView desc;
        AppCompatTextView name;
    }
}
