/*
 * Named nested list of Data rows; each Data holds one Level.
 */
package com.weldenor.sdk.model;

import java.util.List;

public class VideoInDenoise {
    public String name;
    public List<List<Data>> table;

    public class Data {
        public int Level;
    }
}
