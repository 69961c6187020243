/*
 * Checks whether an installed package's signing certificates match an allow-list bundled in the
 * app's assets. isLegalSignature hashes each certificate in the package's signing history with
 * SHA-256 into lowercase hex. It then looks the package name up in packageSignatures and accepts
 * the package if any of those hex digests appears in that entry's stored signature text. The map
 * is filled lazily by readJsonObjectFromFile the first time a check finds it empty, so it is state
 * kept on the instance that getInstance hands out.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.FileUtils;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.SignatureEntry;

public final class SignatureVerifier {
    private static final String SIGNATURES_LIST_NAME = "signaturesList.json";

    public static final String SIGNATURES_LIST_PATH = "signature" + File.separator + SIGNATURES_LIST_NAME;

    private static final String TAG = "SignatureVerifyUtils";
    public static SignatureVerifier instance;
    /**
     * Maps package name to SignatureEntry. It stays empty until the first isLegalSignature call
     * loads the asset, and it is cleared and refilled on each parse that succeeds.
     */
    public LinkedHashMap packageSignatures = new LinkedHashMap(16);

    /**
     * Returns the 32-byte SHA-256 digest, or null when data is null or the algorithm is
     * unavailable, so callers must handle null.
     */
    private static byte[] computeSha256DigestBytes(byte[] data) {
        byte[] bytes = null;
        if (data != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(data);
                bytes = md.digest();
            } catch (NoSuchAlgorithmException e) {
                HnLog.error(TAG, "computeSha256DigestBytes NoSuchAlgorithmException");
            }
        }

        return bytes;
    }

    /**
     * Renders the digest as 64 lowercase hex characters, two per byte. For example, byte -1 masked
     * with 255 gives 255, which becomes "ff"; byte 10 gives "a", which is padded to "0a" so every
     * byte takes exactly two characters. Returns null for null input.
     */
    public static String toSha256Hex(byte[] bytes) {
        byte[] sha256HashBytes = computeSha256DigestBytes(bytes);
        if (sha256HashBytes != null) {
            StringBuilder hexBuilder = new StringBuilder(1024);
            int size = sha256HashBytes.length;
            for (int i = 0; i < size; i++) {
                String hex = Integer.toHexString(sha256HashBytes[i] & 255);
                if (hex.length() == 1) {
                    hex = text.StringConcat.concat("0", hex);
                }
                hexBuilder.append(hex);
            }
            return hexBuilder.toString();
        }
        return null;
    }

    public final boolean isLegalSignature(Context context, String packageName) {
        String error = "isLegalSignatureVerify packageName is null";
        if (context != null && packageName != null) {
            JSONObject jsonObject = new JSONObject();
            ArrayList signatureList = new ArrayList(16);
            // An empty name takes this branch and leaves signatureList empty, so the method
            // returns false at the isEmpty check below.
            if (TextUtils.isEmpty(packageName)) {
                error = "getApkSignSha256ByPkgName packageName is null";
            } else {
                try {
                    jsonObject.put("name", packageName);
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                    if (packageInfo == null) {
                        error = "getApkSignSha256ByPkgName packageInfo is null";
                    } else {
                        // The signing history includes earlier certificates after key rotation, so
                        // a package can match through any of its past keys.
                        Signature[] signatures = packageInfo.signingInfo.getSigningCertificateHistory();
                        if (signatures == null) {
                            error = "getApkSignSha256ByPkgName signatures is null";
                        } else {
                            for (int i = 0; i < signatures.length; i++) {
                                String sign = toSha256Hex(signatures[i].toByteArray());
                                JSONArray signatureJsonArray = new JSONArray();
                                signatureJsonArray.put(sign);
                                jsonObject.put("signature", signatureJsonArray);
                                // Index i always equals the current list size, so this appends in
                                // certificate order.
                                signatureList.add(i, sign);
                            }
                            error = null;
                        }
                    }
                } catch (PackageManager.NameNotFoundException | JSONException e) {
                    error = "getApkSignSha256ByPkgName $packageName NameNotFoundException";
                }
            }
            if (error != null) {
                HnLog.error(TAG, error);
            }
            if (signatureList.isEmpty()) {
                HnLog.error(TAG, "isLegalSignatureVerify signatureList is null");
                return false;
            }
            // This is a lazy load. If the asset cannot be read, the map stays empty and every
            // later call tries the read again.
            if (this.packageSignatures.isEmpty()) {
                HnLog.error(TAG, "isLegalSignatureVerify mSignaturePackagesEntry is null");
                readJsonObjectFromFile(context);
            }
            // Packages absent from the asset are rejected.
            SignatureEntry itemBean = (SignatureEntry) this.packageSignatures.get(packageName);
            if (itemBean == null) {
                HnLog.error(TAG, "isLegalSignatureVerify itemBean is null");
                return false;
            }
            String itemPackageSignatures = itemBean.signatures;
            for (int i = 0; i < signatureList.size(); i++) {
                Object sign = signatureList.get(i);
                // Accepts on the first non-null digest found inside the entry's signatures text. A
                // hash that failed and came back null is skipped.
                if (sign != null && itemPackageSignatures.contains((CharSequence) sign)) {
                    HnLog.info(TAG, "isLegalSignatureVerify");
                    return true;
                }
            }
            return false;
        }
        HnLog.error(TAG, error);
        return false;
    }

    /**
     * Expects an object with a "PACKAGE_SIGNATURES_LIST" array whose elements each hold a "name"
     * string and a "signature" array.
     */
    private void readJsonObjectFromFile(Context context) {
        HnLog.info(TAG, "readJsonObjectFromFile");
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        JSONObject jsonObject = null;
        InputStreamReader inputStreamReader = null;

        try {
            inputStream = context.getAssets().open(SIGNATURES_LIST_PATH);
            inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder content = new StringBuilder(32);

            // Reads one character at a time and drops every occurrence of the first character of
            // the platform line separator, which is '\n' on Android, before the whole text is
            // parsed.
            for (int data = bufferedReader.read(); data != -1; data = bufferedReader.read()) {
                char ch = (char) data;
                if (ch != System.lineSeparator().charAt(0)) {
                    content.append(ch);
                }
            }
            jsonObject = new JSONObject(content.toString());
        } catch (IOException e) {
            HnLog.error(TAG, "getJsonObjectFromFile IOException: " + e.getMessage());
        } catch (JSONException e) {
            HnLog.error(TAG, "getJsonObjectFromFile JSONException: " + e.getMessage());
        } finally {
            // Closes from the outermost reader inward; closeQuietly ignores null and any exception
            // from close.
            FileUtils.closeQuietly(bufferedReader);
            FileUtils.closeQuietly(inputStreamReader);
            FileUtils.closeQuietly(inputStream);
        }
        // A read or parse failure returns before the clear below, so the map keeps whatever it
        // held.
        if (jsonObject == null) {
            HnLog.error(TAG, "readJsonObjectFromFile jsonObject is null");
            return;
        }
        // If a JSONException occurs partway through the array, the entries already added stay in
        // the map.
        this.packageSignatures.clear();
        try {
            JSONArray jsArray = jsonObject.getJSONArray("PACKAGE_SIGNATURES_LIST");
            for (int i = 0; i < jsArray.length(); i++) {
                JSONObject entry = jsArray.getJSONObject(i);
                if (entry == null) {
                    HnLog.error(TAG, "readJsonObjectFromFile object is null");
                } else {
                    String name = entry.getString("name");
                    JSONArray array = entry.getJSONArray("signature");
                    // The signature array is stored as its JSON text, and isLegalSignature later
                    // searches that text for the hex digest.
                    SignatureEntry itemBean = new SignatureEntry(array.toString());
                    this.packageSignatures.put(name, itemBean);
                }
            }
        } catch (JSONException e) {
            HnLog.error(TAG, "readJsonObjectFromFile JSONException");
        }
    }

    /**
     * Creates the shared instance on first use. Both the synchronized method and the inner block
     * lock on the class, so only one instance is created even when threads race.
     */
    public static synchronized SignatureVerifier getInstance() {
        SignatureVerifier signatureVerifyUtils;
        synchronized (SignatureVerifier.class) {
            if (instance == null) {
                instance = new SignatureVerifier();
            }
            signatureVerifyUtils = instance;
        }
        return signatureVerifyUtils;
    }
}
