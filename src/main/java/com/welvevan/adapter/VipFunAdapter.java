package com.welvevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;

import com.welvevan.R;
import com.welvevan.account.VipInfo;
import com.welvevan.activity.OpenFunActivity;
import com.welvevan.util.PrefsHelper;

import java.io.Serializable;
import java.util.List;

public class VipFunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<VipInfo> vipList;
    String gameId;

    public VipFunAdapter(List<VipInfo> vipList, String gameId, Context context) {
        super();
        this.context = context;
        this.vipList = vipList;
        this.gameId=gameId;
    }

    @Override
    public int getItemCount() {
        return vipList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fun, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        return new FunViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {  //给第position个item设置数据
        String key=vipList.get(position).getKey();
        final String name =vipList.get(position).getName();
        ((FunViewHolder) holder).checkBox.setText(name);
        boolean isMy= PrefsHelper.getBoolean(context,gameId,"mystery",false);
        final boolean checked=PrefsHelper.getBoolean(context,gameId,key+"_type",false);
        ((FunViewHolder) holder).checkBox.setChecked(checked);

        if (key.equals("svip")||key.equals("mystery")||key.equals("fwg")||key.equals("ffh")){
            ((FunViewHolder) holder).checkBox.setTextColor(context.getResources().getColor(R.color.box_text));
        }else {
            ((FunViewHolder) holder).checkBox.setTextColor(context.getResources().getColor(R.color.other_text));
        }

        ((FunViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key=vipList.get(position).getKey();
                boolean isMy= PrefsHelper.getBoolean(context,gameId,"mystery",false);
                boolean isSvip= PrefsHelper.getBoolean(context,gameId,"svip",false);
                if (isMy){
                    PrefsHelper.setFlag(context,gameId,key,true);
                }else if (isSvip){
                    if (!key.equals("mystery") ){
                        PrefsHelper.setFlag(context,gameId,key,true);
                    }
                }
                isSvip= PrefsHelper.getBoolean(context,gameId,"svip",false);
                boolean isOpen = PrefsHelper.getBoolean(context,gameId,key,false);
                boolean isCk =PrefsHelper.getBoolean(context,gameId,key+"_type",false);
                if (isMy){
                    if (key.equals("svip")){
                        ((FunViewHolder) holder).checkBox.setChecked(!isCk);
                        setAllVipsChecked(vipList,!isCk);
                    }else {
                        ((FunViewHolder) holder).checkBox.setChecked(!isCk);
                        PrefsHelper.setFlag(context,gameId,key + "_type", !isCk);
                    }
                }else if (isSvip){
                    if (key.equals("mystery")){
                        ((FunViewHolder) holder).checkBox.setChecked(false);
                        Intent intent = new Intent(context, OpenFunActivity.class);
                        intent.putExtra("index", position);
                        intent.putExtra("type", vipList.get(position).getKey());
                        intent.putExtra("type_c", vipList.get(position).getName());
                        intent.putExtra("game", gameId);
                        intent.putExtra("viplist", (Serializable)vipList);
                        context.startActivity(intent);
                    }else {
                        if (key.equals("svip")){
                            ((FunViewHolder) holder).checkBox.setChecked(!isCk);
                            setAllVipsChecked(vipList,!isCk);
                        }else {
                            ((FunViewHolder) holder).checkBox.setChecked(!isCk);
                            PrefsHelper.setFlag(context, gameId, key + "_type", !isCk);
                        }
                    }
                }else if (isOpen){
                    if (key.equals("svip")){
                        ((FunViewHolder) holder).checkBox.setChecked(!isCk);
                        setAllVipsChecked(vipList,!isCk);
                    }else {
                        ((FunViewHolder) holder).checkBox.setChecked(!isCk);
                        PrefsHelper.setFlag(context, gameId, key + "_type", !isCk);
                    }
                }else{
                    ((FunViewHolder) holder).checkBox.setChecked(false);
                    Intent intent = new Intent(context, OpenFunActivity.class);
                    intent.putExtra("index", position);
                    intent.putExtra("type", vipList.get(position).getKey());
                    intent.putExtra("type_c", vipList.get(position).getName());
                    intent.putExtra("game", gameId);
                    intent.putExtra("viplist", (Serializable)vipList);
                    context.startActivity(intent);
                }
                notifyDataSetChanged();
            }
        });

    }

    public static class FunViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public FunViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.fun_item_ck);
        }
    }

    public void setAllVipsChecked(List<VipInfo> list,boolean value){
        for (int i=0;i<list.size();i++){
            if (!list.get(i).getKey().equals("mystery")){
                PrefsHelper.setFlag(context,gameId,list.get(i).getKey() + "_type", value);
            }
        }
    }

}
