/*
 * Adds letter headers to ContactsAdapter's rows and implements SectionIndexer over "#" plus A–Z
 * for fast scrolling. Each row's letter comes from the first character of its "pinyin" value. A
 * header shows wherever a row's letter differs from the row above, so each letter gets one header
 * only when rows are sorted by that letter.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 手机通讯录列表，按拼音首字母分组，支持快速滚动索引
 */
public class ContactSortLocalAdapter extends ContactsAdapter implements SectionIndexer {
    private static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public ContactSortLocalAdapter(Context context, List<Map<String, String>> contactData) {
        super(context, contactData);
    }

    /**
     * Uppercases pinyin and takes its first char; empty or non A–Z gives '#', e.g. "zhang" gives
     * 'Z' and "3ab" gives '#'.
     */
    private char letter(int position) {
        String pinyin = MapUtil.getString(contactData.get(position), "pinyin").toUpperCase(Locale.US);
        char c = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    @Override
    protected void bindSection(View row, int position) {
        char c = letter(position);
        boolean first = position == 0 || letter(position - 1) != c;
        View section = row.findViewById(R.id.section);
        section.setVisibility(first ? View.VISIBLE : View.GONE);
        TextView title = row.findViewById(R.id.section_title);
        if (title != null) title.setText(String.valueOf(c));
    }

    @Override
    public Object[] getSections() {
        String[] s = new String[SECTIONS.length()];
        for (int i = 0; i < s.length; i++) s[i] = String.valueOf(SECTIONS.charAt(i));
        return s;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Clamps the index, then returns the first row whose letter is at or past the section's
        // letter (or, for '#', exactly '#'). With rows A, B, D, section 'C' returns D's position;
        // past the last row it returns getCount().
        char c = SECTIONS.charAt(Math.max(0, Math.min(sectionIndex, SECTIONS.length() - 1)));
        for (int i = 0; i < getCount(); i++) {
            if (letter(i) >= c && c != '#' || letter(i) == c) return i;
        }
        return getCount();
    }

    @Override
    public int getSectionForPosition(int position) {
        // letter() only returns '#' or A–Z, so indexOf always finds it; '#' maps to section 0.
        return Math.max(0, SECTIONS.indexOf(letter(position)));
    }
}
