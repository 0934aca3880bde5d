/*
 * Models video-widget custom titles, with one Data entry per channel in table; each entry holds a
 * list of TextData, and only the first TextData is used. Accessors without a channel act on
 * channel 0 and swallow exceptions. The channel overloads first check that the index is below
 * table.size(), and otherwise return 0 or do nothing.
 */
package com.weldenor.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class VideoWidget{

    public VideoWidget() {
    }

    @Deprecated
    public VideoWidget(String mText) {
        // Builds a single-channel table with one enabled title; the text is escaped and Rect is
        // fixed at two 10000 entries.
        table = new ArrayList<>();
        TextData mTextData = new TextData();
        mTextData.Enable = 1;
        mTextData.Text = stringToUnicode(mText);
        mTextData.Rect = new ArrayList<>();
        mTextData.Rect.add(10000);
        mTextData.Rect.add(10000);

        List<TextData> mCustomTitle = new ArrayList<>();
        mCustomTitle.add(mTextData);
        Data mData = new Data();
        mData.CustomTitle = mCustomTitle;
        table.add(mData);
    }

    // Characters above 0xFF are written as \\u escapes
    private static String stringToUnicode(String string) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            // Example: 'é' (0xE9) is appended as is, while '中' (0x4E2D) becomes a backslash, the
            // letter u and the four lowercase hex digits 4e2d produced by %04x.
            if(c>=0 && c<=255){
                unicode.append(c);
            }else {
                unicode.append("\\u" + String.format("%04x", (int) c));

            }
        }
        return unicode.toString();
    }

    public String name;
    public List<Data> table;

    public int getVideoWidgetEnable(){
        try {
            return table.get(0).CustomTitle.get(0).Enable;
        }catch (Exception e)
        {
            return 0;
        }
    }

    public int getVideoWidgetEnable(int chn){
        if (table.size()>chn){
            try {
                return table.get(chn).CustomTitle.get(0).Enable;
            }catch (Exception e)
            {
                return 0;
            }
        }else {
            return 0;
        }
    }

    public void setVideoWidgetEnable(int eb){
        try {
            table.get(0).CustomTitle.get(0).Enable = eb;
        }catch (Exception e){
        }
    }

    public void setVideoWidgetEnable(int chn,int eb){
        if (table.size()>chn){
            // Unlike the setter without a channel, this one does not catch exceptions, so a
            // channel with a null or empty CustomTitle throws.
            table.get(chn).CustomTitle.get(0).Enable = eb;
        }
    }

    public void setVideoWidgetText(String mText){
        try {
            TextData mTextData = table.get(0).CustomTitle.get(0);
            mTextData.Text = stringToUnicode(mText);
            // Rect is replaced with a new two-element list on every text change, which discards
            // whatever it held before.
            mTextData.Rect = new ArrayList<>();
            mTextData.Rect.add(10000);
            mTextData.Rect.add(10000);
        }catch (Exception e){
        }
    }

    public void setVideoWidgetText(int chn,String mText){
        if (table.size()>chn){
            TextData mTextData = table.get(chn).CustomTitle.get(0);
            mTextData.Text = stringToUnicode(mText);
            mTextData.Rect = new ArrayList<>();
            mTextData.Rect.add(10000);
            mTextData.Rect.add(10000);
        }
    }


    public class Data{
        List<TextData> CustomTitle;
    }

    public class TextData{
        int Enable;
        String Text;
        int TextAlign;
        List<Integer> Rect;
    }

}
