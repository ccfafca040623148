/*
 * Builds one list row per real-time site record: site name, control-level tag, site id and six raw
 * concentration values, plus, when any IAQI is present, the highest IAQI with its level icon and
 * primary pollutant. getView inflates a new row on every call and binds it through a ViewHolder
 * built from that row. getPicByLev turns the AQI into an index into levPics. The adapter keeps no
 * state beyond the list it was given.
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

/**
 * 空气环境数据站点列表 弹出框适配器
 *
 * @类名：StateControlledDialogAdapter
 */
public class StateControlledDialogAdapter extends BaseAdapter {

    private Context context;
    private List<AirRealTimeModel> list;
    private LayoutInflater vInflater;
    /**
     * Index 0 is never selected, because getPicByLev returns 1 to 6; indices 1 to 6 are the level
     * icons in order.
     */
    private int[] levPics = {-1, R.drawable.ico_daily_1, R.drawable.ico_daily_2, R.drawable.ico_daily_3,
            R.drawable.ico_daily_4, R.drawable.ico_daily_5, R.drawable.ico_daily_6};
    
    public StateControlledDialogAdapter(Context applicationContext, List<AirRealTimeModel> list) {
        this.context = applicationContext;
        this.list = list;
        vInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not reused, so no earlier binding
        // carries over.
        View v = vInflater.inflate(R.layout.air_state_controlled_dialog_list_item, parent, false);
        ViewHolder view1Holder = new ViewHolder(v);
        AirRealTimeModel m = list.get(position);
        String sywrw = "";
        // The running maximum starts at 0 with an empty name, so a record whose IAQIs are all "0"
        // ends with AQI 0, the level-one icon and a dash for the primary pollutant.
        int maxAqi = 0;
        if (m != null) {
            // Only six IAQIs are tested and ranked here; O3_1 is not among them.
            if ((m.PM2_5Iaqi != null && !m.PM2_5Iaqi.equals(""))
                    || (m.PM10Iaqi != null && !m.PM10Iaqi.equals(""))
                    || (m.SO2Iaqi != null && !m.SO2Iaqi.equals(""))
                    || (m.NO2Iaqi != null && !m.NO2Iaqi.equals(""))
                    || (m.COIaqi != null && !m.COIaqi.equals(""))
                    || (m.O3_8Iaqi != null && !m.O3_8Iaqi.equals(""))) {
                
                // Because the comparison is strict, ties keep the pollutant checked first, in the
                // order PM10, PM2.5, SO2, NO2, CO, O3_8. For example, PM10 "80", PM2.5 "80" and
                // NO2 "95" give 95 with the NO2 name, and without NO2 they give 80 with the PM10
                // name. Non-integer IAQI text makes Integer.valueOf throw.
                if (m.PM10Iaqi != null && !m.PM10Iaqi.equals("") && maxAqi < Integer.valueOf(m.PM10Iaqi)){
                    maxAqi = Integer.valueOf(m.PM10Iaqi);
                    sywrw = m.AirPM10Name;
                }
                if (m.PM2_5Iaqi != null && !m.PM2_5Iaqi.equals("") && maxAqi < Integer.valueOf(m.PM2_5Iaqi)){
                    maxAqi = Integer.valueOf(m.PM2_5Iaqi);
                    sywrw = m.AirPM2_5Name;
                }
                if (m.SO2Iaqi != null && !m.SO2Iaqi.equals("") && maxAqi < Integer.valueOf(m.SO2Iaqi)){
                    maxAqi = Integer.valueOf(m.SO2Iaqi);
                    sywrw = m.AirSO2Name;
                }
                if (m.NO2Iaqi != null && !m.NO2Iaqi.equals("") && maxAqi < Integer.valueOf(m.NO2Iaqi)){
                    maxAqi = Integer.valueOf(m.NO2Iaqi);
                    sywrw = m.AirNO2Name;
                }
                if (m.COIaqi != null && !m.COIaqi.equals("") && maxAqi < Integer.valueOf(m.COIaqi)){
                    maxAqi = Integer.valueOf(m.COIaqi);
                    sywrw = m.AirCOName;
                }
                if (m.O3_8Iaqi != null && !m.O3_8Iaqi.equals("") && maxAqi < Integer.valueOf(m.O3_8Iaqi)){
                    maxAqi = Integer.valueOf(m.O3_8Iaqi);
                    sywrw = m.AirO3_8Name;
                }
                // AQI, icon and primary pollutant are shown when any of the six has a value.
                if ((m.PM2_5Iaqi != null && !m.PM2_5Iaqi.equals("")) || (m.PM10Iaqi != null && !m.PM10Iaqi.equals(""))
                        || (m.SO2Iaqi != null && !m.SO2Iaqi.equals("")) || (m.NO2Iaqi != null && !m.NO2Iaqi.equals(""))
                        || (m.COIaqi != null && !m.COIaqi.equals("")) || (m.O3_8Iaqi != null && !m.O3_8Iaqi.equals(""))) {
                    view1Holder.api.setText(maxAqi+"");
                    // getPicByLev uses inclusive upper bounds of 50, 100, 150, 200 and 300: 50
                    // maps to 1, 51 to 2, 120 to 3 and 301 to 6. The result indexes levPics
                    // directly.
                    view1Holder.img.setImageResource(levPics[view1Holder.getPicByLev(maxAqi)]);
                    // The primary pollutant is named only when a name was recorded and the AQI is
                    // above 50; at 50 or below a dash is shown.
                    view1Holder.sywrw.setText(
                            (sywrw == null || "".equals(sywrw))?"首要污染物:--":
                                (maxAqi>50)?"首要污染物:"+sywrw:"首要污染物:--");
                }
            }
            // The site fields are bound for every non-null record, even when no IAQI was present.
            view1Holder.pname.setText((m.pName==null||"".equals(m.pName))?"--":m.pName);
            // Site id "371" shows a fixed clean-control label instead of its KZJB text, but only
            // when KZJB is non-empty; an empty KZJB shows nothing for any site.
            if("371".equals(m.SubID)){
                view1Holder.kzjb.setText((m.KZJB==null||"".equals(m.KZJB))?"":"[清洁对照点]");
            }else{
                view1Holder.kzjb.setText((m.KZJB==null||"".equals(m.KZJB))?"":"["+m.KZJB+"]");
            }
            view1Holder.pm10.setText((m.PM10value==null||"".equals(m.PM10value))?"--":m.PM10value);
            view1Holder.pm2_5.setText((m.PM2_5value==null||"".equals(m.PM2_5value))?"--":m.PM2_5value);
            view1Holder.so2.setText((m.SO2value==null||"".equals(m.SO2value))?"--":m.SO2value);
            view1Holder.no2.setText((m.NO2value==null||"".equals(m.NO2value))?"--":m.NO2value);
            view1Holder.co.setText((m.COvalue==null||"".equals(m.COvalue))?"--":m.COvalue);
            // The O3 column shows the O3_1 concentration.
            view1Holder.o3.setText((m.O3_1value==null||"".equals(m.O3_1value))?"--":m.O3_1value);
            view1Holder.sub_id.setText((m.SubID==null||"".equals(m.SubID))?"--":m.SubID);
        }
        return v;
    }

    /**
     * Looks up the row's child views once, at construction; getView makes a fresh holder for each
     * row and does not attach it as a tag.
     */
    public static class ViewHolder{
        TextView pname;         //站名
        ImageView img;          //图片
        TextView sywrw;         //首要污染物
        TextView api;           //api
        TextView pm10;          //pm10
        TextView pm2_5;         //pm2.5
        TextView so2;           //so2
        TextView no2;           //no2
        TextView co;            //co
        TextView o3;            //o3
        TextView sub_id;
        TextView kzjb;          //控制级别
        
        public ViewHolder(View view) {
            this.pname = (TextView) view.findViewById(R.id.air_home_page_site_name);
            this.img = (ImageView) view.findViewById(R.id.air_home_page_site_img);
            this.sywrw = (TextView) view.findViewById(R.id.air_home_page_site_sywrw);
            this.api = (TextView) view.findViewById(R.id.air_home_page_site_api);
            this.pm10 = (TextView) view.findViewById(R.id.air_home_page_site_pm10);
            this.pm2_5 = (TextView) view.findViewById(R.id.air_home_page_site_pm2_5);
            this.so2 = (TextView) view.findViewById(R.id.air_home_page_site_so2);
            this.no2 = (TextView) view.findViewById(R.id.air_home_page_site_no2);
            this.co = (TextView) view.findViewById(R.id.air_home_page_site_co);
            this.o3 = (TextView) view.findViewById(R.id.air_home_page_site_o3);
            this.sub_id = (TextView) view.findViewById(R.id.sub_id);
            this.kzjb = (TextView) view.findViewById(R.id.air_home_page_site_kzjb);
        }

        /**
         * 根据空气质量api查询对应的空气质量图片
         * @param maxaqi
         * @return 
         * @方法：getPicByLev
         */
        private int getPicByLev(int maxaqi){
            /* "一级 优         小于或等于50 0-50
               二级 良         51-100 51-100
            三级 轻度污染 101-150 101-150
            四级 中度污染 151-200 151-200
            五级 重度污染 201-300 201-300
            六级 严重污染 大于300 301-500" */
            if(maxaqi <= 50)
                return 1;
            else if(maxaqi <= 100)
                return 2;
            else if(maxaqi <=150)
                return 3;
            else if(maxaqi <=200)
                return 4;
            else if(maxaqi <=300)
                return 5;
            else if(maxaqi > 300)
                return 6;
            return 1;
        }
        
    }
}
