/*
 * Shows provider feeds in a dialog list with title, follower count, image and checkbox, and keeps
 * each ProviderFeed's selected flag in step with the user's choices. Both the checkbox and a tap
 * on the row change selected. When the hosting fragment is a FragmentDialogResourcesList, they
 * report the feed and its new state through changeFeed. Binding reads selected back into the
 * checkbox, so the flag, not the view, holds the state across recycling.
 */
package com.obsato.khabar.ui.adapter.search;

import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.ui.fragment.dialog.FragmentDialogResourcesList;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class ChooseSubResAdapter extends RecyclerView.Adapter<ChooseSubResAdapter.Holder> {

    private List<ProviderFeed> array;
    private Fragment fragment;

    public ChooseSubResAdapter(Fragment fragment, List<ProviderFeed> array) {
        this.fragment = fragment;
        this.array = array;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_dialog_resource, parent, false);
        Holder holder = new Holder(item);
        // Replaces the layout params so each row fills the list width and wraps its content
        // height.
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // Clearing the listener before setChecked keeps a recycled holder from reporting the
        // previous bind's feed.
        holder.checkBox.setOnCheckedChangeListener(null);
        ProviderFeed feed = array.get(position);
        holder.name.setText(feed.feedtitle);
        // The follower count is shown as given, with no label.
        holder.follower.setText(feed.followers);

        ImageManager.loadImage(fragment.getContext(),
                feed.feedimg,
                R.mipmap.placeholder,
                R.mipmap.placeholder,
                holder.img);

        holder.checkBox.setChecked(feed.selected);

        // The position tag lets the listeners find the feed of the latest bind.
        holder.checkBox.setTag(R.id.position, position);

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int position = (int) compoundButton.getTag(R.id.position);
                array.get(position).selected = isChecked;
                if (fragment instanceof FragmentDialogResourcesList) {
                    ((FragmentDialogResourcesList) fragment).changeFeed(isChecked, array.get(position));
                }
            }
        });
        holder.itemView.setTag(R.id.position, position);
        holder.itemView.setTag(R.id.holder, holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Holder holder = (Holder) view.getTag(R.id.holder);
                int position = (int) view.getTag(R.id.position);
                // Flips selected and asks for a rebind. The rebind sets the checkbox with its
                // listener detached, so only the call below reports the change to the fragment.
                array.get(position).selected = !array.get(position).selected;
                notifyItemChanged(position);

                if (fragment instanceof FragmentDialogResourcesList) {
                    ((FragmentDialogResourcesList) fragment).changeFeed(array.get(position).selected, array.get(position));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return array == null ? 0 : array.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        AppCompatTextView name;
        @BindView(R.id.follower_count)
        AppCompatTextView follower;
        @BindView(R.id.img)
        CircularImageView img;
        @BindView(R.id.checkbox)
        IndeterminateCheckBox checkBox;

        /**
         * Fonts are applied once per holder, after ButterKnife fills the fields.
         */
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ConfigFonts.changeTextViewFont(name);
            ConfigFonts.changeTextViewFont(follower);
            ConfigFonts.changeCheckBoxFont(checkBox);
        }
    }

}
