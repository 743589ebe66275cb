/*
 * Base activity for ECG screens. It polls a socket service for samples, draws them as a live
 * waveform, can append them to an .ecg file, and can forward them to a remote monitor. A 50 ms
 * acquisition task handles device types 3 and 5 directly, interleaving channels for the file. For
 * any other type it stages one channel in a shared buffer, which a 60 ms draw task drains in
 * chunks. A one-second task posts message 1 so the main-thread handler can refresh heart rate,
 * battery and colours. Recording runs startRun (header), then timer appends, then save (flush and
 * header rewrite). closeAll stops the service, timers and receiver.
 */
package com.tortenix.cr.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.meldafen.ecglib.constant.UtilConstants;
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
import com.tortenix.cr.service.EcgScoketService;
import com.tortenix.cr.view.base.BaseView;
import com.tortenix.cr.widget.BarGraphView;
import com.tortenix.cr.widget.DashboardView;
import com.tortenix.cr.widget.ObservableScrollView;
import com.tortenix.cr.widget.ScrollViewListener;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import rx.subscriptions.CompositeSubscription;

/**
 * 心电的Activity基类
 */
public abstract class EcgBaseActivity extends BaseAppCompatActivity implements BaseView, DialogControl {
    public static Logger log = Logger.getLogger(EcgBaseActivity.class);
    protected Toolbar mToolbar;
    protected TextView tvTitle;
    private WaitDialog _waitDialog;
    protected ProgressDialog progressDialog;
    protected AlertDialog popupWindow;
    private SoundPool soundPool;
    /**
     * Gates showWaitDialog and hideWaitDialog; this class only ever sets it to true, in onCreate
     * and setContentView.
     */
    private boolean _isVisible;//是否可见
    //控制上传的开关按钮
    @OnCheckedChanged(R.id.ca_isSend)
    void setIsSendRemote(CompoundButton buttonView, boolean isChecked) {
        isSendRemote = isChecked;
        if (isSendRemote) {
            remoteMonitor.start();
        } else {
            if (remoteMonitor.isConn()) {
                remoteMonitor.cancle();
            }
        }
    }

    @OnClick(2131755554)
    void sendBeep() {
    }

    /**
     * Timer periods in milliseconds: acquisition polls every 50 ms, single-channel drawing every
     * 60 ms.
     */
    private final static int ACQ_TASK_TIMER_PERIOD = 50;
    private final static int DRAW_TASK_TIMER_PERIOD = 60;
    /**
     * Both sizes are buf_size_s * smple_rate, one channel's block length. The same product is the
     * per-channel stride inside m_ECGDataBuffer.
     */
    private final static int ECG_DATA_BUFFER_SIZE = UtilConstants.buf_size_s * UtilConstants.smple_rate * 1; //写入文件的数据缓存区长度
    private final static int ECG_DATA_BUFFER_SIZE_SIGN = UtilConstants.buf_size_s * UtilConstants.smple_rate * 1; //用以显示部分心电数据的缓存区长度
    /**
     * Running sum of heart rates over up to ten one-second ticks of UpdateTimerTask, reset to zero
     * after the tenth.
     */
    protected int heartcount = 0, sumheart = 0;
    protected int minHeart;
    protected int maxHeart = 0;
    protected int HR0, HR1, HR2, HR3, HR4, HR5, HR6;
    protected int SP, SP0, SP1, SP2, SP3, SP4, SP5, SP6;
    protected int systolic, diastolic;
    protected int hbp1, hbp2, mbp1, mbp2;
    protected int preheatHeartRate, repareHeartRate, relaxHeartRate, endHeartRate;
    protected int relaxTimes, minutetimes;
    protected int startRun_total_duration, endRun_total_duration;
    protected Date collectTime;
    boolean ishow;
    protected int restIndex = 0;
    protected int[] restinghearts = new int[Constant.REST_HEART_COUNT];
    protected BarGraphView barGraphView;   // 心率条形图
    protected DashboardView dashboardView; // 心率仪表盘
    protected boolean isAutoRun = false;
    protected PlaySoundEvent playSoundEvent;
    public CompositeSubscription _subscriptions = new CompositeSubscription(); //管理Rx订阅
    protected RemoteMonitor remoteMonitor;//远程监护
    protected boolean isSave;//用于判断该单曾经保存过
    protected boolean isRun = false;//是否启动了心电采集
    protected boolean isCanWBP = false;
    protected int total_duration = 0;
    protected int wrindex = 0;
    /**
     * Samples waiting to be appended to the .ecg file; wrindex is the number of valid shorts at
     * its front. Multi-channel devices store them interleaved, one frame per sample instant.
     */
    protected short[] m_WrDataBuffer = new short[ECG_DATA_BUFFER_SIZE]; //用以存放需要写入文件的数据
    /**
     * Holds max_lead_count channels side by side. Channel k starts at k * smple_rate * buf_size_s,
     * so the file writer picks a lead by multiplying that stride.
     */
    private short[] m_ECGDataBuffer = new short[UtilConstants.buf_size_s * UtilConstants.smple_rate * UtilConstants.max_lead_count]; //用以存放采集到的数据(n个通道数据)
    /**
     * Single-channel FIFO shared by the acquisition and draw tasks. drawIndex counts queued
     * samples from index 0, and both tasks lock the array itself when touching it.
     */
    private short[] SignDrawDataBuffer = new short[ECG_DATA_BUFFER_SIZE_SIGN]; //用以存放部分采集到的数据(单个通道数据)
    Timer m_AcqTimer, drawTimer;
    protected AcqTimerTask m_AcqTask;
    protected DrawEcgTimerTask drawEcgTimerTask;
    protected UpdateTimerTask updateTimerTask;
    Timer heartTimer;
    protected int heartRate = 0;
    /**
     * getHeartTextColor compares against maxHR and minHR; values above 140 or below 90 by default
     * raise emergency.
     */
    protected int maxHR = 140, minHR = 90, runTime = 30;
    protected boolean isSendRemote = true;//是否勾选上传
    boolean IsWaveletDeNoise = true;
    /**
     * The draw task replaces dwdata with a fresh 16- or 32-element array on every tick that draws.
     */
    short[] dwdata = new short[16], filterData = new short[64];
    int saveIndex = 0;
    protected boolean drawAll = true;
    protected boolean isPause = false;//系统是否暂停
    protected int RunIndex = 0;
    /**
     * startRun sets RUN_STATE_PREPARE. Blood-pressure updates compare this against RUN_STATE_END
     * and 0 to decide which pair of hbp/mbp fields receives a reading.
     */
    protected int RunState = 0;
    String devTxt;
    protected boolean isConnWBP = false;
    protected boolean isConnEcg = false;
    protected boolean isWBP = false;
    /**
     * 0 normal, 1 below minHR, 2 above maxHR. It is set only as a side effect of getHeartTextColor
     * and is sent to the remote monitor each second.
     */
    protected int emergency = 0;//紧急程度
    /**
     * Starts null and is not assigned in this class. The acquisition task only calls it while
     * isConnEcg is true, but closeAll calls stop on it directly, so it must be set before
     * onDestroy or save runs.
     */
    protected EcgScoketService ecgScoketService = null;
    /**
     * Last battery percentage drawn, so the battery text and drawable are only touched when the
     * reading changes.
     */
    int pwr_percent_bak = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _isVisible = true;
        playSoundEvent = new PlaySoundEvent();
        // The monitor gets the main-thread handler before start is called.
        remoteMonitor = new RemoteMonitor();
        remoteMonitor.setHandler(handler);
        remoteMonitor.start();
        // Both timers begin with zero delay. Until isConnEcg turns true, each acquisition tick and
        // each update tick do nothing but post message 1.
        heartTimer = new Timer();
        //定时器采集数据
        m_AcqTimer = new Timer();
        m_AcqTask = new AcqTimerTask();
        //定时更新界面
        updateTimerTask = new UpdateTimerTask();
        heartTimer.schedule(updateTimerTask, 0, 1000);
        m_AcqTimer.schedule(m_AcqTask, 0, ACQ_TASK_TIMER_PERIOD);
        // initChart and the user-info block below use eCGDynamicView, ecgGirdView, tv_name and
        // tx_devType without null checks. These views must already be bound when this runs.
        initChart();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//小圆圈的样式
        progressDialog.setTitle("");
        // Dismissed on the main thread by handler message 2.
        progressDialog.setMessage("加载中...");
        //用户信息
        if (Constant.users != null) {
            tv_name.setText(Constant.users.getPatientName());
            // Sex code 1 shows male; any other value shows female.
            tv_sex.setText(Constant.users.getPatientSex().intValue() == 1 ? "男" : "女");
            tv_age.setText(DateUtils.getAge(Constant.users.getBirthday()) + "岁");
            // Weight and height are strings; the literal text "null" counts as absent. Only a
            // trailing ".00" is stripped, so "70.00" shows as 70kg while "70.50" is kept as is.
            if (Constant.users.getWeight() != null && !"null".equals(Constant.users.getWeight())) {
                tv_weight.setText(Constant.users.getWeight().replace(".00", "") + "kg");
            }
            if (Constant.users.getHeight() != null && !"null".equals(Constant.users.getHeight())) {
                tv_height.setText(Constant.users.getHeight().replace(".00", "") + "cm");
            }
        }
        if (scrollView != null) {
            // This gives hysteresis. The sign turns on only at the very top (y == 0) and turns off
            // once scrolled a quarter of the view height; in between it keeps its last value. With
            // an 800 px view it switches off at y >= 200 and on again only at y = 0.
            scrollView.setScrollViewListener(new ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                    if (y == 0) {
                        eCGDynamicView.setSign(true);
                    }
                    if (y >= eCGDynamicView.getHeight() / 4) {
                        eCGDynamicView.setSign(false);
                    }
                }
            });
        }
        // Red until a connection-state message replaces the text.
        tx_devType.setTextColor(Color.RED);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        _isVisible = true;
        // The toolbar can only be looked up after the layout is inflated by super.setContentView.
        // Its back arrow finishes the activity, and tvTitle stays null when the layout lacks a
        // toolbar.
        mToolbar = ButterKnife.findById(this, R.id.common_toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle("");
            mToolbar.setNavigationIcon(R.mipmap.icon_white_arrow);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            tvTitle = (TextView) mToolbar.findViewById(R.id.tv_title);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closeAll runs after super.onDestroy, and may also have run already from save; its steps
        // are each guarded so a second call does not throw.
        closeAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPause stops only the single-channel draw task from drawing; samples are still drained
        // from the staging buffer and sent remotely.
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

    @Override
    public WaitDialog showWaitDialog(String message) {
        // The dialog is created lazily once and reused, with its message replaced on every call.
        // Null is returned when not visible or when getWaitDialog failed to build a dialog.
        if (_isVisible) {
            if (_waitDialog == null) {
                _waitDialog = getWaitDialog(this, message);
            }
            if (_waitDialog != null) {
                _waitDialog.setMessage(message);
                _waitDialog.show();
            }

            return _waitDialog;
        }
        return null;
    }

    @Override
    public void hideWaitDialog() {
        // The reference is dropped after dismiss, so the next show builds a new dialog.
        if (_isVisible && _waitDialog != null) {
            try {
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private WaitDialog getWaitDialog(Activity activity, String message) {
        // Returns null if constructing the dialog throws; callers check for that.
        WaitDialog waitDialog = null;
        try {
            waitDialog = new WaitDialog(activity, R.style.dialog_waiting);
            waitDialog.setMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return waitDialog;
    }

    @Override
    public void setActionBarTitle(String msg) {
        // Does nothing until setContentView has found a toolbar containing tv_title.
        if (tvTitle != null) {
            tvTitle.setText(msg);
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {
        showToast("网络已断开");
    }

    /*****************************************ui******************************************/
    @Bind(R.id.btn_run)
    protected Button btn_run;//开始还是停止的按钮
    @Bind(R.id.rl_resting)
    protected View rl_resting;
    @Bind(R.id.tx_resting)
    protected TextView tx_resting;

    @Bind(R.id.tx_spo)
    protected TextView tx_spo;
    @Bind(R.id.tx_mac)
    protected TextView tx_mac;
    @Bind(R.id.remote_msg)
    protected TextView remote_msg;
    @Bind(R.id.pb_battery)
    protected ProgressBar pb_battery;
    @Bind(R.id.tv_battery)
    protected TextView tv_battery;
    @Bind(R.id.tx_devType)
    TextView tx_devType;
    @Bind(R.id.tv_HeartRate)
    protected TextView tv_HeartRate;
    @Bind(R.id.tv_runTime)
    protected TextView tv_runTime;
    @Bind(R.id.ecgGirdView)
    protected EcgGirdView ecgGirdView;
    @Bind(R.id.eCGDynamicView)
    protected ECGDynamicViewT eCGDynamicView;


    protected void initChart() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Height is the display height minus 120 dp. Width is the display width minus 10 px,
        // doubled for device type 3 and tripled for type 5. On a 1080 px wide screen, type 5 gives
        // (1080 - 10) * 3 = 3210 px.
        windowHeight = wm.getDefaultDisplay().getHeight() - dip2px(this, 120);
        int windowWith = wm.getDefaultDisplay().getWidth() - 10;
        if (UtilConstants.DEVICE_TYPE == 3) {
            windowWith *= 2;
        }
        if (UtilConstants.DEVICE_TYPE == 5) {
            windowWith *= 3;
        }
        ViewGroup.LayoutParams lps = eCGDynamicView.getLayoutParams();
        lps.width = windowWith;
        lps.height = windowHeight;
        eCGDynamicView.setLayoutParams(lps);
        eCGDynamicView.setM_bLayoutInvalid(true);

        // The grid view gets exactly the same size as the waveform view so the two stay aligned.
        ViewGroup.LayoutParams lps3 = ecgGirdView.getLayoutParams();
        lps3.width = windowWith;
        lps3.height = windowHeight;
        ecgGirdView.setLayoutParams(lps3);
    }

    /**
     * Converts with the display density and truncates, so 120 dp at density 2.75 becomes 330 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources()
                .getDisplayMetrics());
        return (int) px;
    }

    /*************************************个人信息******************************************/
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_age)
    TextView tv_age;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_height)
    TextView tv_height;
    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.scrollView2)
    ObservableScrollView scrollView;

    int windowHeight;

    /**
     * Hook called once a second by timeHandler while a run is active; empty here.
     */
    protected void changRunState() {
    }

    /**
     * Hook called after every blood-pressure update from either the handler or the broadcast
     * receiver; empty here.
     */
    protected void showWbp() {
    }

    /**
     * Returns a colour resource ID, not a colour, and sets emergency as a side effect. The bounds
     * are strict: with the defaults, 140 stays normal, 141 gives colour 4 and emergency 2, and 89
     * gives colour 3 and emergency 1.
     */
    protected int getHeartTextColor(int heartRate) {
        int value = R.color.gplus_color_1;
        if (heartRate > maxHR) {
            emergency = 2;
            value = R.color.gplus_color_4;
        } else if (heartRate < minHR) {
            emergency = 1;
            value = R.color.gplus_color_3;
        } else {
            emergency = 0;
        }
        return value;
    }

    /**
     * Together with isRun it decides whether acquired samples are appended to the file; this class
     * never assigns it.
     */
    protected boolean isWriteFile;

    // 采集数据定时器
    protected class AcqTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the m_AcqTimer thread. The count returned by getECGData is used as the
            // number of new samples per channel.
            synchronized (acqLock) {
                if (isConnEcg) {
                    int count = ecgScoketService.getECGData(m_ECGDataBuffer, UtilConstants.smple_rate * UtilConstants.buf_size_s);
                    if (count > 0) {
                        // Device types 3 and 5 are drawn directly from this thread, written as
                        // interleaved frames and sent remotely. Every other type takes the
                        // single-channel branch below.
                        if (UtilConstants.DEVICE_TYPE == 3 || UtilConstants.DEVICE_TYPE == 5) {
                            eCGDynamicView.DrawNewData(m_ECGDataBuffer, count);
                            //保存数据
                            if (isRun && isWriteFile) {
                                // The flush threshold is checked before appending, so the buffer
                                // may hold up to 640 plus one batch of frames. The duration
                                // counter adds frames, not shorts: 640 shorts are 160 frames for
                                // type 3 and 80 for type 5. wrindex is cleared only after a
                                // successful write.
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
                                // Each frame takes channel blocks 0, 1, 6 and 7, and for type 5
                                // also blocks 8 to 11. wrindex therefore advances 4 or 8 shorts
                                // per sample; with type 5, count 10 adds 80 shorts.
                                for (int i = 0; i < count; i++) {
                                    m_WrDataBuffer[wrindex] = m_ECGDataBuffer[i];
                                    m_WrDataBuffer[wrindex + 1] = m_ECGDataBuffer[UtilConstants.smple_rate * UtilConstants.buf_size_s + i];
                                    m_WrDataBuffer[wrindex + 2] = m_ECGDataBuffer[UtilConstants.smple_rate * UtilConstants.buf_size_s * 6 + i];    // v1
                                    m_WrDataBuffer[wrindex + 3] = m_ECGDataBuffer[UtilConstants.smple_rate * UtilConstants.buf_size_s * 7 + i];    // v2
                                    if (UtilConstants.DEVICE_TYPE == 5) {
                                        m_WrDataBuffer[wrindex + 4] = m_ECGDataBuffer[UtilConstants.smple_rate * UtilConstants.buf_size_s * 8 + i];
                                        m_WrDataBuffer[wrindex + 5] = m_ECGDataBuffer[UtilConstants.smple_rate * UtilConstants.buf_size_s * 9 + i];
                                        m_WrDataBuffer[wrindex + 6] = m_ECGDataBuffer[UtilConstants.smple_rate * UtilConstants.buf_size_s * 10 + i];
                                        m_WrDataBuffer[wrindex + 7] = m_ECGDataBuffer[UtilConstants.smple_rate * UtilConstants.buf_size_s * 11 + i];
                                        wrindex += 4;
                                    }
                                    wrindex += 4;
                                }
                            }
                            if (isSendRemote) {
                                if (UtilConstants.DEVICE_TYPE == 3) {
                                    remoteMonitor.putData194(m_ECGDataBuffer, count);
                                } else if (UtilConstants.DEVICE_TYPE == 5) {
                                    remoteMonitor.putData198(m_ECGDataBuffer, count);
                                }
                            }
                        } else {
                            // Only logged; the batch is still processed normally.
                            if (count > 128) {
                                log.info("count 大于128========" + count);
                            }
                            if (isRun && isWriteFile) {
                                // One channel means one short per sample, so the duration counter
                                // adds wrindex unchanged.
                                if (wrindex >= 500) {
                                    try {
                                        randomAccessFile.write(ByteHelp.shortArrayToByteArray(m_WrDataBuffer, wrindex));
                                        total_duration += wrindex;
                                        wrindex = 0;
                                    } catch (IOException e) {
                                        log.info("写入ecg文件发生错误" + e.getMessage());
                                    }
                                }
                                // Overflow path: fill the remaining space, write the full buffer,
                                // then move the rest to the front. With a 1000-short buffer,
                                // wrindex 980 and count 50: wcount is 30, 20 samples fill it, 1000
                                // are written, and the last 30 (from index 20) start the next
                                // buffer with wrindex 30.
                                if (wrindex + count > ECG_DATA_BUFFER_SIZE) {
                                    try {
                                        log.info("写入ecg文件发生错误超出缓冲区" + "count=" + count + "wrindex==" + wrindex);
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
                            }
                            synchronized (SignDrawDataBuffer) {
                                // If staging would overflow, everything still queued is discarded
                                // by restarting at index 0 before copying the new batch.
                                if ((drawIndex + count) > ECG_DATA_BUFFER_SIZE_SIGN) {
                                    log.info("drawIndex===" + drawIndex + "   count==" + count);
                                    drawIndex = 0;
                                }
                                System.arraycopy(m_ECGDataBuffer, 0, SignDrawDataBuffer, drawIndex, count);
                                drawIndex += count;
                            }
                            // The draw task is started lazily at 60 ms on the first single-channel
                            // batch. closeAll nulls both references.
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

    protected int dwcount = 16;
    /**
     * Number of queued samples at the front of SignDrawDataBuffer; only grows in the acquisition
     * task and only shrinks in the draw task or closeAll.
     */
    protected int drawIndex = 0;
    /**
     * Each lock is taken by only one task, so they do not exclude each other. Coordination between
     * the tasks relies on the SignDrawDataBuffer monitor.
     */
    Object acqLock = new Object();
    Object drawLock = new Object();

    protected class DrawEcgTimerTask extends TimerTask {
        @Override
        public void run() {
            synchronized (drawLock) {
                // Runs only for device type 1 once more than 16 samples are queued. A backlog
                // above 128 switches to 32-sample chunks to catch up: with drawIndex 150, 32 are
                // taken and 118 remain.
                if (isConnEcg && UtilConstants.DEVICE_TYPE == 1 && drawIndex > 16) {
                    if (drawIndex > 128) {
                        dwcount = 32;
                        dwdata = new short[dwcount];
                    } else {
                        dwcount = 16;
                        dwdata = new short[dwcount];
                    }
                    synchronized (SignDrawDataBuffer) {
                        // Takes the oldest dwcount samples from the front, then shifts the
                        // remainder down to index 0 so the buffer stays a FIFO starting at 0.
                        System.arraycopy(SignDrawDataBuffer, 0, dwdata, 0, dwcount);
                        drawIndex = drawIndex - dwcount;
                        SFLMemoryUtils.MemoryCopy(SignDrawDataBuffer, dwcount, SignDrawDataBuffer, 0, drawIndex);
                    }
                    // Remote sending happens even while paused; only drawing depends on isPause.
                    if (isSendRemote) {
                        remoteMonitor.putData191(dwdata, dwcount);
                    }
                    if (!isPause && eCGDynamicView != null) {
                        eCGDynamicView.DrawNewData_191(dwdata, dwcount);
                    }
                }
            }
        }
    }

    // 更新界面
    protected class UpdateTimerTask extends TimerTask {
        @Override
        public void run() {
            // Posting only queues message 1. The heartRate read below is therefore the value the
            // handler stored on an earlier tick, lagging by up to a second.
            handler.sendEmptyMessage(1);
            if (isConnEcg) {
                // Minimum and maximum ignore a rate of zero, which covers the state before any
                // reading arrives.
                if (heartRate > 0) {
                    if (heartRate < minHeart) {
                        minHeart = heartRate;
                    }
                    if (heartRate > maxHeart) {
                        maxHeart = heartRate;
                    }
                }
                // Ten readings are summed; on the eleventh tick both counters reset and that
                // tick's reading is not added.
                if (heartcount < 10) {
                    sumheart += heartRate;
                    heartcount++;
                } else {
                    sumheart = 0;
                    heartcount = 0;
                }
                // emergency is whatever the last getHeartTextColor call on the main thread left
                // behind.
                remoteMonitor.updateHeart(heartRate, emergency, SP, systolic, diastolic, 0, 0);
            }

        }
    }

    /**
     * Matches the single blood-pressure action handled by mGattUpdateReceiver; registered in
     * onResume.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tortenix.cr.rbp");
        return intentFilter;
    }

    public void closeAll() {
        // The stop request reaches the sound player through the event bus.
        playSoundEvent.setFileName("stopAll");
        BusProvider.getInstance().post(playSoundEvent);
        ecgScoketService.stop();
        // Clearing the flag makes later acquisition, draw and update ticks skip their work even
        // before their timers are cancelled.
        isConnEcg = false;
        try {
            remoteMonitor.cancle();
        } catch (Exception e) {
        }
        // Pending heart refreshes, the running clock (101) and message 115 are removed so none
        // fire on a closing screen.
        handler.removeMessages(1);
        try {
            timeHandler.removeMessages(101);
        } catch (Exception e) {
        }
        handler.removeMessages(115);
        // Each teardown step has its own try block, so one failure does not stop the remaining
        // cancellations. Timer.cancel does not interrupt a tick already running.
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
        drawIndex = 0;
        try {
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
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException. The
            // try keeps a second closeAll, from save and then onDestroy, harmless.
            unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unsubscribed the old composite, so a fresh one is created before subclasses add
        // subscriptions. The timers are not recreated here; after closeAll, acquisition stays
        // stopped for this instance.
        _subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(_subscriptions);
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        isPause = false;
    }

    protected int RunState_back;
    /**
     * Created during construction on the main thread, so every case runs there and may touch
     * views. Each message is wrapped so an exception is only logged.
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1://ACTION_HEART_DATA
                        //心率
                        heartRate = ecgScoketService.getHeartRate();
                        SP = ecgScoketService.getSP();
                        // The battery views change only when the percentage differs from the last
                        // one drawn; below 20 the red drawable is used.
                        int pwr_percent = ecgScoketService.getVolt();
                        if (pwr_percent != pwr_percent_bak) {
                            if (tv_battery != null) {
                                tv_battery.setText(pwr_percent + "%");
                                pb_battery.setProgress(pwr_percent);
                                if (pwr_percent < 20) {
                                    pb_battery.setProgressDrawable(getResources().getDrawable(R.drawable.progree_bg_red));
                                } else {
                                    pb_battery.setProgressDrawable(getResources().getDrawable(R.drawable.progree_bg_back));
                                }
                            }
                        }
                        pwr_percent_bak = pwr_percent;
                        if (tv_HeartRate != null) {
                            tv_HeartRate.setText(heartRate + "");
                            tv_HeartRate.setTextColor(getResources().getColor(getHeartTextColor(heartRate)));
                            int c = getResources().getColor(getHeartTextColor(heartRate));
                            tv_HeartRate.setTextColor(getResources().getColor(getHeartTextColor(heartRate)));
                            if (tx_spo != null) {
                                tx_spo.setText(SP + "");
                            }
                            if (dashboardView != null) {
                                // Maps 60 to 140 bpm linearly onto 0 to 100 and clamps outside
                                // that range. Integer division truncates: 100 bpm gives 40 * 100 /
                                // 80 = 50, and 99 bpm gives 3900 / 80 = 48.
                                int Percent;
                                if (heartRate < 60) {
                                    Percent = 0;
                                } else if (heartRate > 140) {
                                    Percent = 100;
                                } else {
                                    Percent = ((heartRate - 60) * 100) / 80;
                                }
                                if (dashboardView != null) {
                                    dashboardView.setPercent(Percent, c);
                                }
                            }
                            if (barGraphView != null) {
                                barGraphView.setHeartRate(heartRate);
                            }
                        }
                        break;
                    case 2:
                        progressDialog.dismiss();
                        break;
                    case 3://上传状态
                        if (remote_msg != null) {
                            // Shows monitoring when the remote monitor reports a registration,
                            // failure otherwise.
                            if (remoteMonitor != null && remoteMonitor.getRegister()) {
                                remote_msg.setText("监护中...");
                                remote_msg.setTextColor(Color.GREEN);
                            } else {
                                remote_msg.setText("监护失败");
                                remote_msg.setTextColor(Color.RED);
                            }
                        }
                        break;
                    case 5://设备状态
                        if (tx_devType != null) {
                            // devTxt is composed by getDevState, which posts this message after
                            // building it.
                            tx_devType.setText(devTxt);
                        }
                        break;
                    case 8://断联提醒
                        playSoundEvent.setFileName("dltl");
                        BusProvider.getInstance().post(playSoundEvent);
                        break;
                    case 10:
                        playSoundEvent.setFileName("walkopen");
                        BusProvider.getInstance().post(playSoundEvent);
                        // The sound plays first and the toggle follows one second later through
                        // message 11.
                        this.sendEmptyMessageDelayed(11, 1000);
                        break;
                    case 11://切换血压计开关
                        if (!isWBP) {
                            // Sends a two-byte command, 0xC1 followed by 1 when the flag is off or
                            // 2 when it is on, then flips the flag.
                            ecgScoketService.write(new byte[]{(byte) 0xC1, 1});
                        } else {
                            ecgScoketService.write(new byte[]{(byte) 0xC1, 2});
                        }
                        isWBP = !isWBP;
                        break;
                    case 13://绘制心率背景
                        // If barGraphView is null the exception is caught and logged by the
                        // surrounding try.
                        barGraphView.drawBg(maxHR, minHR);
                        break;
                    case 14://初始化图表
                        initChart();
                        break;
                    case Constant.MESSAGE_STATE_CHANGE://连接状态
                        switch (msg.arg1) {
                            case EcgScoketService.STATE_LISTEN:
                                isConnEcg = false;
                                tx_devType.setText("未连接");
                                break;
                            case EcgScoketService.STATE_CONNECTING:
                                isConnEcg = false;
                                tx_devType.setText("连接中");
                                break;
                            case EcgScoketService.STATE_CONNECTED:
                                // Only this state enables acquisition and the heart-rate
                                // bookkeeping; listening and connecting both clear the flag.
                                isConnEcg = true;
                                showToast("远程连接成功！");
                                tx_devType.setText("已连接");
                                this.sendEmptyMessageDelayed(0, 1000);
                                break;
                            default:
                                break;
                        }
                        break;
                    case Constant.MESSAGE_UPDATE_RBP://血压
                        systolic = ecgScoketService.getSystolic();
                        diastolic = ecgScoketService.getDiastolic();
                        // The end state fills hbp2/mbp2 and state 0 fills hbp1/mbp1. Any other
                        // state only updates systolic and diastolic.
                        if (RunState == Constant.RUN_STATE_END) {
                            hbp2 = systolic;
                            mbp2 = diastolic;
                        } else if (RunState == 0) {
                            hbp1 = systolic;
                            mbp1 = diastolic;
                        }
                        showWbp();
                        break;
                    case Constant.MESSAGE_CONN_LOST:
                        // Only the label changes; isConnEcg is left as it was.
                        tx_devType.setText("连接断开，请重新连接");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                log.error("handler message error!", e);
            }

        }
    };
    /**
     * Seconds shown on the run clock; this class sets it only in startRun, to
     * Constant.resting_times.
     */
    protected int sumTimes;
    protected final Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Once a 101 is posted it re-posts itself every second until closeAll removes
                    // it. An exception before the re-post is swallowed and ends the loop.
                    case 101://计时
                        if (isRun) {
                            changRunState();
                        }
                        tv_runTime.setText(DateUtils.getDateFormat4(sumTimes));
                        timeHandler.sendEmptyMessageDelayed(101, 1000);
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    // 接收血压数据的广播
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.tortenix.cr.rbp".equals(action)) {
                systolic = intent.getIntExtra("systolic", 0);
                diastolic = intent.getIntExtra("diastolic", 0);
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
    };

    //启动采集并创建ecg文件
    protected void startRun() {
        // The stop icon is set first and reverted if creating or writing the file fails. In that
        // case isRun stays false and nothing is recorded.
        btn_run.setBackgroundResource(R.mipmap.icon_btn_stop);
        //获取文件名称
        fileCode = EcgFile.getEcgNubmerCode();
        try {
            //获取保存路径
            randomAccessFile = new RandomAccessFile(EcgFile.getStorePath(EcgCRApplication.context()) + fileCode + ".ecg", "rw");
            h = new CFileHead();
            // The channel count is 4 for type 3 and 8 for type 5; other types keep the header
            // default.
            if (UtilConstants.DEVICE_TYPE == 3) {
                h.chs = 4;
            }
            if (UtilConstants.DEVICE_TYPE == 5) {
                h.chs = 8;
            }
            // These fields must be written in exactly the same order and sizes as in save. save
            // seeks to 0 and overwrites them in place, and a different header length would corrupt
            // the sample data behind it. Duration and dot totals are placeholders here.
            randomAccessFile.write(h.head);// 固定值
            randomAccessFile.write(h.date_time);// 日期、时间
            randomAccessFile.write(h.chs);// 道数
            randomAccessFile.write(h.ch_len);// 各导联存在标志位(Bit为1存在)
            randomAccessFile.write(h.name);// 姓名
            randomAccessFile.write(h.sex);
            randomAccessFile.write(h.age);
            randomAccessFile.write(ByteHelp.shortToByteArray(h.event_size));// 大事记： 长度；
            randomAccessFile.write(ByteHelp.shortToByteArray(h.dat_per_mV));// 增益；
            randomAccessFile.write(ByteHelp.shortToByteArray(h.sample_fre));// 采样频率
            randomAccessFile.write(ByteHelp.intToByteArray(h.total_duration));// 总时长
            randomAccessFile.write(ByteHelp.intToByteArray(h.total_dots)); // 总点数
            randomAccessFile.write(h.dev_sn);// 设备序列号
            randomAccessFile.write(h.reverse);// 保留字节
            randomAccessFile.write(h.t);// 编码
            randomAccessFile.write(ByteHelp.intToByteArray(h.version)); // 版本号
            randomAccessFile.write(h.remarks);
            randomAccessFile.write(h.event);

        } catch (Exception e) {
            log.info("写入ecg文件发生错误" + e.getMessage());
            btn_run.setBackgroundResource(R.mipmap.icon_btn_start);
            return;
        }
        // Only after the header is written does isRun let the acquisition task start appending
        // samples.
        isRun = true;
        total_duration = 0;
        minutetimes = 0;
        RunState = Constant.RUN_STATE_PREPARE;
        sumTimes = Constant.resting_times;
        heartRate = 60;
        collectTime = new Date();
    }

    //停止采集并回写文件头
    protected void save() {

        // Needs a successful startRun first, because h and randomAccessFile are used outside any
        // null check. closeAll comes first so no new acquisition tick starts appending during the
        // final flush.
        closeAll();
        isRun = false;
        try {//写入缓冲区中尚未写入的数据
            randomAccessFile.write(ByteHelp.shortArrayToByteArray(m_WrDataBuffer, wrindex));
            // The leftover count is divided by the channel count to turn shorts into samples per
            // channel.
            total_duration += wrindex / h.chs;
            wrindex = 0;
        } catch (Exception e) {
            log.info("写入ecg文件发生错误" + e.getMessage());
        }
        // Dots are the per-channel sample total and duration is that total divided by 250: 7500
        // dots are stored as 30.
        h.setTotal_dots(total_duration);
        h.setTotal_duration(total_duration / 250);
        btn_run.setBackgroundResource(R.mipmap.icon_btn_start);
        try {
            // Rewrites the header at offset 0 with the final totals, leaving the sample data after
            // it untouched.
            randomAccessFile.seek(0);
            randomAccessFile.write(h.head);// 固定值
            randomAccessFile.write(h.date_time);// 日期、时间
            randomAccessFile.write(h.chs);// 道数
            randomAccessFile.write(h.ch_len);// 各导联存在标志位(Bit为1存在)
            randomAccessFile.write(h.name);// 姓名
            randomAccessFile.write(h.sex);
            randomAccessFile.write(h.age);
            randomAccessFile.write(ByteHelp.shortToByteArray(h.event_size));// 大事记： 长度；
            randomAccessFile.write(ByteHelp.shortToByteArray(h.dat_per_mV));// 增益；
            randomAccessFile.write(ByteHelp.shortToByteArray(h.sample_fre));// 采样频率
            randomAccessFile.write(ByteHelp.intToByteArray(h.total_duration));// 总时长
            randomAccessFile.write(ByteHelp.intToByteArray(h.total_dots)); // 总点数
            randomAccessFile.write(h.dev_sn);// 设备序列号
            randomAccessFile.write(h.reverse);// 保留字节
            randomAccessFile.write(h.t);// 编码
            randomAccessFile.write(ByteHelp.intToByteArray(h.version)); // 版本号
            randomAccessFile.write(h.remarks);//备注
            randomAccessFile.write(h.event);

            // Read before close; it stays null if the header rewrite threw.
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

    protected CFileHead h;
    protected RandomAccessFile randomAccessFile;
    protected Long fileLength;
    protected String fileCode;

    /**
     * Starts at 300 so the first lead-off detection alerts at once. After that it counts lead-off
     * calls: the alert repeats on the 301st lead-off call after the previous one.
     */
    int dltl = 300;
    int getBitStatusCount = 0;

    void getDevState() {
        devTxt = "";
        short leadOff = EcgParser.getLeadOff();
        // Either of the two lowest lead-off bits marks a detached lead.
        if ((leadOff & 0x01) == 1 || (leadOff & 0x02) == 2) {
            devTxt = "导联线脱落";
            if (dltl >= 300) {
                dltl = 0;
                handler.sendEmptyMessage(8);
            }
            dltl++;
        }
        int devType = EcgParser.getDevType();
        // Tablets accept device type 0 or 196 and phones 0 or 170; device type 5 accepts any
        // reported type.
        if (UtilConstants.ISPAD) {//pad
            if (devType == 0 || devType == 196 || UtilConstants.DEVICE_TYPE == 5) {

            } else {
                devTxt += " 设备类型错误";
            }
        } else {//手机
            if (devType == 0 || devType == 170 || UtilConstants.DEVICE_TYPE == 5) {

            } else {
                devTxt += " 设备类型错误";
            }
        }
        // The text is only applied on the main thread, through handler message 5.
        handler.sendEmptyMessage(5);
    }

    public void getBitStatus() {
        // The status is read only when the counter exceeds 20, first on the 22nd call. A match
        // returns before the counter changes, so every later call checks again until a switch
        // resets it.
        if (getBitStatusCount > 20) {
            byte bit_status = EcgParser.getBitStatus();// 设备工作状态 0:单模式,1:双模式,2
            // The mode sits in bits 1 to 3: 0x02 gives mode 1 (device type 3) and 0x05 gives mode
            // 2 (device type 5). Modes 3 to 7 leave the type unchanged but still reset the
            // counter.
            int workMode = (bit_status >> 1) & 0x07;
            if ((workMode == 0 && UtilConstants.DEVICE_TYPE == 1) || (workMode == 1 && UtilConstants.DEVICE_TYPE == 3) || (workMode == 2 && UtilConstants.DEVICE_TYPE == 5)) {
                return;
            }
            //工作位模式切换
            if (workMode == 0) {
                // DEVICE_TYPE is global, so the change redirects the acquisition and draw branches
                // on their next tick and affects the next initChart.
                UtilConstants.DEVICE_TYPE = 1;
            } else if (workMode == 1) {
                UtilConstants.DEVICE_TYPE = 3;
            } else if (workMode == 2) {
                UtilConstants.DEVICE_TYPE = 5;
            }
            getBitStatusCount = 0;
        }
        getBitStatusCount++;
    }


}
