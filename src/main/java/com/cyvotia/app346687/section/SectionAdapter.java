/*
 * Feeds the section list from the live config's modules, copied once at construction, so later
 * config changes are not reflected. Each row shows the module name and, when an icon is set, an
 * image decoded from the assets folder "tabbar_images/". Row views are reused through a ViewHolder
 * stored as the view's tag.
 */
package com.cyvotia.app346687.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.config.ModuleInfo;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List sections;

    public SectionAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Row order follows the modules map's iteration; SectionClickListener copies the same
        // values separately, so a position picks the same module only while both copies agree.
        sections = new ArrayList(SystemManager.getInstance().getLiveConfig().getConfig().getModules().values());
    }

    @Override
    public final int getCount() {
        return sections.size();
    }

    @Override
    public final Object getItem(int i) {
        return sections.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so one is inflated and given its holder;
        // otherwise the tag set earlier supplies the cached child views.
        if (view == null) {
            view = inflater.inflate(R.layout.section_entry, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.sectionIcon);
            holder.text = (TextView) view.findViewById(R.id.sectionName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ModuleInfo section = (ModuleInfo) sections.get(pos);

        holder.text.setText(section.getName());

        if (section.getIcon() != null) {
            // The icon is opened and decoded on every bind, with no caching; a missing asset is
            // reported and the row still shows its name.
            String filename = "tabbar_images/" + section.getIcon();
            InputStream is = null;
            try {
                is = activity.getAssets().open(filename);
                Bitmap b = BitmapFactory.decodeStream(is);
                holder.icon.setImageBitmap(b);
            } catch (IOException e) {
                ErrorReporter.report(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        }
        view.setTag(holder);
        return view;
    }


}
