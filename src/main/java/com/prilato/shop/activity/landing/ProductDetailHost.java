/*
 * Callback through which the product adapter lets its activity fill the buy row.
 */
package com.prilato.shop.activity.landing;

import android.view.View;

public interface ProductDetailHost {
    void updateViewForDetails(View view);
}
