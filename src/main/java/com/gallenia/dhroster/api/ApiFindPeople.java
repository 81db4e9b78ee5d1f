/*
 * Declares two calls: one reports a latitude and longitude pair, the other starts a live session
 * by studio id. Each returns a String or throws ApiException, and the interface also carries the
 * module name and path constants.
 */
package com.gallenia.dhroster.api;

import com.gallenia.dhroster.exception.ApiException;

public interface ApiFindPeople {
    public static final String MOD_NAME = "FindPeople";
    public static final String NEARBY_UPDATE_LOCATION = "lbs/report";
    public static final String STUDIO_START_LIVE = "studio/start-live";

    String continueStartLive(String studioId) throws ApiException;

    String updateLocation(String latitude, String longitude) throws ApiException;
}
