/*
 * Runs a continuous camera barcode scanner and routes each decoded text to another screen. Texts
 * longer than 26 characters count as table cards. A semicolon-separated payload fills the name,
 * number, MAC and model, and the number is matched against a card list taken from the launch
 * bundle or fetched from the server. A match opens the card's detail screen and no match opens the
 * add-card screen. Shorter texts, accepted only when launched from the manager, are matched
 * against the gateway list and open the gateway screen. CaptureManager is created in initView and
 * follows the activity's resume, pause, destroy and save calls.
 */
package com.ralvatro.tablecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.ResultPoint;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.base.BaseActivity;
import com.ralvatro.tablecard.bean.BaseBean;
import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.GatewayBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.http.ResponseListener;
import com.ralvatro.tablecard.model.TemplateModel;
import com.ralvatro.tablecard.utils.GsonParseUtils;
import com.ralvatro.tablecard.utils.IntentUtil;
import com.ralvatro.tablecard.utils.SPUtils;
import com.ralvatro.tablecard.utils.StatusBarUtil;
import com.ralvatro.tablecard.utils.ToastUtils;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.lzy.okgo.model.HttpParams;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ScanActivity extends BaseActivity implements BarcodeCallback {

    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeScannerView;
    private static final int SCAN_AGAIN = 0x00;
    private CaptureManager capture;
    private String resultStr;
    /**
     * The card list used for matching; it comes from the launch bundle or, when that is absent,
     * from the first lookup request, and is reused by later scans.
     */
    private List<DevBean.ListBean> data;
    /**
     * name, mac and model hold the fields of the last four-part payload and keep earlier values
     * when a new payload has fewer parts.
     */
    private String name;
    private String mac;
    private String model;
    private ScanHandler scanHandler;
    private String areaId;
    /**
     * Set from the launch bundle; it enables the short-code gateway branch in barcodeResult.
     */
    private boolean isFromManager = false;
    private int userRole;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("扫一扫", Constant.Icon_Back);

        // The same extra key is read both as a Bundle and as a String; the read whose type does
        // not match the stored value returns null.
        Bundle bundleExtra = getIntent().getBundleExtra("open_activity");
        if (bundleExtra != null) {
            data = bundleExtra.getParcelableArrayList("bundle_listBean");
            isFromManager = bundleExtra.getBoolean("bundle_isFromManager", false);
        }
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole", 0);
        areaId = getIntent().getStringExtra("open_activity");
        // CaptureManager reads scan options from the launching intent and saved state;
        // decodeContinuous keeps delivering every decode to barcodeResult instead of stopping
        // after the first.
        capture = new CaptureManager(this, this.barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        barcodeScannerView.decodeContinuous(this);
        scanHandler = new ScanHandler(this);
        // The camera request code pairs with onCameraGranted and with the check in
        // onActivityResult.
        if (!EasyPermissions.hasPermissions(this, Constant.Permissions_Camera)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要相机权限", Constant.Code_Permissions_Camera, Constant.Permissions_Camera);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    /**
     * EasyPermissions calls this once the camera request code is granted, restarting the preview.
     */
    @AfterPermissionGranted(Constant.Code_Permissions_Camera)
    public void onCameraGranted() {
        barcodeScannerView.resume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result is handled. When returning with the camera code, the permission is
        // checked again and the screen finishes if it is still missing.
        if (resultCode != RESULT_CANCELED) {
            return;
        }
        if (requestCode == Constant.Code_Permissions_Camera) {
            if (EasyPermissions.hasPermissions(this, Constant.Permissions_Camera)) {
                barcodeScannerView.resume();
            } else {
                finish();
            }
        }
    }

    //判断是否存在
    private void getDeskSignList(boolean isShowDialog, String number) {
        // Sends an empty locationId and uses the scanned number as query, with an empty query when
        // the number is null; the reply replaces data before matching.
        HttpParams httpParams = new HttpParams();
        httpParams.put("locationId", "");
        if (number != null) {
            httpParams.put("query", number);
        } else {
            httpParams.put("query", "");
        }
        httpModel.get("newtablecard/getbylocation", httpParams, isShowDialog,
                new ResponseListener() {
                    @Override
                    public void onNext(String response) {
                        Type type = new TypeToken<BaseBean<DevBean>>() {
                        }.getType();
                        DevBean devBean = GsonParseUtils.getInstance().fromJsonT(response, type);
                        data = devBean.getList();
                        isHasDev();
                    }
                });
    }

    private static class ScanHandler extends Handler {
        /**
         * The activity is held weakly so that queued messages do not keep it alive; handleMessage
         * only defers to the base Handler.
         */
        private WeakReference<ScanActivity> weak;

        public ScanHandler(ScanActivity activity) {
            weak = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


    @Override
    public void barcodeResult(BarcodeResult result) {
        // Each decode briefly pauses and resumes the preview before the text is handled.
        barcodeScannerView.pause();
        barcodeScannerView.resume();

        if (result != null) {
            resultStr = result.getText();
            // Length picks the branch: a text over 26 characters is a card, one under 26 is a
            // gateway only when launched from the manager, and one of exactly 26 reaches the
            // unrecognised toast.
            if (resultStr.length() > 26) {
                // Parts 0 to 3 give name, number, MAC and model, and extra parts are ignored; with
                // fewer than four parts the whole text stays as the number.
                String[] split = resultStr.split(";");
                if (split.length >= 4) {
                    name = split[0];
                    resultStr = split[1];
                    mac = split[2];
                    model = split[3];
                }
                // With no list yet, the scan fetches one, which then holds for later scans.
                if (data == null) {
                    getDeskSignList(true, resultStr);
                } else {
                    isHasDev();
                }
            } else if (resultStr.length() < 26 && isFromManager) {
                // Only the text before the first semicolon is kept as the gateway number; a text
                // without semicolons stays whole.
                String[] split = resultStr.split(";");
                resultStr = split[0];
                getGateList();
            } else {
                ToastUtils.showShort(this, "无法识别");
            }

        }

    }


    /**
     * Matching uses containment: the first card in list order whose number contains the trimmed
     * scanned number wins, so a short number can match a longer one. The card's stored MAC takes
     * priority over the scanned one, and with neither no MAC is put in the bundle.
     */
    private void isHasDev() {
        Bundle bundle = new Bundle();
        bundle.putString("Bundle_DeskSignNumber", resultStr);
        bundle.putString("Bundle_DeskSignModel", model);
        bundle.putString("Bundle_DeskSignCustomID", name);
        bundle.putString("bundle_id", areaId);
        for (DevBean.ListBean bean : data) {
            if (bean.getNumber().contains(resultStr.trim())) {
                if (!TextUtils.isEmpty(bean.getBluetoothMac())) {
                    bundle.putString("bundle_mac", bean.getBluetoothMac());
                } else if (!TextUtils.isEmpty(mac)) {
                    bundle.putString("bundle_mac", mac);
                }
                // A card without a style gets the template's default before it is passed on.
                if (bean.getCardStyle() == null) {
                    bean.setCardStyle(TemplateModel.getInstance().createCardStyle());
                }

                bundle.putParcelable("bundle_bean", bean);
                IntentUtil.get().goActivityKill(ScanActivity.this, CheckSingleTableCardActivity.class, bundle);

                // The return skips the add-card path below.
                return;
            }

        }
        // No card matched, so the scanned MAC and name are passed on; they may be null or left
        // over from an earlier scan.
        bundle.putString("bundle_mac", mac);
        bundle.putString("bundle_name", name);
        IntentUtil.get().goActivityKill(ScanActivity.this, AddDeskSignActivity.class, bundle);

    }


    private void getGateList() {
        // Fetches every gateway with no params. An exact number match passes the whole gateway,
        // otherwise only the number is passed, and both cases open AddGatewayActivity.
        httpModel.get("newtablecard/gateways", null, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<List<GatewayBean>>>() {
                }.getType();
                List<GatewayBean> list = GsonParseUtils.getInstance().fromJsonTT(response, type);
                Bundle bundle = new Bundle();
                for (GatewayBean bean : list) {
                    if (bean.getNumber().equals(resultStr)) {
                        bundle.putParcelable("bundle_bean", bean);
                        IntentUtil.get().goActivityKill(ScanActivity.this, AddGatewayActivity.class, bundle);
                        return;
                    }
                }
                bundle.putString("bundle_gatewayNumber", resultStr);
                IntentUtil.get().goActivityKill(ScanActivity.this, AddGatewayActivity.class, bundle);
            }
        });
    }


    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
        // Pending SCAN_AGAIN messages are removed before the handler reference is dropped.
        scanHandler.removeMessages(SCAN_AGAIN);
        scanHandler = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; only keys it does not consume reach the activity.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


    @OnClick(R.id.tvScanTip)
    public void onViewClicked(View view) {
    }
}
