package com.obsato.khabar.model;

/**
 * Where the device's IP address is, as ip-api's /json answers it.
 */
public class IPData {

    /**
     * Fields the answer leaves out stay null, or 0 for lat and lon.
     */
    private String city;
    private String countryCode;
    private String country;
    private double lat;
    private double lon;

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
