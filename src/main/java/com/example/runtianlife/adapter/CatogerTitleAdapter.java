/*
 * Shows one row per parent category from the static list Activity_FaBuService.child, each with a
 * title and a GridView of its child categories. Each grid is filled by FaBuSaiXuan_Adapter.
 * Tapping a child clears isselect on every child in every group and sets it only on the tapped
 * one. It then reports the parent id, the child id and the child name through
 * category.refreshData. It then calls notifyDataSetChanged, so every grid is rebuilt from the
 * updated flags.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.runtianlife.BendiService.Activity_FaBuService;
import com.example.runtianlife.Interface.getupdateCategory;
import com.example.runtianlife.common.bean.BnediServiceBean.InfoBean.childBean;
import com.example.sudu.R;

import java.util.List;

public class CatogerTitleAdapter extends BaseAdapter {
     Context context;
    /**
     * Hold the last selection; they are set in the click handler just before refreshData.
     */
    String cid,pid, name;
    List<childBean> childBeans;
     FaBuSaiXuan_Adapter mItemAdapter;
     getupdateCategory category;
    public CatogerTitleAdapter(Context context, getupdateCategory category) {
         this.context = context;
        this.category = category;
    }

    @Override
    public int getCount() {
        // The count comes from the static list, so changes made to it elsewhere show only after
        // notifyDataSetChanged.
        return Activity_FaBuService.child.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_service_title, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.gridView = (GridView) convertView.findViewById(R.id.categorygrid);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //赋值
        holder.title.setText(Activity_FaBuService.child.get(position).getPname());
        // Both fields are overwritten for each row, and every grid gets its own new adapter on
        // each bind.
        childBeans = Activity_FaBuService.child.get(position).getChildClass();
        mItemAdapter = new FaBuSaiXuan_Adapter(childBeans, context,category);
        // position, which is final, names the tapped group, and ps is the index of the child
        // tapped inside that group's grid.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int ps, long id) {
                List<childBean> childBeans;
                for(int j =0;j<Activity_FaBuService.child.size();j++){
                    childBeans = Activity_FaBuService.child.get(j).getChildClass();
                    // Every child in the other groups is cleared, so only one child in the whole
                    // list stays selected.
                    if(j!=position){
                        for(int i=0;i<childBeans.size();i++){
                            Activity_FaBuService.child.get(j).
                                    getChildClass().get(i).setIsselect(false);

                        }

                    }else if(j==position){
                        // Example: tapping child 2 of group 1 clears children 0, 1, 3 and so on,
                        // sets child 2, then calls refreshData with group 1's pid and child 2's
                        // cid and cname.
                        for(int i=0;i<Activity_FaBuService.child.get(position).getChildClass().size();i++){
                            Activity_FaBuService.child.get(j).
                                    getChildClass().get(i).setIsselect(false);
                            if(i==ps){
                                Activity_FaBuService.
                                        child.get(j).getChildClass().get(i).setIsselect(true);
                                cid = Activity_FaBuService.
                                        child.get(j).getChildClass().get(i).getCid();
                                pid = Activity_FaBuService.
                                        child.get(j).getPid();
                                name = Activity_FaBuService.
                                        child.get(j).getChildClass().get(i).getCname();
                                category.refreshData(pid,cid,name);
                            }
                        }
                    }
                }
                // Rebinds all rows so each grid adapter is recreated from the changed selection
                // flags.
                notifyDataSetChanged();
            }
        });
        // The adapter is set after the listener on every bind, so a recycled grid shows this row's
        // children.
        holder.gridView.setAdapter(mItemAdapter);
        return convertView;
    }


    class Holder {
        TextView title;
        GridView gridView;
    }


}
