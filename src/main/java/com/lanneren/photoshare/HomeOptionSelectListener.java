/*
 * Stores the value of the tapped dialog option in selectedGroup, looked up in optionMap by an
 * OrderedLabel key.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

import java.util.Map;

final class HomeOptionSelectListener implements DialogInterface.OnClickListener
{
    final HomePage page;

    HomeOptionSelectListener(HomePage homePage, Map map, String[] as)
    {
        page = homePage;
        optionMap = map;
        optionNames = as;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The lookup matches on the label alone, since OrderedLabel's equals and hashCode ignore
        // the position.
        page.selectedGroup = (String) optionMap.get(new OrderedLabel(optionNames[i], i + 1));
    }

    private final Map optionMap;
    private final String[] optionNames;
}
