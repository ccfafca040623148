/*
 * Builds one row for each AirRealTimeModel in a list of monitoring sites: site name, bracketed
 * KZJB tag, site id and seven raw readings, each shown as -- when missing. When any pollutant
 * sub-index is present, getView takes the largest one, shows it as the index and maps it to one of
 * six icons through ViewHolder.getPicByLev and levPics. It names the primary pollutant only above
 * 50. Each call inflates a fresh row and a fresh ViewHolder.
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
import com.zalterio.airqualitypublicjn.model.AirRealTimeModel;

import java.util.List;

public class HomePageSiteAdapter extends BaseAdapter {
    private Context context;
    private List<AirRealTimeModel> list;    
    private LayoutInflater vInflater;
	/**
	 * Indexed by the result of getPicByLev, which runs from 1 to 6. Slot 0 holds -1 only as filler
	 * and is never read.
	 */
	private int[] levPics = new int[]{-1,R.drawable.ico_daily_1,R.drawable.ico_daily_2,
			                                                             R.drawable.ico_daily_3,R.drawable.ico_daily_4,
			                                                             R.drawable.ico_daily_5,R.drawable.ico_daily_6};

    public HomePageSiteAdapter(Context context, List<AirRealTimeModel> rtlist) {  
        this.context = context;    
        list = rtlist;
        vInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return list.size() ;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the model.
        return position ;
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }
    public static class ViewHolder
    {
    	TextView pname;
		ImageView img;
		TextView sywrw;
		TextView api;
		TextView pm10;
		TextView pm2_5;
		TextView so2;
		TextView no2;
		TextView co;
		TextView o3_1;
		TextView o3_8;
		TextView kzjb;
		TextView sub_id;
		
		/**
		 * Looks up all thirteen child views once for a freshly inflated row. An id missing from
		 * the inflated layout leaves its field null.
		 */
		public ViewHolder(View v){
			pname = (TextView) v.findViewById(R.id.air_home_page_site_name);
			img = (ImageView) v.findViewById(R.id.air_home_page_site_img);
			sywrw = (TextView) v.findViewById(R.id.air_home_page_site_sywrw);
			api = (TextView) v.findViewById(R.id.air_home_page_site_api);
			pm10 = (TextView) v.findViewById(R.id.air_home_page_site_pm10);
			pm2_5 = (TextView) v.findViewById(R.id.air_home_page_site_pm2_5);
			so2 = (TextView) v.findViewById(R.id.air_home_page_site_so2);
			no2 = (TextView) v.findViewById(R.id.air_home_page_site_no2);
			co = (TextView) v.findViewById(R.id.air_home_page_site_co);
			o3_1 = (TextView) v.findViewById(R.id.air_home_page_site_o3_1);
			o3_8 = (TextView) v.findViewById(R.id.air_home_page_site_o3_8);
			sub_id = (TextView) v.findViewById(R.id.sub_id);
			kzjb = (TextView) v.findViewById(R.id.air_home_page_site_kzjb);
		}
		/**
		 * 获取图片在数组中的位置
		 * @param maxaqi
		 * @return
		 */
		private int getPicByLev(int maxaqi){
			// Each band includes its upper bound. 50 gives 1, 51 to 100 gives 2, and so on up to
			// values over 300, which give 6. For example, 120 falls in the 101 to 150 band and
			// returns 3, which picks ico_daily_3 from levPics. Zero or negative values give 1.
			int p = 1;
			if(maxaqi <= 50){
				p = 1;
			}else if(maxaqi<=100){
				p = 2;
			}else if(maxaqi<=150){
				p = 3;
			}else if(maxaqi<=200){
				p = 4;
			}else if(maxaqi<=300){
				p = 5;
			}else if(maxaqi>300){
				p = 6;
			}
			return p;
		}
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {        
		// The incoming convertView is always replaced, so no row is recycled. Passing parent with
		// false applies the parent's layout params without attaching the row, because the list
		// attaches it itself.
		convertView = vInflater.inflate(R.layout.air_home_page_site_dialog_list_item, parent,false);
		ViewHolder holder = new ViewHolder(convertView);
            AirRealTimeModel m =  list.get(position);
            // A null model leaves the freshly inflated row exactly as the layout draws it.
            if(m != null){
            // Since && binds tighter than ||, this asks whether at least one of the seven
            // sub-index strings is non-empty. When none is, the index, icon and primary pollutant
            // keep their layout text.
            if(m.PM2_5Iaqi !=null && !m.PM2_5Iaqi.equals("") || m.PM10Iaqi !=null && !m.PM10Iaqi.equals("")
            		|| m.SO2Iaqi !=null && !m.SO2Iaqi.equals("") || m.NO2Iaqi !=null && !m.NO2Iaqi.equals("")
            		|| m.COIaqi !=null && !m.COIaqi.equals("") || m.O3_1Iaqi !=null && !m.O3_1Iaqi.equals("") || m.O3_8Iaqi !=null && !m.O3_8Iaqi.equals("")){
            	String sywrw = "";
            	// The running maximum starts at 0 and changes only on a strictly larger value, so
            	// on a tie the pollutant checked first keeps the name. The order is PM10, PM2_5,
            	// SO2, NO2, CO, O3_8, then O3_1. For example, PM10 at 80 and PM2_5 at 80 give 80
            	// with PM10 named. Each present string must parse as an integer.
            	int maxaqi = 0,picPos = 1;
            	if(m.PM10Iaqi !=null && !m.PM10Iaqi.equals("")){
            		if(maxaqi < Integer.valueOf(m.PM10Iaqi)){
            			maxaqi = Integer.valueOf(m.PM10Iaqi);
            			sywrw = m.AirPM10Name;
            		}
            		
            	}
            	if(m.PM2_5Iaqi !=null && !m.PM2_5Iaqi.equals("")){
            		if(maxaqi < Integer.valueOf(m.PM2_5Iaqi)){
            			maxaqi = Integer.valueOf(m.PM2_5Iaqi);  
            			sywrw = m.AirPM2_5Name;
            		}
            	}
            	if(m.SO2Iaqi !=null && !m.SO2Iaqi.equals("")){
            		if(maxaqi < Integer.valueOf(m.SO2Iaqi)){
            			maxaqi = Integer.valueOf(m.SO2Iaqi); 
            			sywrw = m.AirSO2Name;
            		}
            	}
            	if(m.NO2Iaqi !=null && !m.NO2Iaqi.equals("")){
            		if(maxaqi < Integer.valueOf(m.NO2Iaqi)){
            			maxaqi = Integer.valueOf(m.NO2Iaqi);
            			sywrw = m.AirNO2Name;
            		}
            	}
            	if(m.COIaqi !=null && !m.COIaqi.equals("")){
            		if(maxaqi < Integer.valueOf(m.COIaqi)){
            			maxaqi = Integer.valueOf(m.COIaqi);   
            			sywrw = m.AirCOName;
            		}
            	}
            	if(m.O3_8Iaqi !=null && !m.O3_8Iaqi.equals("")){
            		if(maxaqi < Integer.valueOf(m.O3_8Iaqi)){
            			maxaqi = Integer.valueOf(m.O3_8Iaqi);  
            			sywrw = m.AirO3_8Name;
            		}
            	}
            	if(m.O3_1Iaqi !=null && !m.O3_1Iaqi.equals("")){
            		if(maxaqi < Integer.valueOf(m.O3_1Iaqi)){
            			maxaqi = Integer.valueOf(m.O3_1Iaqi); 
            			sywrw = m.AirO3_1Name;
            		}
            	}   
            	holder.api.setText(""+maxaqi);
            	picPos = holder.getPicByLev(maxaqi);
            	//修改级别图片
            	holder.img.setImageResource(levPics[picPos]);
            	//取出首要污染物
				if(sywrw !=null && !"".equals(sywrw) && maxaqi > 50){
					holder.sywrw.setText("首要污染物:"+sywrw);
				}else{
					holder.sywrw.setText("首要污染物:--");
				}
            }
            holder.pname.setText((m.pName != null && !"".equals(m.pName)) ?m.pName: "--");
            // Site 371 shows a fixed bracketed label in place of its own KZJB text. For any site,
            // a null or empty KZJB clears the tag.
            if("371".equals(m.SubID)){
            	holder.kzjb.setText((m.KZJB !=null && !"".equals(m.KZJB))? "[清洁对照点]": "");
        	}else{
        		holder.kzjb.setText((m.KZJB !=null && !"".equals(m.KZJB))? "[" + m.KZJB + "]": "");
        	}
        	
            // Raw readings are shown as given, without parsing, with -- for null or empty.
            holder.pm10.setText((m.PM10value != null && !"".equals(m.PM10value)) ?m.PM10value: "--");
            holder.pm2_5.setText((m.PM2_5value != null && !"".equals(m.PM2_5value)) ?m.PM2_5value: "--");
            holder.so2.setText((m.SO2value != null && !"".equals(m.SO2value)) ?m.SO2value: "--");
            holder.no2.setText((m.NO2value != null && !"".equals(m.NO2value)) ?m.NO2value: "--");
            holder.co.setText((m.COvalue != null && !"".equals(m.COvalue)) ?m.COvalue: "--");
            holder.o3_1.setText((m.O3_1value != null && !"".equals(m.O3_1value)) ?m.O3_1value: "--");
            holder.o3_8.setText((m.O3_8value != null && !"".equals(m.O3_8value)) ?m.O3_8value: "--");
            holder.sub_id.setText((m.SubID != null && !"".equals(m.SubID)) ?m.SubID: "--");
            }
            
        return convertView; 
    }
}
