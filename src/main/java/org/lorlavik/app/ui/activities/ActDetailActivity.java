/*
 * Shows one activity's details, fetched by ActDetailPresenter for the id in the launching intent,
 * and offers sharing, sign-up, volunteer sign-up, sign-in and route navigation. initView wires the
 * views and listeners, then asks the presenter for data. setActDetailData fills the views and
 * stores the venue in endLocation and in the end coordinate strings. initLocation, once location
 * permission is granted, listens for fixes and keeps the first one in startLocation, which the
 * sign-in check and two of the route launchers need. Permission grants arrive in onAuth, which
 * resumes location setup or sharing according to the request code.
 */
package org.lorlavik.app.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.ActDetailInfo;
import org.lorlavik.app.ui.PermissionActivity;
import org.lorlavik.app.ui.widget.ActSignedViewDialog;
import org.lorlavik.app.ui.widget.ContextMenuDialog;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.ImageUtil;
import org.lorlavik.app.util.LogUtil;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.MapUtil;
import org.lorlavik.app.util.PermissionManager;
import org.lorlavik.app.util.ShareUtil;
import org.lorlavik.app.util.ToastUtil;

/**
 * Implements the view side of ActDetailContract; onAuth overrides a method inherited through
 * PermissionActivity and receives the request code given to requestPermissions.
 */
public class ActDetailActivity extends PermissionActivity implements ActDetailContract.View{

    private NavToolBar navToolBar;
    private ImageView imageView;
    private TextView titleTv;
    private TextView priceTv;
    private TextView startDateTv;
    private TextView aStartDateTv;
    private TextView addressTv;
    private TextView introTv;
    private TextView viewCountTv;
    private TextView joinTv;
    private TextView voTv;
    private ActDetailPresenter actDetailPresenter;
    /**
     * Last non-null detail passed to setActDetailData; share() refuses to run while it is null.
     */
    private ActDetailInfo.ActDetail actDetail;
    private ContextMenuDialog contextMenuDialog;
    /**
     * Labels for contextMenuDialog; their positions 0 to 3 are the ids that onItemClick switches
     * on, and the last one is the cancel entry.
     */
    private List<String> menus =  new ArrayList<>() ;
    /**
     * Venue position used as the target of the sign-in distance check; its coordinates are set in
     * setActDetailData.
     */
    private Location endLocation;
    /**
     * Request code for the storage permission; onAuth matches it and resumes sharing.
     */
    private static final int SDCARD_CODE = 100;
    /**
     * Request code for the location permissions; onAuth matches it and runs initLocation again.
     */
    private static final int LOCATION_CODE = 1000;
    /**
     * True until the first fix arrives, so only that first fix is stored in startLocation.
     */
    private boolean isFirst  = true;
    /**
     * Venue coordinates as text, taken from the same values as endLocation, used to build the
     * route URIs.
     */
    private String endLatitude,endLongitude;
    /**
     * First device fix; it stays null until a fix arrives, and also when location permission was
     * not granted, which the sign-in button and two route launchers check for.
     */
    private Location  startLocation;
    /**
     * Registered in initLocation and removed in onDestroy.
     */
    private LocationListener locationListener;
    /**
     * Display price from the details, forwarded to the sign-up screen; it is null until the
     * details arrive.
     */
    private String money;
    /**
     * Sign-in radius compared with the result of MapUtil.getDistance2, which the log prints in
     * metres.
     */
    private static final  float  DISTANCE=3000f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_deatil);
        initView();
        // Runs right after the detail request starts; if permission is missing it only sends the
        // request, and onAuth calls it again once permission is granted.
        initLocation();
    }

    /**
     * Launch helper; the id goes into the "id" extra that initView reads, which falls back to 0
     * when the extra is absent.
     */
    public static  void  showActDetail(Context context,int id){
        Intent intent = new Intent(context,ActDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    private void initView() {
        menus.add("百度地图");
        menus.add("高德地图");
        menus.add("腾讯地图");
        menus.add("取消");
        // Only the latitude and longitude of this object are used; setActDetailData sets them.
        endLocation = new Location("");
        navToolBar = findViewById(R.id.nav1);
        imageView = findViewById(R.id.imageView);
        titleTv = findViewById(R.id.title);
        priceTv = findViewById(R.id.price);
        startDateTv = findViewById(R.id.startDate);
        aStartDateTv = findViewById(R.id.aStartDate);
        addressTv = findViewById(R.id.address);
        introTv = findViewById(R.id.intro);
        viewCountTv = findViewById(R.id.viewCount);
        joinTv = findViewById(R.id.join);
        voTv = findViewById(R.id.vo);
        // The dialog is built from menus, so the labels must already be added at this point.
        contextMenuDialog = new ContextMenuDialog(this,menus);
        actDetailPresenter= new ActDetailPresenter(this);
        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
                
            }

            @Override
            public void onRightClick(View v) {
                // Sharing needs write access to external storage; without it a request is sent,
                // and onAuth calls share once it is granted.
                if(!PermissionManager.hasPermissions(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionManager.requestPermissions(ActDetailActivity.this, SDCARD_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else{ 
                    share();
                }
            }
        });
        findViewById(R.id.navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contextMenuDialog.show();
                contextMenuDialog.setDialogTitle("选择应用程序打开");
            }
        });
        contextMenuDialog.setOnContextMenuItemClickListener(new ContextMenuDialog.OnContextMenuItemClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onItemClick(int id) {
                // Ids follow the order of menus: 0, 1 and 2 open the three route apps, and 3
                // (cancel) falls to default and starts nothing.
                switch (id) {
                    case 0:
                        openBaiduMap();
                        break;
                    case 1:
                        openGaodeMap();
                        break;
                    case 2:
                        openTxMap();
                        break;
                    default:
                        break;
                }
            }
        });
        // Read once here and captured by the button listeners below and by the detail request.
        int id = getIntent().getIntExtra("id",0);
        //报名
        findViewById(R.id.btn_act_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // money and the title come from the loaded details; before they arrive, money is
                // null and the title is whatever the layout holds.
                Intent intent1 = new Intent(ActDetailActivity.this,ActApplyActivity.class);
                intent1.putExtra("actId",id);
                intent1.putExtra("money",money);
                intent1.putExtra("title",titleTv.getText().toString());
                startActivity(intent1);
            }
        });
        //志愿者申请
        findViewById(R.id.btn_vo_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActDetailActivity.this,ActVolunteerApplyActivity.class);
                intent.putExtra("actId",id);
                startActivity(intent);
            }
        });
        //签到
        findViewById(R.id.btn_act_signed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No location fix yet, or location denied: there is no distance to check.
                if(startLocation == null){
                    ToastUtil.showToast("未获取到当前位置");
                    return;
                }
                ActSignedViewDialog actSignedViewDialog = new ActSignedViewDialog(ActDetailActivity.this);
                actSignedViewDialog.show();
                // Example: a distance of 2500 is within DISTANCE (3000) and shows the in-range
                // tip, while 3200 shows the out-of-range tip. The dialog is already shown before
                // its tip text is set.
                double  distance= MapUtil.getDistance2(startLocation.getLatitude(),startLocation.getLongitude(),(endLocation.getLatitude()),(endLocation.getLongitude()));
                if(distance<=DISTANCE) {
                    actSignedViewDialog.setTipText("已进入签到范围内");
                }else {
                    actSignedViewDialog.setTipText("不在签到范围内");
                }
                LogUtil.d("距离:",distance+"米");
            }
        });
        // The logged-in customer goes in the customerId slot; "0" and "0" are
        // always sent as the customer's longitude and latitude.
        actDetailPresenter.getActDetailData(id,Integer.valueOf(LoginUtil.getInstance().getUserId()),"0","0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to ShareUtil so that a share started from this screen can
        // complete.
        ShareUtil.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void setActDetailData(ActDetailInfo.ActDetail actDetail) {
        // A null detail, for example from a response without data, leaves the screen unchanged.
        if(actDetail != null) {
            this.actDetail = actDetail;
            ImageUtil.loadImg(getApplicationContext(),actDetail.PictureUrl,imageView);
            titleTv.setText(actDetail.Name);
            money = actDetail.MoneyForDis;
            viewCountTv.setText("浏览量: "+actDetail.Views+"人");
            joinTv.setText(actDetail.ApplyNumber+"人参与");
            voTv.setText(actDetail.VoluteerNumber+"位志愿者");
            // The free label is shown as it is; any other value gets a currency sign, so "20"
            // becomes "¥20".
            priceTv.setText(actDetail.MoneyForDis.equals("免费")?actDetail.MoneyForDis:"¥"+actDetail.MoneyForDis);
            startDateTv.setText(actDetail.ApplyStartDate+"至"+actDetail.ApplyEndDate);
            aStartDateTv.setText(actDetail.ActivityStartDate+"至"+actDetail.ActivityEndDate);
            addressTv.setText(actDetail.Place);
            endLatitude = actDetail.PlaceLatitude+"";
            endLongitude = actDetail.PlaceLongitude+"";
            endLocation.setLatitude(actDetail.PlaceLatitude);
            endLocation.setLongitude(actDetail.PlaceLongitude);
            // If either reason flag equals 1, the sign-in panel replaces the apply panel;
            // otherwise the apply panel shows and the sign-in panel is hidden.
            if(actDetail.VolunteerReason == 1 || actDetail.PlayerReason == 1){
                findViewById(R.id.signed).setVisibility(View.VISIBLE);
                findViewById(R.id.apply).setVisibility(View.GONE);
            }else {
                findViewById(R.id.signed).setVisibility(View.GONE);
                findViewById(R.id.apply).setVisibility(View.VISIBLE);
            }
            // Introduce is HTML; each img tag is resolved through URLImageParser, which fills in
            // the picture after the text is already shown.
            URLImageParser p = new URLImageParser(introTv);
             Spanned s =  Html.fromHtml(actDetail.Introduce, p, null);
             introTv.setText(s);
        }

    }

    @Override
    public void onAuth(int requestCode) {
        // Dispatches on the request code from requestPermissions; any other code is ignored.
        if(requestCode == LOCATION_CODE){
            initLocation();
        }else if(requestCode == SDCARD_CODE){
            share();
        }
    }

    private void share(){
        if(actDetail == null)
        {   // 信息为空，就提示用户
            ToastUtil.showToast("内容不能分享");
            return;
        }
        // Builds a web share from the share URL, the name and the picture URL of the loaded
        // details.
        ShareUtil.share(this,ShareUtil.createShareWeb(actDetail.ShareUrl, actDetail.Name, "示例公益组织",  actDetail.PictureUrl));
    }

    private void initLocation(){
        //获取位置管理器
        LocationManager locationManager;
        String provider;
        locationManager= (LocationManager) getSystemService(LOCATION_SERVICE);
        //检查定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fine and coarse location must both be granted; if either is missing, both are
            // requested and the method returns without registering a listener.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                PermissionManager.requestPermissions(this, LOCATION_CODE, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION);
                return;
            }
        }
        // The GPS provider is chosen when it already holds a last known fix; otherwise the network
        // provider is used.
        Location location=locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if(location!=null){
            provider  = LocationManager.GPS_PROVIDER;
        }else{
            provider= LocationManager.NETWORK_PROVIDER;
        }
//监视地理位置变化
        locationManager.requestLocationUpdates(provider, 1000, 1, locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Only the first fix is stored; later fixes are only logged, so startLocation does
                // not follow the device as it moves.
                if(isFirst){
                    startLocation =  location;
                    isFirst = false;
                }
                LogUtil.d("----位置信息----",location+"");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        });
    }

    /**
     * Builds a driving route request from the stored first fix to the venue, so it needs
     * startLocation.
     */
    public void openBaiduMap() {
        if (MapUtil.isInstall("com.baidu.BaiduMap")) {
            if (startLocation == null) {
                ToastUtil.showToast("未获取到当前位置");
                return;
            }
            // Both ends are written as latitude,longitude pairs.
            String startCoordinate = startLocation.getLatitude() + "," + startLocation.getLongitude();
            String endCoordinate = endLatitude + "," + endLongitude;

            StringBuilder sb = new StringBuilder();
            sb.append("baidumap://map/direction?");
            sb.append("origin=");
            sb.append(startCoordinate);
            sb.append("&destination=");
            sb.append(endCoordinate);

            sb.append("&coord_type=bd09ll");//坐标类型
            sb.append("&mode=driving");//路线规划出行方式
            sb.append("&src=andr.baidu.openAPIdemo");
            // ACTION_VIEW on the custom scheme is handled by the installed app.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
            startActivity(intent);

        } else {
            ToastUtil.showToast("未安装百度地图app");
        }
    }


    /**
     * Only the destination is passed, so this launcher works without a device fix.
     */
    public void openGaodeMap() {
        if (MapUtil.isInstall("com.autonavi.minimap")) {
            StringBuilder sb = new StringBuilder();
            sb.append("amapuri://route/plan/?");
            sb.append("dlat=" + endLatitude);
            sb.append("&dlon=" + endLongitude);
            sb.append("&dev=0");//坐标系类型
            sb.append("&t=0");//出行方式
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } else {
            ToastUtil.showToast("未安装高德地图app");
        }
    }
  
    /**
     * Builds a driving route from the stored first fix to the venue, with latitude,longitude pairs
     * like openBaiduMap.
     */
    public void openTxMap() {
        if (MapUtil.isInstall("com.tencent.map")) {
            if (startLocation == null) {
                ToastUtil.showToast("未获取到当前位置");
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("qqmap://map/routeplan?");
            String startCoordinate = startLocation.getLatitude() + "," + startLocation.getLongitude();
            String endCoordinate = endLatitude + "," + endLongitude;
            sb.append("type=drive");//导航类型(驾车)
            sb.append("&fromcoord=");//起点坐标
            sb.append(startCoordinate);
            sb.append("&tocoord=");
            sb.append(endCoordinate);
            sb.append("&referer=YOUR_TENCENT_MAP_KEY");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
            startActivity(intent);
        } else {
            ToastUtil.showToast("未安装腾讯地图app");
        }
    }

    /**
     * Html.ImageGetter that returns a placeholder at once and fills it in later; mTextView is the
     * view whose text is set again once each picture arrives.
     */
    public class URLImageParser implements Html.ImageGetter {
        TextView mTextView;

        public URLImageParser(TextView t) {
            mTextView = t;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned empty and with zero bounds, so the text first lays out without the picture.
            final URLDrawable urlDrawable = new URLDrawable();

            // load the image in the background
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // submit() gives a future whose get() blocks until the bitmap is ready, which
                    // is why this runs on its own thread and not on the UI thread.
                    FutureTarget<Bitmap> futureTarget =  Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(source)
                            .submit();
                    try {
                        final Bitmap bitmap = futureTarget.get();
                        // The drawable and the view are changed only on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                urlDrawable.bitmap = bitmap;

                                // set the bounds to the loaded bitmap's size
                                urlDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

                                // Invalidating only redraws; setting the same text again below
                                // makes the view measure the picture at its new bounds.
                                mTextView.invalidate();

                                // re-set text
                                mTextView.setText(mTextView.getText());
                            }
                        });
                    } catch (ExecutionException e) {
                        // On failure the placeholder keeps no bitmap and that picture stays blank.
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }).start();

            return urlDrawable;
        }
    }

    /**
     * Placeholder whose bitmap is assigned later on the UI thread; draw paints nothing until then.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if(bitmap != null) {
                // Drawn from the top-left corner at the bitmap's own size.
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareUtil.onDestroy(this);
        // locationListener stays null when initLocation returned early to ask for permission, and
        // then there is nothing to remove.
        if(locationListener != null){
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }
}
