// Stand-in for the FabOptions library (not served): a row of buttons, one for each item of the
// menu that app:button_menu names, each with that item's id and title.
package com.joaquimley.faboptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

public final class FabOptions extends LinearLayout {
    public FabOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        int menuId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "button_menu", 0);
        Menu menu = new PopupMenu(context, this).getMenu();
        new android.view.MenuInflater(context).inflate(menuId, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Button button = new Button(context);
            button.setId(item.getItemId());
            button.setText(item.getTitle());
            addView(button);
        }
    }

    /** The listener gets the clicks of every option button. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }
}
