/*
 * Extends e_2 with a constructor that passes 0 to the superclass.
 */
package ru.bp.fruits;

import com.bumptech.glide.e_2;

public final class MyAppGlideModule extends e_2 {

    public MyAppGlideModule() {
        super(0);
    }
}
