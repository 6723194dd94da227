package com.lannorex.utils;

import com.lannorex.object.Record;

import java.util.List;

/** The records part of a firmware search answer, with the total count of matches. */
public class SearchResults {

    private int total;
    private List<Record> records;

    public int getTotal() {
        return total;
    }

    public List<Record> getRecords() {
        return records;
    }
}
