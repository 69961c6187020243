package com.hihonor.fenranex.connect.bean;

import app.signature.HnLog;
import app.signature.FenraNexUtilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.fenranex.FenraNexApplication;
import com.hihonor.fenranex.connect.bean.checkapp.CheckAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * bean to check sdk apk data
 */
public class BodyParams {
    /**
     * Serialized as "tInfo". It is built at field init, so every BodyParams constructor runs the
     * AppTerminalInfo package lookup.
     */
    @Expose
    @SerializedName("tInfo")
    private AppTerminalInfo terminalInfo = new AppTerminalInfo();

    /**
     * Holds one entry per CheckAppInfo given to the list constructor. It stays empty with the
     * no-arg constructor.
     */
    @Expose
    @SerializedName("appInfoList")
    private List<VerifyAppInfo> appInfoList = new ArrayList<>();

    /**
     * Leaves appInfoList empty but still builds terminalInfo.
     */
    public BodyParams() {
    }


    private static final String TAG = "BodyParams";

    /**
     * device type is phone
     */
    private static final int IS_PHONE = 1;

    /**
     * terminal type is tablet
     */
    private static final int IS_TABLET = 2;

    /**
     * App terminal info for check
     */
    public static class AppTerminalInfo {
        /**
         * platform
         */
        @Expose
        @SerializedName("os")
        private int os = 2;
        /**
         * request source
         */
        @Expose
        @SerializedName("source")
        private String source = "3_3";

        /**
         * The model information of the phone
         */
        @Expose
        @SerializedName("htype")
        private String model = Build.MODEL;
        /**
         * Android version number
         */
        @Expose
        @SerializedName("osVer")
        private String osVer = Build.VERSION.RELEASE;

        /**
         * app market package name
         */
        @Expose
        @SerializedName("pName")
        private String apkName;

        /**
         * app version code
         */
        @Expose
        @SerializedName("apkVer")
        private long apkVer = 0;

        /**
         * app version name
         */
        @Expose
        @SerializedName("apkVerName")
        private String apkVerName;

        /**
         * app version code
         */
        @Expose
        @SerializedName("thirdApkVer")
        private long thirdApkVer = 0;

        /**
         * app version name
         */
        @Expose
        @SerializedName("thirdApkVerName")
        private String thirdApkVerName = "";

        /**
         * package name
         */
        @Expose
        @SerializedName("thirdPkgName")
        private String thirdPkgName = "com.hihonor.fenranex";

        /**
         * country
         */
        @Expose
        @SerializedName("country")
        private String country;

        /**
         * language
         */
        @Expose
        @SerializedName("language")
        private String language;

        /**
         * device display version
         */
        @Expose
        @SerializedName("magicVersion")
        private String magicVersion;

        /**
         * device type
         */
        @Expose
        @SerializedName("terminalType")
        private int terminalType;

        /**
         * init AppTerminalInfo
         */
        public AppTerminalInfo() {
            // Field initializers have already set os, source, model and osVer when this body runs.
            // The remaining fields are filled here.
            super();
            // Uses the same property and "CN" default as HeaderParamsUtil.getAreaId, so both
            // report the same country.
            country = SystemPropertiesEx.get("msc.sys.country", "CN").toUpperCase();
            try {
                // Requires FenraNexApplication's context to be set already. Only
                // NameNotFoundException is caught below.
                Context context = FenraNexApplication.getAppContext();
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo("com.hihonor.appmarket", 0);
                apkVer = packageInfo.getLongVersionCode();
                apkVerName = packageInfo.versionName;
                apkName = "com.hihonor.appmarket";
            } catch (PackageManager.NameNotFoundException e) {
                // If com.hihonor.appmarket is not installed, apkVer stays 0, and apkName and
                // apkVerName stay null.
                HnLog.error(TAG, "NameNotFoundException occurred when initial AppTerminalInfo");
            }
            // Falls back to 0 and "" when the bundle lacks the keys.
            BaseBundle thirdAppBundle = FenraNexUtilities.getVersionInfo();
            thirdApkVer = thirdAppBundle.getLong("version_code", 0);
            thirdApkVerName = thirdAppBundle.getString("version_name", "");
            // Same value as the field initializer.
            thirdPkgName = "com.hihonor.fenranex";
            language = Locale.getDefault().getLanguage();
            magicVersion = Build.DISPLAY;
            String characteristics = SystemPropertiesEx.get("ro.build.characteristics", "default");
            // Only the exact characteristic "tablet" gives IS_TABLET (2). Anything else, including
            // the "default" fallback, gives IS_PHONE (1).
            terminalType = "tablet".equals(characteristics) ? IS_TABLET : IS_PHONE;
        }

        /**
         * get apk name
         *
         * @return apk name
         */
        public String getApkName() {
            return apkName;
        }

        /**
         * get apk version code
         *
         * @return apk version code
         */
        public long getApkVer() {
            return apkVer;
        }

        /**
         * get apk version name
         *
         * @return apk version name
         */
        public String getApkVerName() {
            return apkVerName;
        }

        /**
         * get country
         *
         * @return country
         */
        public String getCountry() {
            return country;
        }

        /**
         * get language
         *
         * @return language
         */
        public String getLanguage() {
            return language;
        }

        /**
         * get device display version
         *
         * @return device display version
         */
        public String getMagicVersion() {
            return magicVersion;
        }

        /**
         * get device model
         *
         * @return device model
         */
        public String getModel() {
            return model;
        }

        /**
         * get device os
         *
         * @return device os
         */
        public int getOs() {
            return os;
        }

        /**
         * get device os version
         *
         * @return device os version
         */
        public String getOsVer() {
            return osVer;
        }

        /**
         * get source
         *
         * @return source
         */
        public String getSource() {
            return source;
        }

        /**
         * get device type
         *
         * @return device type
         */
        public int getTerminalType() {
            return terminalType;
        }

        /**
         * get third app version code
         *
         * @return third app version code
         */
        public long getThirdApkVer() {
            return thirdApkVer;
        }

        /**
         * get third app version name
         *
         * @return third app version name
         */
        public String getThirdApkVerName() {
            return thirdApkVerName;
        }

        /**
         * get third pkg name
         *
         * @return third pkg name
         */
        public String getThirdPkgName() {
            return thirdPkgName;
        }

        /**
         * set apk name
         *
         * @param apkName apkName no null
         */
        public void setApkName(String apkName) {
            this.apkName = apkName;
        }

        /**
         * set apk version code
         *
         * @param apkVer apk version code no null
         */
        public void setApkVer(int apkVer) {
            // The int argument is widened to the long field.
            this.apkVer = apkVer;
        }

        /**
         * set apk version name
         *
         * @param apkVerName apk version name no null
         */
        public void setApkVerName(String apkVerName) {
            this.apkVerName = apkVerName;
        }

        /**
         * set country
         *
         * @param country country no null
         */
        public void setCountry(String country) {
            this.country = country;
        }

        /**
         * set language
         *
         * @param language language no null
         */
        public void setLanguage(String language) {
            this.language = language;
        }

        /**
         * set device display version
         *
         * @param magicVersion device display version
         */
        public void setMagicVersion(String magicVersion) {
            this.magicVersion = magicVersion;
        }

        /**
         * set device model
         *
         * @param model device model
         */
        public void setModel(String model) {
            this.model = model;
        }

        /**
         * set device os
         *
         * @param os device os
         */
        public void setOs(int os) {
            this.os = os;
        }

        /**
         * set device os version
         *
         * @param osVer device os version
         */
        public void setOsVer(String osVer) {
            this.osVer = osVer;
        }

        /**
         * set source
         *
         * @param source source
         */
        public void setSource(String source) {
            this.source = source;
        }

        /**
         * set device type
         *
         * @param terminalType device type
         */
        public void setTerminalType(int terminalType) {
            this.terminalType = terminalType;
        }

        /**
         * set third app version code
         *
         * @param thirdApkVer third app version code no null
         */
        public void setThirdApkVer(int thirdApkVer) {
            // The int argument is widened to the long field.
            this.thirdApkVer = thirdApkVer;
        }

        /**
         * set third app version name
         *
         * @param thirdApkVerName third app version name no null
         */
        public void setThirdApkVerName(String thirdApkVerName) {
            this.thirdApkVerName = thirdApkVerName;
        }

        /**
         * set third pkg name
         *
         * @param thirdPkgName third pkg name no null
         */
        public void setThirdPkgName(String thirdPkgName) {
            this.thirdPkgName = thirdPkgName;
        }
    }

    /**
     * the checking app information
     */
    public static class VerifyAppInfo {
        private String apkSign;

        private String packageName;

        /**
         * construction function
         *
         * @param checkAppInfo CheckAppInfo
         */
        public VerifyAppInfo(CheckAppInfo checkAppInfo) {
            // One-to-one copy: the package name comes from getPkg and apkSign from getMetaHash.
            packageName = checkAppInfo.getPkg();
            apkSign = checkAppInfo.getMetaHash();
        }

        public String getApkSign() {
            return apkSign;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setApkSign(String apkSign) {
            this.apkSign = apkSign;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * constructor
     *
     * @param verifyAppList CheckAppInfo List
     */
    public BodyParams(List<CheckAppInfo> verifyAppList) {
        super();
        // Input order is kept. A null list throws NullPointerException, and an empty one leaves
        // appInfoList empty.
        for (CheckAppInfo checkAppInfo : verifyAppList) {
            appInfoList.add(new VerifyAppInfo(checkAppInfo));
        }
    }

    /**
     * get VerifyAppInfo List
     *
     * @return VerifyAppInfo List
     */
    public List<VerifyAppInfo> getAppInfoList() {
        // Returns the live list, so changes to it show up in the serialized body.
        return appInfoList;
    }

    /**
     * get AppTerminalInfo
     *
     * @return terminalInfo
     */
    public AppTerminalInfo getTerminalInfo() {
        return terminalInfo;
    }

    /**
     * set VerifyAppInfo List
     *
     * @param appInfoList appInfoList
     */
    public void setAppInfoList(List<VerifyAppInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }

    /**
     * set AppTerminalInfo
     *
     * @param terminalInfo terminalInfo
     */
    public void setTerminalInfo(AppTerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }
}
