/*
 * Holds one provider group with its image link, a counter string, a selection flag and a phase
 * number.
 */
package com.obsato.khabar.model;

public  class ProviderGroup {
    public String groupid,  resImageLink, counter;
    public boolean selected = false;

    public int phase = 0;
    /**
     * The arguments come in the order groupid, counter, resImageLink, which is not the field
     * order.
     */
    public ProviderGroup( String groupid, String counter,String resImageLink) {
        this.groupid = groupid;
        this.resImageLink=resImageLink;
        this.counter=counter;
    }

}
