/*
 * Builds one dialog page per real-time air record, showing the overall AQI, grade label and color,
 * tip text, face icon, update time, site name and seven pollutant readings. getView calls setDate
 * to turn the record's IAQI strings into seven AirPollutants fields, then getMax to bring the
 * highest IAQI to the front, and fills the page from that array. Each position's page is built
 * once and kept in lmap, so later calls for that position return the stored view without reading
 * the list again. setDate writes "0" back into the record for empty IAQI values, so displaying a
 * record also changes it.
 */
package com.zalterio.airqualitypublicjn.adapter.air;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.model.AirPollutants;
import com.zalterio.airqualitypublicjn.model.AirRealTimeModel;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.UtilTool;
import com.zalterio.airqualitypublicjn.view.ScrollTextView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 空气质量弹出框 适配器
 *
 * @类名：RealTimeDialogAdapter
 */
public class RealTimeDialogAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<AirRealTimeModel> list;
    /**
     * Per-row pollutant objects shared between setDate and getView: setDate rebuilds them for each
     * record with data and getMax reads them right after, so they only ever hold the latest
     * record's values.
     */
    private AirPollutants pm10poll;
    private AirPollutants pm2_5poll;
    private AirPollutants copoll;
    private AirPollutants so2poll;
    private AirPollutants no2poll;
    private AirPollutants o3_1poll;
    private AirPollutants o3_8poll;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时", Locale.CHINA);
    /**
     * Maps a list position to its finished page; getView fills it and never clears it, so
     * convertView is not used and one view is kept per position.
     */
    HashMap<Integer,View> lmap=new HashMap<Integer,View>();

    /**
     * The list is kept by reference, and getCount reads its size on every call.
     */
    public RealTimeDialogAdapter(Context mContext, List<AirRealTimeModel> list) {
        this.context = mContext;
        this.list = list;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself rather than the record.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View v = null;
    	ViewHolder holder=null;
    	// A page is built and filled only the first time its position is asked for; the else
    	// branch returns the stored view and reads its holder back from the tag.
    	if(lmap.get(position)==null){
    		v=layoutInflater.inflate(R.layout.air_real_time_dialog_pager, null);
    		holder = new ViewHolder();
    		holder.aqi_title = (TextView) v.findViewById(R.id.aqi_title);
    		holder.air_dengji = (TextView) v.findViewById(R.id.air_dengji);
    		holder.jibie = (TextView) v.findViewById(R.id.jibie);
    		holder.showtip1 = (TextView) v.findViewById(R.id.showtip1);
    		holder.showcon1 = (TextView) v.findViewById(R.id.showcon1);
    		holder.showtip2 = (TextView) v.findViewById(R.id.showtip2);
    		holder.showcon2 = (TextView) v.findViewById(R.id.showcon2);
    		holder.showtip3 = (TextView) v.findViewById(R.id.showtip3);
    		holder.showcon3 = (TextView) v.findViewById(R.id.showcon3);
    		holder.showtip4 = (TextView) v.findViewById(R.id.showtip4);
    		holder.showcon4 = (TextView) v.findViewById(R.id.showcon4);
    		holder.showtip5 = (TextView) v.findViewById(R.id.showtip5);
    		holder.showcon5 = (TextView) v.findViewById(R.id.showcon5);
    		holder.showtip6 = (TextView) v.findViewById(R.id.showtip6);
    		holder.showcon6 = (TextView) v.findViewById(R.id.showcon6);
    		holder.showtip7 = (TextView) v.findViewById(R.id.showtip7);
    		holder.showcon7 = (TextView) v.findViewById(R.id.showcon7);
    		holder.shouyao = (TextView) v.findViewById(R.id.shouyao);
    		holder.updatetime = (ScrollTextView) v.findViewById(R.id.updatetime);
    		holder.tip = (TextView) v.findViewById(R.id.tip);
    		holder.ion = (ImageView) v.findViewById(R.id.ion);
    		holder.sitename = (TextView) v.findViewById(R.id.sitename);
    		
    		AirRealTimeModel airRT = list.get(position);
    		String ariqudengji = null;
            // A null record leaves the inflated page unfilled, but it is still stored in lmap
            // below.
            if (airRT != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时");
                // 发布时间
                if (airRT.time == null) {
                    holder.updatetime.setText("暂无时间记录");
                } else {
                    holder.updatetime.setText("更新于" + format.format(airRT.time));
                }
                // Filling goes ahead only if at least one of the seven IAQI strings is non-empty;
                // otherwise only the dash tip and the site name are set.
                if ((airRT.PM2_5Iaqi != null && !airRT.PM2_5Iaqi.equals(""))
                        || (airRT.PM10Iaqi != null && !airRT.PM10Iaqi.equals(""))
                        || (airRT.SO2Iaqi != null && !airRT.SO2Iaqi.equals(""))
                        || (airRT.NO2Iaqi != null && !airRT.NO2Iaqi.equals(""))
                        || (airRT.COIaqi != null && !airRT.COIaqi.equals(""))
                        || (airRT.O3_1Iaqi != null && !airRT.O3_1Iaqi.equals(""))
                        || (airRT.O3_8Iaqi != null && !airRT.O3_8Iaqi.equals(""))) {
                    // setDate must run before getMax, because getMax reads the fields setDate
                    // fills and parses every iaqi as an integer, which setDate allows for empty
                    // values by turning them into "0".
                    setDate(airRT);
                    AirPollutants[] polliaqi = getMax(pm10poll, pm2_5poll, copoll, so2poll, no2poll, o3_1poll, o3_8poll);

                    holder.aqi_title.setTextSize(30);
                    // Since setDate has already written "0" into empty slots, this second test
                    // passes only when some IAQI is non-zero; an all-zero record keeps the title
                    // as laid out and gets a dash tip, while the seven reading rows below are
                    // still filled.
                    if ((airRT.PM2_5Iaqi != null && !airRT.PM2_5Iaqi.equals("") && !airRT.PM2_5Iaqi.equals("0"))
                            || (airRT.PM10Iaqi != null && !airRT.PM10Iaqi.equals("") && !airRT.PM10Iaqi.equals("0"))
                            || (airRT.SO2Iaqi != null && !airRT.SO2Iaqi.equals("") && !airRT.SO2Iaqi.equals("0"))
                            || (airRT.COIaqi != null && !airRT.COIaqi.equals("") && !airRT.COIaqi.equals("0"))
                            || (airRT.NO2Iaqi != null && !airRT.NO2Iaqi.equals("") && !airRT.NO2Iaqi.equals("0"))
                            || (airRT.O3_8Iaqi != null && !airRT.O3_8Iaqi.equals("") && !airRT.O3_8Iaqi.equals("0"))
                            || (airRT.O3_1Iaqi != null && !airRT.O3_1Iaqi.equals("") && !airRT.O3_1Iaqi.equals("0"))) {
                        // Slot 0 of getMax's array holds the highest IAQI, and that value is shown
                        // as the overall AQI.
                        holder.aqi_title.setText(polliaqi[0].iaqi);
                        // 空气质量等级
                        
                        String wentip="温情提示：";
                        // The grade string returned here picks the label color, label, tip text
                        // and face icon below; a string matching none of the six grades leaves
                        // those views as inflated. The parse throws NumberFormatException if the
                        // top iaqi is not integer text.
                        ariqudengji = UtilTool.JudgeAirQu(Integer.valueOf(polliaqi[0].iaqi));
                        holder.jibie.setText(ariqudengji);
                        if (ariqudengji.equals("一级")) {
                        	
                            holder.air_dengji.setTextColor(Color.rgb(25, 180, 27));
                            holder.air_dengji.setText("优");
                            holder.tip.setText(wentip+Constant.tip[0]);
                            holder.ion.setImageResource(R.drawable.face1);
                            
                        } else if (ariqudengji.equals("二级")) {
                            holder.air_dengji.setTextColor(Color.rgb(229, 210, 0));
                            holder.air_dengji.setText("良");
                            holder.tip.setText(wentip+Constant.tip[1]);
                            holder.ion.setImageResource(R.drawable.face2);
                            
                        } else if (ariqudengji.equals("三级")) {
                            holder.air_dengji.setTextColor(Color.rgb(228, 120, 51));
                            holder.air_dengji.setText("轻度污染");
                            holder.tip.setText(wentip+Constant.tip[2]);
                            holder.ion.setImageResource(R.drawable.face3);
                            
                        } else if (ariqudengji.equals("四级")) {
                            holder.air_dengji.setTextColor(Color.RED);
                            holder.air_dengji.setText("中度污染");
                            holder.tip.setText(wentip+Constant.tip[3]);
                            holder.ion.setImageResource(R.drawable.face4);
                        } else if (ariqudengji.equals("五级")) {
                            // Grades five and six take their colors from resources; the four lower
                            // grades use fixed RGB values or Color.RED.
                            holder.air_dengji.setTextColor(context.getResources().getColor(R.color.zise));
                            holder.air_dengji.setText("重度污染");
                            holder.tip.setText(wentip+Constant.tip[4]);
                            holder.ion.setImageResource(R.drawable.face5);
                        } else if (ariqudengji.equals("六级")) {
                            holder.air_dengji.setTextColor(context.getResources().getColor(R.color.hehongse));
                            holder.air_dengji.setText("严重污染");
                            holder.tip.setText(wentip+Constant.tip[5]);
                            holder.ion.setImageResource(R.drawable.face6);
                        }
                        
                        // At grade one no pollutant is named as primary, so a dash replaces
                        // polliaqi[0].name.
                        holder.shouyao.setText("首要污染物："+ (ariqudengji.equals("一级") ? "--" : polliaqi[0].name));
                    } else {
                        holder.tip.setText("温情提示：--");
                    }
                    // The reading rows follow the array order left by getMax. Row one is the
                    // highest IAQI, and the rest keep whatever order its swaps produced. Each row
                    // shows iaqi_real, which is "--" for an empty reading rather than the "0" used
                    // for ranking.
                    holder.showtip1.setText(polliaqi[0].name);
                    holder.showcon1.setText(polliaqi[0].iaqi_real);
                    holder.showtip2.setText(polliaqi[1].name);
                    holder.showcon2.setText(polliaqi[1].iaqi_real);
                    holder.showtip3.setText(polliaqi[2].name);
                    holder.showcon3.setText(polliaqi[2].iaqi_real);
                    holder.showtip4.setText(polliaqi[3].name);
                    holder.showcon4.setText(polliaqi[3].iaqi_real);
                    holder.showtip5.setText(polliaqi[4].name);
                    holder.showcon5.setText(polliaqi[4].iaqi_real);

                    holder.showtip6.setText(polliaqi[5].name);
                    holder.showcon6.setText(polliaqi[5].iaqi_real);
                    holder.showtip7.setText(polliaqi[6].name);
                    holder.showcon7.setText(polliaqi[6].iaqi_real);
                    
                } else {
                    holder.tip.setText("温情提示：--");
                }
                holder.sitename.setText(airRT.pName);
            }
            // The page is stored before it is returned, so this position is never rebuilt, even if
            // its record in the list changes later.
            lmap.put(position, v);
            v.setTag(holder);
    	}else{
    		v=lmap.get(position);
    		holder=(ViewHolder) v.getTag();
    	}

		return v;
    }
    
    /**
     * Holds the looked-up child views of one page; getView attaches it as the page tag and reads
     * it back for stored pages.
     */
    public static class ViewHolder{
        TextView aqi_title;
        TextView air_dengji;
        TextView jibie;
        TextView showtip1;
        TextView showcon1;
        TextView showtip2;
        TextView showcon2;
        TextView showtip3;
        TextView showcon3;
        TextView showtip4;
        TextView showcon4;
        TextView showtip5;
        TextView showcon5;
        TextView showtip6;
        TextView showcon6;
        TextView showtip7;
        TextView showcon7;
        TextView shouyao;
        ScrollTextView updatetime;
        TextView tip;
        ImageView ion;
        TextView sitename;
    }
    
    

    /**
     * 根据实时数据生成各污染物对象，空值按 "0" 处理并显示 "--"
     *
     * @param airRealTime
     */
    private void setDate(AirRealTimeModel airRealTime) {
    	 // Each of the seven blocks first copies the raw IAQI into iaqi_real. If the value is
    	 // empty, it writes "0" into both the record field and iaqi and replaces iaqi_real with
    	 // "--". Non-empty text passes unchanged into both iaqi and iaqi_real.
    	 pm10poll = new AirPollutants();
         pm10poll.setIaqi_real(airRealTime.PM10Iaqi);
         if(airRealTime.PM10Iaqi==null||airRealTime.PM10Iaqi.equals("")){
        	 airRealTime.PM10Iaqi="0";
        	 pm10poll.setIaqi_real("--");
         }
         pm10poll.setIaqi(airRealTime.PM10Iaqi);
         pm10poll.setId(airRealTime.AirPM10Id);
         pm10poll.setName("PM10");
         pm10poll.setValue(airRealTime.PM10value);

         pm2_5poll = new AirPollutants();
         pm2_5poll.setIaqi_real(airRealTime.PM2_5Iaqi);
         if(airRealTime.PM2_5Iaqi==null||airRealTime.PM2_5Iaqi.equals("")){
        	 airRealTime.PM2_5Iaqi="0";
        	 pm2_5poll.setIaqi_real("--");
         }
         pm2_5poll.setIaqi(airRealTime.PM2_5Iaqi);
         pm2_5poll.setId(airRealTime.AirPM2_5Id);
         pm2_5poll.setName("PM2.5");
         pm2_5poll.setValue(airRealTime.PM2_5value);

         copoll = new AirPollutants();
         copoll.setIaqi_real(airRealTime.COIaqi);
         if(airRealTime.COIaqi==null||airRealTime.COIaqi.equals("")){
        	 airRealTime.COIaqi="0";
        	 copoll.setIaqi_real("--");
         }
         copoll.setIaqi(airRealTime.COIaqi);
         copoll.setId(airRealTime.AirCOId);
         copoll.setName("CO");
         copoll.setValue(airRealTime.COvalue);

         so2poll = new AirPollutants();
         so2poll.setIaqi_real(airRealTime.SO2Iaqi);
         if(airRealTime.SO2Iaqi==null||airRealTime.SO2Iaqi.equals("")){
        	 airRealTime.SO2Iaqi="0";
        	 so2poll.setIaqi_real("--");
         }
         so2poll.setIaqi(airRealTime.SO2Iaqi);
         so2poll.setId(airRealTime.AirSO2Id);
         so2poll.setName("SO2");
         so2poll.setValue(airRealTime.SO2value);

         no2poll = new AirPollutants();
         no2poll.setIaqi_real(airRealTime.NO2Iaqi);
         if(airRealTime.NO2Iaqi==null||airRealTime.NO2Iaqi.equals("")){
        	 airRealTime.NO2Iaqi="0";
        	 no2poll.setIaqi_real("--");
         }
         no2poll.setIaqi(airRealTime.NO2Iaqi);
         no2poll.setId(airRealTime.AirNO2Id);
         no2poll.setName("NO2");
         no2poll.setValue(airRealTime.NO2value);

         o3_1poll = new AirPollutants();
         o3_1poll.setIaqi_real(airRealTime.O3_1Iaqi);
         if(airRealTime.O3_1Iaqi==null||airRealTime.O3_1Iaqi.equals("")){
        	 airRealTime.O3_1Iaqi="0";
        	 o3_1poll.setIaqi_real("--");
         }
         o3_1poll.setIaqi(airRealTime.O3_1Iaqi);
         o3_1poll.setId(airRealTime.AirO3_1Id);
         // The names set here are what the dialog's reading rows and its primary-pollutant line
         // display.
         o3_1poll.setName("O3-1");
         o3_1poll.setValue(airRealTime.O3_1value);

         o3_8poll = new AirPollutants();
         o3_8poll.setIaqi_real(airRealTime.O3_8Iaqi);
         if(airRealTime.O3_8Iaqi==null||airRealTime.O3_8Iaqi.equals("")){
        	 airRealTime.O3_8Iaqi="0";
        	 o3_8poll.setIaqi_real("--");
         }
         o3_8poll.setIaqi(airRealTime.O3_8Iaqi);
         o3_8poll.setId(airRealTime.AirO3_8Id);
         o3_8poll.setName("O3-8");
         o3_8poll.setValue(airRealTime.O3_8value);

    }

    /**
     * 将 iaqi 最大的污染物交换到首位
     *
     * @param iaqi1
     * @param iaqi2
     * @param iaqi3
     * @param iaqi4
     * @param iaqi5
     * @param iaqi6
     * @param iaqiO
     * @return
     * @方法：getMax
     */
    private AirPollutants[] getMax(AirPollutants iaqi1, AirPollutants iaqi2, AirPollutants iaqi3,
            AirPollutants iaqi4, AirPollutants iaqi5, AirPollutants iaqi6, AirPollutants iaqiO) {
        // A single pass swaps any larger element into slot 0, so only slot 0 is certain to be the
        // maximum. With IAQIs 40, 80, 30, 120 in the first four slots, i=1 gives 80, 40, 30, 120
        // and i=3 gives 120, 40, 30, 80. On ties the earlier argument stays in front, which favors
        // PM10 because of the order getView passes them in.
        AirPollutants[] temp = { iaqi1, iaqi2, iaqi3, iaqi4, iaqi5, iaqi6, iaqiO };
        AirPollutants old;
        for (int i = 0; i < temp.length; i++) {
            if (Integer.valueOf(temp[i].iaqi).intValue() > Integer.valueOf(temp[0].iaqi).intValue()) {
                old = temp[0];
                temp[0] = temp[i];
                temp[i] = old;
            }
        }

        return temp;
    }
}
