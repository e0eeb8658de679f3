/*
 * Callback interface that receives the tapped view together with the selected Entity and its
 * Reference.
 */
package com.prilato.shop.activity;

import android.view.View;

import com.prilato.datatypes.service.Entity;
import com.prilato.datatypes.service.Reference;

interface OnEightListener {

    void onEightItemSelected(View v, Entity eight, Reference ref);
}
