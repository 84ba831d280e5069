/*
 * Feeds a list of SettingGroups to an ExpandableListView. Groups map to headers and each group's
 * items map to child rows, both displayed by resolved name. Views are reused through convertView
 * and filled in on every call. Ids are plain positions, and hasStableIds reports false to match.
 */
package pl.raldeza.androidmobill.main.models.settings.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.settings.SettingGroup;
import pl.raldeza.androidmobill.main.models.settings.SettingItem;

public class ExpandableSettingsListAdapter extends BaseExpandableListAdapter {

    private Context _context;

    private List<SettingGroup> settingGroups;


    public ExpandableSettingsListAdapter(Context context, List<SettingGroup> settingGroups) {
        _context = context;
        this.settingGroups = settingGroups;
    }

    /**
     * Returns Object as the base adapter requires; getChildView casts it back to SettingItem.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return this.settingGroups.get(groupPosition).getSettingItems().get(childPosition);
    }

    /**
     * Child ids are positions within a group, so the same id recurs in different groups.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SettingItem childSettingItem = (SettingItem) getChild(groupPosition, childPosition);

        // Inflates only when the list has no view to reuse; a reused view keeps its layout and
        // only has its text reset.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // from a parent.
            convertView = infalInflater.inflate(R.layout.expandable_item_simple_text_view, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.expandableItemTextView);

        txtListChild.setText(childSettingItem.getName());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.settingGroups.get(groupPosition).getSettingItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return this.settingGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return this.settingGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SettingGroup headerSettingGroup = (SettingGroup) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandable_group_simple_text_view, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.expandableGroupTextView);
        lblListHeader.setText(headerSettingGroup.getName());

        // A group with no items has no children to reveal, so its indicator image is hidden.
        if( headerSettingGroup.getItemCount() == 0 ) {

            ImageView imageView = (ImageView) convertView.findViewById(R.id.expandableGroupImageView);
            imageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child row reports itself selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
