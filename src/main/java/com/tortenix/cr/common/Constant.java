/*
 * Holds the key strings under which user information and settings are saved, plus public static
 * defaults, flags and codes that the rest of the app reads and overwrites as shared global state.
 * There are no methods: callers read and assign the fields directly, so a value changed in one
 * place, such as warmup_times or users, is what every later reader sees. Many keys have an
 * in-memory field of similar name, but nothing here links the two, so keeping them in step is left
 * to the code that loads and saves settings.
 */
package com.tortenix.cr.common;

import com.tortenix.cr.model.gbean.Users;
import com.tortenix.cr.model.response.SportData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class Constant {

    //[begin] 保存用户信息常量

    public static final String SHARE_PREF = "zrq_share.pref";
    /**
     * Only the string values are stored, so changing a value's text leaves data saved under the
     * old text unreachable, while the constant names can be renamed freely.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_HAS_LOGIN = "has_login";
    public static final String KEY_USER_GENDER = "user_gender";
    public static final String KEY_USER_HEIGHT = "user_height";
    public static final String KEY_USER_WEIGHT = "user_weight";
    public static final String KEY_USER_BIRTHDAY ="user_birthday";
    public static final String KEY_USER_NAME="user_name";
    public static final String KEY_AUTO_CAIJI_TIMES = "AutoCaijiTimes";
    public static final String KEY_JUST_WIFI_UPLOAD = "just_wifi_upload";
    public static final String KEY_RUN_TIME ="RunTime"; //跑步测试时长
    public static final String KEY_READY_TIME ="readyTime";         //准备时长
    public static final String KEY_ARRANGE_TIME ="arrangeTime";    //行程安排时长
    public static final String KEY_Min_HEART ="Minheart";     //最小心率
    public static final String KEY_MAX_HEART ="Maxheart";     //最大心率
    public static final String KEY_ISOPEN_CUSTODY ="isOpenCustody"; //运动监护
    public static final String KEY_ISOPEN_RUN ="isOpenRun"; //跑步测试
    public static final String KEY_ISOPEN_WALK ="isOpenWalk"; //流动采集
    public static final String KEY_ISOPEN_WALK_WIFI ="isOpenWalkWifi"; //流动采集仅WIFI自动上传
    public static final String KEY_ISOPEN_AutoCaiji="isOpenAutoCaiJi"; //定时采集
    public static final String KEY_WARMUP_TIMES ="warmup_times"; //热身时间
    public static final String KEY_RELAX_TIMES ="relax_times"; //恢复时间
    public static final String KEY_SWITCH_TIMES ="switch_times"; //切换时间
    public static final String KEY_SPEEK_SPACE ="speek_space"; //采集或运动项目语音播报时间间隔
    public static final String KEY_WALK_RANGE ="walk_range"; //预计运动范围
    public static final String KEY_IS_SPEEK = "IS_SPEEK"; //是否自动语音播报结果
    public static final String KEY_RESTING_TIMES ="resting_times";
    /**
     * These user-prefixed keys use different strings from KEY_ARRANGE_TIME, KEY_RUN_TIME,
     * KEY_READY_TIME, KEY_Min_HEART and KEY_MAX_HEART, so each pair is saved as two separate
     * entries.
     */
    public static final String KEY_USER_ARRANGE_TIME = "userArrangeTime";
    public static final String KEY_USER_RUN_TIME ="userRunTime"; //跑步测试时长
    public static final String KEY_USER_READY_TIME ="userReadyTime";         //准备时长
    public static final String KEY_USER_Min_HEART ="userMinheart";     //最小心率
    public static final String KEY_USER_MAX_HEART ="userMaxheart";     //最大心率
    public static final String KEY_REMOTE_ADDRESS = "remoteAddress";
    public static final String KEY_REMOTE_PORT = "remoteSocketPort";

    /**
     * The IS_OPENWRING_* booleans and WARING_* ints further down hold these warning settings in
     * memory.
     */
    public static final String KEY_IS_OPENWRING_HR = "isopen_waring_hr"; //心率预警
    public static final String KEY_IS_OPENWRING_XY = "isopen_waring_xy"; //血氧
    public static final String KEY_IS_OPENWRING_SP = "isopen_waring_sp"; //静态血压更新
    public static final String KEY_WARI_MAX_HEART="waring_max_hearrate"; //最大心率设置
    public static final String KEY_WARI_MIN_HEART="waring_min_hearrate"; //最小心率设置
    public static final String KEY_WARING_SYSTOLIC="waring_systolic"; //收缩压设置
    public static final String KEY_WARING_DIASTOLIC="waring_diastolic"; //舒张压设置
    public static final String KEY_WARING_SP="waring_sp"; //血压更新时间
    public static final String KEY_IS_OPENWRING_SOUND="iswaring_sound";//声音预警
    public static final String KEY_IS_OPENWRING_SHOCK="iswaring_shock";//振动预警

    /**
     * Created empty once at class load and shared by every reader; the field is not final, so
     * assigning a new list replaces it for all of them.
     */
    public static List<SportData> sportDataArrayList = new ArrayList<>();
    public static boolean IS_GET_SPORTDATA = false;
    public static boolean IS_TASTE = false;
    public static boolean IS_FEEDBACK = true;
    /**
     * These non-final starting values keep applying until some code assigns new ones. Their
     * matching keys (warmup_times, relax_times, switch_times, speek_space, walk_range,
     * resting_times) use the same spelling as the fields, but walk_times has no key here.
     */
    public static  int walk_times= 360;
    public static  int resting_times= 60;
    public static  int warmup_times = 600;
    public static  int relax_times = 600;
    public static  int switch_times = 300;
    public static  int speek_space = 10;
    public static  int walk_range = 30;
    public static boolean IS_SPEEK = true; //是否开启语音提示
    public static boolean IS_ECG_CONNTIONED = false;

    public static String REMOTE_SERVER_SOCKET_ADDRESS="192.168.0.104";
    public static int REMOTE_SERVER_SOCKET_PORT=9001;

    public static final String KEY_APK_VERSIONN="key_apk_version";
    public static final String KEY_APK_PATH= "key_apk_path";
    public static final String KEY_APK_ISFORCEUPDATE="key_isForceUpdate";

    public static final String KEY_SEARCH_BLE_TYPE="search_ble_type"; //搜索ble类型

    public static final String KEY_PATIENT_INFO="key_patient_info"; //保存用户信息
    public static final String KEY_USB_PATH="usb_path";

    public static final String KEY_PATIENT_ID ="patientId";

    public static final String KEY_ACCOUNT = "account";

    //内存卡是否挂载
    public static boolean CAN_MMEDIA_MOUNTED =false;

    public static final String DEVICE_NAME = "device_name";
    public static final String APP_KEY = "YOUR_APP_KEY";//申请的key
    public static final String UPLATFORM = "49";
    public static final String OpType = "3";
    /**
     * ZrqGlideModule passes CachePath with a separator and pngCache appended to
     * FileUtils.getSaveFolder to place Glide's disk cache.
     */
    public static final String CachePath ="com.meldafen/cache";
    public static final String PDFCACHE ="PDFCache";
    public static final String EcgPngDataPath ="ecg";
    public static final String EcgDataPath ="com.meldafen/ecgdata";

    /**
     * Maximum disk cache size in bytes, passed to DiskLruCacheFactory: 20000000 / 1048576 is about
     * 19.1 MiB.
     */
    public static final int GLIDE_CACHE_SIZE = 20000000;

    //[end]

    public static Users users;

    public static final String TOAST = "toast";

    /**
     * These message codes have distinct values (30, 31, 35), so a receiver can tell them apart.
     */
    public static final int MESSAGE_STATE_CHANGE = 30;
    public static final int MESSAGE_UPDATE_RBP = 31;
    public static final int MESSAGE_CONN_LOST = 35;

    /**
     * 启动准备中
     */
    public static final int RUN_STATE_PREPARE = 1;

    /**
     * 预热中
     */
    public static final int RUN_STATE_PREHEAT = 2;

    /**
     * 等级变速中
     */
    public static final int RUN_STATE_CHANGE = 3;

    /**
     * 运行中
     */
    public static final int RUN_STATE_RUNNING = 4;

    /**
     * 恢复中
     */
    public static final int RUN_STATE_RELAX = 5;

    /**
     * 结束运行
     */
    public static final int RUN_STATE_END = 6;

    /**
     * 停止运动
     */
    public static final int RUN_STATE_STOP = 7;


    /**
     * 静息
     */
    //采集时 ,是否需要连续采集多个静息采集10次
    public static  int REST_HEART_COUNT = 10;

    /**
     * Unassigned, so each limit reads 0 until some code sets it.
     */
    public  static int WARING_MIN_HR;
    public  static int WARING_MAX_HR;
    public  static int WARING_SYSTOLIC;
    public  static int WARING_DIASTOLIC;
    public  static int WARING_SP;

    /**
     * Each timing value has a separate _unit entry, and the value alone does not say which scale
     * it uses.
     */
    public static final String KEY_AUTO_REPORTS_TIME = "auto_reports_times"; //定时采集时间
    public static final String KEY_AUTO_REPORTS_TIME_UNIT = "auto_reports_times_unit"; //定时采集时间
    public static final String KEY_AUTO_XL_TIME = "auto_xl_times";
    public static final String KEY_AUTO_XL_TIME_UNIT = "auto_xl_times_unit";

    /**
     * 运动项目类型
     */
    public static  int SPORT_TYPE =1;

    /**
     * The type codes SPORT_TYPE, SPORT_TYPE_HRV, SPORT_TYPE_6MIN and SPORT_TYPE_CUSTODY are 1, 3,
     * 7 and 9; they are not final, so reassigning one changes the code that every reader compares
     * against.
     */
    public static  int SPORT_TYPE_HRV =3;

    public static  int SPORT_TYPE_6MIN =7;

    /**
     * 运动监护
     */
    public static  int SPORT_TYPE_CUSTODY =9;

    public static boolean IS_AUTO_SAVE = true;

    /**
     * All five warning switches start false until assigned.
     */
    public static boolean IS_OPENWRING_HR = false; //心率
    public static boolean IS_OPENWRING_XY = false; //血氧
    public static boolean IS_OPENWRING_SP = false;  //血压
    public static boolean IS_OPENWRING_SOUND = false;
    public static boolean IS_OPENWRING_SHOCK = false;

}
