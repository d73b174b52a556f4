// Part of the stand-ins for the AMap search service and the Places nearby-search web service: reads the
// POI file both answer from (class path /poi.csv, from stubs/resources; columns name,category,city,lat,lng,address).
package places;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiFile {
    public static List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PoiFile.class.getResourceAsStream("/poi.csv"), StandardCharsets.UTF_8))) {
            in.readLine();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                rows.add(line.split(",", -1));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    /** Rows of any of the "|"-separated categories within radius metres of (lat, lng). */
    public static List<String[]> near(String categories, double lat, double lng, double radius) {
        List<String> wanted = Arrays.asList(categories.split("\\|"));
        List<String[]> result = new ArrayList<>();
        for (String[] row : rows()) {
            if (wanted.contains(row[1]) && distance(lat, lng, Double.parseDouble(row[3]), Double.parseDouble(row[4])) <= radius) {
                result.add(row);
            }
        }
        return result;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
