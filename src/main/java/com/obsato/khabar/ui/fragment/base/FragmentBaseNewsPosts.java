/*
 * Holds one lazily created NewsCursor for subclasses, lets them restore it from a saved Bundle,
 * and opens the details pager with it. The cursor is shared: loadDetails records the visible
 * position on it and passes that same cursor to the pager, which is started for a result.
 */
package com.obsato.khabar.ui.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.obsato.khabar.config.ConfigPreference;
import com.obsato.khabar.model.NewsCursor;
import com.obsato.khabar.ui.activity.NewsDetailsPagerActivity;

public class FragmentBaseNewsPosts extends Fragment {

    protected static final int LOAD_DETAILS_CODE = 14;

    private NewsCursor newsCursor;

    private String getUserEmail() {
        return ConfigPreference.open(getActivity()).getUserEmail();
    }

    private String getUserId() {
        return ConfigPreference.open(getActivity()).getUserId();
    }


    /**
     * Creates an empty cursor on first use, so callers never see null.
     */
    protected NewsCursor getNewsCursor() {
        if(newsCursor == null )
            newsCursor = new NewsCursor();
        return newsCursor;
    }


    /**
     * The bundle must be non-null; a missing or differently typed "newsCursor" entry keeps the
     * current cursor.
     */
    protected void getSavedData(Bundle savedInstanceState) {
        Parcelable parcelable = savedInstanceState.getParcelable("newsCursor");
        if (parcelable instanceof NewsCursor) {
            newsCursor = (NewsCursor) parcelable;
        }
    }


    /**
     * The position is stored before the cursor goes into the intent, so the pager receives it.
     */
    public void loadDetails(int lastVisiblePosition) {
        getNewsCursor().lastVisiblePosition = lastVisiblePosition;
        Intent i = new Intent(getContext(), NewsDetailsPagerActivity.class);
        i.putExtra("newsCursor", getNewsCursor());
        startActivityForResult(i, LOAD_DETAILS_CODE);
    }

}
