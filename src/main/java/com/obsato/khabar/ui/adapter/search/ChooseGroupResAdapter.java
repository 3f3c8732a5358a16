/*
 * Shows provider groups in a dialog list, each row with a name, an image and a tri-state checkbox.
 * Changes are reported to the hosting fragment when it is a FragmentDialogResourcesList. Checking
 * the box marks the group selected and calls changeGroup. Tapping the row either deselects a
 * selected group or, for an unselected one, asks the fragment to open that group's feed list via
 * changeFragment. The selected and phase flags on each ProviderGroup are the shared state that
 * binding reads and the listeners write.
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
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ImageManager;
import com.obsato.khabar.model.ProviderGroup;
import com.obsato.khabar.ui.fragment.dialog.FragmentDialogResourcesList;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class ChooseGroupResAdapter extends RecyclerView.Adapter<ChooseGroupResAdapter.Holder> {


    private List<ProviderGroup> array;
    private Fragment fragment;

    public ChooseGroupResAdapter(Fragment fragment, List<ProviderGroup> array) {
        this.fragment = fragment;
        this.array = array;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_dialog_main_resource, parent, false);
        Holder holder = new Holder(parentView);
        // Replaces the layout params so each row fills the list width and wraps its content
        // height.
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // The old listener is removed first. Otherwise setChecked below, on a recycled holder,
        // would fire it and rewrite selected or call changeGroup for the wrong group.
        holder.checkBox.setOnCheckedChangeListener(null);
        ProviderGroup group = array.get(position);
        if (group == null)
            return;
        try {
            // If the groupid cannot be resolved to a string resource, or setting it fails, the raw
            // groupid is shown instead.
            int name = Config.getStringIdentifier(fragment.getActivity(), group.groupid);
            holder.name.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
            holder.name.setText(group.groupid);
        }
        ImageManager.loadImage(fragment.getContext(),
                group.resImageLink,
                R.mipmap.placeholder,
                R.mipmap.placeholder,
                holder.img);

        holder.checkBox.setChecked(group.selected);
        // A nonzero phase puts the box in the indeterminate state after the checked state is set.
        if (group.phase != 0) {
            holder.checkBox.setIndeterminate(true);
        }
        // Listeners read the position from the view tag written on this bind.
        holder.checkBox.setTag(R.id.position, position);

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int position = (int) compoundButton.getTag(R.id.position);
                array.get(position).selected = isChecked;
                if (fragment instanceof FragmentDialogResourcesList) {
                    ((FragmentDialogResourcesList) fragment).changeGroup(isChecked, array.get(position));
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

                // Deselecting clears selected and phase before telling the fragment. An unselected
                // group instead opens its feeds through changeFragment and keeps its flags.
                if (array.get(position).selected) {
                    if (fragment instanceof FragmentDialogResourcesList) {
                        array.get(position).selected = false;
                        array.get(position).phase = 0;
                        ((FragmentDialogResourcesList) fragment).changeGroup(false, array.get(position));
                    }
                } else {
                    if (fragment instanceof FragmentDialogResourcesList) {
                        ((FragmentDialogResourcesList) fragment).changeFragment(array.get(position).groupid);
                    }
                }
                // Rebinds the row so the checkbox reflects the flags changed above.
                notifyItemChanged(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return array == null ? 0 : array.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        AppCompatTextView name;
        @BindView(R.id.img)
        CircularImageView img;
        @BindView(R.id.checkbox)
        IndeterminateCheckBox checkBox;

        /**
         * ButterKnife fills the annotated fields before fonts are applied to them.
         */
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ConfigFonts.changeTextViewFont(name);
            ConfigFonts.changeCheckBoxFont(checkBox);
        }
    }

}
