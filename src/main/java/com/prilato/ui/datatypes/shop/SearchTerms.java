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
     * goes first and only the 5 newest are kept.
     */
    public void addTerm(final String term) {
        if (!mSearchTerms.contains(term)) {
            List<String> newSearchTerms = new ArrayList<>();
            newSearchTerms.add(term);
            if (mSearchTerms.size() > 0) {
                newSearchTerms.addAll(mSearchTerms
                        .subList(0, Math.min(mSearchTerms.size(), NUMBER_OF_SUGGESTIONS - 1)));
            }
            mSearchTerms = newSearchTerms;
        }
    }
}
