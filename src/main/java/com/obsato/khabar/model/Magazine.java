/*
 * Groups a named set of provider feeds under an id, and keeps the adapter that shows their covers
 * alongside the data.
 */
package com.obsato.khabar.model;

import com.obsato.khabar.ui.adapter.home.MagazineCoverAdapter;

import java.util.List;

public class Magazine {
    public int id;
    public String parentName;
    public List<ProviderFeed> data;
    /**
     * Private field with a getter and setter, left null until setCoverAdapter is called.
     */
    private MagazineCoverAdapter coverAdapter;

    public MagazineCoverAdapter getCoverAdapter() {
        return coverAdapter;
    }

    public void setCoverAdapter(MagazineCoverAdapter coverAdapter) {
        this.coverAdapter = coverAdapter;
    }

    public Magazine(int id, String parentName, List<ProviderFeed> data) {
        this.id=id;
        this.parentName=parentName;
        this.data=data;
    }


    /**
     * Sets only the id; parentName and data stay null.
     */
    public Magazine(int id){
        this.id=id;
    }

}
