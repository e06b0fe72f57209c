/*
 * Serves country names, per-country states and per-country formats from three JSON resources on
 * the classpath. Every public method first calls checkRepository, which loads all three maps on
 * the first call and reuses them afterwards. statesList and formatsList convert the stored entry
 * for one country code into a string map.
 */
package com.norsalix.sdk.resources;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Locations {

    private static Map<String, Object> formatsRepository;
    private static Map<String, Object> statesRepository;
    private static Map<String, String> countriesRepository;
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * Throwing here also blocks creation through reflection.
     */
    private Locations() {
        throw new IllegalStateException("Utility class");
    }

    private static void checkRepository() {
        // Only the countries map is checked, so loading is retried on later calls only while that
        // map is still null.
        if (countriesRepository == null) {
            try {
                InputStream countriesStream = Locations.class.getClassLoader().getResourceAsStream("countries.json");
                InputStream statesStream = Locations.class.getClassLoader().getResourceAsStream("states.json");
                InputStream formatsStream = Locations.class.getClassLoader().getResourceAsStream("formats.json");

                countriesRepository = mapper.readValue(countriesStream, new TypeReference<HashMap<String, String>>() {});
                statesRepository = mapper.readValue(statesStream, new TypeReference<HashMap<String, Object>>() {});
                formatsRepository = mapper.readValue(formatsStream, new TypeReference<HashMap<String, Object>>() {});
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Map<String, String> countriesList() {
        checkRepository();
        return countriesRepository;
    }

    public static Map<String, String> statesList(String country_code) {
        checkRepository();
        // An unknown country code gives a null entry, which convertValue returns as null.
        return mapper.convertValue(statesRepository.get(country_code), new TypeReference<HashMap<String, String>>() {});
    }

    public static Map<String, String> formatsList(String country_code) {
        checkRepository();
        return mapper.convertValue(formatsRepository.get(country_code), new TypeReference<HashMap<String, String>>() {});
    }

}
