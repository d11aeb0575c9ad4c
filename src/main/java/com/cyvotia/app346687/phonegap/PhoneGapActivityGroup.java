/*
 * Embeds PhoneGapActivity in this group through the LocalActivityManager, passing along this
 * activity's intent extras, and shows the child's window as its own content.
 */
package com.cyvotia.app346687.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Hosts PhoneGapActivity inside this activity group.
 */
public class PhoneGapActivityGroup extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = new Intent(this, PhoneGapActivity.class);
        // The extras are copied so the embedded activity gets the same data the tab received.
        intent.putExtras(getIntent().getExtras());
        Window window = getLocalActivityManager().startActivity(
                "PhoneGapActivity", 
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        );
        // The child's decor view becomes this group's entire content.
        setContentView(window.getDecorView());
    }

}
