/*
 * Runs a two-step screen: the user first sees a masked copy of the stored mobile number, then
 * requests a dynamic code for a number and submits that code. getTelCode starts a 60-second
 * countdown on the get button through the handler and calls sendCode. sendCode signs the request
 * with a time- and device-based vKey and its vCode, and keeps the code returned by the server in
 * telCode. modifyPwd compares the typed code with telCode; on a match, modify posts it with the
 * saved userId and token and opens LoginActivity on success. Network calls run on the io
 * scheduler, report back on the main thread and are added to the inherited _subscriptions.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.EncryptUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.WDevice;
import com.meldafen.core.utils.WLoger;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;
import com.tortenix.cr.api.ZrqApiService;
import com.tortenix.cr.model.bean.PatientInfo;
import com.tortenix.cr.model.request.SendCodeRequest;
import com.tortenix.cr.model.request.UpdatePwdRequest;
import com.tortenix.cr.model.response.Result;
import com.tortenix.cr.model.response.SendCodeResponse;
import com.tortenix.cr.presenter.Presenter;
import com.tortenix.cr.presenter.impl.LeftPresenterImpl;
import com.tortenix.cr.ui.base.BaseActivity;
import com.tortenix.cr.view.LeftView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserModifyTelActivity extends BaseActivity implements LeftView {

    @Bind(R.id.et_pwd)
    EditText etPwd;

    @Bind(R.id.et_mobile)
    EditText etMobile;

    @Bind(R.id.ll_now)
    LinearLayout llnow;

    @Bind(R.id.ll_title)
    LinearLayout lltitle;

    @Bind(R.id.ll_tel)
    LinearLayout lltel;

    @Bind(R.id.ll_pwd)
    LinearLayout llpwd;

    /**
     * Switches to the second step by hiding the current-number section and showing the title,
     * new-number and code sections plus the apply button.
     */
    @OnClick(R.id.btn_next)
    void gotoNext() {
        llnow.setVisibility(View.GONE);
        lltitle.setVisibility(View.VISIBLE);
        lltel.setVisibility(View.VISIBLE);
        llpwd.setVisibility(View.VISIBLE);
        apply.setVisibility(View.VISIBLE);
    }
    @Bind(R.id.btn_next)
    Button next;

    /**
     * Stops at an empty field. Otherwise the typed code must equal telCode, which stays null until
     * a sendCode reply with result 1 arrives, so submitting before that shows the mismatch toast.
     */
    @OnClick(R.id.btn_apply)
    void modifyPwd() {
        if (StringUtils.isEmpty(etPwd.getText().toString())) {
            Toast.makeText(UserModifyTelActivity.this, "请输入动态密码", Toast.LENGTH_SHORT).show();
        } else {
            if (etPwd.getText().toString().equals(telCode)) {
                modify();
            } else {
                Toast.makeText(UserModifyTelActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Bind(R.id.btn_apply)
    Button apply;

    /**
     * Seconds left on the get button's countdown. getTelCode displays it, and the handler counts
     * it down and resets it to 60.
     */
    int countdownSeconds = 60;

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initViewsAndEvents having already created leftPresenter with this activity.
        leftPresenter.initialized();
    }

    @OnClick(R.id.btn_get)
    void getTelCode() {
        if (StringUtils.isEmpty(etMobile.getText().toString())) {
            Toast.makeText(UserModifyTelActivity.this, "请输入绑定手机号码", Toast.LENGTH_SHORT).show();
        }else {
            // Shows the count, posts the first tick after one second and disables the button, so
            // no second countdown chain can start while one runs.
            getCode.setText(countdownSeconds + "s后获取");
            handler.sendEmptyMessageDelayed(1,1000);
            getCode.setEnabled(false);
            sendCode();
        }
    }

    @Bind(R.id.btn_get)
    Button getCode;

    @Bind(R.id.tx_tel)
    TextView tv_tel;


    /**
     * The handler is created on the thread building the activity, so ticks run there. Each tick
     * decrements the count and reposts itself. From 60, the label reads 59 down to 0 over sixty
     * ticks; one more tick, about 61 seconds after the click, restores the label, resets the count
     * and re-enables the button.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                if(countdownSeconds == 0){
                    getCode.setText("获取动态密码");
                    countdownSeconds = 60;
                    getCode.setEnabled(true);
                }else{
                    countdownSeconds --;
                    getCode.setText(countdownSeconds + "s后获取");
                    handler.sendEmptyMessageDelayed(1,1000);
                }
            }
        }
    };



    private Presenter leftPresenter;


    private void modify() {
        UpdatePwdRequest req = new UpdatePwdRequest();

        // Both values come from the preference file zrq_share.pref and default to empty strings
        // when absent.
        String userId = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "userId", "");
        String token = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", "");

        req.setUserID(userId);
        req.setToken(token);
        req.setuPlatform("49");
        req.setLoginType(1);
        req.setPassword(etPwd.getText().toString());

        Observable<Result> observable = new ZrqApiService().createZrqApi().updatePwd(req);
        _subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideWaitDialog();
                        Toast.makeText(UserModifyTelActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Result res) {
                        hideWaitDialog();
                        // A result of 1 counts as success. Otherwise the server's msg is shown, or
                        // a fixed failure text when msg is empty.
                        if (res.getResult() == 1) {
                            Toast.makeText(UserModifyTelActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                            readyGo(LoginActivity.class);
                        } else {
                            Toast.makeText(UserModifyTelActivity.this, StringUtils.isEmpty(res.getMsg()) ? "修改密码失败" : res.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));

    }

    private static final String PADDING_DIGITS = "01234567890123456789";
    /**
     * 生成vkey，长度为20
     */
    public String getVKey() {
        // Builds a 20-character key from the 14-digit timestamp followed by the IMEI. The key is
        // padded from PADDING_DIGITS while too short and then cut to 20. With a 15-digit IMEI, the
        // 29 characters are cut to the timestamp plus the first six IMEI digits. With a
        // 3-character IMEI, the 17 characters get 012 appended.
        String vKey = DateUtils.getCurrentDate("yyyyMMddHHmmss");
        vKey += WDevice.getIMEI(this);
        while (vKey.length() < 20) {
            vKey += PADDING_DIGITS.substring(0, 20 - vKey.length());
        }
        return vKey.substring(0, 20);
    }

    /**
     * sha256加密
     */
    public String getVCode(String vKey) {
        String dvCode = EncryptUtils.sha256(vKey, "SHA-256");
        // Keeps characters 0-9 and 20-29 of the digest string, giving a 20-character code. The
        // digest must be at least 30 characters long or substring throws.
        return dvCode.substring(0, 10) + dvCode.substring(20, 30);
    }

    String telCode;

    String mobile;


    private void sendCode() {
        mobile = etMobile.getText().toString();
        String vKey = getVKey();
        String vCode = getVCode(vKey);
        showWaitDialog();
        SendCodeRequest req = new SendCodeRequest();
        req.setMobile(etMobile.getText().toString());
        req.setvKey(vKey);
        req.setvCode(vCode);

        Observable<SendCodeResponse> observable = new ZrqApiService().createZrqApi().sendCode(req);
        _subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendCodeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideWaitDialog();
                        Toast.makeText(UserModifyTelActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(SendCodeResponse res) {
                        WLoger.debug(res.toString());
                        hideWaitDialog();
                        if (res.getResult() == 1) {
                            // Stores the server's code for modifyPwd to compare against; a failed
                            // send leaves any earlier code in place.
                            telCode = res.getCode();
                            Toast.makeText(UserModifyTelActivity.this, "动态密码已发送至您的手机,请查收", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UserModifyTelActivity.this, "发送动态密码失败请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_user_modify_tel;
    }

    @Override
    protected void initViewsAndEvents() {
        if (tvTitle != null) {
            tvTitle.setText("");
        }
        leftPresenter = new LeftPresenterImpl(this);
    }

    @Override
    public void initializeViews(PatientInfo patientInfo) {
        // Masks the number as its first three and last two characters around seven asterisks, so
        // 12345678901 becomes 123*******01. The number needs at least three characters for the
        // substrings.
        int len = patientInfo.getMobile().length();
        tv_tel.setText(patientInfo.getMobile().substring(0,3) + "*******" + patientInfo.getMobile().substring(len -2,len));
    }
}
