/*
 * Checks the static country, state and format tables that Locations returns.
 */
package com.norsalix.sdk.resources;

import org.junit.Test;

import static org.junit.Assert.*;

public class LocationsTest {

    @Test
    public void listsCountriesStatesAndFormats() {
        assertEquals("Honduras", Locations.countriesList().get("HN"));
        // The Honduras table holds 18 states.
        assertEquals(18, Locations.statesList("HN").size());
        assertEquals("Texas", Locations.statesList("US").get("US-TX"));
        assertEquals("504", Locations.formatsList("HN").get("phone_code"));
        // An unknown country code gives null, not an empty map.
        assertNull(Locations.statesList("XX"));
        assertNull(Locations.formatsList("XX"));
    }

}
