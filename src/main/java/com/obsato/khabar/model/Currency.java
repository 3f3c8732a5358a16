/*
 * Holds a currency's price list and its update time; it is Serializable so it can be put in a
 * Bundle or Intent.
 */
package com.obsato.khabar.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Currency  implements Serializable{
    public Date updatedtime;
    public String currency;
    /**
     * Prices is also Serializable so that this list can be serialized with its parent; the list
     * object itself must be of a serializable type too.
     */
    public List<Prices> prices;

    public static  class Prices implements Serializable {
        public String name;
        public double value;
        public double difference;
        public double percentage;
    }
}
