package com.welvevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.welvevan.R;
import com.welvevan.activity.FunctionActivity;

import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Integer> iconResIds;
    private List<String> gameKeys;
    private List<Integer> nameResIds;
    private Context context;

    public GuideAdapter(List<String> gameKeys,List<Integer> iconIds,List<Integer> nameIds,Activity activity) {
        super();
        context = activity;
        this.gameKeys=gameKeys;
        iconResIds=iconIds;
        nameResIds=nameIds;
    }

    @Override
    public int getItemCount() {
        return iconResIds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_guide, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        return new GuideViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {  //给第position个item设置数据
        final int iconId = iconResIds.get(position);
        final String gameKey=gameKeys.get(position);
        ((GuideViewHolder) holder).itemImage.setBackgroundResource(iconId);
        ((GuideViewHolder) holder).nameImage.setBackgroundResource(nameResIds.get(position));
        ((GuideViewHolder) holder).itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FunctionActivity.class);
                intent.putExtra("game",gameKey);
                context.startActivity(intent);
            }
        });
    }

    public static class GuideViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImage;
        private ImageView nameImage;
        public GuideViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.game_item_iv);
            nameImage = itemView.findViewById(R.id.game_item_name_iv);
        }
    }

}
