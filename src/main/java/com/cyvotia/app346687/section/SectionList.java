package com.cyvotia.app346687.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app346687.R;

/**
 * Handles the display of the sections.  
 *
 */
public final class SectionList {
    
    /**
     * Each setup call replaces this adapter.
     */
    private static SectionAdapter adapter;
    
    /**
     * Sets up the section list view with its adapter and click listener.
     */
    public static final void setup(Activity activity, SectionClickListener listener) {
        
     // The activity's layout must contain R.id.section_list, or setAdapter is called on null.
     ListView view = (ListView) activity.findViewById(R.id.section_list);
     adapter = new SectionAdapter(activity);
     view.setAdapter(adapter);
     view.setOnItemClickListener(listener);
    }
    
}
