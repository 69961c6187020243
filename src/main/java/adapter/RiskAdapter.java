package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hihonor.fenranex.R;
import com.hihonor.fenranex.additional.FixRiskActivity;

import fixinfo.FixInfo;
import fixinfo.FixViewHolder;

import java.util.ArrayList;

/**
 * Rows of the risk fix screen. Each item keeps one row view for its whole life, because the item
 * writes its state straight into the views of its holder.
 */
public final class RiskAdapter extends BaseAdapter {
    public final ArrayList<FixInfo> items;

    public final FixRiskActivity activity;

    /**
     * Row view of each item, made on its first bind.
     */
    public final View[] rows;

    public RiskAdapter(ArrayList<FixInfo> items, FixRiskActivity activity) {
        this.items = items;
        this.activity = activity;
        this.rows = new View[items.size()];
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * The first bind gives the item its holder before refresh(), which fills the row and sets
     * isSafe; the title and later refreshes on resume follow from that.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = rows[position];
        if (row == null) {
            FixInfo item = items.get(position);
            row = LayoutInflater.from(activity).inflate(R.layout.fix_risk_item, parent, false);
            FixViewHolder holder = new FixViewHolder();
            holder.text = row.findViewById(R.id.fix_text);
            holder.icon = row.findViewById(R.id.fix_icon);
            holder.progress = row.findViewById(R.id.fix_progress);
            holder.button = row.findViewById(R.id.fix_button);
            item.viewHolder = holder;
            rows[position] = row;
            item.refresh();
            holder.button.setOnClickListener(item);
            activity.updateToolbarTitle();
            activity.needRefresh = true;
        }
        return row;
    }
}
