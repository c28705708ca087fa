/*
 * Holds the order-query request: the app id, package id and user id as strings, plus device
 * properties. These are collected through a Builder that can be obtained only via newBuilder(),
 * because its constructor is private. build() copies them into the private constructor. The class
 * stands alone, without BasePostData or an opType.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;

public class QueryOrderData {

  /**
   * These ids are strings, unlike the Integer appId and packageId in the other request entities,
   * so callers must convert numeric ids before setting them.
   */
  private String appId;
  private String packageId;
  private String userId;
  private DeviceProperties device;

  private QueryOrderData(Builder builder) {
    appId = builder.appId;
    packageId = builder.packageId;
    userId = builder.userId;
    device = builder.device;
  }

  public static Builder newBuilder() {
    return new Builder();
  }


  public String getAppId() {
    return appId;
  }

  public String getPackageId() {
    return packageId;
  }

  public String getUserId() {
    return userId;
  }

  public DeviceProperties getDevice() {
    return device;
  }

  public static final class Builder {

    private String appId;
    private String packageId;
    private String userId;
    private DeviceProperties device;

    private Builder() {
    }

    public Builder appId(String val) {
      appId = val;
      return this;
    }

    public Builder packageId(String val) {
      packageId = val;
      return this;
    }

    public Builder userId(String val) {
      userId = val;
      return this;
    }

    public Builder device(DeviceProperties val) {
      device = val;
      return this;
    }

    public QueryOrderData build() {
      return new QueryOrderData(this);
    }
  }
}
