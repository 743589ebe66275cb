/*
 * Runs a live ECG monitoring screen: it connects over Bluetooth LE to an ECG recorder and to an
 * optional oximeter and blood-pressure cuffs, pulls samples, draws them, records them to a .ecg
 * file and streams them to a RemoteMonitor. onCreate binds BluetoothLeService and starts the
 * timers. mGattUpdateReceiver turns service broadcasts into connection flags, device fields and
 * delayed handler messages, and those messages retry connects and handshakes. Single-lead samples
 * go through SignDrawDataBuffer to a 60 ms draw timer, while multi-lead samples are drawn inside
 * the 50 ms acquisition tick. startRun writes a file header, acquisition appends samples while
 * isRun, save rewrites the header with totals, and closeAll tears it all down.
 */
package com.tortenix.cr.ui.base;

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
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.meldafen.core.base.BaseAppCompatActivity;
import com.meldafen.core.bus.BusProvider;
import com.meldafen.core.dialog.DialogControl;
import com.meldafen.core.dialog.WaitDialog;
import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.core.rx.RxUtils;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.services.BLECommand;
import com.meldafen.ecglib.services.BP60SendHelper;
import com.meldafen.ecglib.services.BleConnectInfo;
import com.meldafen.ecglib.services.BluetoothConstant;
import com.meldafen.ecglib.services.BluetoothLeService;
import com.meldafen.ecglib.services.DevSendHelper;
import com.meldafen.ecglib.services.PodSendHelper;
import com.meldafen.ecglib.services.RBPSendHelper;
import com.meldafen.ecglib.ui.adapter.LeDeviceListAdapter;
import com.meldafen.ecglib.utils.ByteHelp;
import com.meldafen.ecglib.utils.CFileHead;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.ecglib.utils.EcgParser;
import com.meldafen.ecglib.utils.SFLMemoryUtils;
import com.meldafen.ecglib.widget.ECGDynamicViewT;
import com.meldafen.ecglib.widget.EcgGirdView;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.model.bean.PlaySoundEvent;
import com.tortenix.cr.remote.RemoteMonitor;
import com.tortenix.cr.utils.CalchrUtils;
import com.tortenix.cr.view.base.BaseView;
import com.tortenix.cr.widget.DashboardView;
import com.tortenix.cr.widget.ObservableScrollView;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import rx.subscriptions.CompositeSubscription;

public abstract class EcgBleBaseActivity extends BaseAppCompatActivity implements BaseView, DialogControl {
    /**
     * Period in milliseconds of m_AcqTask, scheduled in onCreate. Each tick drains whatever
     * samples EcgParser has buffered, so a longer period means larger per-tick counts that the
     * write and draw buffers below must absorb.
     */
    private static final int ACQ_TASK_TIMER_PERIOD = 50;
    /**
     * 绘图任务定时器周期
     */
    private static final int DRAW_TASK_TIMER_PERIOD = 60;
    /**
     * Capacity in samples of SignDrawDataBuffer and the single-lead write limit. m_WrDataBuffer
     * holds twice this because the multi-lead path writes four or eight shorts per time point.
     */
    private static final int ECG_DATA_BUFFER_SIZE = 1024;
    /**
     * Shared log4j logger. Acquisition and the broadcast receiver report write errors, lost data
     * and caught exceptions here instead of rethrowing them.
     */
    public static Logger log = Logger.getLogger(EcgBleBaseActivity.class);
    /**
     * Toggled by scrolldown: true shows every lead in a tall view, false shows the three-line
     * view.
     */
    boolean isShowALl = false;
    /**
     * Gates showWaitDialog and hideWaitDialog; it is set in onCreate and in setContentView.
     */
    private boolean _isVisible;
    /**
     * 请求的dialog
     */
    private WaitDialog _waitDialog;

    private SoundPool soundPool;
    /**
     * 是否是自动开始监测
     */
    protected boolean isAutoRun = false;

    /**
     * Recreated in onResume if it was unsubscribed, and unsubscribed in onPause, so subscriptions
     * added to it live only while the screen is resumed.
     */
    public CompositeSubscription _subscriptions = new CompositeSubscription();
    @Bind(R.id.scrollView2)
    ObservableScrollView scrollView;

    /**
     * 是否触发采集定时器
     */
    protected boolean isRun = false;
    /**
     * 是否可以测量血压
     */
    protected boolean isCanWBP = false;
    /**
     * 血氧是否连接
     */
    protected boolean isConnPod = false;
    /**
     * 采样总数
     */
    protected int total_duration = 0;
    /**
     * Number of shorts waiting in m_WrDataBuffer that have not yet been written to
     * randomAccessFile. Each flush writes exactly this many and resets it to 0.
     */
    protected int wrindex = 0;
    /**
     * Height in pixels given to the wave and grid views, recomputed from the display height each
     * time initChart or scrolldown runs.
     */
    int windowHeight;
    /**
     * Widened by UpdateTimerTask using positive heartRate values only.
     */
    protected int minHeart;
    protected int maxHeart;
    /**
     * Latest heart rate from EcgParser, refreshed by the draw task and by handler message 1.
     * startRun seeds it with 60 before the first reading arrives.
     */
    protected int heartRate = 0;

    protected DashboardView dashboardView;
    /**
     * 绘图任务
     */
    protected DrawEcgTimerTask drawEcgTimerTask;
    /**
     * Seconds of the current run. It is incremented once per timeHandler 101 tick while isRun,
     * shown as the run time, and reset by startRun.
     */
    protected int sumTimes;
    /**
     * Timer driving drawEcgTimerTask. The single-lead acquisition path creates it lazily; the
     * multi-lead path and closeAll cancel it.
     */
    Timer drawTimer;
    /**
     * Length in bytes of the finished .ecg file, set by save after the header has been rewritten.
     */
    protected Long fileLength;
    protected int minutetimes;
    /**
     * Spinner shown while scanning, connecting or disconnecting. Handler message 2, posted 5 s
     * after a scan starts, dismisses it, and so do most receiver actions.
     */
    protected ProgressDialog progressDialog;
    /**
     * Open .ecg file of the current run. startRun creates it, acquisition appends to it while
     * isRun and isWriteFile are set, and save closes it.
     */
    protected RandomAccessFile randomAccessFile;
    protected String fileCode;
    /**
     * Header of the current file. startRun writes it first as a placeholder, and save writes it
     * again at offset 0 with the final totals.
     */
    protected CFileHead h;
    /**
     * Device chooser built by openDevicesView. Whether it is showing prevents a second chooser
     * from opening and decides whether scan results are added to its list.
     */
    protected AlertDialog popupWindow;
    AlertDialog blePop;

    /**
     * Remaining count for the save capture, computed by handler message 99.
     */
    protected int mins;

    /**
     * Devices last chosen or reported for each kind. A non-null value does not by itself mean
     * connected: isConn, isConnPod and isConnWBP carry that.
     */
    protected BluetoothDevice ecgDevice;
    protected BluetoothDevice podDevice;
    protected BluetoothDevice wbpDevice;
    protected BluetoothDevice rbpDevice;
    protected BluetoothDevice bp60Device;
    /**
     * Status text for the device label. getDevState builds it on the acquisition thread, and
     * handler message 5 puts it on the view.
     */
    String devTxt;

    protected BluetoothLeService newBluetoothLeService;
    protected Toolbar mToolbar;
    protected TextView tvTitle;

    /**
     * Last blood-pressure reading from whichever cuff reported it, plus SP, the last oxygen
     * saturation from the oximeter. All of them are pushed to the remote monitor every second.
     */
    protected int diastolic;
    protected int systolic;
    protected int SP;

    /**
     * When true, acquisition copies samples into saveDatas (multi-lead) or saveDatas_191 (single
     * lead) until the buffer is full, then clears this flag and posts handler message 98.
     */
    protected boolean isSave;
    /**
     * Together with isRun, decides whether acquired samples are written to randomAccessFile or
     * only counted in total_duration.
     */
    protected boolean isWriteFile;
    /**
     * Set once the ECG connects or the chooser has been opened automatically, so later scan
     * results do not keep reopening the chooser.
     */
    boolean ishow;
    /**
     * Reused event object: each sound request sets its file name and then posts it on the
     * BusProvider bus.
     */
    protected PlaySoundEvent playSoundEvent;

    /**
     * 写入缓冲区
     */
    protected short[] m_WrDataBuffer = new short[ECG_DATA_BUFFER_SIZE * 2];
    /**
     * ecg采样定时器
     */
    protected AcqTimerTask  m_AcqTask;
    /**
     * Timer running m_AcqTask; closeAll cancels it.
     */
    Timer m_AcqTimer;
    /**
     * 判断蓝牙是否连接心电设备
     */
    protected boolean isConn = false;

    /**
     * Start time of the current run, set by startRun.
     */
    protected Date collectTime;

    /**
     * 是否同步上传
     */
    protected boolean isSendRemote = true;

    /**
     * 远程医疗
     */
    protected RemoteMonitor remoteMonitor;
    /**
     * Obtained in conn; it stays null on hardware without Bluetooth.
     */
    private BluetoothAdapter mBluetoothAdapter;

    List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
    /**
     * Backing list of the chooser. It is cleared and refilled each time the chooser opens or
     * refresh is tapped, and scan broadcasts feed it while the chooser is showing.
     */
    LeDeviceListAdapter mLeDeviceListAdapter;
    /**
     * ecg心跳定时器
     */
    Timer heartTimer;
    @Bind(R.id.tv_HeartRate)
    protected TextView tv_HeartRate;
    @Bind(R.id.pb_battery)
    protected ProgressBar pb_battery;
    @Bind(R.id.tv_runTime)
    protected TextView tv_runTime;
    /**
     * ecg实时波形View
     */
    @Bind(R.id.eCGDynamicView)
    protected ECGDynamicViewT eCGDynamicView;
    /**
     * ecg网格
     */
    @Bind(R.id.ecgGirdView)
    protected EcgGirdView ecgGirdView;
    /**
     * 采集过程中显示在界面的计数器相关操作类
     */
    protected UpdateTimerTask updateTimerTask;
    @Bind(R.id.tv_battery)
    protected TextView tv_battery;

    @Bind(R.id.tx_diastolic)
    protected TextView tx_diastolic;
    @Bind(R.id.tx_systolic)
    protected TextView tx_systolic;
    @Bind(R.id.rl_resting)
    protected View rl_resting;
    @Bind(R.id.tx_resting)
    protected TextView tx_resting;
    @Bind(R.id.remote_msg)
    protected TextView remote_msg;
    @Bind(R.id.tx_devType)
    TextView tx_devType;
    @Bind(R.id.tx_spo)
    protected TextView tx_spo;
    @Bind(R.id.iv_rm_state)
    protected ImageView iv_rm_state;
    @Bind(R.id.iv_hr_state)
    ImageView iv_hr_state;
    /**
     * Not bound in this class, so it stays null unless a subclass assigns it. Handler message 99
     * checks for null before writing the remaining count.
     */
    protected TextView tx_cj_mins;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_age)
    TextView tv_age;
    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.tv_height)
    TextView tv_height;
    @Bind(R.id.btn_scroll_down)
    ImageButton btn_scroll_down;
    @Bind(R.id.btn_run)
    protected Button btn_run;
    @Bind(R.id.tx_mac)
    TextView tx_mac;

    /**
     * Counts the one-second ticks summed into sumheart. After ten ticks, the next tick resets both
     * values.
     */
    protected int heartcount = 0;
    /**
     * True once a cuff (WBP, RBP or BP60) has reported its services or a handshake. While true,
     * scan results do not auto-connect another cuff.
     */
    protected boolean isConnWBP = false;

    protected int sumheart;

    /**
     * Sample block filled by EcgParser.getEcgData in lead-major order. Sample i of lead j sits at
     * smple_rate*buf_size_s*j + i, with one block for each possible lead.
     */
    private short[] m_ECGDataBuffer = new short[UtilConstants.buf_size_s * UtilConstants.smple_rate * UtilConstants.max_lead_count];
    /**
     * Single-lead FIFO between acquisition and the draw task. drawIndex counts the valid samples
     * at its front, and every access holds this array's monitor.
     */
    private short[] SignDrawDataBuffer = new short[ECG_DATA_BUFFER_SIZE];

    boolean IsWaveletDeNoise = true;
    short[] filterData = new short[64];

    /**
     * Last battery percentage seen by updateVolet; handler message 4 reads it to update the
     * battery views.
     */
    int pwr_percent_bak = 0;
    /**
     * acqLock serialises AcqTimerTask runs and drawLock serialises DrawEcgTimerTask runs.
     * SignDrawDataBuffer has its own monitor because both tasks touch it.
     */
    Object acqLock = new Object();
    Object drawLock = new Object();
    /**
     * Chunk size and scratch array the draw task hands to the view and to the remote monitor. Each
     * draw tick reallocates the array with 16 or 32 samples.
     */
    protected int dwcount = 16;
    short[] dwdata = new short[16];
    //画图的计数器
    protected int drawIndex = 0;
    protected boolean drawAll = true;
    /**
     * Set in onPause and cleared in onResume. While it is true, the draw task still consumes
     * samples but does not paint them or post heart-rate updates, and onResume does not register
     * the receiver again.
     */
    protected boolean isPause = false;

    /**
     * Stage of the run. Blood-pressure results go to hbp1/mbp1 when it is 0 and to hbp2/mbp2 when
     * it equals Constant.RUN_STATE_END; startRun sets it to RUN_STATE_PREPARE.
     */
    protected int RunState = 0;
    /**
     * One-shot permission for a WBP reading: the 0x30 reply is applied only while this is true,
     * and applying it clears the flag.
     */
    protected boolean isWBP = false;
    protected int[] restinghearts = new int[Constant.REST_HEART_COUNT];
    /**
     * First and second blood-pressure readings of a run, systolic into hbp and diastolic into mbp,
     * with RunState choosing which pair.
     */
    protected int hbp1;
    protected int mbp1;
    protected int hbp2;
    protected int mbp2;
    /**
     * Alarm level sent to the remote monitor. getHeartTextColor sets 2 when heart-rate alarms are
     * on and the rate is outside the limits, and 0 otherwise.
     */
    protected int emergency = 0;
    /**
     * Out-of-range heart-rate seconds counted by changRunState.
     */
    int waringCount = 0;
    int waringCountSP = 0;
    /**
     * Capture buffer for a multi-lead strip, indexed [lead][sample]. The capture ends once
     * saveIndex reaches 2500.
     */
    protected short[][] saveDatas = new short[12][3000];
    /**
     * Capture buffer for a single-lead strip; filling stops when saveIndex reaches 7504.
     */
    protected short[] saveDatas_191 = new short[7504];

    /**
     * Next write position in saveDatas or saveDatas_191. Handler message 99 also reads it to
     * compute the remaining count.
     */
    int saveIndex = 0;
    /**
     * spo2w and bpw are 1 while an oxygen or blood-pressure alarm is repeating. The counts number
     * the repeats, which timeHandler caps at 60.
     */
    protected int spo2w = 0;
    protected int bpw = 0;
    protected int spo2wcount = 0;
    protected int bpwcount = 0;
    /**
     * Lead-off sound throttle. Starting at 300 makes the first lead-off tick play the sound at
     * once; after that it plays every 300 lead-off ticks.
     */
    int dltl = 300;

    /**
     * Set when an oximeter or cuff finishes service discovery, and cleared after the matching
     * disconnect sound plays, so each connection gets one disconnect sound.
     */
    protected boolean isSoundWbp = false;
    protected boolean isSoundSP = false;

    /**
     * True once the oximeter confirms parameter output. Until then, its heartbeat and version
     * replies trigger the parameter-enable command again.
     */
    protected boolean isParamOn = false;
    /**
     * Time of the last RBP handshake reply. The handshake toast and sound repeat only if more than
     * 2000 ms have passed since then.
     */
    long bakRbpTimes = 0;

    /**
     * Number of getBitStatus calls since the last lead-type change; the lead type is read only
     * after more than 20 calls.
     */
    int getBitStatusCount = 0;


    /**
     * The remote-streaming switch takes effect at once only during a run: turning it on starts
     * remoteMonitor, turning it off cancels it if it is connected. Outside a run the flag is just
     * stored, and it is read when the ECG connects or when data is streamed.
     */
    @OnCheckedChanged(R.id.tb_autoscroll)
    void setIsSendRemote(CompoundButton compoundButton, boolean state) {
        isSendRemote = state;
        if (isRun) {
            if (isSendRemote) {
                remoteMonitor.start();
            } else {
                if (remoteMonitor.isConn()) {
                    remoteMonitor.cancle();
                }
            }
        }
    }

    /**
     * Sends the beep command only when the ECG is connected and the service has a BleConnectInfo
     * registered under its address in BluetoothConstant.mBluetoothDeviceList.
     */
    @OnClick(R.id.btn_sendbeep)
    void sendBeep() {
        if (isConn && ecgDevice != null && BluetoothConstant.mBluetoothDeviceList.get(ecgDevice.getAddress()) != null) {
            newBluetoothLeService.writeCmd(new byte[]{BLECommand.BEEP}, BluetoothConstant.mBluetoothDeviceList.get(ecgDevice.getAddress()));
        }
    }

    /**
     * Toggles multi-lead recorders between a three-lead view (leads 0, 6, 7) and all 8 or 12
     * leads; type 1 is ignored. The expanded height is three base heights less 10 dp: a 1920 px
     * screen at density 2 gives a base of 1920-840=1080 px, then 3*1080-20=3220 px. The wave and
     * grid views get the same height, and the wave view is flagged for relayout.
     */
    @OnClick(R.id.btn_scroll_down)
    void scrolldown() {
        if (UtilConstants.DEVICE_TYPE == 1) {
            return;
        }
        isShowALl = !isShowALl;
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowHeight = wm.getDefaultDisplay().getHeight() - dip2px(this, 420);
        ViewGroup.LayoutParams lps = eCGDynamicView.getLayoutParams();
        if (isShowALl) {
            btn_scroll_down.setBackgroundResource(R.mipmap.icon_scroll_up);
            btn_scroll_down.setContentDescription(getString(R.string.btn_up_hit));
            windowHeight = windowHeight * 3 - dip2px(this, 10);
            // Type 5 recorders carry 12 leads and other multi-lead recorders 8, matching the
            // deviceLeads values set in getBitStatus.
            if (UtilConstants.DEVICE_TYPE == 5) {
                eCGDynamicView.setShowLineCount(12, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
            } else {
                eCGDynamicView.setShowLineCount(8, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
            }
        } else {
            btn_scroll_down.setBackgroundResource(R.mipmap.icon_scroll_down);
            btn_scroll_down.setContentDescription(getString(R.string.btn_down_hit));
            eCGDynamicView.setShowLineCount(3, new int[]{0, 6, 7});
        }
        lps.height = windowHeight;
        eCGDynamicView.setLayoutParams(lps);
        ViewGroup.LayoutParams lps3 = ecgGirdView.getLayoutParams();
        lps3.height = windowHeight;
        ecgGirdView.setLayoutParams(lps3);
        eCGDynamicView.setM_bLayoutInvalid(true);
    }

    /**
     * Setup order matters. Bluetooth enabling is requested first, and saved MACs are restored
     * before the service binds, because onServiceConnected reads them. The timers start at once
     * but do nothing until the READED broadcast sets isConn. Views such as tv_name are used here,
     * so they must already be bound when super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _isVisible = true;
        playSoundEvent = new PlaySoundEvent();
        conn();
        // The ECG MAC is read from preferences only when it is empty, so a value already set in
        // this process wins. closeAll clears it, so the next screen reloads it.
        if (UtilConstants.deviceMac == null || "".equals(UtilConstants.deviceMac)) {
            UtilConstants.deviceMac = PreferenceHelper.readString(EcgBleBaseActivity.this, "zrq_share.pref", "deviceMac");
        }

        // The oximeter and cuff MACs are reloaded every time, defaulting to an empty string when
        // no device was saved.
        UtilConstants.deviceMac_rbp = com.meldafen.ecglib.utils.PreferenceHelper.readString(EcgBleBaseActivity.this, "zrq_share.pref", "deviceMacRbp", "");
        UtilConstants.deviceMac_pod = com.meldafen.ecglib.utils.PreferenceHelper.readString(EcgBleBaseActivity.this, "zrq_share.pref", "deviceMacPod", "");
        UtilConstants.deviceMac_wbp = com.meldafen.ecglib.utils.PreferenceHelper.readString(EcgBleBaseActivity.this, "zrq_share.pref", "deviceMacWbp", "");
        UtilConstants.deviceMac_bp60 = com.meldafen.ecglib.utils.PreferenceHelper.readString(EcgBleBaseActivity.this, "zrq_share.pref", "deviceMacBp60", "");

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);

        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        remoteMonitor = new RemoteMonitor();
        remoteMonitor.setHandler(handler);

        //初始化定时器
        heartTimer = new Timer();
        m_AcqTimer = new Timer();
        m_AcqTask = new AcqTimerTask();
        updateTimerTask = new UpdateTimerTask();
        // The vitals task starts now and repeats every second; the acquisition task repeats every
        // 50 ms.
        heartTimer.schedule(updateTimerTask, 0, 1000);
        m_AcqTimer.schedule(m_AcqTask, 0, ACQ_TASK_TIMER_PERIOD); // 开始时立即启动，每隔50毫秒重复获取数据
        initChart();

        mLeDeviceListAdapter = new LeDeviceListAdapter(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("");
        progressDialog.setMessage("加载中...");

        // Patient fields come from Constant.users. Weight and height may hold the text "null", and
        // a trailing ".00" is stripped, so "65.00" shows as "65kg".
        if (Constant.users != null) {
            tv_name.setText(Constant.users.getPatientName());
            tv_sex.setText(Constant.users.getPatientSex() == 1 ? "男" : "女");
            tv_age.setText(DateUtils.getAge(Constant.users.getBirthday()) + "岁");
            if (Constant.users.getWeight() != null && !"null".equals(Constant.users.getWeight())) {
                tv_weight.setText(Constant.users.getWeight().replace(".00", "") + "kg");
            }
            if (Constant.users.getHeight() != null && !"null".equals(Constant.users.getHeight())) {
                tv_height.setText(Constant.users.getHeight().replace(".00", "") + "cm");
            }

        }
        tx_devType.setTextColor(Color.RED);
    }

    /**
     * Besides setting the layout, wires the shared toolbar: an empty title, a back arrow that
     * finishes the activity, and tvTitle for setActionBarTitle. Layouts without common_toolbar
     * leave mToolbar and tvTitle null.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        _isVisible = true;
        mToolbar = (Toolbar) ButterKnife.findById(this, R.id.common_toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle("");

            mToolbar.setNavigationIcon(R.mipmap.icon_white_arrow);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            tvTitle = (TextView) mToolbar.findViewById(R.id.tv_title);
        }
    }

    /**
     * The receiver is registered only when not resuming from a pause. onPause leaves it registered
     * and closeAll unregisters it, so it is not registered a second time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        _subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(_subscriptions);
        if (!isPause) {//暂停后恢复时广播仍在注册中，注销在closeAll
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        isPause = false;
    }

    /**
     * Full teardown runs after the framework's own onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeAll();
    }

    /**
     * isPause stops the draw task from painting while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        RxUtils.unsubscribeIfNotNull(_subscriptions);
    }


    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showLoading(String msg) {
        showWaitDialog(msg);
    }

    @Override
    public void hideLoading() {
        hideWaitDialog();
    }

    @Override
    public WaitDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    @Override
    public WaitDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    /**
     * Creates the wait dialog lazily and reuses it. Returns null when the activity is not visible
     * or when WaitDialog could not be created.
     */
    @Override
    public WaitDialog showWaitDialog(String message) {
        WaitDialog dialog = null;
        if (_isVisible) {
            if (_waitDialog == null) {
                _waitDialog = getWaitDialog(this, message);
            }

            if (_waitDialog != null) {
                _waitDialog.setMessage(message);
                _waitDialog.show();
            }
            dialog = _waitDialog;
        }

        return dialog;
    }

    /**
     * Dropping the reference after dismissing makes the next showWaitDialog build a new dialog. If
     * dismiss throws, the error is printed and the reference is kept.
     */
    @Override
    public void hideWaitDialog() {
        if (_isVisible && _waitDialog != null) {
            try {
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the dialog constructor throws, a case showWaitDialog tolerates.
     */
    private WaitDialog getWaitDialog(Activity activity, String message) {
        WaitDialog dialog = null;
        try {
            dialog = new WaitDialog(activity, R.style.dialog_waiting);
            dialog.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Does nothing when the layout had no toolbar title view.
     */
    @Override
    public void setActionBarTitle(String msg) {
        if (tvTitle != null) {
            tvTitle.setText(msg);
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    /**
     * Only disconnection is reported; reconnection does nothing.
     */
    @Override
    protected void onNetworkDisConnected() {
        showToast("网络已断开");
    }


    /**
     * Resets the wave and grid views to the base height (display height minus 420 dp) and to the
     * three-lead layout (0, 6, 7). It shows the expand button only for types 3 and 5. It is called
     * on create, when the ECG connects, when the battery broadcast reports a new type, and before
     * an automatic run.
     */
    protected void initChart() {

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowHeight = wm.getDefaultDisplay().getHeight() - dip2px(this, 420);
        ViewGroup.LayoutParams lps = eCGDynamicView.getLayoutParams();

        if (UtilConstants.DEVICE_TYPE == 3 || UtilConstants.DEVICE_TYPE == 5) {
            btn_scroll_down.setVisibility(View.VISIBLE);
        } else {
            btn_scroll_down.setVisibility(View.GONE);
        }

        lps.height = windowHeight;
        eCGDynamicView.setShowLineCount(3, new int[]{0, 6, 7});
        eCGDynamicView.setLayoutParams(lps);
        ViewGroup.LayoutParams lps3 = ecgGirdView.getLayoutParams();
        lps3.height = windowHeight;
        ecgGirdView.setLayoutParams(lps3);
        eCGDynamicView.setM_bLayoutInvalid(true);
    }

    /**
     * Converts dp to pixels with the display density and truncates the result: 420 dp at density
     * 2.75 gives 1155 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        return (int) px;
    }

    /**
     * 采集过程中显示在界面的计数器相关操作类
     */
    protected class UpdateTimerTask extends TimerTask {
        /**
         * Runs every second on heartTimer's thread, not the UI thread. While the ECG is connected,
         * it widens min/max heart rate and adds heartRate to sumheart for ten ticks, then resets
         * both counters on the eleventh. It also pushes heart rate, alarm level, SpO2, blood
         * pressure and both alarm flags to the remote monitor.
         */
        @Override
        public void run() {
            if (isConn) {
                if (heartRate > 0) {
                    if (heartRate < minHeart) {
                        minHeart = heartRate;
                    }
                    if (heartRate > maxHeart) {
                        maxHeart = heartRate;
                    }
                }

                if (heartcount < 10) {
                    sumheart += heartRate;
                    heartcount++;
                } else {
                    sumheart = 0;
                    heartcount = 0;
                }
                remoteMonitor.updateHeart(heartRate, emergency, SP, systolic, diastolic, spo2w, bpw);
            }
        }
    }

    /**
     * Posts handler message 4 only when the battery level from EcgParser changes. The message is
     * handled later on the UI thread, and by then pwr_percent_bak already holds the new value it
     * displays.
     */
    public void updateVolet() {
        int pwr_percent = EcgParser.getVolt();
        if (pwr_percent != pwr_percent_bak) {
            handler.sendEmptyMessage(4);
        }
        pwr_percent_bak = pwr_percent;
    }


    /**
     * Hook for subclasses, called on the UI thread through handler message 98 when a save capture
     * has filled its buffer.
     */
    protected void caijiend() {

    }

    /**
     * Checks the last reading only when blood-pressure alarms are on and both values are positive.
     * If diastolic >= WARING_DIASTOLIC and systolic <= WARING_SYSTOLIC, the alarm and its repeat
     * message are cleared. Otherwise the alarm starts once: sound/vibration, an immediate remote
     * update with bpw=1, and timeHandler message 2 repeating every second.
     */
    protected void showWbp() {
        if (Constant.IS_OPENWRING_XY && diastolic > 0 && systolic > 0) {
            if (diastolic >= Constant.WARING_DIASTOLIC && systolic <= Constant.WARING_SYSTOLIC) {
                bpw = 0;
                bpwcount = 0;
                timeHandler.removeMessages(2);
            } else {
                if (bpw == 0) {
                    baojiSP();
                    bpw = 1;
                    remoteMonitor.updateHeart(heartRate, emergency, SP, systolic, diastolic, spo2w, bpw);
                    bpwcount = 0;
                    timeHandler.sendEmptyMessageDelayed(2, 1000);
                }
            }

        }
    }


    /**
     * 采样任务定时器
     */
    protected class AcqTimerTask extends TimerTask {
        /**
         * One acquisition tick, serialised by acqLock and skipped until the ECG is connected. It
         * refreshes the battery level, drains new samples from EcgParser and branches on device
         * type. Types 3 and 5 save, draw, write and stream every lead here; other types push one
         * lead into SignDrawDataBuffer for the draw task.
         */
        @Override
        public void run() {
            synchronized (acqLock) {
                if (isConn) {
                    updateVolet();
                    // A gap in the received data restarts the save capture from the beginning.
                    if (EcgParser.getLostCount() > 0) {
                        log.info("lost data!!");
                        if (isSave) {
                            saveIndex = 0;
                        }
                    }
                    // Returns the number of new samples per lead; when it is not positive, the
                    // tick does nothing further.
                    int count = EcgParser.getEcgData(m_ECGDataBuffer, UtilConstants.smple_rate * UtilConstants.buf_size_s);
                    if (count > 0) {
                        getDevState();
                        if (UtilConstants.DEVICE_TYPE == 3 || UtilConstants.DEVICE_TYPE == 5) {
                            // Multi-lead data is drawn here directly, so the single-lead draw
                            // timer is stopped if it was running.
                            if (drawEcgTimerTask != null) {
                                drawEcgTimerTask.cancel();
                                drawEcgTimerTask = null;
                            }
                            if (drawTimer != null) {
                                drawTimer.cancel();
                                drawTimer = null;
                            }

                            if (isSave) {
                                // The full check runs once at the start of the tick, before this
                                // tick's samples are copied.
                                if (saveIndex >= 2500) {
                                    saveIndex = 0;
                                    isSave = false;
                                    handler.sendEmptyMessage(98);
                                }
                                int lcount = 8;
                                if (UtilConstants.DEVICE_TYPE == 5) {
                                    lcount = 12;
                                }
                                // Each time point is copied for every lead into column saveIndex,
                                // so saveIndex counts samples per lead.
                                for (int i = 0; i < count; i++) {
                                    for (int j = 0; j < lcount; j++) {
                                        saveDatas[j][saveIndex] = m_ECGDataBuffer[UtilConstants.smple_rate * UtilConstants.buf_size_s * j + i];
                                    }
                                    saveIndex++;
                                }
                                // Posted on every tick so the remaining-count label follows
                                // saveIndex.
                                handler.sendEmptyMessage(99);
                            }


                            eCGDynamicView.DrawNewData(m_ECGDataBuffer, count);
                            // File samples are interleaved by time point: leads 0, 1, 6, 7 for
                            // type 3 (4 shorts), plus leads 8 to 11 for type 5 (8 shorts). Once at
                            // least 640 shorts are pending, the buffer is flushed before
                            // appending. total_duration grows by samples per lead, so 640 shorts
                            // of type 3 add 160.
                            if (isRun && isWriteFile) {
                                if (wrindex >= 640) {
                                    try {

                                        randomAccessFile.write(ByteHelp.shortArrayToByteArray(m_WrDataBuffer, wrindex));
                                        if (UtilConstants.DEVICE_TYPE == 5) {
                                            total_duration += wrindex / 8;
                                        } else {
                                            total_duration += wrindex / 4;
                                        }
                                        wrindex = 0;

                                    } catch (IOException e) {
                                        log.info("写入ecg文件发生错误" + e.getMessage());
                                    }
                                }
                                for (int i = 0; i < count; i++) {
                                    m_WrDataBuffer[wrindex] = m_ECGDataBuffer[i];
                                    // The offset of lead j is smple_rate*buf_size_s*j, following
                                    // the lead-major layout of m_ECGDataBuffer.
                                    m_WrDataBuffer[wrindex + 1] = m_ECGDataBuffer[i + UtilConstants.smple_rate * UtilConstants.buf_size_s];
                                    m_WrDataBuffer[wrindex + 2] = m_ECGDataBuffer[i +  UtilConstants.smple_rate* UtilConstants.buf_size_s * 6];
                                    m_WrDataBuffer[wrindex + 3] = m_ECGDataBuffer[i +  UtilConstants.smple_rate* UtilConstants.buf_size_s * 7];

                                    if (UtilConstants.DEVICE_TYPE == 5) {
                                        m_WrDataBuffer[wrindex + 4] = m_ECGDataBuffer[i + UtilConstants.smple_rate * UtilConstants.buf_size_s * 8];
                                        m_WrDataBuffer[wrindex + 5] = m_ECGDataBuffer[i + UtilConstants.smple_rate * UtilConstants.buf_size_s * 9];
                                        m_WrDataBuffer[wrindex + 6] = m_ECGDataBuffer[i + UtilConstants.smple_rate * UtilConstants.buf_size_s * 10];
                                        m_WrDataBuffer[wrindex + 7] = m_ECGDataBuffer[i + UtilConstants.smple_rate * UtilConstants.buf_size_s * 11];
                                        // Type 5 advances by 4 here and by 4 more below, 8 shorts
                                        // per time point in total.
                                        wrindex = wrindex + 4;
                                    }


                                    wrindex = wrindex + 4;
                                }
                            } else {
                                // Without file writing, the duration still advances by samples per
                                // lead.
                                total_duration += count;
                            }
                            if (isSendRemote) {
                                // Remote streaming uses a separate packet call for each multi-lead
                                // type.
                                if (UtilConstants.DEVICE_TYPE == 3) {
                                    remoteMonitor.putData194(m_ECGDataBuffer, count);
                                } else if (UtilConstants.DEVICE_TYPE == 5) {
                                    remoteMonitor.putData198(m_ECGDataBuffer, count);
                                }
                            }
                        } else {

                            // Single-lead path. The save capture is checked for every sample: at
                            // 7504 it ends, posts 98 and drops the rest of this tick's samples.
                            // Message 99 is posted for every sample saved.
                            if (isSave) {
                                for (int i = 0; i < count; i++) {
                                    if (saveIndex >= 7504) {
                                        isSave = false;
                                        saveIndex = 0;
                                        handler.sendEmptyMessage(98);
                                        break;
                                    }
                                    saveDatas_191[saveIndex] = m_ECGDataBuffer[i];
                                    saveIndex++;
                                    handler.sendEmptyMessage(99);
                                }
                            }

                            // Logs unusually large batches.
                            if (count > 128) {
                                log.info("count 大于128========" + count);
                            }
                            // Single-lead writing flushes once 500 or more shorts are pending,
                            // then appends this batch. If the batch would pass 1024, the buffer is
                            // filled to exactly 1024 and written, and the remainder starts a new
                            // buffer. For example, wrindex 499 and count 600 give wcount 75: 525
                            // samples fill the buffer and 75 carry over from offset 525.
                            if (isRun && isWriteFile) {
                                if (wrindex >= 500) {
                                    try {

                                        randomAccessFile.write(ByteHelp.shortArrayToByteArray(m_WrDataBuffer, wrindex));
                                        total_duration += wrindex;
                                        wrindex = 0;

                                    } catch (IOException e) {
                                        log.info("写入ecg文件发生错误" + e.getMessage());
                                    }
                                }
                                if ((wrindex + count) > ECG_DATA_BUFFER_SIZE) {
                                    try {
                                        log.info("写入ecg文件发生错误超出缓冲区count=" + count + "wrindex==" + wrindex);
                                        int wcount = wrindex + count - ECG_DATA_BUFFER_SIZE;
                                        System.arraycopy(m_ECGDataBuffer, 0, m_WrDataBuffer, wrindex, ECG_DATA_BUFFER_SIZE - wrindex);
                                        wrindex += ECG_DATA_BUFFER_SIZE - wrindex;
                                        randomAccessFile.write(ByteHelp.shortArrayToByteArray(m_WrDataBuffer, wrindex));
                                        total_duration += wrindex;
                                        wrindex = 0;
                                        System.arraycopy(m_ECGDataBuffer, count - wcount, m_WrDataBuffer, wrindex, wcount);
                                        wrindex += wcount;
                                    } catch (Exception e) {
                                        log.info("写入ecg文件发生错误" + e.getMessage());
                                    }
                                } else {
                                    System.arraycopy(m_ECGDataBuffer, 0, m_WrDataBuffer, wrindex, count);
                                    wrindex += count;
                                }

                            } else {
                                total_duration += count;
                            }

                            // Hands samples to the draw task. If they would not fit after
                            // drawIndex, the unread backlog is discarded by resetting drawIndex to
                            // 0, so the display skips ahead instead of overflowing.
                            synchronized (SignDrawDataBuffer) {
                                if (drawIndex + count > ECG_DATA_BUFFER_SIZE) {
                                    log.info("drawIndex===" + drawIndex + "   count==" + count);
                                    drawIndex = 0;
                                }
                                System.arraycopy(m_ECGDataBuffer, 0, SignDrawDataBuffer, drawIndex, count);

                                drawIndex += count;
                            }
                            // The draw timer is created on the first single-lead batch, and again
                            // after the multi-lead path or closeAll has cleared it.
                            if (drawEcgTimerTask == null) {
                                drawEcgTimerTask = new DrawEcgTimerTask();
                                if (drawTimer == null) {
                                    drawTimer = new Timer();
                                    drawTimer.schedule(drawEcgTimerTask, 0, DRAW_TASK_TIMER_PERIOD);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * 画图任务定时器
     */
    protected class DrawEcgTimerTask extends TimerTask {
        /**
         * Every 60 ms, once more than 16 samples are buffered, takes 16 samples (32 when the
         * backlog exceeds 128) from the front of SignDrawDataBuffer and shifts the rest down. The
         * chunk goes to the remote monitor and the view. 16 samples per tick drains about 267
         * samples a second and 32 about 533, which lets the view catch up.
         */
        @Override
        public void run() {
            synchronized (drawLock) {
                // Samples are also drawn when Constant.IS_ECG_CONNTIONED is set, even if isConn is
                // false.
                if ((isConn || Constant.IS_ECG_CONNTIONED) && drawIndex > 16) {
                    if (drawIndex > 128) {
                        dwcount = 32;
                        dwdata = new short[dwcount];
                    } else {
                        dwcount = 16;
                        dwdata = new short[dwcount];
                    }

                    synchronized (SignDrawDataBuffer) {
                        System.arraycopy(SignDrawDataBuffer, 0, dwdata, 0, dwcount);
                        // Moves the remaining drawIndex samples to the front, so the next tick
                        // reads from index 0.
                        drawIndex = drawIndex - dwcount;
                        SFLMemoryUtils.MemoryCopy(SignDrawDataBuffer, dwcount, SignDrawDataBuffer, 0, drawIndex);
                    }
                    // heartRate is refreshed here as well as by handler message 1.
                    heartRate = EcgParser.getHeartRate();

                    if (isSendRemote) {
                        remoteMonitor.putData191(dwdata, dwcount);
                    }
                    // While paused, the chunk is still consumed and streamed but not painted.
                    if (!isPause) {
                        handler.sendEmptyMessage(1);
                        if (eCGDynamicView != null) {
                            eCGDynamicView.DrawNewData_191(dwdata, dwcount);
                        }
                    }
                }
            }

        }
    }

    /**
     * Opens the chooser unless it is already showing. It clears the list, shows a spinner that
     * message 2 dismisses after 5 s, restarts the scan and lists held devices first (the ECG only
     * while connected). Tapping the device already held for its kind disconnects it and clears its
     * saved MAC. Tapping another device disconnects the old one, saves the new MAC and connects.
     */
    protected void openDevicesView() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            mLeDeviceListAdapter.clear();
            progressDialog.setMessage("正在搜索设备...");
            progressDialog.show();
            handler.sendEmptyMessageDelayed(2, 5000);
            // A running scan is stopped and started again, so results fill the freshly cleared
            // list.
            if (!newBluetoothLeService.isScanning()) {
                newBluetoothLeService.scanLeDevice(true);
            } else {
                newBluetoothLeService.scanLeDevice(false);
                newBluetoothLeService.scanLeDevice(true);
            }

            if (ecgDevice != null && isConn) {
                mLeDeviceListAdapter.addDevice(ecgDevice);
            }

            if (podDevice != null) {
                mLeDeviceListAdapter.addDevice(podDevice);
            }

            if (wbpDevice != null) {
                mLeDeviceListAdapter.addDevice(wbpDevice);
            }
            if (rbpDevice != null) {
                mLeDeviceListAdapter.addDevice(rbpDevice);
            }
            if (bp60Device != null) {
                mLeDeviceListAdapter.addDevice(bp60Device);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.ble_select, null);
            builder.setView(view);
            popupWindow = builder.create();
            final ListView listview = (ListView) view.findViewById(R.id.blelist);
            listview.setAdapter(mLeDeviceListAdapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    progressDialog.dismiss();
                    final BluetoothDevice device = mLeDeviceListAdapter
                            .getDevice(arg2);
                    // Devices are sorted by name substring, tested in this order; a device without
                    // a name is handled as an ECG recorder.
                    if (device.getName() != null) {
                        if (device.getName().contains("ECG")) {
                            if (ecgDevice != null && ecgDevice.getAddress().equals(device.getAddress())) {
                                // When UtilConstants.ISPAD is set, the saved ECG MAC is kept after
                                // a manual disconnect.
                                if (!UtilConstants.ISPAD) {
                                    UtilConstants.deviceMac = "";
                                }
                                popupWindow.dismiss();
                                progressDialog.setMessage("正在断开...");
                                progressDialog.show();
                                newBluetoothLeService.disconnectDevice(ecgDevice);

                                // isConn is cleared directly instead of waiting for the disconnect
                                // broadcast, so acquisition stops at once.
                                isConn = false;
                                ecgDevice = null;
                                progressDialog.dismiss();
                                mLeDeviceListAdapter.notifyDataSetChanged();
                                if (remoteMonitor.isConn()) {
                                    remoteMonitor.cancle();
                                }
                            } else {

                                popupWindow.dismiss();
                                UtilConstants.deviceMac = device.getAddress();
                                if (ecgDevice != null) {
                                    newBluetoothLeService.disconnectDevice(ecgDevice);
                                }
                                // Clearing isConn pauses acquisition until the new device reports
                                // READED.
                                isConn = false;
                                if (remoteMonitor.isConn()) {
                                    remoteMonitor.cancle();
                                }
                                progressDialog.setMessage("正在连接...");
                                progressDialog.show();

                                ecgDevice = device;
                                newBluetoothLeService.connect(device.getAddress());
                            }
                        } else if (device.getName().contains("WBP-02")) {
                            if (wbpDevice != null && wbpDevice.getAddress().equals(device.getAddress())) {
                                UtilConstants.deviceMac_wbp = "";
                                popupWindow.dismiss();
                                progressDialog.setMessage("正在断开血压计...");
                                progressDialog.show();
                                newBluetoothLeService.disconnectDevice(wbpDevice);

                                wbpDevice = null;
                                isConnWBP = false;

                                progressDialog.dismiss();
                                mLeDeviceListAdapter.notifyDataSetChanged();
                            } else {
                                if (wbpDevice != null) {
                                    newBluetoothLeService.disconnectDevice(wbpDevice);
                                }

                                isConnWBP = false;
                                UtilConstants.deviceMac_wbp = device.getAddress();
                                progressDialog.setMessage("正在连接血压计...");
                                progressDialog.show();
                                newBluetoothLeService.connect(device.getAddress());
                                wbpDevice = device;
                                popupWindow.dismiss();
                            }
                        } else if (device.getName().contains("RBP")) {
                            if (rbpDevice != null && rbpDevice.getAddress().equals(device.getAddress())) {
                                UtilConstants.deviceMac_rbp = "";
                                popupWindow.dismiss();
                                progressDialog.setMessage("正在断开血压计...");
                                progressDialog.show();
                                newBluetoothLeService.disconnectDevice(rbpDevice);

                                rbpDevice = null;
                                isConnWBP = false;

                                progressDialog.dismiss();
                                mLeDeviceListAdapter.notifyDataSetChanged();
                            } else {
                                if (rbpDevice != null) {
                                    newBluetoothLeService.disconnectDevice(rbpDevice);
                                }

                                isConnWBP = false;
                                UtilConstants.deviceMac_rbp = device.getAddress();
                                progressDialog.setMessage("正在连接血压计...");
                                progressDialog.show();
                                newBluetoothLeService.connect(device.getAddress());
                                rbpDevice = device;
                                popupWindow.dismiss();
                            }
                        } else if (device.getName().contains("POD") || device.getName().contains("PC-68B")) {
                            if (podDevice != null && podDevice.getAddress().equals(device.getAddress())) {
                                UtilConstants.deviceMac_pod = "";
                                popupWindow.dismiss();
                                progressDialog.setMessage("正在断开血氧仪...");
                                progressDialog.show();
                                newBluetoothLeService.disconnectDevice(podDevice);
                                podDevice = null;
                                progressDialog.dismiss();
                                isConnPod = false;
                                mLeDeviceListAdapter.notifyDataSetChanged();

                            } else {
                                if (podDevice != null) {
                                    newBluetoothLeService.disconnectDevice(podDevice);
                                }
                                isConnPod = false;
                                UtilConstants.deviceMac_pod = device.getAddress();
                                progressDialog.setMessage("正在连接血氧仪...");
                                progressDialog.show();
                                newBluetoothLeService.connect(device.getAddress());
                                podDevice = device;
                                popupWindow.dismiss();
                            }
                        } else if (device.getName().contains("BP60")) {
                            if (bp60Device != null && bp60Device.getAddress().equals(device.getAddress())) {
                                UtilConstants.deviceMac_bp60 = "";
                                popupWindow.dismiss();
                                progressDialog.setMessage("正在断开血压计...");
                                progressDialog.show();
                                // BP60 cuffs use disconnectBPPDevice instead of disconnectDevice.
                                newBluetoothLeService.disconnectBPPDevice(bp60Device);
                                bp60Device = null;
                                progressDialog.dismiss();
                                isConnWBP = false;
                                mLeDeviceListAdapter.notifyDataSetChanged();

                            } else {
                                if (bp60Device != null) {
                                    newBluetoothLeService.disconnectBPPDevice(bp60Device);
                                }
                                isConnWBP = false;
                                UtilConstants.deviceMac_bp60 = device.getAddress();
                                progressDialog.setMessage("正在连接血压计...");
                                progressDialog.show();
                                newBluetoothLeService.connect(device.getAddress());
                                bp60Device = device;
                                popupWindow.dismiss();
                            }
                        }
                    } else {
                        // Nameless devices get the same disconnect-or-switch handling as the ECG
                        // branch above.
                        if (ecgDevice != null && ecgDevice.getAddress().equals(device.getAddress())) {
                            if (!UtilConstants.ISPAD) {
                                UtilConstants.deviceMac = "";
                            }
                            popupWindow.dismiss();
                            progressDialog.setMessage("正在断开...");
                            progressDialog.show();

                            newBluetoothLeService.disconnectDevice(ecgDevice);

                            isConn = false;
                            ecgDevice = null;
                            progressDialog.dismiss();
                            mLeDeviceListAdapter.notifyDataSetChanged();
                        } else {
                            popupWindow.dismiss();
                            UtilConstants.deviceMac = device.getAddress();
                            if (ecgDevice != null) {
                                newBluetoothLeService.disconnectDevice(ecgDevice);
                            }
                            isConn = false;
                            progressDialog.setMessage("正在连接...");
                            progressDialog.show();

                            ecgDevice = device;
                            newBluetoothLeService.connect(device.getAddress());
                        }
                    }
                }
            });

            // Refresh rescans and re-adds the held ECG, WBP and oximeter devices, whether or not
            // they are connected.
            final TextView tv_refresh = (TextView) view.findViewById(R.id.tv_refresh);
            tv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLeDeviceListAdapter.clear();
                    if (!newBluetoothLeService.isScanning()) {
                        newBluetoothLeService.scanLeDevice(true);
                    } else {
                        newBluetoothLeService.scanLeDevice(false);
                        newBluetoothLeService.scanLeDevice(true);
                    }

                    if (ecgDevice != null) {
                        mLeDeviceListAdapter.addDevice(ecgDevice);
                    }
                    if (wbpDevice != null) {
                        mLeDeviceListAdapter.addDevice(wbpDevice);
                    }
                    if (podDevice != null) {
                        mLeDeviceListAdapter.addDevice(podDevice);
                    }
                }
            });
            popupWindow.show();
        }
    }

    /**
     * Shows the Bluetooth hint dialog unless one is already showing.
     */
    void openbleHit() {
        if (blePop == null || !blePop.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.pop_ble_hit, null);
            builder.setView(view);
            blePop = builder.create();

            blePop.show();
        }
    }

    /**
     * Gets the adapter and, if Bluetooth is off, asks the user to enable it with request code 2.
     * Without an adapter it returns quietly.
     */
    public void conn() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }
        //打开蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        }
    }

    /**
     * Stops everything in order: alarm sounds, the remote link, the message loops, the draw,
     * acquisition and vitals timers, then the Bluetooth service and the receiver. Each step has
     * its own try, so one failure does not skip the rest, and isConn is cleared before the service
     * goes away. deviceMac is emptied last, so the next onCreate reloads it from preferences.
     */
    protected void closeAll() {
        playSoundEvent.setFileName("stopAll");
        BusProvider.getInstance().post(playSoundEvent);
        //关闭刷新心率的操作
        handler.removeMessages(1);
        try {
            remoteMonitor.cancle();
        } catch (Exception e) {

        }
        //关闭刷新心率的操作
        handler.removeMessages(1);
        try {
            // Stops the run-time clock loop.
            timeHandler.removeMessages(101);
        } catch (Exception e) {

        }

        handler.removeMessages(115);
        try {
            if (drawEcgTimerTask != null) {
                drawEcgTimerTask.cancel();
            }
            if (drawTimer != null) {
                drawTimer.cancel();
            }
            drawEcgTimerTask = null;
            drawTimer = null;
        } catch (Exception e) {

        }
        // Drops any samples still queued for drawing.
        drawIndex = 0;
        try {
            //关闭ecg采样定时器
            if (m_AcqTask != null) {
                m_AcqTask.cancel();
            }

            if (m_AcqTimer != null) {
                m_AcqTimer.cancel();
            }
            drawEcgTimerTask = null;
            m_AcqTask = null;
        } catch (Exception e) {

        }

        //关闭ecg心跳定时器
        try {
            if (updateTimerTask != null) {
                updateTimerTask.cancel();
            }
            if (heartTimer != null) {
                heartTimer.cancel();
            }
            heartTimer = null;
            updateTimerTask = null;
        } catch (Exception e) {

        }
        isConn = false;

        //蓝牙取消
        try {
            // Closes every device link, destroys the service instance and clears the global
            // reference, so other screens stop using it.
            newBluetoothLeService.closeAllDevice();
            newBluetoothLeService.onDestroy();
            newBluetoothLeService = null;
            BluetoothConstant.mBluetoothLeService = null;
        } catch (Exception e) {

        }

        //注销广播
        try {
            // Unregisters the receiver and unbinds the service in one try; the catch covers a
            // receiver that is not registered.
            unregisterReceiver(mGattUpdateReceiver);
            unbindService(mServiceConnection);
        } catch (Exception e) {

        }
        UtilConstants.deviceMac = "";
    }

    /**
     * Once bound, initialises the service and publishes it globally. With a saved ECG MAC, it
     * tries a direct connect and falls back to a scan when connect returns false. It then
     * schedules the spinner timeout (message 2, 5 s), the oximeter connect (21, 1 s) and the cuff
     * connect (20, 2 s).
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            newBluetoothLeService = ((BluetoothLeService.LocalBinder) iBinder).getService();
            newBluetoothLeService.initialize();
            //给全局变量赋值，后期在不同界面可以使用
            BluetoothConstant.mBluetoothLeService = newBluetoothLeService;
            if (UtilConstants.deviceMac != null && !"".equals(UtilConstants.deviceMac)) {
                //尝试连接设备
                progressDialog.setMessage("正在连接...");
                // connect returning false starts a scan instead; the FOUNDDEVICE branch connects
                // the device once its MAC turns up.
                if (!newBluetoothLeService.connect(UtilConstants.deviceMac)) {
                    progressDialog.setMessage("正在搜索设备...");
                    newBluetoothLeService.scanLeDevice(true);
                }
                progressDialog.show();
                handler.sendEmptyMessageDelayed(2, 5000);
                handler.sendEmptyMessageDelayed(21, 1000);
                //连接另外的设备
                handler.sendEmptyMessageDelayed(20, 2000);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            newBluetoothLeService = null;
        }
    };

    /**
     * 累计运行时间并检查心率和血氧报警
     */
    protected void changRunState() {
        // Called once a second by timeHandler message 101 while isRun. Out-of-range heart-rate
        // seconds are counted, and the count is not cleared when the rate returns to range. The
        // alarm fires when the count is 10 at the check: the first alarm comes on the eleventh
        // such second, the count restarts at 1, and later alarms follow every tenth such second.
        sumTimes++;

        if (Constant.IS_OPENWRING_HR) {
            if (isConn && (heartRate <= Constant.WARING_MIN_HR || heartRate >= Constant.WARING_MAX_HR)) {
                iv_hr_state.setBackgroundResource(R.mipmap.icon_remote_state_red);
                if (waringCount == 10) {
                    baoji();
                    waringCount = 0;
                }
                waringCount++;
            } else {
                iv_hr_state.setBackgroundResource(R.mipmap.icon_remote_state_green);
            }
        }

        // The first low second, with SpO2 positive and below WARING_SP, starts the flicker, one
        // alarm and the repeating timeHandler message 1; any other reading clears them.
        if (Constant.IS_OPENWRING_SP) {
            if (isConnPod && SP > 0 && SP < Constant.WARING_SP) {
                if (spo2w == 0) {
                    startFlick(tx_spo, 1000);
                    baojiSP();
                    spo2wcount = 0;
                    spo2w = 1;
                    timeHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } else {
                stopFlick(tx_spo);
                timeHandler.removeMessages(1);
                spo2w = 0;
                spo2wcount = 0;
            }
        }
    }

    /**
     * Plays the alarm sound through the bus and vibrates once with the pattern off 100, on 400,
     * off 100, on 400 ms (repeat index -1). Each part is governed by its own setting.
     */
    void baojiSP() {
        if (Constant.IS_OPENWRING_SOUND) {
            playSoundEvent.setFileName("baoji");
            BusProvider.getInstance().post(playSoundEvent);
        }
        if (Constant.IS_OPENWRING_SHOCK) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * Acts only when sound alerts are enabled and waringCount is exactly 10, as changRunState
     * ensures. Vibration is nested inside the sound check, so it needs both settings.
     */
    void baoji() {
        if (Constant.IS_OPENWRING_SOUND) {
            if (waringCount == 10) {
                if (Constant.IS_OPENWRING_SOUND) {
                    playSoundEvent.setFileName("baoji");
                    BusProvider.getInstance().post(playSoundEvent);
                }
                if (Constant.IS_OPENWRING_SHOCK) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
                    vibrator.vibrate(pattern, -1);
                }
            }


        }
    }


    /**
     * Actions the receiver handles; each string must match what BluetoothLeService broadcasts.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tortenix.ecg.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.tortenix.ecg.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.meldafen.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.meldafen.bluetooth.le.ACTION_BA_BATTERY");
        intentFilter.addAction("com.bleapi.BLEAPI_GATT_FOUNDDEVICE");
        intentFilter.addAction("com.tortenix.ecg.ACTION_GATT_READED");
        intentFilter.addAction("com.example.bluetooth.le.notification.success");
        intentFilter.addAction("com.meldafen.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.meldafen.bluetooth.le.BP60_DATA");
        return intentFilter;
    }

    /**
     * Created on the constructing thread, the main thread for an activity, so its cases touch
     * views directly. Message 1 repeats the SpO2 alarm and message 2 the blood-pressure alarm
     * every second, up to 60 times. Message 101 is the run clock and re-posts itself every second
     * until closeAll removes it. Exceptions are swallowed.
     */
    protected final Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        if (spo2w == 1) {
                            baojiSP();
                            spo2wcount++;
                            // With 60 repeats the alarm lasts about a minute; then the flicker
                            // stops and the next low second can start it again.
                            if (spo2wcount < 60) {
                                timeHandler.sendEmptyMessageDelayed(1, 1000);
                            } else {
                                stopFlick(tx_spo);
                                spo2wcount = 0;
                                spo2w = 0;
                            }
                        }
                        break;
                    case 2:
                        if (bpw == 1) {
                            baojiSP();
                            bpwcount++;
                            if (bpwcount < 60) {
                                timeHandler.sendEmptyMessageDelayed(2, 1000);
                            } else {
                                bpwcount = 0;
                                bpw = 0;
                            }
                        } else {
                            stopFlick(tx_diastolic);
                            stopFlick(tx_systolic);
                        }
                        break;
                    case 101:
                        if (isRun) {
                            changRunState();
                        }
                        // The clock label updates every second even outside a run, showing the
                        // last sumTimes.
                        tv_runTime.setText(DateUtils.getDateFormat4(sumTimes));
                        timeHandler.sendEmptyMessageDelayed(101, 1000);
                        break;
                }
            } catch (Exception e) {

            }
        }
    };


    /**
     * 蓝牙及数据的广播
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // Dispatches service broadcasts by action. The device kind comes from the BleConnectInfo
        // registered for the device address, not from its name, and addresses without an entry are
        // ignored. Any exception is logged together with the action and dropped.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            try {
                // ECG link up: closes the spinner and the chooser and resets the chart. isConn is
                // set later, by the READED action.
                if ("com.tortenix.ecg.ACTION_GATT_CONNECTED".equals(action)) {
                    BluetoothDevice device = intent
                            .getParcelableExtra("device");

                    if (device != null) {
                        BleConnectInfo bleConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(device.getAddress());
                        if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_ECG) {
                            progressDialog.dismiss();
                            ishow = true;
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            ecgDevice = device;
                            initChart();
                            Toast.makeText(EcgBleBaseActivity.this, "心电设备蓝牙连接中", Toast.LENGTH_SHORT).show();
                        } else if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_POD) {
                            podDevice = intent
                                    .getParcelableExtra("device");
                            Toast.makeText(EcgBleBaseActivity.this, "血氧仪的蓝牙连接中", Toast.LENGTH_SHORT).show();
                        } else if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_WBP) {
                            wbpDevice = intent
                                    .getParcelableExtra("device");
                            Toast.makeText(EcgBleBaseActivity.this, "血压计的设备蓝牙连接中", Toast.LENGTH_SHORT).show();
                        } else if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_RBP) {
                            rbpDevice = intent
                                    .getParcelableExtra("device");
                            Toast.makeText(EcgBleBaseActivity.this, "血压计的设备蓝牙连接中", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if ("com.bleapi.BLEAPI_GATT_FOUNDDEVICE".equals(action)) {
                    // Scan result. The ECG, oximeter and cuffs are each auto-connected when the
                    // found MAC equals the saved one, that kind is not connected and the service
                    // has no entry for the address yet. Otherwise, while no ECG is connected, the
                    // chooser opens once.
                    final BluetoothDevice device = intent
                            .getParcelableExtra("device");
                    if (device != null) {
                        String macaddress = intent.getStringExtra("macaddress");
                        BleConnectInfo bleConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(device.getAddress());
                        if (!isConn && bleConnectInfo == null && macaddress.equals(UtilConstants.deviceMac)) {
                            ecgDevice = device;

                            newBluetoothLeService.connect(ecgDevice.getAddress());
                        } else {
                            if (!isConn) {
                                if (!ishow && (popupWindow == null || !popupWindow.isShowing())) {
                                    openDevicesView();
                                    ishow = true;
                                }
                            }
                        }
                        if (!isConnPod && bleConnectInfo == null && macaddress.equals(UtilConstants.deviceMac_pod)) {
                            podDevice = device;
                            newBluetoothLeService.connect(device.getAddress());
                        }

                        // When the found MAC matches any of the three saved cuff MACs, the device
                        // is stored under its kind and connected.
                        if (!isConnWBP && bleConnectInfo == null && (macaddress.equals(UtilConstants.deviceMac_rbp) || macaddress.equals(UtilConstants.deviceMac_wbp) || macaddress.equals(UtilConstants.deviceMac_bp60))) {
                            if (macaddress.equals(UtilConstants.deviceMac_rbp)) {
                                rbpDevice = device;
                            } else if (macaddress.equals(UtilConstants.deviceMac_wbp)) {
                                wbpDevice = device;
                            } else if (macaddress.equals(UtilConstants.deviceMac_bp60)) {
                                bp60Device = device;
                            }

                            newBluetoothLeService.connect(device.getAddress());
                        }

                        // While the chooser is open, every scan result is added to its list.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            mLeDeviceListAdapter.addDevice(device);
                        }
                    }
                } else if ("com.tortenix.ecg.ACTION_GATT_DISCONNECTED".equals(action)) {
                    //断开界面时关闭加载图标
                    progressDialog.dismiss();
                    // Disconnect handling by kind. The ECG reconnects to its saved MAC. The
                    // oximeter and cuffs close their link, try to reconnect, fall back to retry
                    // messages 21 or 20 when connect returns false, and play a disconnect sound
                    // once.
                    BluetoothDevice device = intent
                            .getParcelableExtra("device");

                    if (device != null) {
                        BleConnectInfo bleConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(device.getAddress());
                        if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_ECG) {
                            Toast.makeText(EcgBleBaseActivity.this, "心电设备已断开", Toast.LENGTH_SHORT).show();
                            isConn = false;
                            if (remoteMonitor.isConn()) {
                                remoteMonitor.cancle();
                            }
                            // deviceMac is empty after a manual disconnect from the chooser unless
                            // ISPAD kept it, and only a non-empty MAC triggers reconnection here.
                            if (UtilConstants.deviceMac != null && !"".equals(UtilConstants.deviceMac)) {
                                newBluetoothLeService.connect(UtilConstants.deviceMac);
                            }

                        } else if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_POD) {
                            Toast.makeText(EcgBleBaseActivity.this, "血氧仪设备已断开", Toast.LENGTH_SHORT).show();
                            isConnPod = false;
                            isParamOn = false;
                            newBluetoothLeService.closeDevice(device);

                            if (podDevice != null) {
                                if (!newBluetoothLeService.connect(UtilConstants.deviceMac_pod)) {
                                    handler.sendEmptyMessageDelayed(21, 2000);
                                }
                            }
                            if (isSoundSP) {
                                playSoundEvent.setFileName("pod_disconn");
                                BusProvider.getInstance().post(playSoundEvent);
                                isSoundSP = false;
                            }
                        } else if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_WBP) {
                            Toast.makeText(EcgBleBaseActivity.this, "血压计设备已断开", Toast.LENGTH_SHORT).show();
                            isConnWBP = false;
                            isCanWBP = false;
                            newBluetoothLeService.closeDevice(device);

                            // The saved WBP MAC is cleared, but reconnection still uses
                            // wbpDevice's address; message 20 retries with whichever cuff MACs
                            // remain saved.
                            UtilConstants.deviceMac_wbp = "";

                            if (wbpDevice != null) {
                                if (!newBluetoothLeService.connect(wbpDevice.getAddress())) {
                                    handler.sendEmptyMessageDelayed(20, 2000);
                                }

                            }
                            if (isSoundWbp) {
                                playSoundEvent.setFileName("wbp_disconn");
                                BusProvider.getInstance().post(playSoundEvent);
                                isSoundWbp = false;
                            }
                        } else if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_RBP) {
                            Toast.makeText(EcgBleBaseActivity.this, "血压计设备已断开", Toast.LENGTH_SHORT).show();
                            isConnWBP = false;
                            isCanWBP = false;
                            newBluetoothLeService.closeDevice(device);

                            UtilConstants.deviceMac_rbp = "";

                            if (rbpDevice != null) {
                                if (!newBluetoothLeService.connect(rbpDevice.getAddress())) {
                                    handler.sendEmptyMessageDelayed(20, 2000);
                                }

                            }
                            if (isSoundWbp) {
                                playSoundEvent.setFileName("wbp_disconn");
                                BusProvider.getInstance().post(playSoundEvent);
                                isSoundWbp = false;
                            }
                        } else if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_BP60) {
                            Toast.makeText(EcgBleBaseActivity.this, "血压计设备已断开", Toast.LENGTH_SHORT).show();
                            isConnWBP = false;
                            isCanWBP = false;

                            newBluetoothLeService.disconnectBPPDevice(device);

                            UtilConstants.deviceMac_bp60 = "";

                            if (bp60Device != null) {
                                if (!newBluetoothLeService.connect(bp60Device.getAddress())) {
                                    handler.sendEmptyMessageDelayed(20, 2000);
                                }
                            }

                            if (isSoundWbp) {
                                playSoundEvent.setFileName("wbp_disconn");
                                BusProvider.getInstance().post(playSoundEvent);
                                isSoundWbp = false;
                            }
                        }
                    }
                } else if ("com.meldafen.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                    progressDialog.dismiss();
                    int state = intent.getIntExtra(
                            "com.meldafen.state",
                            1);
                    if (state == 0) {
                        Toast.makeText(EcgBleBaseActivity.this, "获取蓝牙服务成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EcgBleBaseActivity.this, "获取蓝牙服务失败", Toast.LENGTH_SHORT).show();
                    }
                    final BluetoothDevice device = intent
                            .getParcelableExtra("device");
                    if (device != null) {
                        final BleConnectInfo bleConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(device.getAddress());
                        if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_WBP) {
                            wbpDevice = device;

                            isConnWBP = true;
                            handler.sendEmptyMessageDelayed(6, 1000);
                            isSoundWbp = true;
                        }
                        if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_RBP) {
                            rbpDevice = device;

                            isSoundWbp = true;
                            isConnWBP = true;
                            handler.sendEmptyMessageDelayed(7, 1000);

                        } else if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_POD) {
                            podDevice = device;
                            isConnPod = true;

                            handler.sendEmptyMessageDelayed(11, 1000);
                            isSoundSP = true;
                        }
                    }
                } else if ("com.tortenix.ecg.ACTION_GATT_READED".equals(action)) {
                    // ECG ready for data. isConn turns true here, which lets acquisition, vitals
                    // and drawing start. It also starts remote streaming if enabled, beeps the
                    // device, resets the heart-rate calculator and starts the heart-rate refresh;
                    // with isAutoRun set, it also starts a run.
                    progressDialog.dismiss();
                    final BluetoothDevice device = intent
                            .getParcelableExtra("device");
                    if (device != null) {
                        tx_mac.setText(device.getAddress());
                        BleConnectInfo bleConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(device.getAddress());
                        if (bleConnectInfo != null) {
                            // For any device kind, removeHandler is called on its BleConnectInfo
                            // when this action arrives.
                            bleConnectInfo.removeHandler();
                        }
                        if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_ECG) {

                            isConn = true;
                            if (isSendRemote) {
                                if (!remoteMonitor.isConn()) {
                                    remoteMonitor.start();
                                }
                            }

                            ecgDevice = device;
                            //连接成功发送到蓝牙上蜂鸣器鸣响
                            newBluetoothLeService.writeCmd(new byte[]{BLECommand.BEEP}, bleConnectInfo);

                            Toast.makeText(EcgBleBaseActivity.this, "连接成功开始读取心电数据", Toast.LENGTH_SHORT).show();

                            CalchrUtils.init();
                            //显示心率
                            handler.sendEmptyMessageDelayed(1, 1000);
                            if (!isRun && isAutoRun) {
                                startRun();
                            }

                        }
                    }

                } else if ("com.meldafen.bluetooth.le.ACTION_BA_BATTERY".equals(action)) {
                    // Battery broadcast. A CHS extra (default 4) that is not 4 and differs from
                    // DEVICE_TYPE switches the device type and resets the chart.
                    progressDialog.dismiss();
                    int pwr_percent = intent.getIntExtra("com.meldafen.bluetooth.le.BATTERY_DATA", 0);
                    tv_battery.setText(pwr_percent + "%");
                    pb_battery.setProgress(pwr_percent);
                    int chs = intent.getIntExtra("com.meldafen.bluetooth.le.CHS", 4);

                    if (chs == 4 || UtilConstants.DEVICE_TYPE == chs) {
                        return;
                    } else {
                        UtilConstants.DEVICE_TYPE = chs;
                        initChart();
                    }
                } else if ("com.example.bluetooth.le.notification.success".equals(action)) {
                    final BluetoothDevice device = intent
                            .getParcelableExtra("device");
                    if (device != null) {
                        // Schedules the oximeter heartbeat packet (message 11) 1 s later.
                        handler.sendEmptyMessageDelayed(11, 1000);

                    }

                } else if ("com.meldafen.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                    final BluetoothDevice device = intent
                            .getParcelableExtra("device");
                    if (device != null) {
                        BleConnectInfo bleConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(device.getAddress());
                        if (bleConnectInfo != null) {
                            bleConnectInfo.removeHandler();
                        }
                        final byte[] data = intent
                                .getByteArrayExtra("com.meldafen.bluetooth.le.EXTRA_DATA");
                        // WBP replies are dispatched on data[2], and any reply cancels a pending
                        // handshake retry (message 6). After the 0x10 and 0x3A replies the same
                        // command is sent, with one retry if the write fails.
                        if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_WBP) {
                            handler.removeMessages(6);
                            if (data.length >= 3) {
                                if (data[2] == (byte) 0x10) {
                                    Toast.makeText(EcgBleBaseActivity.this, "血压计握手成功!", Toast.LENGTH_SHORT).show();
                                    playSoundEvent.setFileName("conn_pod_success");
                                    BusProvider.getInstance().post(playSoundEvent);
                                    //如果写数据失败重发一次，避免指令发送失败
                                    byte[] cmd = DevSendHelper.getGetLonginFinishInfo();
                                    if (!newBluetoothLeService.writeCmd(cmd, bleConnectInfo)) {
                                        newBluetoothLeService.writeCmd(cmd, bleConnectInfo);
                                    }
                                    isCanWBP = true;
                                } else if (data[2] == (byte) 0x12) {
                                    Toast.makeText(EcgBleBaseActivity.this, "血压计同步时间成功!", Toast.LENGTH_SHORT).show();
                                } else if (data[2] == (byte) 0x13) {
                                    Toast.makeText(EcgBleBaseActivity.this, "血压计设置用户名成功!", Toast.LENGTH_SHORT).show();
                                } else if (data[2] == (byte) 0x31) {
                                    Toast.makeText(EcgBleBaseActivity.this, "读取到电量数据!", Toast.LENGTH_SHORT).show();
                                } else if (data[2] == (byte) 0x40) {
                                    Toast.makeText(EcgBleBaseActivity.this, "发送开始测量指令成功!", Toast.LENGTH_SHORT).show();
                                } else if (data[2] == (byte) 0x3A) {
                                    Toast.makeText(EcgBleBaseActivity.this, "读取到电压数据!", Toast.LENGTH_SHORT).show();
                                    byte[] cmd = DevSendHelper.getGetLonginFinishInfo();
                                    if (!newBluetoothLeService.writeCmd(cmd, bleConnectInfo)) {
                                        newBluetoothLeService.writeCmd(cmd, bleConnectInfo);
                                    }
                                } else if (data[2] == (byte) 0x30) {
                                    Toast.makeText(EcgBleBaseActivity.this, "读取到血压数据!", Toast.LENGTH_SHORT).show();
                                    // Blood pressure arrives as two big-endian 16-bit values:
                                    // bytes 3-4 are systolic and bytes 5-6 diastolic, so 0x00 0x78
                                    // gives 120. It is used only when isWBP permits one reading,
                                    // stored as the first or second reading according to RunState,
                                    // and then checked.
                                    if (data.length >= 7) {
                                        if (isWBP) {
                                            isWBP = false;
                                            int value = data[3] & 0XFF;
                                            int value1 = data[4] & 0XFF;
                                            systolic = value * 256 + value1;
                                            value = data[5] & 0XFF;
                                            value1 = data[6] & 0XFF;
                                            diastolic = value * 256 + value1;
                                            if (RunState == Constant.RUN_STATE_END) {
                                                hbp2 = systolic;
                                                mbp2 = diastolic;
                                            } else if (RunState == 0) {
                                                hbp1 = systolic;
                                                mbp1 = diastolic;
                                            }
                                            showWbp();
                                        }

                                    }
                                }
                            }
                        } else if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_POD) {
                            // Oximeter packets are dispatched on data[4]. Types 0 and 3 send the
                            // parameter-enable command until isParamOn is set and cancel the
                            // heartbeat retry. Type 1 carries SpO2 in data[5], and type 4 confirms
                            // parameter output.
                            if (data.length >= 5) {
                                int cmd = data[4];
                                switch (cmd) {
                                    case 0:
                                        if (!isParamOn) {
                                            handler.removeMessages(11);
                                            newBluetoothLeService.writeCmd(PodSendHelper.SendCMDEnablePARA(), bleConnectInfo);
                                        }

                                        Toast.makeText(EcgBleBaseActivity.this, "读取到血氧仪心跳上行包!", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1:
                                        if (data.length >= 6) {
                                            isParamOn = true;
                                            SP = data[5] & 0XFF;
                                            if (tx_spo != null) {
                                                tx_spo.setText("" + SP);
                                            }
                                        }
                                        break;
                                    case 3:

                                        if (!isParamOn) {
                                            handler.removeMessages(11);
                                            newBluetoothLeService.writeCmd(PodSendHelper.SendCMDEnablePARA(), bleConnectInfo);
                                        }

                                        Toast.makeText(EcgBleBaseActivity.this, "读取到血氧仪查询版本上行包!", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 4:
                                        isParamOn = true;
                                        Toast.makeText(EcgBleBaseActivity.this, "读取到血氧仪使能参数发送上行包!", Toast.LENGTH_SHORT).show();
                                        playSoundEvent.setFileName("conn_wbp_success");
                                        BusProvider.getInstance().post(playSoundEvent);
                                        break;
                                }
                            }
                        } else if (bleConnectInfo != null && bleConnectInfo.getDeviceType() == BleConnectInfo.DEVICE_TYPE_RBP) {
                            // RBP replies are matched by the hex-string prefix of the whole
                            // packet. Any reply of at least 5 bytes cancels the connect retry
                            // (message 7) and sets isCanWBP. Measurement-related replies cancel
                            // the start-measure loop (message 9).
                            handler.removeMessages(7);
                            if (data.length >= 5) {
                                String hex = RBPSendHelper.byte2hex(data);
                                Log.i("rbp", hex);
                                if (hex.startsWith("AA800203010100")) {
                                    isCanWBP = true;
                                    if (System.currentTimeMillis() - bakRbpTimes > 2000) {
                                        Toast.makeText(EcgBleBaseActivity.this, "收到血压握手指令应答!", Toast.LENGTH_SHORT).show();
                                        playSoundEvent.setFileName("conn_pod_success");
                                        BusProvider.getInstance().post(playSoundEvent);
                                    }
                                    bakRbpTimes = System.currentTimeMillis();
                                } else if (hex.startsWith("020301020002")) {
                                    Toast.makeText(EcgBleBaseActivity.this, "收到测量指令应答!", Toast.LENGTH_SHORT).show();
                                    handler.removeMessages(9);
                                } else if (hex.startsWith("AA80020801050")) {
                                    handler.removeMessages(9);
                                } else if (hex.startsWith("AA80020F0106")) {
                                    handler.removeMessages(9);
                                    // Systolic is bytes 13-14 big-endian (math is 2^8 = 256) and
                                    // diastolic is byte 16, so 0x00 0x82 and 0x50 give 130/80.
                                    int math = (int) Math.pow(2, 8);
                                    systolic = (data[13] & 0XFF) * math + (data[14] & 0XFF);

                                    systolic = Math.abs(systolic);
                                    diastolic = data[16] & 0XFF;

                                    diastolic = Math.abs(diastolic);

                                    if (RunState == Constant.RUN_STATE_END) {
                                        hbp2 = systolic;
                                        mbp2 = diastolic;
                                    } else if (RunState == 0) {
                                        hbp1 = systolic;
                                        mbp1 = diastolic;
                                    }
                                    showWbp();
                                }
                                isCanWBP = true;
                            }
                        }
                    }


                } else if ("com.meldafen.bluetooth.le.BP60_DATA".equals(action)) {
                    progressDialog.dismiss();
                    // BP60 events arrive as a code from the service plus raw bytes. Code -30 is
                    // the handshake: reply, mark the cuff connected and ask for status in 2 s
                    // (message 12). Code -28 answers and disconnects, -27 and -26 just disconnect,
                    // and -25 carries data whose kind is in data[1].
                    int code = intent.getIntExtra("com.meldafen.bluetooth.BP60_CODE", 0);

                    final byte[] data = intent
                            .getByteArrayExtra("com.meldafen.bluetooth.le.EXTRA_DATA");
                    switch (code) {
                        case -30:
                            isConnWBP = true;
                            Toast.makeText(EcgBleBaseActivity.this, "接收到血压计握手", Toast.LENGTH_SHORT).show();
                            newBluetoothLeService.postDataWrite(BP60SendHelper.getSendComm(BP60SendHelper.RPL_BP_OPRING));
                            handler.sendEmptyMessageDelayed(12, 2000);

                            break;
                        case -28:
                            isCanWBP = false;
                            Toast.makeText(EcgBleBaseActivity.this, "接收到血压计请求断开", Toast.LENGTH_SHORT).show();
                            newBluetoothLeService.postDataWrite(BP60SendHelper.getSendComm(BP60SendHelper.RPL_BP_OFF_LNK));
                            newBluetoothLeService.disconnectBPPDevice(bp60Device);
                            break;
                        case -27:
                            isCanWBP = false;
                            Toast.makeText(EcgBleBaseActivity.this, "接收到血压计请求断开", Toast.LENGTH_SHORT).show();
                            newBluetoothLeService.disconnectBPPDevice(bp60Device);
                            break;
                        case -26:
                            isCanWBP = false;
                            Toast.makeText(EcgBleBaseActivity.this, "接收到血压计异常报告", Toast.LENGTH_SHORT).show();
                            newBluetoothLeService.disconnectBPPDevice(bp60Device);
                            break;
                        case -25:
                            // Status reply: bytes 14 and 15 decide readiness. If the cuff is not
                            // ready, the key mode is set and status is requested again in 2 s,
                            // looping until it is ready.
                            if (data[1] == 0x19) {
                                if (data[14] == 0x0a || data[14] == 0X03) {
                                    if (data[15] == 1) {
                                        isCanWBP = true;
                                        break;
                                    }
                                }
                                newBluetoothLeService.postDataWrite(BP60SendHelper.getSendComm(BP60SendHelper.APP_SET_BP_KEY_MODE));
                                handler.sendEmptyMessageDelayed(12, 2000);
                            } else if (data[1] == 0x0C) {
                                if (data.length > 11) {
                                    if (data[11] == 2) {
                                        Toast.makeText(EcgBleBaseActivity.this, "启动血压测量成功", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (data[1] == 0x3C) {
                                newBluetoothLeService.postDataWrite(BP60SendHelper.getSendComm(BP60SendHelper.RPL_BP_CNFM));
                                Toast.makeText(EcgBleBaseActivity.this, "收到测量数据!", Toast.LENGTH_SHORT).show();
                                // Measurement reply: after receipt is confirmed, systolic is byte
                                // 35 and diastolic byte 37. They are stored according to RunState
                                // and checked by showWbp.
                                systolic = data[35] & 0XFF;
                                diastolic = data[37] & 0XFF;
                                if (RunState == Constant.RUN_STATE_END) {
                                    hbp2 = systolic;
                                    mbp2 = diastolic;
                                } else if (RunState == 0) {
                                    hbp1 = systolic;
                                    mbp1 = diastolic;
                                }
                                showWbp();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                log.error("error!thd action====" + action, e);
            }
        }
    };


    /**
     * Main-thread message loop for UI updates and device retries. Retry messages 6, 7, 11, 20 and
     * 21 re-post themselves every 2 s until the write or connect succeeds, and message 9 loops
     * until a reply removes it. Message 1 refreshes the heart rate every second.
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                switch (msg.what) {
                    case 1:
                        // The displayed number is CalchrUtils.OnLineCalcRRI of the raw rate, while
                        // the colour uses the raw rate and also sets emergency.
                        heartRate = EcgParser.getHeartRate();
                        if (tv_HeartRate != null) {
                            tv_HeartRate.setText("" + CalchrUtils.OnLineCalcRRI(heartRate));
                            tv_HeartRate.setTextColor(getResources().getColor(getHeartTextColor(heartRate)));
                        }

                        handler.sendEmptyMessageDelayed(1, 1000);
                        break;
                    case 2:
                        progressDialog.dismiss();
                        break;
                    case 3:
                        if (iv_rm_state != null) {
                            // Remote registration indicator: a flickering default background when
                            // registered, red otherwise.
                            if (remoteMonitor != null && remoteMonitor.getRegister()) {
                                iv_rm_state.setBackgroundResource(R.drawable.radius);
                                startFlick(iv_rm_state, 1000);
                            } else {
                                iv_rm_state.setBackgroundResource(R.drawable.radius_red);
                            }
                        }
                        break;
                    case 4:
                        if (tv_battery != null) {
                            tv_battery.setText(pwr_percent_bak + "%");
                            pb_battery.setProgress(pwr_percent_bak);
                            // Below 20% the battery bar switches to the red drawable.
                            if (pwr_percent_bak < 20) {
                                pb_battery.setProgressDrawable(getResources().getDrawable(R.drawable.progree_bg_red));
                            } else {
                                pb_battery.setProgressDrawable(getResources().getDrawable(R.drawable.progree_bg_back));
                            }
                        }
                        break;
                    case 5:
                        if (tx_devType != null) {
                            tx_devType.setText(devTxt);
                        }
                        break;
                    case 6:
                        // WBP handshake: retries every 2 s while the write fails; a reply cancels
                        // it in the DATA_AVAILABLE branch.
                        if (wbpDevice != null) {
                            BleConnectInfo bleConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(wbpDevice.getAddress());
                            if (bleConnectInfo != null) {
                                byte[] cmd = DevSendHelper.getConnectInfo();
                                if (!newBluetoothLeService.writeCmd(cmd, bleConnectInfo)) {
                                    Toast.makeText(EcgBleBaseActivity.this, " 发送握手指令到血压计失败", Toast.LENGTH_SHORT).show();
                                    handler.sendEmptyMessageDelayed(6, 2000);
                                } else {
                                    Toast.makeText(EcgBleBaseActivity.this, " 发送握手指令到血压计成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                    case 7:
                        if (rbpDevice != null) {
                            BleConnectInfo bleConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(rbpDevice.getAddress());
                            if (bleConnectInfo != null) {
                                byte[] cmd = RBPSendHelper.getSendComm(RBPSendHelper.CONN_COMMD);
                                if (!newBluetoothLeService.writeCmd(cmd, bleConnectInfo)) {
                                    Toast.makeText(EcgBleBaseActivity.this, " 发送连接指令到血压计失败", Toast.LENGTH_SHORT).show();
                                    handler.sendEmptyMessageDelayed(7, 2000);
                                } else {
                                    Toast.makeText(EcgBleBaseActivity.this, " 发送连接指令到血压计成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;

                    case 8:
                        playSoundEvent.setFileName("dltl");
                        BusProvider.getInstance().post(playSoundEvent);
                        break;
                    case 9:
                        // RBP start-measurement loop. While rbpDevice is set, it re-posts every 2
                        // s and sends the command only after the cuff has answered (isCanWBP).
                        // Replies to the measurement remove it.
                        if (rbpDevice != null) {
                            BleConnectInfo bleConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(rbpDevice.getAddress());
                            if (bleConnectInfo != null && newBluetoothLeService != null && isCanWBP) {
                                newBluetoothLeService.writeCmd(RBPSendHelper.getSendComm(RBPSendHelper.START_MEASURE_COMMD), bleConnectInfo);
                            }
                            handler.sendEmptyMessageDelayed(9, 2000);
                        }

                        break;
                    case 10:
                        playSoundEvent.setFileName("walkopen");
                        BusProvider.getInstance().post(playSoundEvent);
                        handler.sendEmptyMessageDelayed(11, 1000);
                        break;
                    case 11:
                        if (podDevice != null) {
                            BleConnectInfo bleConnectInfo = BluetoothConstant.mBluetoothDeviceList.get(podDevice.getAddress());
                            if (bleConnectInfo != null) {
                                byte[] cmd = PodSendHelper.SendCMDID();
                                if (!newBluetoothLeService.writeCmd(cmd, bleConnectInfo)) {
                                    Toast.makeText(EcgBleBaseActivity.this, "发送心跳上行包到血氧仪失败", Toast.LENGTH_SHORT).show();
                                    handler.sendEmptyMessageDelayed(11, 2000);
                                } else {
                                    Toast.makeText(EcgBleBaseActivity.this, "发送心跳上行包到血氧仪成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                    case 12:
                        newBluetoothLeService.postDataWrite(BP60SendHelper.getSendComm(BP60SendHelper.REQ_BP_STATU));
                        break;
                    case 20:
                        // Connects the first saved cuff MAC, checked in the order RBP, WBP, BP60,
                        // and retries every 2 s while connect returns false.
                        boolean rs = false;
                        //连接另外的设备
                        if (UtilConstants.deviceMac_rbp != null && !"".equals(UtilConstants.deviceMac_rbp)) {
                            rs = newBluetoothLeService.connect(UtilConstants.deviceMac_rbp);
                        } else if (UtilConstants.deviceMac_wbp != null && !"".equals(UtilConstants.deviceMac_wbp)) {
                            rs = newBluetoothLeService.connect(UtilConstants.deviceMac_wbp);
                        } else if (UtilConstants.deviceMac_bp60 != null && !"".equals(UtilConstants.deviceMac_bp60)) {
                            rs = newBluetoothLeService.connect(UtilConstants.deviceMac_bp60);
                        }
                        if (!rs) {
                            handler.sendEmptyMessageDelayed(20, 2000);
                        }
                        break;
                    case 21:
                        if (UtilConstants.deviceMac_pod != null && !"".equals(UtilConstants.deviceMac_pod)) {
                            if (!newBluetoothLeService.connect(UtilConstants.deviceMac_pod)) {
                                handler.sendEmptyMessageDelayed(21, 2000);
                            }
                        }
                        break;
                    case 98:
                        //采集完毕的事件
                        caijiend();
                        break;
                    // Remaining count is 10 (multi-lead) or 30 (single lead) minus saveIndex/250
                    // in integer division: saveIndex 1250 gives 5, and 1300 still gives 5.
                    case 99:
                        if (3 == UtilConstants.DEVICE_TYPE || 5 == UtilConstants.DEVICE_TYPE) {
                            mins = 10 - saveIndex / 250;
                        } else {
                            mins = 30 - saveIndex / 250;
                        }
                        if (tx_cj_mins != null) {
                            tx_cj_mins.setText("" + mins);
                        }
                        break;
                    // Posted by getBitStatus after a lead-type change: lays out the chart again
                    // and starts a new run file with the new channel count.
                    case 199:
                        initChart();
                        startRun();
                        break;
                }
            } catch (Exception e) {
                log.error("handler message error!", e);
            }
        }
    };

    /**
     * Runs on the acquisition thread whenever samples arrive. Lead-off is flagged when bit 0 or
     * bit 1 of EcgParser.getLeadOff is set; dltl advances only on lead-off ticks, and the sound
     * plays whenever it reaches 300. The type code must be 0 or 196 when ISPAD is set and 0 or 170
     * otherwise, and type 5 skips this check. The text reaches the UI via message 5.
     */
    void getDevState() {
        devTxt = "";
        //获取导联状态
        short leadOff = EcgParser.getLeadOff();
        if ((leadOff & 0x0001) == 1 || (leadOff & 0x0002) == 2) {
            devTxt = "导联线脱落";
            if (dltl >= 300) {
                dltl = 0;
                handler.sendEmptyMessage(8);
            }
            dltl++;
        }

        //获取设备类型
        int devType = EcgParser.getDevType();
        if (UtilConstants.ISPAD) {
            if (devType != 0 && devType != 196&&UtilConstants.DEVICE_TYPE!=5) {
                devTxt += " 设备类型错误";
            }
        } else {
            if (devType != 0 && devType != 170&&UtilConstants.DEVICE_TYPE!=5) {
                devTxt += " 设备类型错误";
            }
        }

        handler.sendEmptyMessage(5);
        getBitStatus();
    }

    /**
     * 根据状态位判断设备的导联类型
     */
    public void getBitStatus() {
        // Waits for more than 20 calls and a positive voltage before reading the status byte; bits
        // 1-3 give the lead type, so 0x02 yields 1. A type matching DEVICE_TYPE returns without
        // counting, so the check repeats on every later tick. On a change it maps 0/1/2 to types
        // 1/3/5 with 3/8/12 leads, reinitialises the parser, restarts the remote link and posts
        // 199 to start a new run.
        if (getBitStatusCount > 20 && EcgParser.getVolt() > 0) {
            byte bit_status = EcgParser.getBitStatus();
            int leadType = (bit_status >> 1) & 0x07;

            if ((leadType == 0 && UtilConstants.DEVICE_TYPE == 1) || (leadType == 1 && UtilConstants.DEVICE_TYPE == 3) || (leadType == 2 && UtilConstants.DEVICE_TYPE == 5)) {
                return;
            }
            if (leadType == 0) {
                UtilConstants.DEVICE_TYPE = 1;
                UtilConstants.deviceLeads = 3;
            } else if (leadType == 1) {
                UtilConstants.DEVICE_TYPE = 3;
                UtilConstants.deviceLeads = 8;
            } else if (leadType == 2) {
                UtilConstants.DEVICE_TYPE = 5;
                UtilConstants.deviceLeads = 12;
            }
            if (UtilConstants.DEVICE_TYPE == 1) {
                EcgParser.initParser(1);
            } else if (UtilConstants.DEVICE_TYPE == 3) {
                EcgParser.initParser(3);
            } else if (UtilConstants.DEVICE_TYPE == 5) {
                EcgParser.initParser(5);
            }

            // The type is stored in preferences under the ECG recorder's address.
            PreferenceHelper.write(EcgBleBaseActivity.this, "zrq_share.pref", ecgDevice.getAddress(), UtilConstants.DEVICE_TYPE);
            if (remoteMonitor.isConn()) {
                remoteMonitor.cancle();
            }
            remoteMonitor.start();
            handler.sendEmptyMessage(199);
            getBitStatusCount = 0;
        }
        getBitStatusCount++;
    }

    /**
     * Ends a run. closeAll runs first, so no acquisition tick writes while the file is being
     * finished. The pending buffer is flushed and counted as wrindex/h.chs samples. The header is
     * then rewritten at offset 0 in the same field order as startRun: total_dots is the sample
     * count and total_duration that count divided by 250, so 75000 gives 300. The file is closed
     * in every case.
     */
    protected void save() {
        closeAll();
        isRun = false;
        try {//写入缓冲区中尚未写入的数据
            randomAccessFile.write(ByteHelp.shortArrayToByteArray(m_WrDataBuffer, wrindex));
            // For type 3, 20 pending shorts with chs 4 add 5 samples.
            total_duration += wrindex / h.chs;
            wrindex = 0;
        } catch (Exception e) {
            log.info("写入ecg文件发生错误" + e.getMessage());
        }
        h.setTotal_dots(total_duration);
        h.setTotal_duration(total_duration / 250);
        try {
            randomAccessFile.seek(0);
            randomAccessFile.write(h.head);
            randomAccessFile.write(h.date_time);
            randomAccessFile.write(h.chs);
            randomAccessFile.write(h.ch_len);
            randomAccessFile.write(h.name);
            randomAccessFile.write(h.sex);
            randomAccessFile.write(h.age);
            randomAccessFile.write(ByteHelp.shortToByteArray(h.event_size));
            randomAccessFile.write(ByteHelp.shortToByteArray(h.dat_per_mV));
            randomAccessFile.write(ByteHelp.shortToByteArray(h.sample_fre));

            randomAccessFile.write(ByteHelp.intToByteArray(h.total_duration));
            randomAccessFile.write(ByteHelp.intToByteArray(h.total_dots));
            randomAccessFile.write(h.dev_sn);
            randomAccessFile.write(h.reverse);
            randomAccessFile.write(h.t);
            randomAccessFile.write(ByteHelp.intToByteArray(h.version));
            randomAccessFile.write(h.remarks);
            randomAccessFile.write(h.event);

            fileLength = randomAccessFile.length();
        } catch (IOException e) {
            log.info("写入ecg文件发生错误" + e.getMessage());
        } finally {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                log.info("写入ecg文件发生错误" + e.getMessage());
            }
        }
        isRun = false;
    }

    /**
     * 创建ecg文件并开始记录
     */
    protected void startRun() {
        // Creates a new .ecg file named with a fresh code and writes the header with its initial
        // totals as a placeholder. h.chs is 4 for type 3 and 8 for type 5; other types keep
        // CFileHead's value. If the file cannot be created or written, it logs and returns with
        // isRun unchanged. Otherwise it resets the run counters, sets RunState to PREPARE, plays
        // the start sound, starts the run clock (101) and makes the heart indicator flicker.
        fileCode = EcgFile.getEcgNubmerCode();
        try {
            randomAccessFile = new RandomAccessFile(EcgFile.getStorePath(EcgCRApplication.context()) + fileCode + ".ecg", "rw");
            h = new CFileHead();
            if (UtilConstants.DEVICE_TYPE == 3) {
                h.chs = 4;
            }

            if (UtilConstants.DEVICE_TYPE == 5) {
                h.chs = 8;
            }

            // Field order and sizes here must match save, which overwrites this header in place.
            randomAccessFile.write(h.head);
            randomAccessFile.write(h.date_time);
            randomAccessFile.write(h.chs);
            randomAccessFile.write(h.ch_len);
            randomAccessFile.write(h.name);
            randomAccessFile.write(h.sex);
            randomAccessFile.write(h.age);
            randomAccessFile.write(ByteHelp.shortToByteArray(h.event_size));
            randomAccessFile.write(ByteHelp.shortToByteArray(h.dat_per_mV));
            randomAccessFile.write(ByteHelp.shortToByteArray(h.sample_fre));

            randomAccessFile.write(ByteHelp.intToByteArray(h.total_duration));
            randomAccessFile.write(ByteHelp.intToByteArray(h.total_dots));
            randomAccessFile.write(h.dev_sn);
            randomAccessFile.write(h.reverse);
            randomAccessFile.write(h.t);
            randomAccessFile.write(ByteHelp.intToByteArray(h.version));
            randomAccessFile.write(h.remarks);
            randomAccessFile.write(h.event);
        } catch (Exception e) {
            log.info("写入ecg文件发生错误" + e.getMessage());
            return;
        }
        isRun = true;
        total_duration = 0;
        minutetimes = 0;
        RunState = Constant.RUN_STATE_PREPARE;
        sumTimes = 0;

        heartRate=60;
        collectTime = new Date();
        playSoundEvent.setFileName("heart");
        BusProvider.getInstance().post(playSoundEvent);
        timeHandler.sendEmptyMessage(101);
        startFlick(iv_hr_state,1000);
    }

    /**
     * Fades the view between full and 40% opacity, reversing endlessly with the given duration per
     * pass. Clearing the old animation first keeps repeated calls from stacking.
     */
    protected void startFlick(View view,long duration) {
        if (view != null) {
            view.clearAnimation();

            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.4f);
            alphaAnimation.setDuration(duration);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);

            view.startAnimation(alphaAnimation);
        }
    }

    protected void stopFlick(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /**
     * Maps a rate to a colour resource and sets emergency as a side effect. The limits are
     * inclusive, so a rate equal to WARING_MIN_HR already counts as an alarm (emergency 2).
     */
    protected int getHeartTextColor(int heartRate) {
        int i;
        if (Constant.IS_OPENWRING_HR) {
            if (heartRate <= Constant.WARING_MIN_HR || heartRate >= Constant.WARING_MAX_HR) {
                emergency = 2;
                i = R.color.gplus_color_4;
            } else {
                emergency = 0;
                i = R.color.gplus_color_1;
            }
        } else {
            emergency = 0;
            i = R.color.gplus_color_1;
        }
        return i;
    }


}
