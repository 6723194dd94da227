package normevik.com.objects;

import java.util.List;

/** A firmware search answer: the matching records and their total count. */
public class Firmware {

    private SearchResults searchResults;

    public SearchResults getSearchResults() {
        return searchResults;
    }

    public static class SearchResults {
        private int total;
        private List<Record> records;

        public int getTotal() {
            return total;
        }

        public List<Record> getRecords() {
            return records;
        }
    }
}
