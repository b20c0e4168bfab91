/*
 * Shows a Baidu map for guided spot playback and connects it to AutoPlayPresenter, which drives
 * playback and calls back through the AutoPlayView methods to draw spot markers, recolour the one
 * being played, fill the two carousels and show progress. Setup is staged: views are bound and the
 * map configured at once, but the location layer, route search, intent handling and the POI load
 * wait for the map-loaded callback. Position reaches the map from an RxBus LocationEvent stream,
 * from a Baidu LocationClient started only for a routeId extra, and from the orientation sensor.
 * Travel routes arrive as JSON point lists, become day markers plus a driving route search, and
 * the search result is drawn as one polyline. poiMarkers, readPoiIds and currentPoiId are shared
 * between the marker-building and marker-recolouring callbacks.
 */
package com.lorvevia.sdk.business.autoPlay.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.base.BaseMapActivity;
import com.lorvevia.sdk.bean.AutoPlayWcData;
import com.lorvevia.sdk.bean.MapPoiContent;
import com.lorvevia.sdk.bean.PlayMusicData;
import com.lorvevia.sdk.bean.Pois;
import com.lorvevia.sdk.bean.SpeakContent;
import com.lorvevia.sdk.bean.SpotPoi;
import com.lorvevia.sdk.bean.TravelLinePoints;
import com.lorvevia.sdk.bean.TravelMapLineData;
import com.lorvevia.sdk.bus.RxBus;
import com.lorvevia.sdk.business.autoPlay.adapter.PlayMusicAdapter;
import com.lorvevia.sdk.business.autoPlay.adapter.SpeakContentAdapter;
import com.lorvevia.sdk.business.autoPlay.fragment.TravelLineFragment;
import com.lorvevia.sdk.business.autoPlay.presenter.AutoPlayPresenter;
import com.lorvevia.sdk.business.autoPlay.view.AutoPlayView;
import com.lorvevia.sdk.business.home.state.LocationEvent;
import com.lorvevia.sdk.business.home.state.MapGlobals;
import com.lorvevia.sdk.utils.StatusBarUtil;
import com.lorvevia.sdk.utils.GsonUtil;
import com.lorvevia.sdk.utils.MapGeoUtils;
import com.lorvevia.sdk.utils.PrefsUtils;
import com.lorvevia.sdk.utils.ToastUtils;
import com.ixvevik.sineo.library.widget.LoadingDialog;
import com.lorvevia.sdk.widget.MagicProgressBar;
import com.lorvevia.sdk.widget.MapClickItem;
import com.lorvevia.sdk.widget.bubbleview.BubbleLinearLayout;
import com.lorvevia.sdk.widget.discretescrollview.DiscreteScrollView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the view for AutoPlayPresenter, as the orientation sensor listener and as the district
 * search listener.
 */
public class AutoPlayAty extends BaseMapActivity implements SensorEventListener, OnGetDistricSearchResultListener, AutoPlayView {
    private MapClickItem toiletClickItem;
    private TextureMapView mapView;
    private DiscreteScrollView playScroll;
    private DiscreteScrollView musicScroll;
    private TextView titleText;
    private ImageView backButton;
    private ImageButton locationButton;
    private MagicProgressBar progressBar;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView spotListButton;
    private ImageButton lineButton;
    private RelativeLayout hintLayout;
    private TextView hintText;
    private Button hintEnsureButton;

    private TravelLineFragment spotLineFragment;
    private LoadingDialog loadingDialog;
    private BaiduMap baiduMap;
    private SensorManager sensorManager;
    /**
     * locationIcon is built in initLocationLayer and reused whenever the location mode changes;
     * toiletIcon is built once in bindViews, shared by every toilet marker and recycled in
     * onDestroy.
     */
    private BitmapDescriptor locationIcon, toiletIcon;

    /**
     * Last fix from the Baidu LocationClient, rewritten with gcjToWgs when MapGlobals says
     * conversion is needed, then stored as the MapGlobals origin.
     */
    private double latitude, longitude;
    private int direction = 0;
    /**
     * Previous raw azimuth from the orientation sensor, replaced on every event whether or not the
     * map was updated.
     */
    private Double lastDirection = 0.0;
    private MyLocationData myLocationData;
    private LocationClient locationClient;
    private BDAbstractLocationListener locationListener = new LocationListener();
    // 景点markers
    private ArrayList<Marker> poiMarkers = new ArrayList<>();
    // 读过的景点id
    private ArrayList<String> readPoiIds = new ArrayList<>();
    private ArrayList<Marker> toiletMarkers = new ArrayList<>();
    /**
     * -1 until the music carousel reports its first current item, so that first report only
     * records the position.
     */
    private int lastPlayPosition = -1;
    // 上一次景点位置
    private int lastSpotPosition = -1;
    /**
     * PoiId (suffix already stripped) of the marker currently drawn red, or null after showTip has
     * turned it gray.
     */
    private String currentPoiId;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread after
     * the current call returns.
     */
    private Handler handler = new Handler();
    private Polyline routeLine;
    /**
     * Waypoints of the latest driving route; drawTravelRoute empties it before each new search and
     * the route callback appends to it.
     */
    private List<LatLng> routePoints = new ArrayList<>();
    private List<Marker> dayMarkers = new ArrayList<>();
    private List<Overlay> routeOverlays = new ArrayList<>();
    /**
     * Becomes true once showTravelLineList has run, so later taps on the line button only show the
     * fragment instead of loading the lines again.
     */
    private boolean lineShown;
    private AutoPlayPresenter presenter;
    private RxBus rxBus;
    private Subscription rxSubscription;
    /**
     * Null when the activity was opened without extras; that case creates the line fragment and
     * lets the last district result fit the map to its bounds.
     */
    private Bundle extras;
    private PlayMusicAdapter musicAdapter;
    private SpeakContentAdapter speakAdapter;

    // 行政区搜索
    private DistrictSearch districtSearch;
    // 行政区名称字符串
    private ArrayList<String> cityNames;
    // 下一个要搜索的行政区位置
    private int districtIndex;
    // 行政区覆盖边界
    private ArrayList<Overlay> districtOverlays = new ArrayList<>();
    /**
     * Tracks whether the district fills and outlines are shown; a long press on the title flips it
     * and every overlay in districtOverlays.
     */
    private boolean overlaysVisible = true;
    private RoutePlanSearch routePlanSearch;
    /**
     * Only the driving result is handled; the other route kinds are never requested here.
     */
    OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // Only a successful search is drawn; any error leaves the map without a new route
            // line.
            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                List<DrivingRouteLine> lines = drivingRouteResult.getRouteLines();
                // Just the first proposed route is used, and only when it has at least one step.
                if (lines.size() > 0) {
                    DrivingRouteLine line = lines.get(0);
                    if (line.getAllStep() != null && line.getAllStep().size() > 0) {
                        List<DrivingRouteLine.DrivingStep> steps = line.getAllStep();
                        int l = steps.size();
                        // Every step except the last adds its waypoints minus its final one, and
                        // the last step adds all of them. Example: steps with 4, 3 and 5 points
                        // give 3 + 2 + 5 = 10 route points.
                        for (int i = 0; i < l; i++) {
                            if (i == l - 1) {
                                routePoints.addAll(steps.get(i).getWayPoints());
                            } else {
                                routePoints.addAll(steps.get(i).getWayPoints().subList(0, steps.get(i).getWayPoints().size() - 1));
                            }
                        }
                        PolylineOptions options = new PolylineOptions();
                        options.width(8).points(routePoints).color(Color.argb(255, 200, 95, 243));
                        // Kept so the next drawTravelRoute or clearRouteOverlays can remove this
                        // line from the map.
                        routeLine = (Polyline) baiduMap.addOverlay(options);
                    }
                }
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };

    @Override
    protected void initMap() {
        // Only the sensor service is fetched here; the map itself is obtained in initMap2, and
        // onResume registers the orientation listener on this manager.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void initViews() {
        // The activity is passed twice: as the context and as the AutoPlayView the presenter
        // reports to.
        presenter = new AutoPlayPresenter(this, this);
        setUpViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_auto_play;
    }

    /**
     * The presenter calls this after its replies, to take the loading dialog away.
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * The whole view setup, once. rxBus must be set before the map-loaded callback calls
     * initLocationLayer. bindViews must run before initMap2 because it assigns mapView.
     */
    private void setUpViews() {
        // rxBus must be set before the map-loaded callback runs initLocationLayer, and bindViews
        // must precede initMap2 because it assigns mapView.
        rxBus = RxBus.getInstance();
        showLoading();
        bindViews();
        bindListeners();
        initMap2();
    }

    /**
     * Runs from onMapLoaded after routePlanSearch exists, which drawTravelRoute needs. With extras
     * the line button is hidden, a non-empty "route" string is drawn and a "routeId" starts
     * location and loads that route; without extras the line fragment is added hidden.
     */
    private void handleIntent() {
        extras = getIntent().getExtras();
        if (extras != null) {
            lineButton.setVisibility(View.GONE);
            Object route = extras.get("route");
            if (route != null) {
                String routeString = (String) route;
                if (!TextUtils.isEmpty(routeString)) {
                    drawTravelRoute(routeString);
                }

            }
            Object routeId = extras.get("routeId");
            if (routeId != null) {
                startLocation();
                // The extra must hold an Integer; any other type makes this cast throw
                // ClassCastException.
                presenter.loadRoute((Integer) routeId);
            }
        } else {
            spotLineFragment = new TravelLineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_line_view, spotLineFragment, "SPOTLINE").hide(spotLineFragment).commit();
        }
    }

    private void startLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // Requests a fix every 5000 ms with an address, so onReceiveLocation gets the city and
        // address string it stores in MapGlobals.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    private void initMap2() {
        // baiduMap is fetched and configured only on the first call.
        if (baiduMap == null) {
            baiduMap = mapView.getMap();
            setupMap();//基础地图设置
        }
    }

    private void setupMap() {
        baiduMap.getUiSettings().setCompassEnabled(false);//默认指南针
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);//缩放控件不显示
        baiduMap.setIndoorEnable(true);
        // Everything that draws on the map or needs the search object is deferred until the map
        // reports it has loaded.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // mapView is set to null in onDestroy, so a load callback arriving after
                // destruction does nothing.
                if (mapView != null) {
                    initLocationLayer();
                    routePlanSearch = RoutePlanSearch.newInstance();
                    handleIntent();
                    loadTravelRoute();
                }
            }
        });
    }

    private void showFirstEnterHint() {
        // The hint stays until the confirm button stores the "firstEnterAuto" key; leaving without
        // confirming shows it again next time.
        if (!PrefsUtils.contains2(this, "firstEnterAuto")) {
            hintLayout.setVisibility(View.VISIBLE);
            hintEnsureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintLayout.setVisibility(View.GONE);
                    PrefsUtils.putValue(AutoPlayAty.this, "firstEnterAuto", true);
                }
            });
        }
    }

    private void bindViews() {
        StatusBarUtil.createTranslucentStatusBarView(findViewById(R.id.status_bar), this, false);
        spotListButton = (ImageView) findViewById(R.id.iv_spot_list);
        lineButton = (ImageButton) findViewById(R.id.btn_line);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_title_name);
        progressBar = (MagicProgressBar) findViewById(R.id.play_progress);
        mapView = (TextureMapView) findViewById(R.id.mapView);
        locationButton = (ImageButton) findViewById(R.id.btn_location);
        playButton = (ImageView) findViewById(R.id.iv_play);
        pauseButton = (ImageView) findViewById(R.id.iv_play_pause);
        toiletClickItem = (MapClickItem) findViewById(R.id.wc_click_item);
        hintLayout = (RelativeLayout) findViewById(R.id.rl_hint);
        hintText = (TextView) findViewById(R.id.tv_hint);
        hintText.setText("紫色区域是有内容讲解的区域，当您走到区域范围内是我会根据您的位置实时讲解身边的内容");
        hintEnsureButton = (Button) findViewById(R.id.btn_hint_ensure);
        showFirstEnterHint();
        toiletClickItem.setVisibility(View.GONE);
        toiletClickItem.setChecked(false);
        // Play and pause stay unclickable until the presenter calls setPlaying.
        pauseButton.setClickable(false);
        playButton.setClickable(false);
        // The toilet marker icon is rendered from an inflated layout once and reused for each
        // toilet marker.
        View toiletMarkerView = LayoutInflater.from(this).inflate(R.layout.layout_mark_wc, null);
        toiletIcon = BitmapDescriptorFactory.fromView(toiletMarkerView);
        playScroll = (DiscreteScrollView) findViewById(R.id.scroll_play);
        musicScroll = (DiscreteScrollView) findViewById(R.id.scroll_play_music);

        musicAdapter = new PlayMusicAdapter(this);
        musicScroll.setAdapter(musicAdapter);
        musicScroll.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {

            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                // After the first report, landing on position 0 asks the presenter for the
                // previous track; the very first report only records the position.
                if (lastPlayPosition != -1 && adapterPosition == 0) {
                    presenter.playPrevious();
                }
                lastPlayPosition = adapterPosition;
            }
        });
        musicScroll.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScrollStart(@NonNull RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                // Starting a drag from position 0 or 2 hides the music carousel at once;
                // showMusicList makes it visible again.
                if (adapterPosition == 0 || adapterPosition == 2) {
                    musicScroll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(float currentPositionOffset, int newCurrent, int newTarget, @Nullable RecyclerView.ViewHolder currentHolder,
                          @Nullable RecyclerView.ViewHolder newCurrentHolder) {

            }

            @Override
            public void onScrollEnd(@NonNull RecyclerView.ViewHolder viewHolder, int adapterPosition) {

            }
        });
        speakAdapter = new SpeakContentAdapter(this);
        playScroll.setAdapter(speakAdapter);
        playScroll.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                // The first report only records the position. Later, a new position asks the
                // presenter to play that index; staying on the same position in free mode with no
                // free contents shows a message instead.
                if (lastSpotPosition != -1) {
                    if (lastSpotPosition != adapterPosition) {
                        presenter.playIndex(adapterPosition);
                    } else {
                        if (!presenter.isAutoMode) {
                            if (presenter.freeContents.size() == 0)
                                showMessage("无其它内容");
                        }
                    }
                    // The first time item 1 becomes current, item 0 is redrawn once and the
                    // "firstShowSwitch" flag is stored so this never repeats.
                    if (adapterPosition == 1) {
                        if (!PrefsUtils.contains2(AutoPlayAty.this, "firstShowSwitch")) {
                            speakAdapter.notifyItemChanged(0);
                            PrefsUtils.putValue(AutoPlayAty.this, "firstShowSwitch", true);
                        }
                    }
                }
                lastSpotPosition = adapterPosition;
            }
        });
    }

    private void bindListeners() {
        titleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Hides every district overlay when they are shown, otherwise shows them all, then
                // flips the flag.
                if (overlaysVisible) {
                    for (int j = 0; j < districtOverlays.size(); j++) {
                        if (districtOverlays.get(j).isVisible()) {
                            districtOverlays.get(j).setVisible(false);
                        }
                    }
                    overlaysVisible = false;
                } else {
                    for (int j = 0; j < districtOverlays.size(); j++) {
                        if (!districtOverlays.get(j).isVisible()) {
                            districtOverlays.get(j).setVisible(true);
                        }
                    }
                    overlaysVisible = true;
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        toiletClickItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking removes and forgets every toilet marker; checking asks the presenter
                // for nearby places, and markers are added one by one through showAutoPlayWc.
                if (toiletClickItem.isChecked()) {
                    toiletClickItem.setChecked(false);
                    if (toiletMarkers.size() > 0) {
                        for (int i = 0; i < toiletMarkers.size(); i++) {
                            toiletMarkers.get(i).remove();
                        }
                        toiletMarkers.clear();
                    }
                } else {
                    toiletClickItem.setChecked(true);
                    presenter.loadNearbyPois();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentres on the display origin at zoom 16 through showEnd.
                showEnd();
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pause();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.play();
            }
        });
        spotListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(NearbySpotAty.class);
            }
        });
        lineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the fragment exists and is hidden it is either shown again (lines already
                // loaded) or the lines are requested; otherwise the fragment's hide animation
                // runs.
                if (spotLineFragment != null && spotLineFragment.isHidden()) {
                    if (lineShown) {
                        getSupportFragmentManager().beginTransaction().show(spotLineFragment).commit();
                        spotLineFragment.playShowAnimation();
                    } else {
                        showSpotLine();
                    }
                } else {
                    spotLineFragment.playHideAnimation();
                }
            }
        });
    }

    private void showSpotLine() {
        presenter.loadTravelLine();
    }

    @Override
    public void showPlayIndex(int adapterPosition) {
        // Position 0 switches the location layer to FOLLOWING only in auto mode; position 1 always
        // switches it to NORMAL; other positions change nothing.
        if (adapterPosition == 0) {
            if (presenter.isAutoMode) {
                MyLocationConfiguration locationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, locationIcon);
                baiduMap.setMyLocationConfiguration(locationConfiguration);
            }
        } else {
            if (adapterPosition == 1) {
                MyLocationConfiguration locationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, locationIcon);
                baiduMap.setMyLocationConfiguration(locationConfiguration);
            }
        }
    }

    private void loadTravelRoute() {
        presenter.loadMapPoi();
    }

    private void initLocationLayer() {
        // Enables the my-location layer with the inflated location icon in NORMAL mode, then
        // follows LocationEvents from RxBus; the subscription is released in onDestroy.
        View view = getLayoutInflater().inflate(R.layout.layout_mark_location, null);
        baiduMap.setMyLocationEnabled(true);
        locationIcon = BitmapDescriptorFactory.fromView(view);
        MyLocationConfiguration locationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, locationIcon);
        baiduMap.setMyLocationConfiguration(locationConfiguration);
        rxSubscription = rxBus.toObservable(LocationEvent.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        LocationEvent locationEvent = (LocationEvent) o;
                        double lat = locationEvent.getLatitude();
                        double lng = locationEvent.getLongitude();
                        LatLng latLng = new LatLng(lat, lng);
                        // Event coordinates go through convertFromCommon before they are given to
                        // the map's location layer.
                        LatLng lastLatLng = MapGeoUtils.convertFromCommon(latLng);
                        myLocationData = new MyLocationData.Builder().latitude(lastLatLng.latitude).longitude(lastLatLng.longitude).build();
                        baiduMap.setMyLocationData(myLocationData);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view is paused together with the activity, and a running LocationClient is
        // stopped until onResume starts it again.
        mapView.onPause();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        // The orientation listener is registered on every resume and unregistered in onStop.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        // locationClient exists only if startLocation ran for a routeId extra.
        if (locationClient != null) {
            locationClient.start();
        }
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            // Clearing the field keeps onResume from restarting a client that has been torn down.
            locationClient = null;
        }
    }

    @Override
    protected void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Location updates, the RxBus subscription and the search objects are released before the
        // map view is destroyed; mapView is then nulled, which the map-loaded callback checks.
        stopLocation();
        if (rxSubscription != null) {
            rxSubscription.unsubscribe();
        }
        if (districtSearch != null) {
            districtSearch.destroy();
        }
        toiletIcon.recycle();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(AutoPlayAty.this, message);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With the orientation sensor, values[DATA_X] is the azimuth in degrees. The map is
        // updated only when it moved more than one degree since the previous event: last 10.0 then
        // 10.6 does nothing, last 10.0 then 11.5 sets direction 11.
        double x = event.values[SensorManager.DATA_X];
        if (Math.abs(x - lastDirection) > 1.0) {
            direction = (int) x;
            // The position for this update comes from MapGlobals' map coordinates, not from the
            // latitude and longitude fields.
            myLocationData = new MyLocationData.Builder()
                    .direction(direction)
                    .latitude(MapGlobals.getMapLatitude())
                    .longitude(MapGlobals.getMapLongitude()).build();
            baiduMap.setMyLocationData(myLocationData);
        }
        lastDirection = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void showPrevious() {
        // Removes every spot marker from the map and empties the list.
        for (int i = 0; i < poiMarkers.size(); i++) {
            poiMarkers.get(i).remove();
        }
        poiMarkers.clear();
    }


    @Override
    public void showSpotContent(SpotPoi.Content content, final boolean needConvert) {
        // Only the list is emptied here; removing old markers from the map is done by
        // showPrevious.
        if (poiMarkers.size() > 0) {
            poiMarkers.clear();
        }
        final ArrayList<Pois> pois = content.Pois;
        // Marker views are inflated and added on the UI thread, which also owns poiMarkers. Poi
        // coordinates go through convertFromCommon when needConvert is set, and through gcjToWgs
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baiduMap == null) return;
                for (int i = 0; i < pois.size(); i++) {
                    View markerPoiView = LayoutInflater.from(AutoPlayAty.this).inflate(R.layout.layout_marker_poi_little, null);
                    ImageView poiView = (ImageView) markerPoiView.findViewById(R.id.iv_poi);
                    TextView hotText = (TextView) markerPoiView.findViewById(R.id.tv_hot);
                    // IsHot 0 hides the hot label and drops the icon padding; the same rule is
                    // applied in highlightMarker and setMarkerRead.
                    if (pois.get(i).IsHot == 0) {
                        hotText.setVisibility(View.GONE);
                        poiView.setPadding(0, 0, 0, 0);
                    }

                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("object", pois.get(i));
                    LatLng position;
                    if (needConvert) {
                        position = MapGeoUtils.convertFromCommon(new LatLng(pois.get(i).Lat, pois.get(i).Lng));
                    } else {
                        position = MapGeoUtils.gcjToWgs(pois.get(i).Lat, pois.get(i).Lng);
                    }
                    // Anchored at bottom centre so the pin tip sits on the spot; the Pois object
                    // travels in the extra bundle for later lookup by PoiId.
                    MarkerOptions option = new MarkerOptions().anchor(0.5f, 1.0f).title("normal").animateType(MarkerOptions.MarkerAnimateType.grow).position(position);
                    // Spots whose id is in readPoiIds start gray and carry the "poiMarkerREad"
                    // snippet.
                    if (readPoiIds != null && readPoiIds.contains(pois.get(i).PoiId)) {
                        bundle.putString("snippet", "poiMarkerREad");
                        poiView.setBackgroundResource(R.mipmap.ic_poi_mark_gray);
                    }
                    option.extraInfo(bundle);
                    option.icon(BitmapDescriptorFactory.fromView(markerPoiView));
                    Marker marker = (Marker) baiduMap.addOverlay(option);
                    poiMarkers.add(marker);
                }
            }
        });
    }

    @Override
    public void showStringList(ArrayList<String> poiTitleList) {
        // Rebuilds readPoiIds from the given titles, stripping the last four characters of each to
        // get a PoiId and skipping duplicates. Example: "A100wxyz" and "A100abcd" both give
        // "A100", stored once. A title shorter than four characters throws
        // StringIndexOutOfBoundsException.
        if (readPoiIds != null) {
            readPoiIds.clear();
        }
        int l = poiTitleList.size();
        for (int i = 0; i < l; i++) {
            if (!readPoiIds.contains(poiTitleList.get(i).substring(0, poiTitleList.get(i).length() - 4))) {
                readPoiIds.add(poiTitleList.get(i).substring(0, poiTitleList.get(i).length() - 4));
            }
        }
    }

    @Override
    public void showTitle(String title) {
        if (readPoiIds != null) {
            // Adds the stripped id with no duplicate check, unlike showStringList.
            readPoiIds.add(title.substring(0, title.length() - 4));
        }
    }

    @Override
    public void showNext() {
        // Puts the location layer in NORMAL mode and shows the play button in place of pause.
        showPlayIndex(1);
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    @Override
    public void showPlayButton() {
        showPlayIndex(0);
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    @Override
    public void showSubtitle(String subtitle) {
        titleText.setText(subtitle);
    }

    @Override
    public void setPlaying(boolean playing) {
        // The argument is not read; any call makes both buttons clickable.
        pauseButton.setClickable(true);
        playButton.setClickable(true);
    }

    @Override
    public void showProgress(float floatProgress) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setPercent(floatProgress);
        }
    }

    @Override
    public void showError(String poiId) {
        // Strips four characters to get the PoiId, hands any previously highlighted id to showTip,
        // then turns every spot marker with the new id red and records it in currentPoiId.
        String currentPoiIdNew = poiId.substring(0, poiId.length() - 4);
        if (currentPoiId != null) {
            showTip(currentPoiId);
        }
        for (int i = 0; i < poiMarkers.size(); i++) {
            // Every marker in poiMarkers must carry a Pois under "object", which showSpotContent
            // guarantees.
            if (((Pois) poiMarkers.get(i).getExtraInfo().get("object")).PoiId.equals(currentPoiIdNew)) {
                currentPoiId = currentPoiIdNew;
                highlightMarker(poiMarkers.get(i));
            }
        }

    }

    @Override
    public void showHint(String guideDrawContent) {
        drawTravelRoute(guideDrawContent);
    }

    @Override
    public void showImage(String image) {
    }


    /**
     * Rebuilds the marker icon from a fresh layout with the red background and tags the marker as
     * "poiMarkerReading".
     */
    private void highlightMarker(Marker marker) {
        View markerPoiView = LayoutInflater.from(AutoPlayAty.this).inflate(R.layout.layout_marker_poi_little, null);
        ImageView poiView = (ImageView) markerPoiView.findViewById(R.id.iv_poi);
        TextView hotText = (TextView) markerPoiView.findViewById(R.id.tv_hot);
        Bundle bundle = marker.getExtraInfo();
        Pois poi = (Pois) bundle.get("object");
        poiView.setBackgroundResource(R.mipmap.ic_poi_mark_red);
        if (poi.IsHot == 0) {
            hotText.setVisibility(View.GONE);
            poiView.setPadding(0, 0, 0, 0);
        }
        bundle.putString("snippet", "poiMarkerReading");
        marker.setExtraInfo(bundle);
        marker.setIcon(BitmapDescriptorFactory.fromView(markerPoiView));
    }

    @Override
    public void showTip(String head) {
        String currentPoiIdNew = head.substring(0, head.length() - 4);
        for (int i = 0; i < poiMarkers.size(); i++) {
            if (((Pois) poiMarkers.get(i).getExtraInfo().get("object")).PoiId.equals(currentPoiIdNew)) {
                currentPoiId = null;
                setMarkerRead(poiMarkers.get(i));
            }
        }
    }

    /**
     * Gray counterpart of highlightMarker: same layout and hot rule, gray background and the
     * "poiMarkerREad" snippet.
     */
    private void setMarkerRead(Marker marker) {
        View markerPoiView = LayoutInflater.from(AutoPlayAty.this).inflate(R.layout.layout_marker_poi_little, null);
        ImageView poiView = (ImageView) markerPoiView.findViewById(R.id.iv_poi);
        TextView hotText = (TextView) markerPoiView.findViewById(R.id.tv_hot);
        Bundle bundle = marker.getExtraInfo();
        Pois poi = (Pois) bundle.get("object");
        poiView.setBackgroundResource(R.mipmap.ic_poi_mark_gray);
        if (poi.IsHot == 0) {
            hotText.setVisibility(View.GONE);
            poiView.setPadding(0, 0, 0, 0);
        }
        bundle.putString("snippet", "poiMarkerREad");
        marker.setExtraInfo(bundle);
        marker.setIcon(BitmapDescriptorFactory.fromView(markerPoiView));
    }

    private void showLoading() {
        // One dialog instance is created on first use and reused for later shows.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The dialog cannot be cancelled by the user. showPauseButton and hideLoading dismiss it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void showPauseButton() {
        // Playback starting also dismisses the loading dialog opened in setUpViews.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEnd() {
        // Centres the map on MapGlobals' display origin at zoom level 16.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(MapGlobals.getDisplayOrigin(), 16.0f));
    }

    @Override
    public void showAutoPlayWc(AutoPlayWcData autoPlayWcData) {
        // Each call adds one toilet marker using the shared icon; the toilet toggle removes them
        // all.
        OverlayOptions wcMarkerOverlay = new MarkerOptions().position(autoPlayWcData.latLng).icon(toiletIcon).animateType(MarkerOptions.MarkerAnimateType.grow);
        Marker marker = (Marker) baiduMap.addOverlay(wcMarkerOverlay);
        toiletMarkers.add(marker);
    }

    @Override
    public void showDuration(final int position) {
        if (speakAdapter != null) {
            // The scroll is posted so it runs after the current call returns rather than inside
            // it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playScroll.smoothScrollToPosition(position);
                }
            });
        }
    }

    @Override
    public void showMusicList(ArrayList<PlayMusicData> list, final int position) {
        // New data is set and the carousel shown before the scroll to position is posted.
        musicAdapter.setData(list);
        musicScroll.setVisibility(View.VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                musicScroll.smoothScrollToPosition(position);
            }
        });
    }

    @Override
    public void showSpeakList(ArrayList<SpeakContent> list) {
        if (speakAdapter != null) {
            speakAdapter.setData(list);
        }
    }

    @Override
    public void showTravelLineList(ArrayList<TravelMapLineData.Content> list) {
        // Requires the line fragment, which handleIntent creates only when there are no extras.
        lineShown = true;
        getSupportFragmentManager().beginTransaction().show(spotLineFragment).commit();
        spotLineFragment.setContents(list);
    }

    /**
     * Draws the route stored in the chosen line's points string.
     */
    public void onLineSelected(TravelMapLineData.Content content) {
        drawTravelRoute(content.points);
    }

    private void drawTravelRoute(String jsonRoute) {
        // Removes the previous route line; routePoints and dayMarkers are emptied before the new
        // route is parsed.
        if (routeLine != null) {
            routeLine.remove();
        }
        dayMarkers.clear();
        routePoints.clear();
        // jsonRoute must be a JSON array of TravelLinePoints, where Y is latitude and X longitude.
        ArrayList<TravelLinePoints> pois = (ArrayList<TravelLinePoints>) GsonUtil.fromJsonList(jsonRoute, new TypeToken<List<TravelLinePoints>>() {
        }.getType());
        ArrayList<LatLng> dayPoints = new ArrayList<>();
        ArrayList<PlanNode> passNodes = new ArrayList<>();
        PlanNode startNode = null;
        PlanNode endNode = null;
        for (int i = 0; i < pois.size(); i++) {
            LatLng latLng = new LatLng(pois.get(i).Y, pois.get(i).X);
            LatLng realLatLng = MapGeoUtils.convertFromGps(latLng);
            // The first point becomes the start node, the last the end node and the rest pass-by
            // nodes. Example: four points give start p0, pass p1 and p2, end p3; with a single
            // point endNode stays null.
            if (i == 0) {
                startNode = PlanNode.withLocation(realLatLng);
            } else if (i == pois.size() - 1) {
                endNode = PlanNode.withLocation(realLatLng);
            } else {
                passNodes.add(PlanNode.withLocation(realLatLng));
            }
            // Bounds are built from the points as parsed, before convertFromGps.
            dayPoints.add(latLng);
            String title = pois.get(i).Day;
            // Only points with a Day string get a bubble marker; others only shape the route.
            if (!TextUtils.isEmpty(title)) {
                View dayView = LayoutInflater.from(this).inflate(R.layout.layout_marker_day, null);
                BubbleLinearLayout allLayout = (BubbleLinearLayout) dayView.findViewById(R.id.ll_all);
                RelativeLayout backgroundLayout = (RelativeLayout) dayView.findViewById(R.id.rl_all);
                // 格式为 "天:景点:#RRGGBB"
                String[] array = title.split(":");
                String day = "";
                String poi = "";
                String color = "";
                // Any title that does not split into exactly three parts keeps all three strings
                // empty, so the bubble keeps its layout text and colour.
                if (array.length == 3) {
                    day = array[0];
                    poi = array[1];
                    color = array[2];
                }
                TextView dayText = (TextView) dayView.findViewById(R.id.tv_day);
                dayText.getPaint().setFakeBoldText(true);
                TextView poiText = (TextView) dayView.findViewById(R.id.tv_route_poi);
                if (!TextUtils.isEmpty(day)) {
                    dayText.setText(day);
                }
                if (!TextUtils.isEmpty(poi)) {
                    poiText.setText(poi);
                }
                if (!TextUtils.isEmpty(color)) {
                    // After dropping the leading '#', each two hex digits give one channel.
                    // Example: "#3A7BD5" gives red 58, green 123, blue 213, drawn fully opaque on
                    // the bubble and its background.
                    color = color.substring(1);
                    String red = color.substring(0, 2);
                    String green = color.substring(2, 4);
                    String blue = color.substring(4, 6);
                    Integer colorR = Integer.valueOf(red, 16);
                    Integer colorG = Integer.valueOf(green, 16);
                    Integer colorB = Integer.valueOf(blue, 16);
                    int intColor = Color.argb(255, colorR, colorG, colorB);
                    allLayout.setBubbleColor(intColor);
                    GradientDrawable drawable = (GradientDrawable) backgroundLayout.getBackground();
                    drawable.setColor(intColor);
                }
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(dayView);
                OverlayOptions dayMarkerOption = new MarkerOptions().position(MapGeoUtils.convertFromGps(new LatLng(pois.get(i).Y, pois.get(i).X))).icon(descriptor).animateType(MarkerOptions.MarkerAnimateType.grow);
                Marker marker = (Marker) baiduMap.addOverlay(dayMarkerOption);
                // Raised above other overlays so day bubbles are not hidden by spot markers or the
                // route line.
                marker.setToTop();
                dayMarkers.add(marker);
            }
        }

        LatLngBounds bounds = MapGeoUtils.buildBounds(dayPoints);
        // The camera fits the route only when buildBounds returns bounds.
        if (bounds != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
        // The listener is attached before each driving search; its result appends to routePoints
        // and draws routeLine.
        routePlanSearch.setOnGetRoutePlanResultListener(routeListener);
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).passBy(passNodes).to(endNode));
    }

    public void clearRouteOverlays() {
        // Removes the route line and every day marker, then empties the marker list.
        if (routeLine != null) {
            routeLine.remove();
        }
        for (int i = 0; i < dayMarkers.size(); i++) {
            dayMarkers.get(i).remove();
        }
        dayMarkers.clear();
    }

    @Override
    public void onBackPressed() {
        // Back first hides a visible line fragment; only when it is hidden or absent does the
        // activity finish.
        if (spotLineFragment != null && !spotLineFragment.isHidden()) {
            spotLineFragment.playHideAnimation();
        } else {
            finish();
        }
    }

    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        // 获取行政区域
        if (districtResult == null) {
            return;
        }
        if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 获取边界坐标点，并展示
            List<List<LatLng>> polyLines = districtResult.getPolylines();
            // A result without boundary polylines ends the chain here without searching the next
            // district.
            if (polyLines == null) {
                return;
            }
            // The builder is new on each callback, so only the last district's points reach the
            // final camera fit.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            PolygonOptions pOption = new PolygonOptions();
            PolylineOptions llOption = new PolylineOptions();
            // Each boundary polyline adds two overlays: a translucent fill with a zero-width
            // stroke and a dotted outline. Both option objects are reused, with their points
            // replaced on each pass.
            for (List<LatLng> polyline : polyLines) {
                // Fill alpha 26 of 255 is about ten percent opacity.
                pOption.points(polyline).stroke(new Stroke(0, 0)).fillColor(Color.argb(26, 231, 148, 255));
                llOption.width(4).color(Color.argb(255, 235, 86, 244)).points(polyline);
                Overlay overlay = baiduMap.addOverlay(pOption);
                districtOverlays.add(overlay);
                overlay = (Polyline) baiduMap.addOverlay(llOption);
                ((Polyline) overlay).setDottedLine(true);
                districtOverlays.add(overlay);
                for (LatLng latLng : polyline) {
                    builder.include(latLng);
                }
            }
            // districtIndex points at the next name to search and moves forward only after that
            // search is issued.
            if (districtIndex < cityNames.size()) {
                districtSearch.searchDistrict(new DistrictSearchOption().cityName(cityNames.get(districtIndex)));
                districtIndex = districtIndex + 1;
            } else {
                // After the last district, free mode without extras switches to NORMAL location
                // mode and fits the map to the last district's outline.
                if (!presenter.isAutoMode) {
                    if (extras == null) {
                        showPlayIndex(1);
                        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                    }
                }
            }
        }
    }

    @Override
    public void showMapPoiList(ArrayList<MapPoiContent> list) {
        if (routeOverlays.size() > 0) {
            for (int j = 0; j < routeOverlays.size(); j++) {
                routeOverlays.get(j).remove();
            }
            routeOverlays.clear();
        }

        ArrayList<OverlayOptions> markersFromView = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MapPoiContent content = list.get(i);
            View markerView = LayoutInflater.from(this).inflate(R.layout.layout_marker_poi_route_new, null);
            // Coordinates go through convertFromCommon; the MapPoiContent rides in the extra
            // bundle.
            final LatLng latLng = MapGeoUtils.convertFromCommon(new LatLng(content.poi_lat, content.poi_lng));
            final Bundle bundle = new Bundle();
            bundle.putParcelable("object", content);
            OverlayOptions option = new MarkerOptions();
            ((MarkerOptions) option).anchor(0.5f, 1.0f).title("normal").animateType(MarkerOptions.MarkerAnimateType.grow).position(latLng);
            ((MarkerOptions) option).extraInfo(bundle);
            ((MarkerOptions) option).icon(BitmapDescriptorFactory.fromView(markerView));
            markersFromView.add(option);
            // The options are added in one addOverlays call, made when the last item is built; an
            // empty list adds nothing and leaves routeOverlays empty.
            if (markersFromView.size() == list.size()) {
                routeOverlays = baiduMap.addOverlays(markersFromView);
            }
        }
    }

    /**
     * Handles fixes from the LocationClient started for a routeId extra and feeds MapGlobals and
     * the map's location layer.
     */
    public class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }

            int gpsStatus = bdLocation.getGpsAccuracyStatus();
            // 起点和目标点都已知、相距不少于3000且GPS精度状态为3时忽略本次定位
            if (MapGlobals.getTarget().latitude != 0 && MapGlobals.getTarget().longitude != 0 && MapGlobals.getOriginLat() != 0 && MapGlobals.getOriginLng() != 0) {
                if (MapGeoUtils.distanceBetween(MapGlobals.getOrigin(), MapGlobals.getTarget()) >= 3000 && gpsStatus == 3) {
                    return;
                }
            }
            String addr = bdLocation.getAddrStr();
            // City, address and the conversion flag are stored in MapGlobals before any
            // coordinates are changed.
            MapGlobals.setTag(bdLocation.getCity());
            MapGlobals.setGuideName(addr);
            MapGlobals.setNeedConvert(bdLocation.getLocationWhere() == 1);
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            // The map gets the fix as received, passed through convertFromCommon; the gcjToWgs
            // step below changes only the fields.
            if (baiduMap != null) {
                LatLng latLng = new LatLng(latitude, longitude);
                LatLng lastLatLng = MapGeoUtils.convertFromCommon(latLng);
                myLocationData = new MyLocationData.Builder().latitude(lastLatLng.latitude).longitude(lastLatLng.longitude).build();
                baiduMap.setMyLocationData(myLocationData);
            }
            if (MapGlobals.isNeedConvert()) {
                LatLng gcj02Latlng = MapGeoUtils.gcjToWgs(latitude, longitude);
                latitude = gcj02Latlng.latitude;
                longitude = gcj02Latlng.longitude;
            }
            // 位置变化时，把上一个原始坐标（没有时用当前坐标）记为目标点
            if (latitude != MapGlobals.getOriginLat() && longitude != MapGlobals.getOriginLng()) {
                if (MapGlobals.getOriginLat() != 0) {
                    MapGlobals.setTarget(MapGlobals.getOriginLat(), MapGlobals.getOriginLng());
                } else {
                    MapGlobals.setTarget(latitude, longitude);
                }
            }
            // Every fix that passes the filter becomes the new origin, so the next fix compares
            // against it.
            MapGlobals.setOrigin(latitude, longitude);
        }
    }

}
