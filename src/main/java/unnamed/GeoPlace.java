/*
 * A place found by the weather location search: its name, its region (state and country) and its
 * coordinates.
 */
package unnamed;

public final class GeoPlace {
    public final String city;
    public final String region;
    public final float lat;
    public final float lon;

    public GeoPlace(String city, String region, float lat, float lon) {
        this.city = city;
        this.region = region;
        this.lat = lat;
        this.lon = lon;
    }
}
