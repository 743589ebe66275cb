/*
 * Declares the app's server calls as Retrofit methods, one POST endpoint each. Most methods send
 * one request object as the body and receive a typed response, and the calls typed as Result share
 * one generic reply type. Every Observable is cold, so no request is sent until something
 * subscribes. The two GetPdf methods instead send form fields and return the raw body, one as an
 * Observable and one as a Call.
 */
package com.tortenix.cr.api;

import com.tortenix.cr.model.request.AddFamilyRequest;
import com.tortenix.cr.model.request.AddHolterECGRequest;
import com.tortenix.cr.model.request.ApplyAnalyzeRequest;
import com.tortenix.cr.model.request.DeleteECGRequest;
import com.tortenix.cr.model.request.ForgetPwdRequest;
import com.tortenix.cr.model.request.GetFamilyRequest;
import com.tortenix.cr.model.request.GetFileForKeyRequest;
import com.tortenix.cr.model.request.GetFileListRequest;
import com.tortenix.cr.model.request.GetHolterEcgRequest;
import com.tortenix.cr.model.request.GetPatientInfoRequest;
import com.tortenix.cr.model.request.GetPdfNewRequest;
import com.tortenix.cr.model.request.GetProSportsRequest;
import com.tortenix.cr.model.request.GetUserFileListProRequest;
import com.tortenix.cr.model.request.LoginRequest;
import com.tortenix.cr.model.request.ReAnalyzeRequest;
import com.tortenix.cr.model.request.RegisterRequest;
import com.tortenix.cr.model.request.SendCodeRequest;
import com.tortenix.cr.model.request.UpdateHolterECGRequest;
import com.tortenix.cr.model.request.UpdatePatientInfoRequest;
import com.tortenix.cr.model.request.UpdatePwdRequest;
import com.tortenix.cr.model.response.ApiVersion;
import com.tortenix.cr.model.response.ApplyAnalyzeResponse;
import com.tortenix.cr.model.response.ForgetPwdResponse;
import com.tortenix.cr.model.response.GetFamilyResponse;
import com.tortenix.cr.model.response.GetFileListResponse;
import com.tortenix.cr.model.response.GetHolterEcgResponse;
import com.tortenix.cr.model.response.GetHolterReportResponse;
import com.tortenix.cr.model.response.GetPatientInfoResponse;
import com.tortenix.cr.model.response.GetPdfNewResponse;
import com.tortenix.cr.model.response.GetProSportsResponse;
import com.tortenix.cr.model.response.GetUserFileListProResponse;
import com.tortenix.cr.model.response.GetVersionInfoResponse;
import com.tortenix.cr.model.response.LoginResponse;
import com.tortenix.cr.model.response.RegisterResponse;
import com.tortenix.cr.model.response.Result;
import com.tortenix.cr.model.response.SendCodeResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 此类是api请求
 */
public interface ZrqApi {

    /**
     * Login, Register and the other paths are relative, so they resolve against the base URL of
     * the Retrofit instance that builds this interface.
     */
    @POST("Login")
    Observable<LoginResponse> login(@Body LoginRequest loginRequest);

    @POST("Register")
    Observable<RegisterResponse> register(@Body RegisterRequest registerRequest);

    @POST("GetPatientInfo")
    Observable<GetPatientInfoResponse> getPatientInfo(@Body GetPatientInfoRequest getPatientInfoRequest);

    @POST("GetFamily")
    Observable<GetFamilyResponse> getFamily(@Body GetFamilyRequest getFamilyRequest);

    @POST("GetFileList")
    Observable<GetFileListResponse> getFileList(@Body GetFileListRequest getFileListRequest);

    @POST("GetHolterEcg")
    Observable<GetHolterEcgResponse> getHolterEcg(@Body GetHolterEcgRequest getHolterEcgRequest);

    /**
     * The report call sends GetFileForKeyRequest as its body rather than a report-specific request
     * type.
     */
    @POST("GetHolterRreport")
    Observable<GetHolterReportResponse> getHolterReport(@Body GetFileForKeyRequest getFileForKeyRequest);

    /**
     * AddFamily, AddHolterECG and the other Result-typed calls are read only as the shared Result
     * type.
     */
    @POST("AddFamily")
    Observable<Result> addFamily(@Body AddFamilyRequest addFamilyRequest);

    @POST("AddHolterECG")
    Observable<Result> addHolterECG(@Body AddHolterECGRequest addHolterECGRequest);

    /**
     * ApplyAnalyze returns its own response type, unlike ReAnalyze, which returns Result.
     */
    @POST("ApplyAnalyze")
    Observable<ApplyAnalyzeResponse> applyAnalyze(@Body ApplyAnalyzeRequest applyAnalyzeRequest);

    @POST("SendCode")
    Observable<SendCodeResponse> sendCode(@Body SendCodeRequest sendCodeRequest);

    @POST("ForgetPwd")
    Observable<ForgetPwdResponse> forgetPwd(@Body ForgetPwdRequest forgetPwdRequest);

    @POST("UpdatePatientInfo")
    Observable<Result> updatePatientInfo(@Body UpdatePatientInfoRequest updatePatientInfoRequest);

    @POST("UpdatePwd")
    Observable<Result> updatePwd(@Body UpdatePwdRequest updatePwdRequest);

    @POST("deleteHolterECG")
    Observable<Result> deleteHolterECG(@Body DeleteECGRequest deleteECGRequest);

    /**
     * GetApiVersion and GetVersionInfo take no parameters, so they post without a request object.
     */
    @POST("GetApiVersion")
    Observable<ApiVersion> getApiVersion();

    @POST("GetVersionInfo")
    Observable<GetVersionInfoResponse> getVersionInfo();

    @POST("UpdateHolterECG")
    Observable<Result> updateHolterECG(@Body UpdateHolterECGRequest updateHolterECGRequest);

    @POST("ReAnalyze")
    Observable<Result> reAnalyze(@Body ReAnalyzeRequest reAnalyzeRequest);

    /**
     * GetUserFileListPro and GetPdfNew are endpoints separate from GetFileList and GetPdf, each
     * with its own request and response types.
     */
    @POST("GetUserFileListPro")
    Observable<GetUserFileListProResponse> getUserFileListPro(@Body GetUserFileListProRequest getUserFileListProRequest);

    @POST("GetPdfNew")
    Observable<GetPdfNewResponse> getPdfNew(@Body GetPdfNewRequest getPdfNewRequest);

    @POST("GetProSports")
    Observable<GetProSportsResponse> getProSports(@Body GetProSportsRequest getProSportsRequest);

    /**
     * Form-encoded variant: each argument becomes a named field of an
     * application/x-www-form-urlencoded body, and a null argument is left out of the form.
     */
    @FormUrlEncoded
    @POST("GetPdf")
    Observable<ResponseBody> synPDF(@Field("loginName") String loginName, @Field("ID") String ID, @Field("token") String token, @Field("opType") String opType, @Field("isAll") String isAll, @Field("uPlatform") String uPlatform);

    /**
     * Sends the same GetPdf request and fields as synPDF but returns a Call, which the caller must
     * run once with execute or enqueue; the PDF arrives as an unparsed ResponseBody.
     */
    @FormUrlEncoded
    @POST("GetPdf")
    Call<ResponseBody> getPDF(@Field("loginName") String loginName, @Field("ID") String ID, @Field("token") String token, @Field("opType") String opType, @Field("isAll") String isAll, @Field("uPlatform") String uPlatform);

}
