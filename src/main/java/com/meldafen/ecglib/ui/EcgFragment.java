/*
 * Drives a live ECG capture screen. It binds a Bluetooth LE service and reacts to its broadcasts
 * to find, connect and reconnect a recorder. AcqTimerTask polls EcgParser every 50 ms for samples,
 * battery level, serial number and device type. For device type 1, samples pass through
 * SignDrawDataBuffer to a second 60 ms DrawEcgTimerTask that feeds the curve view; for types 3 and
 * 5, AcqTimerTask draws them itself. While isSave is set, samples are copied into saveDatas or
 * saveDatas_191 until a fixed count is reached, and handler message 4 then writes a .ecg file and
 * either uploads it for analysis, opens ResultActivity, or renders a PNG and finishes the activity
 * with the result. Timer threads change text labels only by posting handler messages, and closeAll
 * stops both timers and releases the service and receiver.
 */
package com.meldafen.ecglib.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldafen.ecglib.R;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.model.EcgAnalyzeResponse;
import com.meldafen.ecglib.model.EcgData;
import com.meldafen.ecglib.model.InstitBean;
import com.meldafen.ecglib.services.BleConnectInfo;
import com.meldafen.ecglib.services.BluetoothConstant;
import com.meldafen.ecglib.services.BluetoothLeService;
import com.meldafen.ecglib.ui.adapter.LeDeviceListAdapter;
import com.meldafen.ecglib.utils.CFileHead;
import com.meldafen.ecglib.utils.DrawUitls;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.ecglib.utils.EcgParser;
import com.meldafen.ecglib.utils.FileLog;
import com.meldafen.ecglib.utils.PreferenceHelper;
import com.meldafen.ecglib.utils.SFLMemoryUtils;
import com.meldafen.ecglib.utils.StringUtils;
import com.meldafen.ecglib.utils.UpLoadFile;
import com.meldafen.ecglib.utils.ZrqEcgFIileCreater;
import com.meldafen.ecglib.widget.ECGDynamicViewT;
import com.meldafen.ecglib.widget.EcgGirdView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EcgFragment extends Fragment implements View.OnClickListener {
    //视图
    AlertDialog popupWindow;
    View mrl, rl_back;
    EcgGirdView ecgGirdView;//画表格
    ECGDynamicViewT eCGDynamicView;//画数字曲线
    Button btn_cj;//采集按钮
    TextView tx_cj_mins;//采集剩余时间
    ProgressBar pb_battery;//电量
    TextView tv_ble;
    TextView tv_refresh;
    /**
     * Analysis result: filled by ProgressBarAnalysisTask or created empty before a PNG is drawn,
     * then returned to the calling activity in the result intent.
     */
    EcgAnalyzeResponse ecgAnalyzeResponse;
    /**
     * Samples of the last finished capture, built in handler case 4 and passed along in result and
     * ResultActivity intents.
     */
    EcgData ecgData;
    //基本信息
    InstitBean institBean;
    /**
     * Base name of the .ecg and .png files of the current capture; a new one is taken from EcgFile
     * each time message 4 is handled.
     */
    String fileCode;
    /**
     * App versionCode written into the .ecg file header; 15 when the package lookup fails.
     */
    int version;
    private final static String TAG = EcgFragment.class.getSimpleName();
    //蓝牙
    private BluetoothAdapter mBluetoothAdapter;
    LeDeviceListAdapter mLeDeviceListAdapter;
    BluetoothLeService mBluetoothLeService;
    BluetoothDevice mdevice;
    TextView tv_hearts, tv_battery;
    /**
     * True while a capture is recording; set by the collect button, cleared when the sample target
     * is reached or the device disconnects, and read by AcqTimerTask on its timer thread.
     */
    boolean isSave = false;
    /**
     * True while ProgressBarAnalysisTask and the save that follows it run; the back control is
     * ignored until ProgressBarSaveTask clears it.
     */
    boolean isAnysis = false;
    //保存
    int saveUploadIndex = 0;
    //条件变量
    private boolean m_bNotchHZ;
    private boolean m_bLPHZ;
    private int m_nNotchHZ;
    private int m_nLPHZ;
    List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
    String collectTime;
    //曲线采集缓存

    private static final int ECG_DATA_BUFFER_SIZE = 1024 * 1;
    private static final int ACQ_TASK_TIMER_PERIOD = 50;
    private static final int DRAW_TASK_TIMER_PERIOD = 60;
    /**
     * These size m_ECGDataBuffer as 10 × 250 × 12 = 30000 shorts, one 2500-sample block per lead,
     * and 250 × 10 = 2500 is also the most samples per lead one getEcgData call is allowed to
     * return.
     */
    public static int buf_size_s = 10;//缓存多大ECG数据，采样率多大，几个通道的合成一个数组后大小
    public static int smple_rate = 250;
    public static int max_lead_count = 12;
    /**
     * Channel-major layout: sample i of lead j sits at 2500 * j + i, so lead 2 sample 5 is at
     * index 5005.
     */
    private short[] m_ECGDataBuffer = new short[buf_size_s * smple_rate * max_lead_count];
    /**
     * Queue between AcqTimerTask, which appends at drawIndex, and DrawEcgTimerTask, which takes
     * from index 0; both lock on this array itself, and drawIndex is the number of queued samples.
     */
    private short[] SignDrawDataBuffer = new short[ECG_DATA_BUFFER_SIZE];
    int drawIndex = 0;
    /**
     * Set only by the ACTION_GATT_READED broadcast, so both timer tasks stay idle until data
     * reading has started.
     */
    boolean isConn = false;

    /**
     * Created lazily by AcqTimerTask on the first type-1 data; initChart and closeAll cancel and
     * null both, so the next batch of data recreates them.
     */
    Timer drawTimer = null;
    DrawEcgTimerTask drawEcgTimerTask = null;

    /**
     * Shown in tv_hearts through message 100; a value of 0 or below is not displayed.
     */
    int heartRate = 90;

    //采集任务
    Timer m_AcqTimer;
    AcqTimerTask m_AcqTask;

    /**
     * Keeps the device picker from being opened more than once by scan results; set when the
     * picker opens or a connection is made.
     */
    boolean ishow = false;

    private static final int WRITE_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_FINE_LOCATION = 0;

    /**
     * Multi-lead capture store for device types 3 and 5; AcqTimerTask stops recording once 2500
     * samples per lead are stored, and case 4 writes it with 4 or 8 channels in the header.
     */
    short[][] saveDatas = new short[max_lead_count][3000];//保存数据,多通道
    /**
     * Single-lead capture for the other types: filled to 7504 samples, of which case 4 writes the
     * first 7500, given in the header as 30 seconds.
     */
    short[] saveDatas_191 = new short[7504];//保存数据,30秒单通道
    /**
     * Samples saved per lead so far; reset to 0 when data is lost during a capture, so the capture
     * starts over.
     */
    int saveIndex = 0;

    //启动服务
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Once bound, scan only if a device address was saved earlier; the FOUNDDEVICE
            // broadcast then connects to that address. This callback runs on the main thread after
            // onCreateView has returned, so progressDialog and the saved address read there are
            // already in place.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            mBluetoothLeService.initialize();
            if (UtilConstants.deviceMac != null && !"".equals(UtilConstants.deviceMac)) {
                progressDialog.setMessage("连接中...");
                mBluetoothLeService.scanLeDevice(true);
                progressDialog.show();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };
    /**
     * Countdown shown in tx_cj_mins; reset by initChart and recomputed by message 99.
     */
    int mins = 10;
    /**
     * Main-thread dispatcher for work posted from timer threads, the receiver and the touch
     * listener; the codes used are 100, 99, 3, 4, 114, 5 and 1001.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (heartRate > 0) {
                        tv_hearts.setText(heartRate + "");
                    }
                    break;
                case 99:
                    // The countdown drops by one per 250 saved samples: for types 3 and 5,
                    // saveIndex 1250 shows 10 - 5 = 5; other types count down from 30, matching
                    // their 7500-sample file.
                    if (3 == UtilConstants.DEVICE_TYPE || 5 == UtilConstants.DEVICE_TYPE) {
                        mins = 10 - saveIndex / 250;
                    } else {
                        mins = 30 - saveIndex / 250;
                    }
                    tx_cj_mins.setText(mins + "");

                    break;
                case 3:
                    // pwr_percent_bak is written by updateVolet on the timer thread just before
                    // this message is posted.
                    tv_battery.setText(pwr_percent_bak + "%");
                    pb_battery.setProgress(pwr_percent_bak);
                    // Below 20 the bar turns red: 19 shows red, 20 shows green.
                    if (pwr_percent_bak < 20) {
                        pb_battery.setProgressDrawable(getResources().getDrawable(R.drawable.progree_bg_red));
                    } else {
                        pb_battery.setProgressDrawable(getResources().getDrawable(R.drawable.progree_bg_green));
                    }
                    break;
                case 4://导出数字
                    // Message 4 is posted by AcqTimerTask once the sample target is reached; it
                    // restores the collect button and builds the record file from the saved
                    // samples.
                    eCGDynamicView.setSave(false);
                    tx_cj_mins.setVisibility(View.GONE);
                    btn_cj.setVisibility(View.VISIBLE);
                    progressDialog.setMessage("采集完成，请稍候。。。。");
                    progressDialog.show();

                    ecgData = new EcgData();
                    boolean isCreatEcgFile = false;
                    fileCode = EcgFile.getEcgNubmerCode();
                    // Types 3 and 5 write the whole saveDatas array with a header channel count of
                    // 4 or 8 respectively, and ecgData is given saveDatas.
                    if (3 == UtilConstants.DEVICE_TYPE) {
                        short[][] savedata = saveDatas;
                        CFileHead head = new CFileHead();
                        head.chs = 4;
                        isCreatEcgFile = ZrqEcgFIileCreater.createFile(savedata,
                                fileCode + ".ecg", head, version);
                        ecgData.setDatas(savedata);
                    } else if (5 == UtilConstants.DEVICE_TYPE) {
                        short[][] savedata = saveDatas;
                        CFileHead head = new CFileHead();
                        head.chs = 8;
                        isCreatEcgFile = ZrqEcgFIileCreater.createFile(savedata,
                                fileCode + ".ecg", head, version);
                        ecgData.setDatas(savedata);
                    } else {
                        // Other types copy the first 7500 of the 7504 saved samples into a one-row
                        // array for the file, while ecgData is given the full saveDatas_191 array.
                        short[][] ecgdata_191 = new short[1][7500];
                        short[] writeData = new short[7500];
                        for (int i = 0; i < 7500; i++) {
                            writeData[i] = saveDatas_191[i];
                        }
                        ecgdata_191[0] = writeData;
                        CFileHead head = new CFileHead();
                        head.chs = 1;
                        head.total_duration = 30;
                        head.total_dots = 7500;
                        isCreatEcgFile = ZrqEcgFIileCreater.createFile(ecgdata_191,
                                fileCode + ".ecg", head, version);
                        ecgData.setSignData(saveDatas_191);
                    }

                    // When the file cannot be written, only a toast is shown and the progress
                    // dialog opened above stays visible.
                    if (!isCreatEcgFile) {
                        Toast.makeText(EcgFragment.this.getActivity(),
                                "未能生成ecg文件,请到系统设里确认存储权限是否打开", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.dismiss();
                        // Three outcomes. With analysis on and no result screen, the file is
                        // uploaded through ProgressBarAnalysisTask. With analysis on and a result
                        // screen, ResultActivity opens with request code 101. With analysis off,
                        // the PNG is drawn here on the main thread and result code 100 goes back
                        // to the caller before the activity finishes.
                        if (institBean.getIsAnalysis() == 1) {//执行分析

                            if (institBean.getIsShowResult() == 0) {
                                progressDialog.setMessage("分析中...");
                                new ProgressBarAnalysisTask().execute();
                                isSave = false;
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("fileCode", fileCode);
                                intent.putExtra("InstitBean", institBean);
                                intent.putExtra("ecgData", ecgData);
                                intent.putExtra("collectTime", collectTime);
                                intent.putExtra("DEVICE_TYPE", UtilConstants.DEVICE_TYPE);
                                intent.setClass(EcgFragment.this.getActivity(), ResultActivity.class);
                                EcgFragment.this.startActivityForResult(intent, 101);
                                isSave = false;
                            }
                        } else {//生成缩略图
                            savePng();
                            Intent intent = new Intent();
                            intent.putExtra("result", ecgAnalyzeResponse);
                            intent.putExtra("institBean", institBean);
                            intent.putExtra("fileCode", fileCode);
                            intent.putExtra("collectTime", collectTime);
                            intent.putExtra("ecgData", ecgData);
                            intent.putExtra("ReportPath", EcgFile.ECG_FILEPATH + fileCode + ".png");
                            EcgFragment.this.getActivity().setResult(100, intent);
                            EcgFragment.this.getActivity().finish();
                        }

                    }


                    break;
                case 114:
                    progressDialog.dismiss();
                    break;
                case 5:
                    // Message 5 comes from a press on the grid view and is passed on to other
                    // receivers as a broadcast.
                    getActivity().sendBroadcast(new Intent("com.tortenix.ecg.onTouchEvent"));
                    break;
                case 1001:
                    // Message 1001 is posted by getBitStatus after the device type changes, so the
                    // views are resized for the new type on the main thread.
                    initChart();
                    break;
                default:
                    break;
            }
        }

    };

    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED: connected to a GATT server.
    // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Each branch handles one action registered in makeGattUpdateIntentFilter; any
                // exception is caught and logged, so a bad intent does not end the receiver with
                // an error.
                final String action = intent.getAction();
                if ("com.tortenix.ecg.ACTION_GATT_CONNECTED".equals(action)) {
                    // A GATT connection alone does not set isConn; that waits for
                    // ACTION_GATT_READED.
                    mdevice = (BluetoothDevice) intent
                            .getParcelableExtra("device");
                    initChart();
                    init = 1;
                    progressDialog.dismiss();
                    ishow = true;
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    Toast.makeText(getActivity(), "蓝牙已连接", Toast.LENGTH_SHORT).show();
                } else if ("com.bleapi.BLEAPI_GATT_FOUNDDEVICE"
                        .equals(action)) {
                    BluetoothDevice device = (BluetoothDevice) intent
                            .getParcelableExtra("device");
                    if (device != null) {
                        // An entry in BluetoothConstant.mBluetoothDeviceList for this address
                        // stops a second connect attempt to it.
                        BleConnectInfo objConnectInfo = BluetoothConstant.mBluetoothDeviceList
                                .get(device.getAddress());
                        // Auto-connect happens only when not yet connected, the address matches
                        // the saved one and no entry exists for it. Otherwise the first scan
                        // result seen while disconnected opens the picker.
                        if (!isConn
                                && device.getAddress().equals(
                                UtilConstants.deviceMac)
                                && objConnectInfo == null) {
                            mdevice = device;
                            if (mBluetoothLeService != null)
                                mBluetoothLeService
                                        .connect(device.getAddress());
                        } else if (!isConn && ishow == false && (popupWindow == null || !popupWindow.isShowing())) {
                            openDevicesView();
                            ishow = true;
                        }
                        // While the picker is open, every found device is offered to the list
                        // adapter.
                        if (popupWindow != null
                                && popupWindow.isShowing()
                                && mLeDeviceListAdapter != null) {
                            mLeDeviceListAdapter.addDevice(device);
                        }
                    }
                } else if ("com.tortenix.ecg.ACTION_GATT_DISCONNECTED"
                        .equals(action)) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "设备已断开", Toast.LENGTH_SHORT).show();
                    isConn = false;
                    isSave = false;
                    // With a saved address, the service is asked to reconnect right away; any
                    // capture in progress is abandoned and the collect button is shown again.
                    if (UtilConstants.deviceMac != null && !"".equals(UtilConstants.deviceMac))
                        mBluetoothLeService
                                .connect(UtilConstants.deviceMac);
                    isConn = false;
                    isSave = false;
                    eCGDynamicView.setSave(false);
                    tx_cj_mins.setVisibility(View.GONE);
                    btn_cj.setVisibility(View.VISIBLE);
                } else if ("com.meldafen.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                        .equals(action)) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "获取蓝牙服务成功", Toast.LENGTH_SHORT).show();
                } else if ("com.tortenix.ecg.ACTION_GATT_READED"
                        .equals(action)) {
                    progressDialog.dismiss();
                    // Reading has started, so from here both timer tasks act on incoming data.
                    isConn = true;
                    init = 1;
                    BluetoothDevice device = (BluetoothDevice) intent
                            .getParcelableExtra("device");
                    // The beep is sent to the entry the service map holds for this device's
                    // address.
                    mBluetoothLeService.sendBeep(BluetoothConstant.mBluetoothDeviceList
                            .get(device.getAddress()));
                    mdevice = device;
                    Toast.makeText(getActivity(), "连接成功开始读取心电数据", Toast.LENGTH_SHORT).show();
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else if ("com.meldafen.bluetooth.le.ACTION_BA_BATTERY".equals(action)) {
                    progressDialog.dismiss();
                    intent.getIntExtra(
                            "com.meldafen.bluetooth.le.BATTERY_DATA", 0);

                }

            } catch (Exception e) {
                FileLog.i("mGattUpdateReceiver error   " + e.getMessage());
            }
        }

    };
    boolean isSendSN = false;
    /**
     * Counts AcqTimerTask ticks while no serial number is known; a serial number request goes out
     * whenever it reaches 200.
     */
    int sendCount = 0;

    public EcgFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_time, container, false);
        mrl = view.findViewById(R.id.mrl);
        rl_back = view.findViewById(R.id.rl_back);
        // An InstitBean from the starting intent is used first; without one, the shared
        // UtilConstants.institBean is used and the back control is hidden.
        institBean = (InstitBean) getActivity().getIntent().getSerializableExtra("InstitBean");
        if (institBean == null) {
            institBean = UtilConstants.institBean;
            rl_back.setVisibility(View.GONE);
        } else {
            rl_back.setVisibility(View.VISIBLE);
        }
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is ignored while an upload and analysis is in progress.
                if (!isAnysis) {
                    closeAll();
                    getActivity().finish();
                }
            }
        });
        tv_ble = (TextView) view.findViewById(R.id.tv_ble);
        tv_hearts = (TextView) view.findViewById(R.id.tv_hearts);
        tv_battery = (TextView) view.findViewById(R.id.tv_battery);
        pb_battery = (ProgressBar) view.findViewById(R.id.pb_battery);
        tx_cj_mins = (TextView) view.findViewById(R.id.tx_cj_mins);
        ecgGirdView = (EcgGirdView) view.findViewById(R.id.ecgGirdView);
        eCGDynamicView = (ECGDynamicViewT) view.findViewById(R.id.eCGDynamicView);
        btn_cj = (Button) view.findViewById(R.id.btn_cj);
        btn_cj.setOnClickListener(this);
        tv_ble.setOnClickListener(this);
        // Startup order: ask to enable Bluetooth, bind the service, request location and storage
        // permissions, then create the adapter and dialog that the service callback and receiver
        // use later.
        conn();
        Intent gattServiceIntent = new Intent(getActivity(),
                BluetoothLeService.class);
        getActivity().bindService(gattServiceIntent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
        checkBle();
        //检查存储权限
        checkStore();
        mLeDeviceListAdapter = new LeDeviceListAdapter(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        progressDialog.setTitle("");
        progressDialog.setMessage("连接中...");
        //数据采集定时器
        m_AcqTimer = new Timer();
        m_AcqTask = new AcqTimerTask();
        m_AcqTimer.schedule(m_AcqTask, 0, ACQ_TASK_TIMER_PERIOD);
        initChart();
        // Restores the address of the last used device; onServiceConnected uses it to decide
        // whether to scan.
        UtilConstants.deviceMac = PreferenceHelper.readString(getActivity(),
                "zrq_share.pref", "deviceMac");
        File f = new File(ZrqEcgFIileCreater.ECG_FILEPATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        try {
            version = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            version = 15;
        }

        pb_battery.setOnClickListener(this);
        view.findViewById(R.id.tv_mm).setOnClickListener(this);
        view.findViewById(R.id.tv_mv).setOnClickListener(this);

        ecgGirdView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press on the grid posts message 5; move events are consumed, and every other
                // action returns false.
                int action = event.getAction();
                switch (action) {

                    case MotionEvent.ACTION_DOWN:
                        handler.sendEmptyMessage(5);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        return true;


                }
                return false;
            }
        });
        return view;
    }

    /**
     * Converts dp to pixels with the display density; for example, 105 dp at density 2 gives 210
     * px.
     */
    public int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Resets the countdown and sizes both the grid and the curve view to the screen. Height is the
     * display height minus 105 dp; width is the display width minus 10 px, doubled for types 3 and
     * 5. It also cancels the draw timer and empties the draw queue; AcqTimerTask recreates the
     * timer on its next type-1 data.
     */
    public void initChart() {
        if (3 == UtilConstants.DEVICE_TYPE || 5 == UtilConstants.DEVICE_TYPE) {
            mins = 10;
        } else {
            mins = 30;
        }
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight() - dip2px(getActivity(), 105);
        int wi = wm.getDefaultDisplay().getWidth() - 10;
        if (UtilConstants.DEVICE_TYPE == 3 || UtilConstants.DEVICE_TYPE == 5) {
            wi = wi * 2;
        }
        ViewGroup.LayoutParams lps = eCGDynamicView.getLayoutParams();
        lps.width = wi;
        lps.height = height;
        eCGDynamicView.setLayoutParams(lps);
        ViewGroup.LayoutParams lps2 = ecgGirdView.getLayoutParams();
        // Tells the curve view to recompute its layout for the new size.
        eCGDynamicView.setM_bLayoutInvalid(true);
        lps2.width = wi;
        lps2.height = height;
        ecgGirdView.setLayoutParams(lps2);
        try {
            if (drawEcgTimerTask != null)
                drawEcgTimerTask.cancel();
            if (drawTimer != null)
                drawTimer.cancel();
            drawEcgTimerTask = null;
            drawTimer = null;
        } catch (Exception e) {
        }
        drawIndex = 0;
    }

    /**
     * If a Bluetooth adapter exists but is off, asks the user to turn it on with request code 2;
     * without an adapter nothing happens.
     */
    public void conn() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(
                Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                final Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 2);
            }
        }
    }

    /**
     * On Android 6 and later, requests coarse location, which BLE scanning needs there; the toast
     * appears only when the system reports that a rationale should be shown.
     */
    public void checkBle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat
                        .shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(getActivity(), "连接蓝牙需要打开定位权限", Toast.LENGTH_SHORT).show();
                }
                ActivityCompat
                        .requestPermissions(
                                getActivity(),
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                REQUEST_FINE_LOCATION);
            }
        }
    }


    /**
     * Same pattern for storage write access; it runs again before each capture, since the .ecg and
     * .png files are written to external storage.
     */
    public void checkStore() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat
                        .shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(getActivity(), "需要写入ecg文件", Toast.LENGTH_SHORT).show();
                }
                ActivityCompat
                        .requestPermissions(
                                getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_FINE_LOCATION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }
    }

    ProgressDialog progressDialog;

    /**
     * Shows the device picker and restarts the scan, so found devices fill it through the
     * FOUNDDEVICE branch of the receiver. A connected device is listed first, and message 114
     * hides the progress dialog after 5 s in case no device answers. mBluetoothLeService must
     * already be bound.
     */
    void openDevicesView() {
        conn();
        checkBle();
        mLeDeviceListAdapter.clear();
        if (mdevice != null && isConn)
            mLeDeviceListAdapter.addDevice(mdevice);
        handler.sendEmptyMessageDelayed(114, 5000);
        if (!mBluetoothLeService.isScanning()) {
            mBluetoothLeService.scanLeDevice(true);
        } else {
            // Stopping before starting restarts a scan that is already running.
            mBluetoothLeService.scanLeDevice(false);
            mBluetoothLeService.scanLeDevice(true);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.ble_select, null);
        builder.setView(view);
        popupWindow = builder.create();
        ListView listview = (ListView) view.findViewById(R.id.blelist);
        listview.setAdapter(mLeDeviceListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                progressDialog.dismiss();
                BluetoothDevice device = mLeDeviceListAdapter.getDevice(arg2);
                // Tapping the connected device disconnects it and clears the saved address, so the
                // disconnect broadcast does not reconnect. Tapping another device closes all
                // links, saves its address and connects to it.
                if (mdevice != null
                        && mdevice.getAddress()
                        .equals(device.getAddress())) {
                    UtilConstants.deviceMac = "";
                    popupWindow.dismiss();
                    progressDialog.setMessage("正在断开...");
                    progressDialog.show();
                    mBluetoothLeService.closeAllDevice();
                    isConn = false;
                    mdevice = null;
                    progressDialog.dismiss();
                    mLeDeviceListAdapter.notifyDataSetChanged();
                } else {
                    popupWindow.dismiss();
                    UtilConstants.deviceMac = device.getAddress();
                    mBluetoothLeService.closeAllDevice();
                    isConn = false;
                    progressDialog.setMessage("正在连接...");
                    progressDialog.show();
                    mdevice = device;
                    mBluetoothLeService.connect(device.getAddress());
                }
            }
        });
        // Refresh empties the list and restarts the scan, keeping the connected device listed.
        TextView tv_refresh = (TextView) view.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setMessage("正在搜索设备...");
                progressDialog.show();
                mLeDeviceListAdapter.clear();
                if (!mBluetoothLeService.isScanning()) {
                    mBluetoothLeService.scanLeDevice(true);
                } else {
                    mBluetoothLeService.scanLeDevice(false);
                    mBluetoothLeService.scanLeDevice(true);
                }
                if (mdevice != null && isConn) {
                    mLeDeviceListAdapter.addDevice(mdevice);
                }
            }
        });
        popupWindow.show();
    }

    /**
     * Chunk handed to the curve view by DrawEcgTimerTask, 16 or 32 samples long.
     */
    short[] dwdata = new short[16];
    int dwcount = 0;

    /**
     * Consumer of SignDrawDataBuffer for type-1 devices, run every 60 ms. It waits until more than
     * 16 samples are queued, then takes 32 when more than 128 are waiting, so a backlog drains
     * faster, and 16 otherwise. With drawIndex 150 it takes 32 and leaves 118.
     */
    private class DrawEcgTimerTask extends TimerTask {
        public void run() {
            synchronized (drawLock) {
                if (isConn && UtilConstants.DEVICE_TYPE == 1) {
                    if (drawIndex <= 16)
                        return;
                    if (drawIndex > 128) {
                        FileLog.i("drawIndex========" + drawIndex);
                        dwcount = 32;
                        dwdata = new short[dwcount];
                    } else {
                        dwcount = 16;
                        dwdata = new short[dwcount];
                    }
                    synchronized (SignDrawDataBuffer) {
                        System.arraycopy(SignDrawDataBuffer, 0, dwdata, 0,
                                dwcount);
                        drawIndex = drawIndex - dwcount;
                        // The remaining drawIndex samples, starting at offset dwcount, are passed
                        // to SFLMemoryUtils.MemoryCopy with destination offset 0, under the same
                        // lock the producer holds when appending.
                        SFLMemoryUtils.MemoryCopy(SignDrawDataBuffer, dwcount,
                                SignDrawDataBuffer, 0, drawIndex);
                    }
                    // For type 1 the heart rate is read here and shown through message 100.
                    heartRate = EcgParser.getHeartRate();
                    handler.sendEmptyMessage(100);
                    if (eCGDynamicView != null)
                        eCGDynamicView.DrawNewData_191(dwdata, dwcount);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Starting a capture only sets isSave and stamps collectTime; AcqTimerTask does the
        // recording and posts message 4 when done.
        if (v.getId() == R.id.btn_cj) {
            checkStore();
            if (!isConn) {
                Toast.makeText(getActivity(), "您还未连接设备", Toast.LENGTH_SHORT).show();
            } else {
                isSave = true;
                eCGDynamicView.setSave(isSave);
                collectTime = StringUtils.getCurrentDate();
                btn_cj.setVisibility(View.GONE);
                tx_cj_mins.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tv_ble) {
            // The picker cannot be opened while a capture is recording.
            if (!isSave)
                openDevicesView();
        } else if (v.getId() == R.id.pb_battery) {
            // Shows the time value held by the service as the recorder's date.
            Toast.makeText(getActivity(), "心电盒子日期为" + StringUtils.convert2DateString(new Date(mBluetoothLeService.getmRecTime())), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.tv_mm) {
            // A serial number already known to EcgParser is shown; otherwise a request is sent to
            // the device, and the number can be read on a later tap or by AcqTimerTask.
            UtilConstants.DEVICE_SN = EcgParser.getDevNo();
            if (UtilConstants.DEVICE_SN != null && !"".equals(UtilConstants.DEVICE_SN)) {
                Toast.makeText(getActivity(), "设备编号为" + UtilConstants.DEVICE_SN, Toast.LENGTH_SHORT).show();
            } else if (mdevice != null) {
                mBluetoothLeService.sendEcgSN(BluetoothConstant.mBluetoothDeviceList
                        .get(mdevice.getAddress()));
                Toast.makeText(getActivity(), "已发送获取设备版本号指令", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.tv_mv) {
            if (mdevice == null) {
            } else {
                // Sends a date and time update to the connected device's entry; without a device
                // nothing happens.
                mBluetoothLeService
                        .sendUpdateDateTime(BluetoothConstant.mBluetoothDeviceList
                                .get(mdevice.getAddress()));
                Toast.makeText(getActivity(), "已发送校准指令到设备", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.pb_battery) {
            Toast.makeText(getActivity(), "心电盒子日期为" + StringUtils.convert2DateString(new Date(mBluetoothLeService.getmRecTime())), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.tv_mm) {
            UtilConstants.DEVICE_SN = EcgParser.getDevNo();
            if (UtilConstants.DEVICE_SN != null && !"".equals(UtilConstants.DEVICE_SN)) {
                Toast.makeText(getActivity(), "设备编号为" + UtilConstants.DEVICE_SN, Toast.LENGTH_SHORT).show();
            } else {
                mBluetoothLeService.sendEcgSN(BluetoothConstant.mBluetoothDeviceList
                        .get(mdevice.getAddress()));
                Toast.makeText(getActivity(), "已发送获取设备版本号指令", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.tv_mv) {
            if (mdevice == null) {
            } else {
                mBluetoothLeService
                        .sendUpdateDateTime(BluetoothConstant.mBluetoothDeviceList
                                .get(mdevice.getAddress()));
                Toast.makeText(getActivity(), "已发送校准指令到设备", Toast.LENGTH_SHORT).show();
            }

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in closeAll.
        init = 1;
        if (!isSave) {
            tx_cj_mins.setVisibility(View.GONE);
            btn_cj.setVisibility(View.VISIBLE);
        }
        getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * Stops both timers, marks the link down, closes devices and destroys the service, unregisters
     * the receiver, unbinds, and clears the saved address. Each step has its own try, so a failure
     * in one, such as a receiver that is not registered, does not skip the rest.
     */
    public void closeAll() {
        try {
            if (drawEcgTimerTask != null)
                drawEcgTimerTask.cancel();
            if (drawTimer != null)
                drawTimer.cancel();
            drawEcgTimerTask = null;
            drawTimer = null;
        } catch (Exception e) {
        }
        try {
            if (m_AcqTask != null)
                m_AcqTask.cancel();
            if (m_AcqTimer != null)
                m_AcqTimer.cancel();
            m_AcqTask = null;
            m_AcqTimer = null;
        } catch (Exception e) {
        }
        try {
            isConn = false;
        } catch (Exception e) {
        }
        try {
            mBluetoothLeService.closeAllDevice();
            mBluetoothLeService.onDestroy();
            mBluetoothLeService = null;
        } catch (Exception e) {
        }

        try {
            getActivity().unregisterReceiver(mGattUpdateReceiver);
            getActivity().unbindService(mServiceConnection);
        } catch (Exception e) {
        }
        // Clearing the address keeps a later service connection from scanning for the old device.
        UtilConstants.deviceMac = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also runs when the back control has already called closeAll; the try blocks absorb the
        // second run.
        closeAll();
    }

    /**
     * Lists every action the receiver branches on; the strings must match those compared in
     * onReceive.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tortenix.ecg.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.tortenix.ecg.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.meldafen.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.meldafen.bluetooth.le.ACTION_BA_BATTERY");
        intentFilter.addAction("com.bleapi.BLEAPI_GATT_FOUNDDEVICE");
        intentFilter.addAction("com.tortenix.ecg.ACTION_GATT_READED");
        return intentFilter;
    }

    /**
     * 保存图片到sd卡ZRQEcg文件夹下
     */
    public void savePng() {
        // Draws the capture and the header fields into a bitmap with DrawUitls and saves it as
        // fileCode.png, using an empty response when no analysis exists. Any error is logged, and
        // then no image is written.
        if (ecgAnalyzeResponse == null) {
            ecgAnalyzeResponse = new EcgAnalyzeResponse();
        }
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("fileCode", fileCode);
        maps.put("collictTime", collectTime);
        maps.put("name", institBean.getUserName());
        maps.put("age", institBean.getAge() + "");
        maps.put("sex", institBean.getSex() == 1 ? "男" : "女");
        try {
            if (3 == UtilConstants.DEVICE_TYPE || 5 == UtilConstants.DEVICE_TYPE) {
                Bitmap bm = DrawUitls.drawBitmap(ecgData.getDatas(), maps,
                        ecgAnalyzeResponse, UtilConstants.DEVICE_TYPE);
                saveToFile(bm);
            } else {
                // Single-lead data is split into three rows of 2500: row i sample ii comes from
                // index i * 2500 + ii, so row 1 sample 10 is index 2510. Only the first 7500
                // samples are used.
                short[][] datas = new short[3][2500];
                for (int i = 0; i < 3; i++) {
                    for (int ii = 0; ii < 2500; ii++) {
                        datas[i][ii] = ecgData.getSignData()[i * 2500 + ii];
                    }
                }
                Bitmap bm = DrawUitls.drawBitmap(datas, maps,
                        ecgAnalyzeResponse, UtilConstants.DEVICE_TYPE);
                saveToFile(bm);
            }
        } catch (Exception e) {
            Log.e("", "", e);
        }
    }

    /**
     * Writes bm as a PNG to the ECG folder under fileCode. FileOutputStream truncates an existing
     * file, so the new image replaces any earlier one. PNG is lossless, so the quality value of
     * 100 has no effect. Any I/O error is thrown to the caller.
     */
    public void saveToFile(Bitmap bm) throws Exception {
        File f = new File(EcgFile.ECG_FILEPATH + fileCode + ".png");
        f.deleteOnExit();
        f.createNewFile();
        FileOutputStream fOut = new FileOutputStream(f);
        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        fOut.flush();
        fOut.close();
    }

    /**
     * Uploads fileCode.ecg with account, patient and institution fields through UpLoadFile and
     * parses the reply into EcgAnalyzeResponse with Gson. Returns null when the file does not
     * exist or on any exception. It blocks, so it is called from ProgressBarAnalysisTask's
     * background thread.
     */
    public EcgAnalyzeResponse analysisEcg() {
        File file = new File(EcgFile.ECG_FILEPATH + fileCode + ".ecg");
        if (!file.exists()) {
            return null;
        }
        try {
            Map<String, String> mparams = new HashMap<String, String>();
            String account = PreferenceHelper.readString(getActivity(),
                    "zrq_share.pref", "account");
            mparams.put("callType", "1");
            mparams.put("loginName", account);
            mparams.put("UserID", institBean.getUserID());
            mparams.put("patientName", institBean.getUserName());
            mparams.put("UserAge", institBean.getAge() + "");
            mparams.put("patientSex", institBean.getSex() + "");
            mparams.put("isOrganization", institBean.getIsOrganization() + "");
            mparams.put("InstitID", institBean.getMechanismNumber());
            mparams.put("InstitKey", institBean.getMechanismPassword());
            mparams.put("Platform", "42");
            mparams.put("uPlatform", "42");
            String rs = UpLoadFile.upload(mparams, EcgFile.ECG_FILEPATH
                    + fileCode + ".ecg");
            Gson gson = new Gson();
            return gson.fromJson(rs, EcgAnalyzeResponse.class);
        } catch (Exception e) {
            Log.e("", "", e);
        }
        return null;
    }


    //获取电池等信息
    int pwr_percent_bak = 0;

    /**
     * Posts message 3 only when the reading changes: 80 followed by 80 posts nothing, and a
     * following 79 posts once.
     */
    public void updateVolet() {
        int pwr_percent = EcgParser.getVolt();
        if (pwr_percent != pwr_percent_bak) {
            pwr_percent_bak = pwr_percent;
            handler.sendEmptyMessage(3);
        }

    }

    int init = 1;

    /**
     * drawLock and acqLock each guard one timer task's run; data shared between the two tasks goes
     * through the SignDrawDataBuffer monitor.
     */
    Object drawLock = new Object();
    Object acqLock = new Object();

    /**
     * Producer run every 50 ms. When connected, it polls the serial number, battery and lost-data
     * count, pulls up to 2500 samples per lead from EcgParser, and records them while isSave is
     * set. Types 3 and 5 are drawn here directly; other types are queued for DrawEcgTimerTask.
     */
    private class AcqTimerTask extends TimerTask {
        public void run() {
            synchronized (acqLock) {
                if (isConn) {
                    // While no serial number is known, a request is sent every 200 ticks, about
                    // every 10 s at 50 ms a tick; type 5 is not polled.
                    if (UtilConstants.AUTO_GETSN && UtilConstants.DEVICE_TYPE != 5) {
                        UtilConstants.DEVICE_SN = EcgParser.getDevNo();
                        if (UtilConstants.DEVICE_SN == null || "".equals(UtilConstants.DEVICE_SN)) {
                            if (sendCount == 200) {
                                mBluetoothLeService.sendEcgSN(BluetoothConstant.mBluetoothDeviceList
                                        .get(mdevice.getAddress()));
                                sendCount = 0;
                            }
                            sendCount++;
                        }
                    }
                    updateVolet();
                    // After lost samples, the curve layout is reset and a running capture starts
                    // again from its first sample.
                    if (EcgParser.getLostCount() > 0) {
                        if (eCGDynamicView != null) {
                            eCGDynamicView.setM_bLayoutInvalid(true);
                        }

                        if (isSave) {
                            saveIndex = 0;
                        }
                        FileLog.i("lost data!");
                    }
                    int count = EcgParser.getEcgData(m_ECGDataBuffer, smple_rate * buf_size_s);
                    if (count > 0) {
                        // Type detection runs only on ticks that delivered data.
                        getBitStatus();//检测心电盒子类型
                        if (UtilConstants.DEVICE_TYPE == 3 || UtilConstants.DEVICE_TYPE == 5) {
                            heartRate = EcgParser.getHeartRate();
                            init = 0;
                            if (isSave) {
                                // The target is checked before copying, so the tick that reaches
                                // 2500 still stores its whole batch; message 4 is posted on the
                                // next tick with data.
                                if (saveIndex >= 2500) {
                                    saveIndex = 0;
                                    isSave = false;
                                    handler.sendEmptyMessage(4);
                                } else {
                                // Type 3 copies 8 leads and type 5 copies 12, reading lead j
                                // sample i from index 2500 * j + i.
                                int lcount = 8;
                                if (UtilConstants.DEVICE_TYPE == 5) {
                                    lcount = 12;
                                }
                                for (int i = 0; i < count; i++) {
                                    for (int j = 0; j < lcount; j++) {
                                        saveDatas[j][saveIndex] = m_ECGDataBuffer[smple_rate
                                                * buf_size_s * j + i];
                                    }
                                    saveIndex++;
                                }
                                handler.sendEmptyMessage(99);
                                }
                            }

                            if (count > 16) {
                                FileLog.i("count========" + count);
                            }
                            eCGDynamicView.DrawNewData(m_ECGDataBuffer, count);
                            handler.sendEmptyMessage(100);
                        } else {
                            // Single-lead samples are stored one by one; at 7504, recording stops
                            // mid-batch and the rest of that batch is not stored. Message 99 is
                            // posted for each stored sample.
                            if (isSave) {
                                for (int i = 0; i < count; i++) {
                                    if (saveIndex >= 7504) {
                                        isSave = false;
                                        saveIndex = 0;
                                        handler.sendEmptyMessage(4);
                                        break;
                                    }
                                    saveDatas_191[saveIndex] = m_ECGDataBuffer[i];
                                    saveIndex++;
                                    handler.sendEmptyMessage(99);
                                }
                            }
                            if (count > 128) {
                                FileLog.i("count========" + count);
                            }
                            synchronized (SignDrawDataBuffer) {
                                // If the new batch does not fit in the 1024-entry queue, the
                                // backlog is dropped: with drawIndex 1000 and count 40, 1040 >
                                // 1024, so writing restarts at 0.
                                if (drawIndex + count > ECG_DATA_BUFFER_SIZE) {
                                    FileLog.i("drawIndex========" + drawIndex + "count====" + count);
                                    drawIndex = 0;
                                }
                                System.arraycopy(m_ECGDataBuffer, 0, SignDrawDataBuffer, drawIndex, count);
                                drawIndex = drawIndex + count;
                            }
                            // The draw timer is started on the first queued data, and only if no
                            // timer exists.
                            if (drawEcgTimerTask == null) {
                                drawEcgTimerTask = new DrawEcgTimerTask();
                                if (drawTimer == null) {
                                    drawTimer = new Timer();
                                    drawTimer.schedule(drawEcgTimerTask, 0,
                                            DRAW_TASK_TIMER_PERIOD);
                                }
                            }
                        }
                    } else if (count == -1) {
                        FileLog.i("lost data!");
                    }

                }
            }
        }
    }


    /**
     * Data ticks counted since the last reset; detection waits until this exceeds 20.
     */
    int getBitStatusCount = 0;

    /**
     * Returns at once when a device is set and its name is anything other than an empty string.
     * Otherwise, past 20 data ticks, it reads bits 1 to 3 of EcgParser's status byte as a type
     * code: 0 gives type 1, 1 gives type 3, 2 gives type 5. A status of 0x04 gives (4 >> 1) & 7 =
     * 2, so type 5. A code matching the current type returns without counting, so the check
     * repeats every data tick. Any other code posts message 1001 and resets the counter,
     * reinitialising EcgParser when the code is 0, 1 or 2.
     */
    public void getBitStatus() {
        if (mdevice != null && !"".equals(mdevice.getName()))
            return;
        if (getBitStatusCount > 20) {
            byte bit_status = EcgParser.getBitStatus();
            int bitType = (bit_status >> 1) & 0x7;
            if (bitType == 0 && UtilConstants.DEVICE_TYPE == 1) {
                return;
            }
            if (bitType == 1 && UtilConstants.DEVICE_TYPE == 3) {
                return;
            }
            if (bitType == 2 && UtilConstants.DEVICE_TYPE == 5) {
                return;
            }
            if (bitType == 0) {
                UtilConstants.DEVICE_TYPE = 1;
                EcgParser.initParser(UtilConstants.DEVICE_TYPE);
            } else if (bitType == 1) {
                UtilConstants.DEVICE_TYPE = 3;
                EcgParser.initParser(UtilConstants.DEVICE_TYPE);
            } else if (bitType == 2) {
                UtilConstants.DEVICE_TYPE = 5;
                EcgParser.initParser(UtilConstants.DEVICE_TYPE);
            }
            handler.sendEmptyMessage(1001);
            getBitStatusCount = 0;
        }
        getBitStatusCount++;
    }

    /**
     * Renders and saves the PNG on a background thread, then returns RESULT_OK to the calling
     * activity and finishes it. On failure, only ecgData is returned, after a toast.
     */
    class ProgressBarSaveTask extends AsyncTask<Integer, Integer, Boolean> {
        EcgAnalyzeResponse response;

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                if (ecgAnalyzeResponse == null) {
                    ecgAnalyzeResponse = new EcgAnalyzeResponse();
                }
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("fileCode", fileCode);
                maps.put("collictTime", collectTime);
                maps.put("name", institBean.getUserName());
                maps.put("age", institBean.getAge() + "");
                maps.put("sex", institBean.getSex() == 1 ? "男" : "女");

                if (3 == UtilConstants.DEVICE_TYPE || 5 == UtilConstants.DEVICE_TYPE) {
                    Bitmap bm = DrawUitls.drawBitmap(ecgData.getDatas(), maps,
                            ecgAnalyzeResponse, UtilConstants.DEVICE_TYPE);
                    saveToFile(bm);
                } else {
                    short[][] datas = new short[3][2500];
                    for (int i = 0; i < 3; i++) {
                        for (int ii = 0; ii < 2500; ii++) {
                            datas[i][ii] = ecgData.getSignData()[i * 2500 + ii];
                        }
                    }
                    Bitmap bm = DrawUitls.drawBitmap(datas, maps,
                            ecgAnalyzeResponse, UtilConstants.DEVICE_TYPE);
                    saveToFile(bm);
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("正在保存...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            if (result) {
                // Channel count as text, 1, 4 or 8 by device type, matching the .ecg header.
                if (UtilConstants.DEVICE_TYPE == 1) {
                    ecgAnalyzeResponse.setChs("1");
                } else if (UtilConstants.DEVICE_TYPE == 3) {
                    ecgAnalyzeResponse.setChs("4");
                } else if (UtilConstants.DEVICE_TYPE == 5) {
                    ecgAnalyzeResponse.setChs("8");
                }
                ecgAnalyzeResponse.setCollectTime(collectTime);
                ecgAnalyzeResponse.setReportPath(EcgFile.ECG_FILEPATH
                        + fileCode + ".png");
                ecgAnalyzeResponse.setDevSn(UtilConstants.DEVICE_SN);
                Intent intent = new Intent();
                Gson gson = new Gson();
                // The response is sent both as JSON text and as the object itself.
                intent.putExtra("resultJson", gson.toJson(ecgAnalyzeResponse));
                intent.putExtra("result", ecgAnalyzeResponse);
                intent.putExtra("institBean", institBean);
                intent.putExtra("fileCode", fileCode);
                intent.putExtra("collectTime", collectTime);
                intent.putExtra("ecgData", ecgData);
                intent.putExtra("ReportPath", EcgFile.ECG_FILEPATH + fileCode + ".png");
                EcgFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                EcgFragment.this.getActivity().finish();
            } else {
                //生成图片失败
                Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("ecgData", ecgData);
                EcgFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                EcgFragment.this.getActivity().finish();
            }
            // Re-enables the back control.
            isAnysis = false;
        }

    }

    /**
     * Runs analysisEcg off the main thread, then always chains ProgressBarSaveTask: with the
     * server response, or with an empty one after an "analysis failed" toast. The Boolean result
     * is not used; the response field carries the outcome.
     */
    class ProgressBarAnalysisTask extends AsyncTask<Integer, Integer, Boolean> {
        EcgAnalyzeResponse response;

        @Override
        protected Boolean doInBackground(Integer... params) {
            response = analysisEcg();
            return null;
        }

        @Override
        protected void onPreExecute() {

            progressDialog.setCancelable(false);
            progressDialog.show();
            // Blocks the back control until ProgressBarSaveTask finishes.
            isAnysis = true;
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            if (response != null) {
                ecgAnalyzeResponse = response;
                new ProgressBarSaveTask().execute();
            } else {
                //生成分析后的信息
                ecgAnalyzeResponse = new EcgAnalyzeResponse();
                new ProgressBarSaveTask().execute();
                Toast.makeText(getActivity(), "分析失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
