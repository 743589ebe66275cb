/*
 * Declares three POST endpoints (GetAssumeRole, AddHolterECG and FileUploadCondition) as a
 * Retrofit interface. Each method serializes its request object as the body and returns an RxJava
 * Observable of the decoded reply. With Retrofit's Rx adapter, nothing is sent until the
 * Observable is subscribed.
 */
package com.tortenix.uploadlibrary.api;

import com.tortenix.uploadlibrary.bean.AddHolterECGRequest;
import com.tortenix.uploadlibrary.bean.AddHolterECGResponse;
import com.tortenix.uploadlibrary.bean.FileUploadConditionRequest;
import com.tortenix.uploadlibrary.bean.FileUploadConditionResponse;
import com.tortenix.uploadlibrary.bean.GetAssumeRoleRequest;
import com.tortenix.uploadlibrary.bean.GetAssumeRoleResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UploadApi {
    @POST("GetAssumeRole")
    Observable<GetAssumeRoleResponse> getAssumeRole(@Body GetAssumeRoleRequest request);

    @POST("AddHolterECG")
    Observable<AddHolterECGResponse> addHolterECG(@Body AddHolterECGRequest request);

    @POST("FileUploadCondition")
    Observable<FileUploadConditionResponse> fileUploadCondition(@Body FileUploadConditionRequest request);
}
