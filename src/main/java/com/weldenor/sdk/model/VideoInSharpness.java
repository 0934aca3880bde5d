/*
 * Holds a sharpness level nested two lists deep; only table[0][0] is touched, and a missing entry
 * yields 0 on read and is ignored on write.
 */
package com.weldenor.sdk.model;

import java.util.List;

public class VideoInSharpness{
    public String name;
    public List<List<Data>> table;
    public VideoInSharpness() {
    }

    public int getLevel() {
        try{
            return table.get(0).get(0).Level;
        }catch (Exception e){
            return 0;
        }
    }

    public void setLevel(int mLevel){
        try{
            table.get(0).get(0).Level = mLevel;
        }catch (Exception e){
        }
    }

    public class Data{
        public int Level;
    }

}
