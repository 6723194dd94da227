/*
 * Plain pairing of a title and a Drawable image, fixed at construction; only the title has a
 * getter.
 */
package com.lannorex.object;

import android.graphics.drawable.Drawable;

public class MoreCategoryItem {
    private String moreTitle;
    private Drawable img;

    public MoreCategoryItem(String moreTitle, Drawable img) {
        this.moreTitle = moreTitle;
        this.img = img;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

}
