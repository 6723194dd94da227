/*
 * Plain holder of region and version lists, created empty, plus a SearchResults value the
 * constructor leaves null; only the search results are readable.
 */
package com.lannorex.object;

import com.lannorex.utils.SearchResults;

import java.util.ArrayList;
import java.util.List;

public class Firmware {
    private List<Object> regionList;
    private List<Object> versionList;
    private SearchResults searchResults;

    public Firmware()
    {
        regionList = new ArrayList<Object>();
        versionList = new ArrayList<Object>();
    }

    public SearchResults getSearchResults() {
        return searchResults;
    }
}
