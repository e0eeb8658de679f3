/*
 * Pairs a title with a list of Cards; the list reference is kept, so changes the caller makes to
 * it show in getCards.
 */
package com.prilato.ui.datatypes.shop;

import java.util.List;

class Eight {
    private final List<Card> mCards;
    private final String mTitle;

    public Eight(final String title, final List<Card> cards) {
        mCards = cards;
        mTitle = title;
    }

    public List<Card> getCards() {
        return mCards;
    }

    public String getTitle() {
        return mTitle;
    }
}
