/*
 * Fills one disabled forecast row for each PredictionModel in the given list. getView either
 * reuses the ViewHolder held in a recycled row's tag or inflates a new row and stores its views
 * there. It then writes the date, the labelled pollutant, level and kind, and the advice text, and
 * picks a face image from the level. Because isEnabled is false for every position, no row reacts
 * to taps.
 */
package com.zalterio.airqualitypublicjn.adapter.air;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.model.PredictionModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class ForecastAdapter extends BaseAdapter {
	//首要污染物、指数级别、指数类别、前言策略
	private Context context;
	/**
	 * The caller's list is kept by reference, not copied. getCount and getView read it on each
	 * call, so changes show up when the list view next asks for rows.
	 */
	private List<PredictionModel> list;
	private LayoutInflater layoutInflater ;
	/**
	 * Every row shares this one formatter, which writes only month and day with Chinese unit
	 * marks, so the fifth of March shows as 03月05日.
	 */
	private SimpleDateFormat fomat = new SimpleDateFormat("MM月dd日");

    public ForecastAdapter(Context context, List<PredictionModel> list) {
        this.context = context;
        this.list = list ;
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return list.size() ;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PredictionModel, so code that needs the model must
        // read the list.
        return position ;
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null)
        {
            // Only new rows pay for inflation and the six view lookups. The holder stored as the
            // tag lets a recycled row skip findViewById.
            convertView = layoutInflater.inflate(R.layout.air_forecast_list_item,null);
            holder = new ViewHolder() ;
            holder.img_face1 = (ImageView)convertView.findViewById(R.id.img_face1);
            holder.txt_sywrw = (TextView)convertView.findViewById(R.id.txt_sywrw);
            holder.txt_zsjb = (TextView)convertView.findViewById(R.id.txt_zsjb);
            holder.txt_zslb = (TextView)convertView.findViewById(R.id.txt_zslb);
            holder.txt_jianyi = (TextView)convertView.findViewById(R.id.txt_jianyi);
            holder.txt_time1 = (TextView)convertView.findViewById(R.id.txt_time1);
            convertView.setTag(holder) ;
        }
        else
        {
           // A recycled view is filled again below with this position's forecast.
           holder = (ViewHolder)convertView.getTag() ;
        }
           PredictionModel pd =  list.get(position);
			holder.txt_time1.setText(fomat.format(pd.date));
			// Null or empty fields keep the text the row already holds (the layout's default on a
			// new row).
			if(pd.firstWRW != null && !"".equals(pd.firstWRW)){
				holder.txt_sywrw.setText("首要污染物："+pd.firstWRW);
			}
			
			if(pd.level != null && !"".equals(pd.level)){
				holder.txt_zsjb.setText("指数级别："+pd.level);
			}
			
			if(pd.kind != null && !"".equals(pd.kind)){
				holder.txt_zslb.setText("指数类别："+pd.kind);
			}
			
			if(pd.remark != null && !"".equals(pd.remark)){
				holder.txt_jianyi.setText(pd.remark);
			}
			// Levels must match exactly, including the space before 级; any other value keeps the
			// face the row already shows.
			if ("I 级".equals(pd.level)) {
				holder.img_face1.setImageResource(R.drawable.face1);                		
            } else if ("II 级".equals(pd.level)) {
            	holder.img_face1.setImageResource(R.drawable.face2);                  		
            } else if ("III 级".equals(pd.level)) {
            	holder.img_face1.setImageResource(R.drawable.face3);                  		
            } else if ("IV 级".equals(pd.level)) {
            	holder.img_face1.setImageResource(R.drawable.face4);                  		
            } else if ("V 级".equals(pd.level)) {
            	holder.img_face1.setImageResource(R.drawable.face5);                  		
            } else if ("VI 级".equals(pd.level)) {
            	holder.img_face1.setImageResource(R.drawable.face6);                  		
            }  

        return convertView;
    }
    /**
     * Holds the six child views of one row so that a recycled row can be refilled without looking
     * them up again.
     */
    static public class ViewHolder
    {
    	ImageView img_face1;
		TextView txt_sywrw;
		TextView txt_zsjb;
		TextView txt_zslb;
		TextView txt_jianyi;
		TextView txt_time1;
    }
	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so the list draws no selection and delivers no item clicks.
		return false;
	}
}
