/*
 * Shows a full-width dialog that holds a FragmentSubResources child. Given a group, the dialog
 * takes its title from that group and hides the search box. With no group, pressing the keyboard's
 * search action passes the typed text to the child as keywords. The group has to be set before the
 * view is created, because both the child and the title read it there. OK only dismisses the
 * dialog.
 */
package com.obsato.khabar.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.obsato.khabar.R;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.model.ProviderGroup;
import com.obsato.khabar.ui.fragment.resources.FragmentSubResources;

/**
 * The feeds of one group to follow or leave, or, with no group, a keyword search over all feeds.
 */
public class SubResourcesDialog extends DialogFragment {

    /**
     * Null means search mode. The field is not put into the saved state, so a dialog recreated by
     * the framework starts with it null unless setGroup is called again.
     */
    private ProviderGroup group;

    public void setGroup(ProviderGroup group) {
        this.group = group;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sub_resources, container, false);
        AppCompatTextView title = (AppCompatTextView) view.findViewById(R.id.title);
        AppCompatEditText search = (AppCompatEditText) view.findViewById(R.id.search);
        AppCompatButton ok = (AppCompatButton) view.findViewById(R.id.ok);
        ConfigFonts.changeTextViewFont(title);
        ConfigFonts.changeTextViewFont(search);
        ConfigFonts.changeTextViewFont(ok);
        ok.setOnClickListener(v -> dismiss());

        // After a configuration change the restored child is already in the container and is
        // reused here. That keeps a second fragment from being stacked on it, but it also means
        // the group is passed only to a newly made child.
        FragmentSubResources feeds = (FragmentSubResources) getChildFragmentManager().findFragmentById(R.id.dialog_container);
        if (feeds == null) {
            feeds = new FragmentSubResources();
            feeds.setProviderGroup(group);
            // commit is asynchronous, so the child may not be attached yet when this method
            // returns; setKeywords is called only later, from a key press.
            getChildFragmentManager().beginTransaction().replace(R.id.dialog_container, feeds).commit();
        }
        if (group != null) {
            title.setText(Config.getStringIdentifier(getContext(), group.groupid));
            search.setVisibility(View.GONE);
        } else {
            // feeds is reassigned above and so is not effectively final; the lambda needs this
            // final copy.
            final FragmentSubResources searched = feeds;
            search.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searched.setKeywords(v.getText().toString());
                    return true;
                }
                // Returning false for any other action leaves it to the editor's default handling.
                return false;
            });
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done here rather than in onCreateView because the dialog's window exists only once the
        // dialog is created. It makes the window as wide as the screen, with a height that follows
        // the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
