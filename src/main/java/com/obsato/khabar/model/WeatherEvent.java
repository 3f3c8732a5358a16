package com.obsato.khabar.model;

import java.io.Serializable;
import java.util.List;

/**
 * A daily forecast as OpenWeatherMap's forecast/daily answers it: the city and one Data per day.
 */
public class WeatherEvent implements Serializable {

    /**
     * Every class is Serializable, so the whole forecast can travel in an Intent or Bundle.
     */
    public City city;
    public List<Data> list;

    public static class City implements Serializable {
        public String name;
    }

    public static class Data implements Serializable {
        /** The day, in seconds since 1970. */
        public long dt;
        public Temp temp;
        public double humidity;
        public double speed;
        public List<Weather> weather;
    }

    public static class Temp implements Serializable {
        public double day, min, max, night, eve, morn;
    }

    public static class Weather implements Serializable {
        public String description;
        public String icon;
    }
}
