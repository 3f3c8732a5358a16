/*
 * DialogFragment that hosts FragmentDialogResourcesList children in dialog_container and keeps the
 * chosen feeds and groups in two lists it passes to each child. Children call back through
 * OnProviderChange. Choosing a group pushes that group's feed list onto the child back stack. The
 * add and remove calls update the lists keyed by feed id or group id, so these callbacks never
 * leave an id twice. OK reports the combined size with both lists and dismisses; Clear empties
 * both lists and tells the visible child to clear.
 */
package com.obsato.khabar.ui.dialog;

import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.AppCompatButton;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.model.ProviderFeed;
import com.obsato.khabar.model.ProviderGroup;
import com.obsato.khabar.ui.fragment.dialog.FragmentDialogResourcesList;

import java.util.LinkedList;
import java.util.List;

/**
 * The search filter's choice of sources: the groups, and a group's feeds when an unchosen group is
 * tapped (Back returns to the groups). OK hands the chosen feeds and groups to the
 * OnDismissDialog; a count of 0 means all sources.
 */
public class ChooseDialog extends DialogFragment implements FragmentDialogResourcesList.OnProviderChange {

    public interface OnDismissDialog {
        void selectedItem(int count, List<ProviderFeed> feedList, List<ProviderGroup> groupList);
    }

    /**
     * The same list objects are handed to every child list, so selections made in any child land
     * here.
     */
    private final List<ProviderFeed> feeds = new LinkedList<>();
    private final List<ProviderGroup> groups = new LinkedList<>();
    private OnDismissDialog onDismissDialog;

    public void setOnDismissDialog(OnDismissDialog onDismissDialog) {
        this.onDismissDialog = onDismissDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose, container, false);
        AppCompatButton ok = (AppCompatButton) view.findViewById(R.id.ok);
        AppCompatButton clear = (AppCompatButton) view.findViewById(R.id.clear);
        ConfigFonts.changeTextViewFont(ok);
        ConfigFonts.changeTextViewFont(clear);
        ok.setOnClickListener(v -> {
            if (onDismissDialog != null) {
                // The count is feeds plus groups: two feeds and one group report 3, and nothing
                // chosen reports 0.
                onDismissDialog.selectedItem(feeds.size() + groups.size(), feeds, groups);
            }
            // The callback runs before dismiss, while both lists still hold the choices.
            dismiss();
        });
        clear.setOnClickListener(v -> {
            // Both lists are emptied first; the child fragment currently in the container is then
            // told to clear its own display.
            feeds.clear();
            groups.clear();
            ((FragmentDialogResourcesList) getChildFragmentManager().findFragmentById(R.id.dialog_container)).clearAll();
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on a fresh start; after recreation the child fragment manager restores the shown
        // list itself.
        if (savedInstanceState == null) {
            showList(null);
        }
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Back on key-up pops from a feed list to the groups. With an empty child back stack
            // it returns false, so the dialog handles Back as usual.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack();
                return true;
            }
            return false;
        });
    }

    /** The groups when group is null, otherwise that group's feeds. */
    private void showList(String group) {
        FragmentDialogResourcesList list = new FragmentDialogResourcesList();
        list.setProviderParent(group, feeds, groups, this);
        // The group list replaces without a back-stack entry, while each feed list is pushed under
        // its group name, so Back always returns to the groups.
        if (group == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.dialog_container, list).commit();
        } else {
            getChildFragmentManager().beginTransaction().replace(R.id.dialog_container, list).addToBackStack(group).commit();
        }
    }

    @Override
    public void setOnChooseGroup(String group) {
        showList(group);
    }

    @Override
    public void setOnAddRemoveFeed(boolean selected, ProviderFeed feed) {
        // Any entry with this feed id is dropped first, so selecting adds exactly one copy and
        // deselecting just removes it.
        removeFeed(feed.feedid);
        if (selected) {
            feeds.add(feed);
        }
    }

    @Override
    public void setOnAddRemoveGroup(boolean selected, ProviderGroup group) {
        // Iterates over a copy so that removing from groups inside the loop cannot break the
        // iteration.
        for (ProviderGroup chosen : new LinkedList<>(groups)) {
            // Matched by groupid rather than by object, so a different instance of the same group
            // still replaces the old one.
            if (chosen.groupid.equals(group.groupid)) {
                groups.remove(chosen);
            }
        }
        if (selected) {
            groups.add(group);
        }
    }

    private void removeFeed(String feedid) {
        // Same copy-then-remove pattern as for groups, matched by feedid.
        for (ProviderFeed chosen : new LinkedList<>(feeds)) {
            if (chosen.feedid.equals(feedid)) {
                feeds.remove(chosen);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
