package com.prilato.ui.datatypes.shop;

import java.util.ArrayList;
import java.util.List;

/*
 * Holds the recent search terms, newest first.
 * */

public class SearchTerms {
    private static final int NUMBER_OF_SUGGESTIONS = 5;
    private List<String> mSearchTerms;

    public SearchTerms() {
        mSearchTerms = new ArrayList<>();
    }

    public List<String> getSearchTerms() {
        return mSearchTerms;
    }

    /**
     * A term already in the list is ignored, so the order does not change. Otherwise the new term
     * goes first and older entries are cut: with 5 stored, the first 3 are kept, giving 4. With 3
     * stored, the first 2 are kept, giving 3.
     */
    public void addTerm(final String term) {
        if (!mSearchTerms.contains(term)) {
            List<String> newSearchTerms = new ArrayList<>();
            newSearchTerms.add(term);
            if (mSearchTerms.size() > 0) {
                newSearchTerms.addAll(mSearchTerms
                        .subList(0, mSearchTerms.size() == NUMBER_OF_SUGGESTIONS ? 3 : mSearchTerms.size() - 1));
            }
            mSearchTerms = newSearchTerms;
        }
    }
}
