/*
 * Lists stations found by a search, showing each name with the search keywords highlighted in a
 * fixed colour. A tapped station is reported through OnItemClickListener. setData replaces the
 * list and redraws, while setKeyWords only stores the keywords for the next bind, so set the
 * keywords before setData.
 */
package com.obveren.raisedust.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.raisedust.R;
import com.obveren.raisedust.eneity.HomeSiteData;
import com.obveren.raisedust.utils.StringUtils;

import java.util.List;

public class SearchStationListAdapter extends RecyclerView.Adapter<SearchStationListAdapter.ViewHolder> {
    private static final String TAG = "SiteListAdapter";
    private List<HomeSiteData.DataBean> data;
    private String keyWords;
    public OnItemClickListener onItemClickListener;


    /**
     * No redraw happens here, so rows already on screen keep their old highlighting until they
     * bind again.
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建一个view对象来承载item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_search, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        //对数据进行加载
        SpannableString spannableString = StringUtils.highLight(data.get(position).getName(), keyWords, "#697A91");
        holder.siteName.setText(spannableString);

        // The listener is read when the tap happens, so a listener set after binding still gets
        // taps. The station reported is the one at the position captured when the row was bound.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setData runs, shows no rows.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView siteName;

        public ViewHolder(View itemView) {
            super(itemView);
            siteName = itemView.findViewById(R.id.tv_station_name);
        }
    }


    /**
     * Stores the caller's list without copying it, then redraws all rows.
     */
    public void setData(List<HomeSiteData.DataBean> data) {

        this.data = data;
        notifyDataSetChanged();
    }


    /**
     * Receives the whole station record of the tapped row, not just its name.
     */
    public interface OnItemClickListener {
        void onItemClick(HomeSiteData.DataBean data);
    }
}
