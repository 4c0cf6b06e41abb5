/*
 * Request body for user feedback: a contact mobile, device and app details, and the feedback text,
 * held in public fields.
 */
package com.obveren.raisedust.eneity.request;

public class UserFeedbackParams {
    public String mobile;
    public String exAt;
    public String model;
    public String appVersion;
    public int appVersionCode;
    public int deviceType;
    public String brand;
    public String deviceVersion;
    public int apiLevel;
    public String content;
}
