/*
 * Shows monitoring stations on a Baidu map as coloured value badges and lets the user switch the
 * measured item, the map type and the centring on their own position. The page kind passed to the
 * constructor picks the item list, the row read from each lookup table and the endpoint that is
 * queried. Each overlay request shows dialog 259 and posts to the server through DoHttpRequest on
 * the thread pool. Its parse listener stores the reply in AirSubStationList or WasteSubStationList
 * and clears the map; its callback listener then redraws markers from that stored list. Zoom
 * changes redraw the same list, with or without station names.
 */
package com.zalterio.airqualitypublicjn.activity.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.model.SubStationModel;
import com.zalterio.airqualitypublicjn.model.WasteForMapModel;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.DoHttpRequest;
import com.zalterio.airqualitypublicjn.util.JsonHelper;
import com.zalterio.airqualitypublicjn.util.ThreadPoolUtils;
import com.zalterio.airqualitypublicjn.util.UtilTool;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

// 地图页面
@SuppressLint("ValidFragment")
public class MapFragment extends Fragment {
	
	View mView;
	// 百度地图
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	LocationClient mLocClient;
	BitmapDescriptor mCurrentMarker;
	/**
	 * Registered with mLocClient in onActivityCreated; it writes into mBaiduMap and reads
	 * isRequest and isFirstLoc.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Set by the location button so that the next fix recentres the map; the listener clears it
	 * after one move.
	 */
	boolean isRequest = false;
	/**
	 * Makes the first fix the client delivers recentre the map without a button press; cleared
	 * after that fix.
	 */
	boolean isFirstLoc = true;
	// 地图各按钮
	private ImageButton showLayerButton = null; // 地图图层 显示/隐藏
	private ImageButton showSearchButton = null; // 地图查询 显示/隐藏
	private ImageView plainLayerButton = null; // 普通图
	private ImageView satelliteLayerButton = null; // 卫星图
	private ImageButton locButton = null;   // 定位
	private LinearLayout mapLayer = null; 
	private LinearLayout mapChaxun = null; 
	private ListView listview_chaxun = null; // 污染物类型选择
	private ImageView img_standard = null; // 标准图片
	private TextView txt_info =null; // 污染物说明
	
	
	private View viewPop = null;
	
	/**
	 * Indexed by itemflag. initAQIOverLay is only reached with itemflag 2 or 3, so only the last
	 * two slots are read.
	 */
	private final String[] Server_URL_AQI={"","",Constant.GET_SUBSTATION_AIR_AQI,Constant.GET_SUBSTATION_AIR_WXTS }; // AQI位图接口
	
	/**
	 * Page kind from the constructor; the default constructor leaves it at -1. Rows of itemcode,
	 * itemname and itemTitle, and the unit array in initWaste, are indexed by it.
	 */
	private int Page_Flag = -1; // 具体类型
	/**
	 * Position last chosen in the item list; it picks the column of itemcode, itemname and
	 * itemTitle used by the waste request and its marker titles.
	 */
	private int item_index=0;
	/**
	 * Reply of the last air request, for both the per-item and the AQI endpoints; the zoom
	 * listener redraws from it without asking the server again.
	 */
	private List<SubStationModel> AirSubStationList = null; // 空气数据
	/**
	 * Reply of the last waste request; null until the first reply arrives or when parsing fails.
	 */
	private List<WasteForMapModel> WasteSubStationList = null; // 点位数据
	/**
	 * Item codes posted to the server, one row per page kind, in the order of getData's list. An
	 * entry such as "314,316" is sent as one string.
	 */
	private final String[][] itemcode={{},
			                        {"601","141","108","107","101","106"},{"314,316","311"},
			                        {"314","311"},{"311","316"},
			                        {"311","316"},{"201","203"} 
			                       };
	/**
	 * Item names written into waste marker titles, looked up by page kind and item_index.
	 */
	private final String[][] itemname={{},
			                        {"PM2.5","NO2","O3","PM10","SO2","CO","AQI","温馨提示"},{"COD","氨氮"},
			                        {"CODMn","氨氮"},{"COD","氨氮"},
			                        {"COD","氨氮"},{"SO2","NOx"}
			                       };
	/**
	 * Labels for the hourly and 24-hour averages, used when itemflag is 0.
	 */
	private final String[] itemtime1={"最近１小时平均值：    ","最近２４小时平均值："};
	/**
	 * Labels for the hourly and 8-hour averages, used when itemflag is 1.
	 */
	private final String[] itemtime2={"最近１小时平均值：","最近８小时平均值："};
	/**
	 * Text shown in txt_info for each page kind and item position; for the air page, position 6 is
	 * AQI and position 7 is the hint view.
	 */
	private final String[][] itemTitle = {
										{},
										{"PM2.5浓度 单位:μg/m3",
											"NO2浓度 单位:μg/m3",
		                               		"O3浓度 单位:μg/m3",
		                               		"PM10浓度 单位:μg/m3",
		                               		"SO2浓度 单位:μg/m3",
		                               		"CO浓度 单位:μg/m3",
		                               		"AQI指数",
		                               		"温馨提示"
		                               },
		                               {
		                               		"COD浓度 单位mg/l",
		                               		"氨氮浓度 单位mg/l"
		                               },
		                               {
		                               		"COD浓度 单位mg/l",
		                               		"氨氮浓度 单位mg/l"
		                               },
		                               {
		                               		"COD浓度 单位mg/l",
		                               		"氨氮浓度 单位mg/l"
		                               },
		                               {
		                            		"COD浓度 单位mg/l",
		                            		"氨氮浓度 单位mg/l"
		                               },
		                               {
		                            		"SO2浓度 单位mg/m3",
		                            		"NOx浓度 单位mg/m3"
		                               }
	                                  };
	/**
	 * Outdoor advice for levels Ⅰ to Ⅵ, in order; SetAQIData writes the chosen text followed by
	 * its position, and initAir uses that position to pick a face image.
	 */
	private final String[] CXJY={"非常适宜户外活动或锻炼","适宜户外活动或锻炼","减少户外锻炼","停止户外锻炼，减少户外活动","不适宜户外活动，户外活动时应佩戴口罩","取消不必要的户外活动"};
	
	// 各级别对应的颜色
	private final int[] colorArr = {
			R.color.aircolor1,
			R.color.aircolor2,
			R.color.aircolor3,
			R.color.aircolor4,
			R.color.aircolor5,
			R.color.aircolor6,
	};
	
	private final String itemunit="μg/m3";
	private int itemflag = 0; // 数据类型标识符 0:小时/24小时 1:小时/8小时 2:AQI 3:实时AQI
	
	/**
	 * Read by the three Set...Data methods: true draws the station name above the value badge,
	 * false draws the value alone.
	 */
	private boolean moretext=false; // 是否加载站点名称
	/**
	 * Records which side of the zoom threshold was last drawn, so the map is redrawn only when the
	 * zoom crosses it, not on every status change.
	 */
	private boolean ismoretext=false;
	
	/**
	 * The page kind decides the item list, the lookup rows and the endpoints used for the rest of
	 * this fragment's life.
	 */
	public MapFragment(int Page_Flag){
		this.Page_Flag = Page_Flag;
	}

	/**
	 * For the system when it restores the fragment; the activity then puts its real-time page in
	 * its place.
	 */
	public MapFragment(){
	}
	
	/**
	 * Only inflates the layout; views are looked up in onActivityCreated, once getView() returns
	 * this view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.common_map, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 获取百度地图对象
		mMapView = (MapView) getActivity().findViewById(R.id.bmapView);
		// The map object is kept in mBaiduMap and every listener and drawing method below goes
		// through it.
		mBaiduMap = mMapView.getMap();
		
		// 设置地图的中心点和缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(36.669183, 117.062274), 11);
		// Starts at zoom 11. That is below the 12.5, and the 14, at which names are added, so the
		// first draw on those pages has no names. On the two water pages names appear from zoom 9,
		// which the zoom listener handles.
		mBaiduMap.setMapStatus(msu);
		
		// Must run before the switch below, because it looks up img_standard and txt_info, which
		// the switch uses right away.
		initListener();
		
		// mCurrentMarker is not assigned anywhere in this class, so this configuration is given
		// null as its marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getActivity());
		// Registers the listener only; the client is started from the location button, not here.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 1000 ms once the client has been started.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		
		// 切换数据
        switch(Page_Flag){
            // The air page opens on the hint view (itemflag 3, title row entry 7), so its first
            // request goes to the last Server_URL_AQI slot.
            case Constant.PAGE_AIR: // AQI
               	itemflag = 3;
               	img_standard.setImageResource(R.drawable.standard_air);
               	img_standard.setVisibility(View.VISIBLE);
               	initAQIOverLay();
               	txt_info.setText(itemTitle[Page_Flag][7]);
            	break;
            case Constant.PAGE_SURFACEWATER:
            case Constant.PAGE_DRINKWATER:
               // The water and waste branches do the same work; both open on item_index 0 with
               // title entry 0.
               img_standard.setVisibility(View.GONE);
               initWasteItemOverLay();
            	txt_info.setText(itemTitle[Page_Flag][0]);
            	break;	
            case Constant.PAGE_WASTEWATER:
            case Constant.PAGE_SEWAGEPLANT:
            case Constant.PAGE_WASTEAIR:
    			img_standard.setVisibility(View.GONE);
    			initWasteItemOverLay();
            	txt_info.setText(itemTitle[Page_Flag][0]);
    			break;
        }
		
	}
	
	/**
	 * Sets up every map listener, finds the panel and button views, fills the item list from
	 * getData and wires one shared click handler to the five buttons.
	 */
	private void initListener() {
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener(){
			@Override
			public void onTouch(MotionEvent event) {
				// Any touch on the map closes whichever of the two side panels is open.
				if(mapLayer.getVisibility()==View.VISIBLE){
					mapLayer.setVisibility(View.GONE);
				}
				if(mapChaxun.getVisibility()==View.VISIBLE){
					mapChaxun.setVisibility(View.GONE);
				}
			}
		});
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){
			@Override
			public void onMapClick(LatLng point) {
				// A tap on empty map closes the open info window; taps on markers go to the marker
				// listener below.
				mBaiduMap.hideInfoWindow();				
			}
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener(){ 
	        @Override
	        public void onMapLongClick(LatLng point) {
	         
	        }
		});
		
		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener(){ 
	        @Override
	        public void onMapDoubleClick(LatLng point) {
	         
	        }
		});
		
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener(){
			@Override
			public void onMapStatusChange(MapStatus status) {
			}
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Reads the zoom from the map itself after the change ends. The threshold is 12.5
				// on the air page, 9 on the water pages and 14 on the other waste pages.
				float zoom = mBaiduMap.getMapStatus().zoom;
                switch (Page_Flag) {
                case Constant.PAGE_AIR: // AQI
            		// When the zoom crosses upward, the markers are cleared and redrawn from the
            		// stored list with names. itemflag picks the drawing method, because the list
            		// holds either item data or AQI data. Example: zooming from 12 to 13 with
            		// itemflag 3 redraws through SetAQIData with moretext true.
            		if(zoom>=12.5&&!ismoretext){
            			mBaiduMap.clear();
           				moretext = true;
           				switch (itemflag) {
           				case 0:
           				case 1:
           					SetAirItemData();
           					break;
           				case 2:
           				case 3:
           					SetAQIData();
           					break;
           				}
        				ismoretext=true;
            		}		
            		// When the zoom crosses back downward, the markers are redrawn without names;
            		// ismoretext stops another redraw until the next crossing.
            		if(zoom<12.5&&ismoretext){
            			mBaiduMap.clear();
           				moretext = false;
           				switch (itemflag) {
           				case 0:
           				case 1:
           					SetAirItemData();
           					break;
           				case 2:
           				case 3:
           					SetAQIData();
           					break;
           				}
        				ismoretext=false;
            		}
                    break;
                case Constant.PAGE_SURFACEWATER:
                case Constant.PAGE_DRINKWATER:
            		// Same crossing logic as the air page, but at zoom 9 and always through
            		// SetWasteItemData.
            		if(zoom>=9F&&!ismoretext){
            			mBaiduMap.clear();
            			moretext = true;
           				SetWasteItemData();
           				ismoretext=true;
            		}		
            		if(zoom<9F&&ismoretext){
            			mBaiduMap.clear();
            			moretext = false;
           				SetWasteItemData();
           				ismoretext=false;
            		}
                	break;	
                case Constant.PAGE_WASTEWATER:
                case Constant.PAGE_SEWAGEPLANT:
                case Constant.PAGE_WASTEAIR:
            		// Same crossing logic at zoom 14 for the waste water, sewage plant and waste
            		// air pages.
            		if(zoom>=14F&&!ismoretext){
            			mBaiduMap.clear();
            			moretext = true;
           				SetWasteItemData();
           				ismoretext=true;
            		}		
            		if(zoom<14F&&ismoretext){
            			mBaiduMap.clear();
            			moretext = false;
           				SetWasteItemData();
           				ismoretext=false;
            		}
            		break;
                }
			}
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}
		});
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener(){
			@Override
            public boolean onMarkerClick(final Marker marker) { 
				// A fresh popup view is inflated on each click and kept in viewPop, which initAir
				// and initWaste then fill. Both read the marker title that the Set...Data methods
				// built, split at '|'.
				switch (Page_Flag) {
                case Constant.PAGE_AIR: // AQI
        			viewPop = getActivity().getLayoutInflater().inflate(R.layout.pop_air_layout, null);	
        			initAir(marker);
                break;
                case Constant.PAGE_SURFACEWATER:
                case Constant.PAGE_DRINKWATER:
                case Constant.PAGE_WASTEWATER:
                case Constant.PAGE_SEWAGEPLANT:
                case Constant.PAGE_WASTEAIR:
        			viewPop = getActivity().getLayoutInflater().inflate(R.layout.pop_waste, null);	
        			initWaste(marker);
                break;
                }
				
                return false;
			}
	    });
		
		
		// 地图各按钮
		mapLayer = (LinearLayout) getView().findViewById(R.id.map_layer_container);
		mapChaxun = (LinearLayout) getView().findViewById(R.id.map_chaxun_container);
		showLayerButton = (ImageButton) getView().findViewById(R.id.baidu_map_layer);
		showSearchButton = (ImageButton) getView().findViewById(R.id.baidu_map_chaxun);
		plainLayerButton = (ImageView) getView().findViewById(R.id.baidu_map_plain);
		satelliteLayerButton = (ImageView) getView().findViewById(R.id.baidu_map_satellite);
		locButton = (ImageButton) getView().findViewById(R.id.baidu_my_location);
		img_standard = (ImageView) getView().findViewById(R.id.img_standard);
		txt_info = (TextView) getView().findViewById(R.id.txt_info);
		listview_chaxun =(ListView) getView().findViewById(R.id.dtcx_listview_chaxun);
		// The adapter's list and the click positions below follow getData's order, which matches
		// the columns of itemcode and itemTitle.
		listview_chaxun.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.xxcx_chaxun_item,getData()));
		listview_chaxun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				mBaiduMap.hideInfoWindow();	
				item_index = position;
				// Updates the caption before the request is sent, so the caption changes even
				// while the new data is still loading.
				txt_info.setText(itemTitle[Page_Flag][item_index]);
				switch (Page_Flag) {
	            case Constant.PAGE_AIR: // AQI、空气实时
	            	// Positions 0 to 5 request one pollutant. Only O3 (position 2) uses itemflag
	            	// 1, so its popups show the 8-hour label instead of the 24-hour one.
	            	switch(position){
	            		case 0:
	            			itemflag=0;
	            			img_standard.setVisibility(View.GONE);
	            			initAirItemOverLay(position);
	            		break;
	            		case 1:
	            			itemflag=0;
	            			img_standard.setVisibility(View.GONE);
	            			initAirItemOverLay(position);
	            		break;
	            		case 2:
	            			itemflag=1;
	            			img_standard.setVisibility(View.GONE);
	            			initAirItemOverLay(position);
	            		break;
	            		case 3:
	            			itemflag=0;
	            			img_standard.setVisibility(View.GONE);
	            			initAirItemOverLay(position);
	            		break;
	            		case 4:
	            			itemflag=0;
	            			img_standard.setVisibility(View.GONE);
	            			initAirItemOverLay(position);
	            		break;
	            		case 5:
	            			itemflag=0;
	            			img_standard.setVisibility(View.GONE);
	            			initAirItemOverLay(position);
	            		break;
	            		// AQI and hint views share initAQIOverLay; itemflag 2 or 3 chooses the
	            		// endpoint, the marker title layout and the popup fields.
	            		case 6:
	            			itemflag=2;
	            			img_standard.setImageResource(R.drawable.standard_air);
	            			img_standard.setVisibility(View.VISIBLE);
	            			initAQIOverLay();
	            		break;
	            		case 7:
	            			itemflag=3;
	            			img_standard.setImageResource(R.drawable.standard_air);
	            			img_standard.setVisibility(View.VISIBLE);
	            			initAQIOverLay();
	            		break;
	            	}
	            break;
	            case Constant.PAGE_SURFACEWATER:
	            case Constant.PAGE_DRINKWATER:
				case Constant.PAGE_WASTEWATER:
				case Constant.PAGE_SEWAGEPLANT:
				case Constant.PAGE_WASTEAIR:
					// Waste pages differ only in the item codes posted; initWasteItemOverLay reads
					// item_index, which is already set above.
					initWasteItemOverLay();
				break;
				}
				// Closes the item panel once a choice is made, whatever the page.
				mapChaxun.setVisibility(View.GONE);											
			}
        });
		
		// One handler for all five buttons, told apart by view id. The layer and item panels are
		// toggled, and opening one closes the other.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.baidu_map_layer:
					if(mapLayer.getVisibility()==View.GONE){
						mapLayer.setVisibility(View.VISIBLE);
						mapChaxun.setVisibility(View.GONE);
					}else{
						mapLayer.setVisibility(View.GONE);
					}
					break;
				case R.id.baidu_map_chaxun:
					if(mapChaxun.getVisibility()==View.GONE){
						mapChaxun.setVisibility(View.VISIBLE);
						mapLayer.setVisibility(View.GONE);
					}else{
						mapChaxun.setVisibility(View.GONE);
					}
					break;
				case R.id.baidu_map_plain:
					plainLayerButton.setImageResource(R.drawable.map_mode_plain_selected);
					satelliteLayerButton.setImageResource(R.drawable.map_mode_satellite_normal);
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
					break;
				case R.id.baidu_map_satellite:
					plainLayerButton.setImageResource(R.drawable.map_mode_plain_normal);
					satelliteLayerButton.setImageResource(R.drawable.map_mode_satellite_selected);
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
					break;
				// 定位到当前位置
				case R.id.baidu_my_location:
					// Starting the client here also starts the periodic fixes set by setScanSpan.
					mLocClient.start();
					// Set before requesting a fix, so the listener moves the map to the answer.
					isRequest = true;
					mLocClient.requestLocation();
					Toast.makeText(getActivity(), "正在定位…", Toast.LENGTH_SHORT).show();
					break;

				}
			}
		};
		showLayerButton.setOnClickListener(onClickListener);
		showSearchButton.setOnClickListener(onClickListener);
		plainLayerButton.setOnClickListener(onClickListener);
		satelliteLayerButton.setOnClickListener(onClickListener);
		locButton.setOnClickListener(onClickListener);  
	}
	
	/**
	 * Builds the item list for the panel. Positions line up with the itemcode and itemTitle rows
	 * of each page kind; the air page's two extra entries map to the AQI and hint views.
	 */
	private List<String> getData() {
		List<String> data = new ArrayList<String>();
		switch (Page_Flag) {
        case Constant.PAGE_AIR: // AQI、空气实时
   			data.add("PM2.5");
   			data.add("NO2");
   			data.add("O3");
   			data.add("PM10");
   			data.add("SO2");
   			data.add("CO");
   			data.add("AQI");
   			data.add("温馨提示");
       	break;
        case Constant.PAGE_SURFACEWATER:
        case Constant.PAGE_DRINKWATER:
		case Constant.PAGE_WASTEWATER:
		case Constant.PAGE_SEWAGEPLANT:
			data.add("COD");
			data.add("氨氮");
        	break;
		case Constant.PAGE_WASTEAIR:
			data.add("SO2");
			data.add("NOx");
			break;
		}
		return data;
	}
	/**
	 * Passes the pause on to the MapView, as the Baidu map view expects from its host.
	 */
	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * Passes the resume on to the MapView, as the Baidu map view expects from its host.
	 */
	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	
	/**
	 * Stops location updates and tears down the map view. mMapView is set to null afterwards, and
	 * the location listener checks that before touching the map.
	 */
	@Override
	public void onDestroy() {	
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}
	
	/**
	 * Asks for one pollutant (index is the list position) for every air station. The parse
	 * listener stores the stations and clears old markers; AirItemCallBackListener then draws
	 * them.
	 */
	private void initAirItemOverLay(int index){
		getActivity().showDialog(259);
		// 数据关联
		DoHttpRequest do_getEnterpriseList = new DoHttpRequest(0,
				Constant.GET_SUBSTATION_AIR, PostAirItemData(index),
				new AirItemCallBackListener(), getActivity(),
				new DoHttpRequest.OperatingDataListener() {
					public void callOperatingData(String result) {
						Type type = new TypeToken<List<SubStationModel>>() {
						}.getType();
						// The field is overwritten by each reply, so the zoom listener always
						// redraws the most recent selection.
						AirSubStationList = JsonHelper.parseObject(result, type);
						mBaiduMap.clear();
					}
				}, null);
		// Runs the request on the shared pool, so this method returns while dialog 259 is still
		// showing.
		ThreadPoolUtils.execute(do_getEnterpriseList);
	}
	
	/**
	 * Draws the reply only while the fragment is visible; otherwise it just closes the loading
	 * dialog.
	 */
	private class AirItemCallBackListener implements DoHttpRequest.CallbackListener {
		// The activity that showed dialog 259; it still closes it when this page is gone.
		private final Activity activity = getActivity();

		@Override
		public void callBack(String result) {
			if (MapFragment.this.isVisible()) {
				SetAirItemData();
			} else {
				activity.removeDialog(259);
			}
		}
	}
	
		/**
		 * Sends station code "0" plus the codes from the itemcode row for this page and the chosen
		 * position.
		 */
		private List<BasicNameValuePair> PostAirItemData(int index){
		// 保存变量的list集合
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		postData.add(new BasicNameValuePair("strStCode", "0")); // 类型
		postData.add(new BasicNameValuePair("strItem", itemcode[Page_Flag][index])); // 类型
		return postData;
	}
	
	/**
	 * Closes the loading dialog first, so it also closes when the list is empty or null and
	 * nothing is drawn.
	 */
	private void SetAirItemData() {
		getActivity().removeDialog(259);
		if(AirSubStationList!=null&&AirSubStationList.size()>0){
			// Per-item markers always use the first level colour with white text; only the AQI
			// views colour by level.
			int rectcolor = colorArr[0];
			int textcolor = R.color.white;
			for(SubStationModel subStation:AirSubStationList){
				// Stations missing either coordinate are skipped, not drawn at a default position.
				if(subStation.strLongitued!=null&&!subStation.strLongitued.equals("")&&subStation.strLatitude!=null&&!subStation.strLatitude.equals("")){
					double longitude = Double.parseDouble(subStation.strLongitued);
					double latitude = Double.parseDouble(subStation.strLatitude);
					// 定义Marker坐标点
					MarkerOptions overlay = new MarkerOptions();
					overlay.position(new LatLng(latitude, longitude)); // 必传参数
					//设置弹出窗内容
					String title = "";
					// The title holds three '|'-separated fields (name and item, latest hour,
					// longer average); initAir puts them in the first three text views. Example
					// with itemflag 1: "A  O3|最近１小时平均值：40μg/m3|最近８小时平均值：55μg/m3".
					if(itemflag==0){
						title = subStation.strPName+"  "+subStation.strItemName+"|"+
				        		itemtime1[0]+subStation.strHourAvg+itemunit+"|"+
				        		itemtime1[1]+subStation.strValueAvg+itemunit;
					}else{
						title = subStation.strPName+"  "+subStation.strItemName+"|"+
				        		itemtime2[0]+subStation.strHourAvg+itemunit+"|"+
				        		itemtime2[1]+subStation.strValueAvg+itemunit;
					}
					overlay.title(title);
					// 加载文字
					if(!moretext){// 不加载站点名称
						// The badge shows the hourly average; with names on, the station name is
						// drawn above it.
						overlay.icon(drawTextAtDrawable(rectcolor,textcolor,subStation.strHourAvg));			
					}else{ // 加载站点名称
						overlay.icon(drawMoreTextAtDrawable(rectcolor,textcolor,subStation.strHourAvg,subStation.strPName));
					}
					mBaiduMap.addOverlay(overlay);
				}
			}
		}
	}
	
	/**
	 * The endpoint comes from itemflag (2 for AQI, 3 for the hint view), and the post carries only
	 * the station code.
	 */
	private void initAQIOverLay(){
		getActivity().showDialog(259);
		// 数据关联
		DoHttpRequest do_getEnterpriseList = new DoHttpRequest(0,
				Server_URL_AQI[itemflag], PostAQIData(),
				new AQICallBackListener(), getActivity(),
				new DoHttpRequest.OperatingDataListener() {
					public void callOperatingData(String result) {
						Type type = new TypeToken<List<SubStationModel>>() {
						}.getType();
						// AQI and per-item replies share this field, which is why the zoom
						// listener chooses the drawing method from itemflag.
						AirSubStationList = JsonHelper.parseObject(result, type);
						mBaiduMap.clear();
					}
				}, null);
		ThreadPoolUtils.execute(do_getEnterpriseList);
	}
	
	/**
	 * Draws whenever the fragment is attached, unlike the other two callbacks, which also require
	 * it to be visible.
	 */
	private class AQICallBackListener implements DoHttpRequest.CallbackListener {
		// The activity that showed dialog 259; it still closes it when this page is gone.
		private final Activity activity = getActivity();

		@Override
		public void callBack(String result) {
			// Unlike the other callbacks, this one draws whether or not the fragment is visible,
			// as long as it is still in its activity.
			if (isAdded()) {
				SetAQIData();
			} else {
				activity.removeDialog(259);
			}
		}
	}
	
	/**
	 * The AQI endpoints are sent station code "0" only; no item code is needed.
	 */
	private List<BasicNameValuePair> PostAQIData(){
		// 保存变量的list集合
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		postData.add(new BasicNameValuePair("strStCode", "0")); // 类型
		return postData;
	}
	
	/**
	 * Turns a null list into an empty one, so later zoom redraws find a list and draw nothing.
	 */
	private void SetAQIData() {
		getActivity().removeDialog(259);
		if(AirSubStationList==null){
			AirSubStationList = new ArrayList<SubStationModel>();
		}
		if(AirSubStationList.size()>0){ 	
			int rectcolor = colorArr[0];
			int textcolor = R.color.white;
			for(SubStationModel subStation:AirSubStationList){
				if(subStation.strLongitued!=null&&!subStation.strLongitued.equals("")&&subStation.strLatitude!=null&&!subStation.strLatitude.equals("")){
					double longitude = Double.parseDouble(subStation.strLongitued);
					double latitude = Double.parseDouble(subStation.strLatitude);
					// 定义Marker坐标点
					MarkerOptions overlay = new MarkerOptions();
					overlay.position(new LatLng(latitude, longitude)); // 必传参数
					//设置弹出窗内容
					String title = "";
					// For AQI (itemflag 2) the title has four fields: name, AQI, grade and main
					// pollutant. The level string Ⅰ to Ⅵ picks colorArr[0] to [5], and "--" picks
					// the first colour.
					if(itemflag==2){
						title = subStation.strPName+"  AQI指数"+"|"+
		                     	  "空气质量指数AQI："+subStation.strAQI+"|"+
		                     	  "空气质量等级："+"      "+subStation.strSTA+"|"+
				        		  "首要污染物："+"          "+subStation.strPollutants;
						if(subStation.strLevel.equals("Ⅰ")){
							rectcolor = colorArr[0];
						}
						if(subStation.strLevel.equals("Ⅱ")){
							rectcolor = colorArr[1];
						}
						if(subStation.strLevel.equals("Ⅲ")){
							rectcolor = colorArr[2];
						}
						if(subStation.strLevel.equals("Ⅳ")){
							rectcolor = colorArr[3];
						}
						if(subStation.strLevel.equals("Ⅴ")){
							rectcolor = colorArr[4];
						}
						if(subStation.strLevel.equals("Ⅵ")){
							rectcolor = colorArr[5];
						}
						if(subStation.strLevel.equals("--")){
							rectcolor = colorArr[0];
						}
					}else{
						// For the hint view the title has six fields: name, AQI, main pollutant,
						// the advice label, the advice text and the face index. Example: level Ⅲ
						// gives "…|出行建议：|减少户外锻炼|2", and initAir shows face3.
						title = subStation.strPName+"  点位"+"|"+  // 站点名称
		                     	  "最近１小时AQI指数："+subStation.strAQI+"|"+"首要污染物："+"              "+subStation.strPollutants+"|"+
		                     	  "出行建议："+"|";
						// 出行建议与表情图片序号
						String cxjy = "";
				   		if(subStation.strLevel.equals("Ⅰ")){
				   			cxjy = CXJY[0]+"|0";
				   			rectcolor = colorArr[0];
				   		}
				   		if(subStation.strLevel.equals("Ⅱ")){
				   			cxjy = CXJY[1]+"|1";
				   			rectcolor = colorArr[1];
				   		}
				   		if(subStation.strLevel.equals("Ⅲ")){
				   			cxjy = CXJY[2]+"|2";
				   			rectcolor = colorArr[2];
				   		}
				   		if(subStation.strLevel.equals("Ⅳ")){
				   			cxjy = CXJY[3]+"|3";
				   			rectcolor = colorArr[3];
				   		}
				   		if(subStation.strLevel.equals("Ⅴ")){
				   			cxjy = CXJY[4]+"|4";
				   			rectcolor = colorArr[4];
				   		}
				   		if(subStation.strLevel.equals("Ⅵ")){
				   			cxjy = CXJY[5]+"|5";
				   			rectcolor = colorArr[5];
				   		}
				   		if(subStation.strLevel.equals("--")){
				   			// With no data the index field is -1, which makes initAir hide the
				   			// face image.
				   			cxjy = "--|-1";
				   			rectcolor = colorArr[0];
				   		}
				   		title += cxjy;
					}
					// Both title layouts are read back positionally by initAir, so any change to
					// their field order has to be made there too.
					overlay.title(title);
					// 加载文字
					if(!moretext){// 不加载站点名称
						// The badge shows the AQI value, coloured by level and drawn in white
						// text.
						overlay.icon(drawTextAtDrawable(rectcolor,textcolor,subStation.strAQI));			
					}else{ // 加载站点名称
						overlay.icon(drawMoreTextAtDrawable(rectcolor,textcolor,subStation.strAQI,subStation.strPName));
					}
					mBaiduMap.addOverlay(overlay);
				}
			}
		}
	}
	
	/**
	 * Posts the page kind and the chosen item codes; the parse listener stores the reply as
	 * WasteForMapModel items and WasteItemCallBackListener draws them.
	 */
	private void initWasteItemOverLay(){
		getActivity().showDialog(259);
		// 数据关联
		DoHttpRequest do_getEnterpriseList = new DoHttpRequest(0,
				Constant.WASTE_FOR_MAP, PostWasteItemData(),
				new WasteItemCallBackListener(), getActivity(),
				new DoHttpRequest.OperatingDataListener() {
					public void callOperatingData(String result) {
						Type type = new TypeToken<List<WasteForMapModel>>() {
						}.getType();
						WasteSubStationList = JsonHelper.parseObject(result, type);
						mBaiduMap.clear();
					}
				}, null);
		ThreadPoolUtils.execute(do_getEnterpriseList);
	}
	
	/**
	 * Same rule as the air item callback: it draws only while the fragment is visible, otherwise
	 * it only closes the dialog.
	 */
	private class WasteItemCallBackListener implements DoHttpRequest.CallbackListener {
		// The activity that showed dialog 259; it still closes it when this page is gone.
		private final Activity activity = getActivity();

		@Override
		public void callBack(String result) {
			if (MapFragment.this.isVisible()) {
				SetWasteItemData();
			} else {
				activity.removeDialog(259);
			}
		}
	}
	
		private List<BasicNameValuePair> PostWasteItemData(){
		// 保存变量的list集合
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		// The page kind itself is sent as the subtype, as a decimal string.
		postData.add(new BasicNameValuePair("p_subtype", String.valueOf(Page_Flag))); // 类型
		// item_index must be a valid column for this page's itemcode row; it is set only from the
		// item list, whose positions follow getData.
		postData.add(new BasicNameValuePair("p_item_codes", itemcode[Page_Flag][item_index])); // 类型
		return postData;
	}
	
	/**
	 * Draws one badge per station that has coordinates. The text turns to the exceedance colour
	 * when the value is above its standard.
	 */
	private void SetWasteItemData() {
		getActivity().removeDialog(259);
		// The list is still null when the zoom changes before the first reply, or after a failed
		// parse.
		if(WasteSubStationList!=null&&WasteSubStationList.size()>0){
			int rectcolor = colorArr[0];
			for(WasteForMapModel subStation:WasteSubStationList){
				// Reset inside the loop, so an exceeding station's colour does not carry over to
				// the next station.
				int textcolor = R.color.white;
				if(subStation.longitude!=null&&!subStation.longitude.equals("")&&subStation.latitude!=null&&!subStation.latitude.equals("")){
					double longitude = Double.parseDouble(subStation.longitude);
					double latitude = Double.parseDouble(subStation.latitude);
					// 定义Marker坐标点
					MarkerOptions overlay = new MarkerOptions();
					overlay.position(new LatLng(latitude, longitude)); // 必传参数
					//设置弹出窗内容
					String value = "",standard = "";
					// The value is rounded to one decimal place for both badge and title; a
					// missing value becomes "--".
					if(subStation.value!=null&&!subStation.value.equals("")){
						value = String.format("%.1f",Double.valueOf(subStation.value));
					}else{
						value = "--";
					}
					if(subStation.standard!=null&&!subStation.standard.equals("")){
						standard = subStation.standard;
					}else{
						standard = "--";
					}
					String cbbs = "--";
					// The ratio is worked out only when both numbers exist and the value is
					// strictly above the standard; otherwise cbbs stays "--". Example: value 12.0
					// and standard 10 give (12.0-10)/10 = "0.20", and the text uses the exceedance
					// colour.
					if(value.equals("--")||standard.equals("--")){
						cbbs = "--";
					}else{
						// Parses the rounded string, so the ratio uses the one-decimal value shown
						// on the badge.
						double svalue = Double.valueOf(value);
						double sstandard = Double.valueOf(standard);
						if(svalue>sstandard){
							textcolor = R.color.chaobiao;
							cbbs = String.format("%.2f",(svalue-sstandard)/sstandard);
						}		
					}
					// Six '|'-separated fields in the order initWaste reads them: name, item,
					// date, value, standard, ratio.
					String title = subStation.pname+"|"+itemname[Page_Flag][item_index]+"|"+subStation.date+"|"+
		                     	   value+"|"+standard+"|"+cbbs;
					overlay.title(title);
					// 加载文字
					if(!moretext){// 不加载站点名称
						overlay.icon(drawTextAtDrawable(rectcolor,textcolor,value));			
					}else{ // 加载站点名称
						overlay.icon(drawMoreTextAtDrawable(rectcolor,textcolor,value,subStation.pname));
					}
					mBaiduMap.addOverlay(overlay);
				}
			}
		}
	}
	
    /**
     * Makes a value badge: a bitmap 2 px larger than the text, a gray2 rounded rectangle, and a
     * rectcolor rectangle inset by 1 px that leaves a border. Example: if the size is 48 px and
     * the text measures 60 px, the bitmap is 62x50, the inner rectangle spans 1..61 by 1..49, and
     * the text baseline is at 44.
     */
    private BitmapDescriptor drawTextAtDrawable(int rectcolor, int textcolor,String text) {
		Paint paint = new Paint(); //设置画笔
		//设置字体大小,dip转换为px
		int textsize = UtilTool.dip2px(getActivity(), 16);  
		paint.setTextSize(textsize);
		//获取text长度
		int x = (int) (paint.measureText(text));
		int y = textsize;
		//创建一个text长度，字体高度的bitmap图。因为bitmap图初始化，是透明的。这样我们所画文字都是在透明背景上。
		Bitmap newbit = Bitmap.createBitmap(x + 2, y + 2, Bitmap.Config.ARGB_8888);
		//位图，画布。画布的作用就是描述ARGB数据的像素数组是如何解释和显示。我们在画布上面画东西，其实数据都会被更新到像素数组上。
		Canvas canvas = new Canvas(newbit);
		//设置画笔颜色
		paint.setColor(getActivity().getResources().getColor(R.color.gray2));
		
		// Filled first over the whole bitmap; the smaller rectangle drawn next covers all of it
		// except a 1 px rim.
		RectF rectOut = new RectF(0, 0, x+2, y+2);
		canvas.drawRoundRect(rectOut, 5, 5, paint);
		paint.setColor(getActivity().getResources().getColor(rectcolor));
		RectF rect = new RectF(1, 1, x+1, y+1);
		canvas.drawRoundRect(rect, 5, 5, paint);
		//设置画笔颜色
		paint.setColor(getActivity().getResources().getColor(textcolor));
		//画text，使用指定的 paint
		canvas.drawText(text, 0, y-4, paint);
		//保存画布状态（ALL_SAVE_FLAG：所有的）。通过这次保存、恢复之间对画布  matrix和剪切区域的修改都将被撤销。 
		canvas.save(Canvas.ALL_SAVE_FLAG);
		//恢复画布
		canvas.restore();

		//得到通过位图数据 创建的bitmap
		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(newbit);
		return icon;
    }
	
    /**
     * Stacks the station name (12 dp, black) above the value badge (16 dp) with a 5 px gap. The
     * bitmap takes the wider of the two widths plus 2, and the narrower one is centred.
     */
    private BitmapDescriptor drawMoreTextAtDrawable(int rectcolor, int textcolor,String value,String pname) {
		Paint paint = new Paint(); //设置画笔
		//设置字体大小,dip转换为px
		int valuetextsize = UtilTool.dip2px(getActivity(), 16); 
		paint.setTextSize(valuetextsize);
		int x1 = (int) (paint.measureText(value));
		int y1 = valuetextsize;
		int pnametextsize = UtilTool.dip2px(getActivity(), 12); 
		paint.setTextSize(pnametextsize);
		int x2 = (int) (paint.measureText(pname));
		int y2 = pnametextsize;
		// Gap in pixels between the name's baseline and the top of the badge.
		int split = 5;
		//创建一个text长度，字体高度的bitmap图。因为bitmap图初始化，是透明的。这样我们所画文字都是在透明背景上。
		Bitmap newbit = Bitmap.createBitmap((x1>x2?x1+2:x2+2), y1+y2+2+split, Bitmap.Config.ARGB_8888);
		//位图，画布。画布的作用就是描述ARGB数据的像素数组是如何解释和显示。我们在画布上面画东西，其实数据都会被更新到像素数组上。
		Canvas canvas = new Canvas(newbit);
		//设置画笔颜色
		paint.setColor(getActivity().getResources().getColor(R.color.gray2));
		
		// If the value is wider, the badge starts at x 0. Otherwise it is centred under the name.
		// Example: value 40 px and name 100 px give a 102 px bitmap, with the outer rectangle from
		// x 30 to 72 and the value drawn at x 30.
		RectF rectOut1 = new RectF((x1>x2?0:Math.abs((x1-x2)/2)), y2+split, (x1>x2?x1+2:(x1+x2)/2+2), y1+y2+2+split);
		canvas.drawRoundRect(rectOut1, 5, 5, paint);
		paint.setColor(getActivity().getResources().getColor(rectcolor));
		// Inner rectangle inset by 1 px on every side, as in drawTextAtDrawable, so the gray rim
		// stays visible.
		RectF rect1 = new RectF((x1>x2?1:Math.abs((x1-x2)/2)+1), y2+1+split, (x1>x2?x1+1:(x1+x2)/2+1), y1+y2+1+split);
		canvas.drawRoundRect(rect1, 5, 5, paint);
		//设置画笔颜色
		paint.setColor(getActivity().getResources().getColor(textcolor));
		paint.setTextSize(valuetextsize);
		// Baseline 4 px above the badge's bottom edge, the same offset used for the single badge.
		canvas.drawText(value, (x1>x2?0:Math.abs((x1-x2)/2)), y1+y2-4+split, paint);
		//设置画笔颜色
		paint.setColor(Color.BLACK);
		paint.setTextSize(pnametextsize);
		// The name's baseline is at its own text size, so it sits in the top band above the gap;
		// when the value is wider, the name is centred instead.
		canvas.drawText(pname, (x1>x2?Math.abs((x1-x2)/2):0), y2, paint);
		//保存画布状态（ALL_SAVE_FLAG：所有的）。通过这次保存、恢复之间对画布  matrix和剪切区域的修改都将被撤销。 
		canvas.save(Canvas.ALL_SAVE_FLAG);
		//恢复画布
		canvas.restore();

		//得到通过位图数据 创建的bitmap
		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(newbit);
		return icon;
    }
    
    /**
     * Fills the air popup from the marker title. How many fields it reads depends on itemflag:
     * three for item data, four for AQI, six for the hint view.
     */
    private void initAir(Marker marker){
        // Face images in the same order as the CXJY advice and the level colours.
        int[] Image_ID={R.drawable.face1,R.drawable.face2,R.drawable.face3,R.drawable.face4,R.drawable.face5,R.drawable.face6};
 		LinearLayout pop_layout_air = (LinearLayout)viewPop.findViewById(R.id.pop_layout_air);
		TextView point_title = (TextView)viewPop.findViewById(R.id.point_title);
 		TextView txt_zb1 = (TextView)viewPop.findViewById(R.id.txt_zb1);
		TextView txt_zb2 = (TextView)viewPop.findViewById(R.id.txt_zb2);
		TextView txt_zb3 = (TextView)viewPop.findViewById(R.id.txt_zb3);
		TextView txt_zb4 = (TextView)viewPop.findViewById(R.id.txt_zb4);
		ImageView image = (ImageView)viewPop.findViewById(R.id.image);
		// A limit of -1 keeps empty trailing fields, so the positions match the way the title was
		// built.
		String[] titleList = (marker.getTitle()).split("\\|",-1);
		point_title.setText(titleList[0]);
		txt_zb1.setText(titleList[1]);txt_zb1.setVisibility(View.VISIBLE);
		txt_zb2.setText(titleList[2]);txt_zb2.setVisibility(View.VISIBLE);
		if(itemflag==2){
			txt_zb3.setText(titleList[3]);txt_zb3.setVisibility(View.VISIBLE);
		}
		if(itemflag==3){
			txt_zb3.setText(titleList[3]);txt_zb3.setVisibility(View.VISIBLE);
			txt_zb4.setText(titleList[4]);txt_zb4.setVisibility(View.VISIBLE);
			// The last field is the face index written by SetAQIData: 0 to 5 picks an image, and
			// -1 (level "--") hides it.
			int index = Integer.parseInt(titleList[5]);
			if(index>-1){
				image.setImageResource(Image_ID[index]);
				image.setVisibility(View.VISIBLE);
			}else{
				image.setVisibility(View.GONE);
			}
		}
		
		// A tap on the popup closes it, just as a tap on empty map does.
		pop_layout_air.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			mBaiduMap.hideInfoWindow();
    		}
    	});
		LatLng markerPosition=marker.getPosition();
		// Anchored at the marker, with a y offset of -20.
		InfoWindow mInfoWindow = new InfoWindow(viewPop,markerPosition, -20);
        // 显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
    }
    
    /**
     * Fills the waste popup from the six title fields. The value is shown in dark red whenever an
     * exceedance ratio was worked out.
     */
    private void initWaste(Marker marker){
    	// Units indexed by Page_Flag, in the same slot order as the itemTitle rows.
    	String[] unit = {"","","mg/l","mg/l","mg/l","mg/l","mg/m3"};
 		LinearLayout pop_layout_waste = (LinearLayout)viewPop.findViewById(R.id.pop_layout_waste);
 		TextView txt_pname = (TextView)viewPop.findViewById(R.id.txt_pname);
 		TextView txt_itemname = (TextView)viewPop.findViewById(R.id.txt_itemname);
		TextView txt_date = (TextView)viewPop.findViewById(R.id.txt_date);
		TextView txt_jcz = (TextView)viewPop.findViewById(R.id.txt_jcz);
		TextView txt_bzz = (TextView)viewPop.findViewById(R.id.txt_bzz);
		TextView txt_cbbs = (TextView)viewPop.findViewById(R.id.txt_cbbs);
		String[] titleList = (marker.getTitle()).split("\\|",-1);
		txt_pname.setText(titleList[0]);
		// On the surface water page the COD label is shown as CODMn for the one station named in
		// this check, and as CODCr for every other station.
		if(Page_Flag==Constant.PAGE_SURFACEWATER&&titleList[1].equals("COD")&&titleList[0].equals("泺口")){
			txt_itemname.setText("CODMn");
		}else if(Page_Flag==Constant.PAGE_SURFACEWATER&&titleList[1].equals("COD")){
			txt_itemname.setText("CODCr");
		}else{
			txt_itemname.setText(titleList[1]);
		}
		txt_date.setText(titleList[2]);
		// The ratio field is "--" unless the value exceeded its standard, so only exceeding values
		// are shown in colour through Html.fromHtml.
		if(!titleList[5].equals("--")){
			txt_jcz.setText(Html.fromHtml("监测值："+"<font color=#aa0000>"+titleList[3]+"</font>"+unit[Page_Flag]));
		}else{
			txt_jcz.setText("监测值："+titleList[3]+unit[Page_Flag]);
		}
		txt_bzz.setText("标准值："+titleList[4]+unit[Page_Flag]);
		txt_cbbs.setText("超标倍数："+titleList[5]);
		pop_layout_waste.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			mBaiduMap.hideInfoWindow();
    		}
    	});
		LatLng markerPosition=marker.getPosition();
		InfoWindow mInfoWindow = new InfoWindow(viewPop,markerPosition, -20);
        // 显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
    }
	
	/**
	 * Receives fixes from mLocClient. Each fix updates the location layer, and the map is moved
	 * only for the first fix or one asked for by the button.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is null after onDestroy, so a late fix is ignored rather than written to a
			// released map.
			if (location == null || mMapView == null)
				return;
			// Direction is fixed at 100 and accuracy comes from the fix radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// With periodic fixes every second, this check keeps the map from snapping back to the
			// user after every update.
			if (isRequest || isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				isRequest = false;
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
