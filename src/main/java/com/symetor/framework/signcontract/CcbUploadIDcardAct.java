/*
 * Runs a two-page identity check for contract signing: the first page captures the front of a
 * second-generation ID card, and a second instance of the same activity captures the back. Each
 * page starts the camera OCR (asking for camera permission first if needed), shows the recognised
 * fields in editable rows and saves the card images as JPEGs in the app cache directory. The
 * confirm button then follows one of three routes, chosen by the sign-contract type held in
 * CcbUploadIDcardHelper.INSTANCE. In FULL_PROCESS and OCR_ONLY the images stay local, and the back
 * page either runs a face check or reports the OCR data directly. In any other mode each image
 * goes up through SJPX00, then SJPX01, then two ZXQY face-model checks, the first with the card
 * avatar and the second with a live face capture.
 */
package com.symetor.framework.signcontract;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.symetor.cloudauthentication.R;
import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.app.CcbApplication;
import com.symetor.framework.async.UiResultListener;
import com.symetor.framework.ocr.CcbOcrIntentHelper;
import com.symetor.framework.ocr.ocrentity.OcrIDCardSideBackEntity;
import com.symetor.framework.ocr.ocrentity.OcrIDCardSideFrontEntity;
import com.symetor.framework.permission.CcbPermissionDialogUtil;
import com.symetor.framework.permission.CcbPermissionHelper;
import com.symetor.framework.permission.ICcbPermissionListener;
import com.symetor.framework.permission.OnCcbPermissionDialogClickListener;
import com.symetor.framework.security.base.SimpleTitleActivity;
import com.symetor.framework.security.facerecognition.FaceModelForSignContractUtils;
import com.symetor.framework.security.facerecognition.listener.IFaceRecognitionListener;
import com.symetor.framework.security.openservice.bean.OpenSuccessCustomInfoBean;
import com.symetor.framework.signcontract.model.SignContractSJPX03Model;
import com.symetor.framework.signcontract.model.UploadIDcardModel;
import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.indentityverify.SPCommFaceModelVerifyRequest;
import com.symetor.framework.transaction.indentityverify.SPCommFaceModelVerifyResponse;
import com.symetor.framework.transaction.signContract.EbsSJPX00Request;
import com.symetor.framework.transaction.signContract.EbsSJPX00Response;
import com.symetor.framework.transaction.signContract.EbsSJPX01Request;
import com.symetor.framework.transaction.signContract.EbsSJPX01Response;
import com.symetor.framework.transaction.signContract.ZXQYFaceModelVerifyRequest;
import com.symetor.framework.transaction.signContract.ZXQYFaceModelVerifyResponse;
import com.symetor.framework.ui.widget.CcbAutoLinearLayout;
import com.symetor.framework.ui.widget.CcbButtonGroupLinearLayout;
import com.symetor.framework.ui.widget.CcbImageView;
import com.symetor.framework.ui.widget.CcbLinearLayout;
import com.symetor.framework.ui.widget.CcbRelativeLayout;
import com.symetor.framework.ui.widget.CcbSubTitleRelativeLayout;
import com.symetor.framework.util.Base64;
import com.symetor.framework.util.CcbLogger;
import com.symetor.framework.util.CcbUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One instance handles one side of the card, chosen by the OCR_INTENT_TYPE extra read in onCreate.
 * Card holder data reaches the back instance only through the UploadIDcardModel Parcelable built
 * by the front instance, while saved images are passed as bare file names that are resolved
 * against IMAGE_STOR_PATH.
 */
public class CcbUploadIDcardAct extends SimpleTitleActivity {
    private static final String TAG = CcbUploadIDcardAct.class.getSimpleName();

    /**
     * Every JPEG written or read here lives in this cache directory, and file names kept in fields
     * or the model never include it. Readers therefore always prepend this path plus "/".
     */
    private final String IMAGE_STOR_PATH = CcbApplication.getInstance().getCacheDir().getPath();
    /**
     * The suffixes in front, back and avatar become the last part of each saved file name through
     * getFileName, so the three images saved for one card number differ only by suffix and
     * timestamp.
     */
    private String front = "ZM";
    private String back = "FM";
    private String avatar = "avatar";

    /**
     * The front page fills these holder fields from OpenSuccessCustomInfoBean, and the back page
     * fills them from the incoming model. Both OCR-driven modes may overwrite the name and number
     * on the front page. When the front page is opened without a bean, they stay null until OCR
     * fills them.
     */
    private String UserName;
    private String UserIDCardNum;
    private String UserID;
    private String UserP6ID;
    private String mBranchId;
    private String mCardType;

    /**
     * Holds OCR_TYPE_CODE_IDCARD_SIDE_FRONT or OCR_TYPE_CODE_IDCARD_SIDE_BACK. onCreate, initView,
     * initListener, UploadData and handleBack all switch on it.
     */
    private String mUploadType;
    /**
     * Only the file name is kept (from File.getName), so getAvatarImage rebuilds the full path
     * from IMAGE_STOR_PATH. On the back page the value comes from the model built by the front
     * page.
     */
    private String IDcard_avatar;
    /**
     * These fields are set only after the matching OCR callback has run, so they are null until
     * the user has captured that side.
     */
    private File IDcard_front;
    private File IDcard_back;

    public static final String OCR_INTENT_TYPE = "Ocr_type";
    public static final String OCR_INTENT_MODEL = "MODEL";
    public static final String SUCCESS_INFO_BEAN = "success_custom_info_bean";
    public static final String OCR_TYPE_CODE_IDCARD_SIDE_FRONT = "type_idcard_side_front";
    public static final String OCR_TYPE_CODE_IDCARD_SIDE_BACK = "type_idcard_side_back";

    /**
     * Stays null until the second ZXQY face check passes on the back page. After that, the confirm
     * button re-reports this model and does not upload again.
     */
    private SignContractSJPX03Model signContractSJPX03Model;
    private OpenSuccessCustomInfoBean successCustomInfoBean;
    /**
     * On the back page this model arrives through the intent. On the front page goNextUpload
     * builds it from the edited field values and passes it on to the back page.
     */
    private UploadIDcardModel mUploadIDcardModel;

    private CcbSubTitleRelativeLayout st_upload_IDcard_pic;
    private CcbRelativeLayout rly_upload_IDcard_pic;
    private CcbImageView iv_upload_IDcard;

    private CcbButtonGroupLinearLayout btng_upload_IDcard;
    private CcbLinearLayout rly_upload_IDcard_data_front;
    private CcbAutoLinearLayout upload_IDcard_name;
    private CcbAutoLinearLayout upload_IDcard_sex;
    private CcbAutoLinearLayout upload_IDcard_nation;
    private CcbAutoLinearLayout upload_IDcard_birthday;
    private CcbAutoLinearLayout upload_IDcard_address;
    private CcbAutoLinearLayout upload_IDcard_number;

    private CcbLinearLayout rly_upload_IDcard_data_back;
    private CcbAutoLinearLayout upload_IDcard_office;
    private CcbAutoLinearLayout upload_IDcard_begin_time;
    private CcbAutoLinearLayout upload_IDcard_end_time;


    /**
     * Opens the front page without a holder bean, so the user fields start out null and only the
     * OCR-driven modes fill the name and number.
     */
    public static void startUploadIDcardAct(Context context) {
        Intent intent = new Intent(context, CcbUploadIDcardAct.class);
        //上传类型：正面
        intent.putExtra(OCR_INTENT_TYPE, OCR_TYPE_CODE_IDCARD_SIDE_FRONT);
        context.startActivity(intent);
    }

    /**
     * Opens the front page with the holder bean. onCreate reads the bean back with
     * getSerializableExtra, so the bean must be Serializable.
     */
    public static void startUploadIDcardAct(Context context, OpenSuccessCustomInfoBean successCustomInfoBean) {
        Intent intent = new Intent(context, CcbUploadIDcardAct.class);
        //上传类型：正面
        intent.putExtra(OCR_INTENT_TYPE, OCR_TYPE_CODE_IDCARD_SIDE_FRONT);
        intent.putExtra(SUCCESS_INFO_BEAN, successCustomInfoBean);
        context.startActivity(intent);
    }

    /**
     * Starts a new instance of this activity for the back side and hands over the front-side data
     * as a Parcelable under OCR_INTENT_MODEL. The front instance is not finished here.
     */
    private void startUploadIDcardActToNext(UploadIDcardModel uploadIDcardModel) {
        Intent intent = new Intent(mContext, CcbUploadIDcardAct.class);
        //上传类型：反面
        intent.putExtra(OCR_INTENT_TYPE, OCR_TYPE_CODE_IDCARD_SIDE_BACK);
        intent.putExtra(OCR_INTENT_MODEL, uploadIDcardModel);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_idcard);

        // Any value other than the two type constants leaves the user fields unset, and
        // initListener then returns without attaching any click handlers.
        mUploadType = getIntent().getStringExtra(OCR_INTENT_TYPE);

        //根据页面类型，填充用户信息
        switch (mUploadType) {
            case OCR_TYPE_CODE_IDCARD_SIDE_FRONT:
                // The bean may be absent when the page is opened with the one-argument starter.
                // The null check below keeps every user field null in that case.
                successCustomInfoBean = (OpenSuccessCustomInfoBean)getIntent().getSerializableExtra(SUCCESS_INFO_BEAN);
                CcbLogger.info(TAG, "successCustomInfoBean:" + successCustomInfoBean);
                if (successCustomInfoBean != null) {
                    UserName = successCustomInfoBean.getUserName();
                    UserIDCardNum = successCustomInfoBean.getCardId();
                    UserID = successCustomInfoBean.getUserId();
                    UserP6ID = successCustomInfoBean.getEcifNo();
                    mBranchId = successCustomInfoBean.getmBranchId();
                    mCardType = successCustomInfoBean.getCardType();
                }
                // Only the front page registers this page tag. In OCR_ONLY mode the back page
                // passes the same string to CcbActivityManager.backToTag.
                setPageTag(mContext.getResources().getString(R.string.open_sign_contract));

                break;
            case OCR_TYPE_CODE_IDCARD_SIDE_BACK:
                // The model carries the avatar file name saved by the front page, which the ZXQY
                // check later reads from the cache directory.
                mUploadIDcardModel = getIntent().getParcelableExtra(OCR_INTENT_MODEL);
                CcbLogger.info(TAG, "UploadIDcardModel:" + mUploadIDcardModel);
                if (mUploadIDcardModel != null) {
                    UserName = mUploadIDcardModel.getIDCardName();
                    UserIDCardNum = mUploadIDcardModel.getIDCardID();
                    UserID = mUploadIDcardModel.getUserId();
                    UserP6ID = mUploadIDcardModel.getUserP6Id();
                    IDcard_avatar = mUploadIDcardModel.getIDCardAvatar();
                    mBranchId = mUploadIDcardModel.getBranchId();
                    mCardType = mUploadIDcardModel.getIDcardType();
                }

                break;
        }

        // Views must be bound before initView and initListener, because both of them use the bound
        // fields straight away.
        bindViews();
        initView(mUploadType);
        initListener(mUploadType);

    }
    /**
     * Looks up both the front data block and the back data block on every page. The OCR callbacks
     * later make only the block for the current side visible.
     */
    private void bindViews() {
        st_upload_IDcard_pic = findViewById(R.id.st_upload_IDcard_pic);
        rly_upload_IDcard_pic = findViewById(R.id.rly_upload_IDcard_pic);
        iv_upload_IDcard = findViewById(R.id.iv_upload_IDcard);
        btng_upload_IDcard = findViewById(R.id.btng_upload_IDcard);

        rly_upload_IDcard_data_front = findViewById(R.id.rly_upload_IDcard_data_front);
        upload_IDcard_name = findViewById(R.id.upload_IDcard_name);
        upload_IDcard_sex = findViewById(R.id.upload_IDcard_sex);
        upload_IDcard_nation = findViewById(R.id.upload_IDcard_nation);
        upload_IDcard_birthday = findViewById(R.id.upload_IDcard_birthday);
        upload_IDcard_address = findViewById(R.id.upload_IDcard_address);
        upload_IDcard_number = findViewById(R.id.upload_IDcard_number);

        rly_upload_IDcard_data_back = findViewById(R.id.rly_upload_IDcard_data_back);
        upload_IDcard_office = findViewById(R.id.upload_IDcard_office);
        upload_IDcard_begin_time = findViewById(R.id.upload_IDcard_begin_time);
        upload_IDcard_end_time = findViewById(R.id.upload_IDcard_end_time);


        CcbLogger.info(TAG, "bindViews:success");
    }

    /**
     * Sets the default title first and then lets the helper's custom title text and colour
     * override it. It then picks the page heading and the placeholder card image for the current
     * side.
     */
    private void initView(String mUploadType) {

        useDefaultTitleLeftBackRightAssis("在线身份核查");

        //自定义签约标题
        if(!TextUtils.isEmpty(CcbUploadIDcardHelper.INSTANCE.getmCustomSignContractTitle())){
            // The custom title is applied only when the helper holds non-empty text. Otherwise the
            // default title set above is kept.
            getCcb_title_text().setText(new SpannableStringBuilder(CcbUploadIDcardHelper.INSTANCE.getmCustomSignContractTitle()));
        }

        //修改标题颜色
        if(!TextUtils.isEmpty(CcbUploadIDcardHelper.INSTANCE.getColorString())){
            setTitleColor(CcbUploadIDcardHelper.INSTANCE.getColorString());
        }

        CcbLogger.info(TAG, "initView:success;" + mUploadType);
        // An unknown page type leaves the heading and the placeholder image as they are in the
        // layout.
        switch (mUploadType) {
            case OCR_TYPE_CODE_IDCARD_SIDE_FRONT:
                st_upload_IDcard_pic.setTitleText("请上传二代身份证人像面");
                iv_upload_IDcard.setImageResource(R.drawable.sign_contract_idcard_zm);
                break;
            case OCR_TYPE_CODE_IDCARD_SIDE_BACK:
                st_upload_IDcard_pic.setTitleText("请上传二代身份证国徽面");
                iv_upload_IDcard.setImageResource(R.drawable.sign_contract_idcard_fm);
                break;
        }
    }

    /**
     * Attaches two handlers for the current side: tapping the image starts the OCR, and the
     * right-hand button of the button group submits. The back side's submit handler behaves
     * differently once a face check has already succeeded.
     */
    private void initListener(final String mUploadType) {
        switch (mUploadType) {
            case OCR_TYPE_CODE_IDCARD_SIDE_FRONT:
                iv_upload_IDcard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //需要拍照的权限
                        if (CcbUtils.hasAppPermission(Manifest.permission.CAMERA)) {
                            // With camera permission already granted, OCR starts at once.
                            // Otherwise the same OCR call runs from the permission-granted
                            // callback, so both paths end in resetFrontViews.
                            CcbOcrIntentHelper.getInstance().startOcrIDcardSideFront(mContext,
                                    new CcbOcrIntentHelper.OcrIntentListener<OcrIDCardSideFrontEntity>() {
                                        @Override
                                        public void onSuccess(OcrIDCardSideFrontEntity data) {
                                            resetFrontViews(data);
                                        }
                                    });
                        } else {
                            // On a denied request a permission dialog is shown. Its cancel action
                            // only shows a toast here, while on the back page it only writes a log
                            // line.
                            CcbPermissionHelper.getInstance().requestPermission(mContext, new ICcbPermissionListener() {
                                @Override
                                public void onPermissionRequestSuccess(String... permissions) {
                                    CcbOcrIntentHelper.getInstance().startOcrIDcardSideFront(mContext,
                                            new CcbOcrIntentHelper.OcrIntentListener<OcrIDCardSideFrontEntity>() {
                                                @Override
                                                public void onSuccess(OcrIDCardSideFrontEntity data) {
                                                    resetFrontViews(data);
                                                }
                                            });
                                }

                                @Override
                                public void onPermissionRequestFailed(String... permissions) {
                                    CcbPermissionDialogUtil.getInstance().showPermissionDeniedDialog(mContext, new OnCcbPermissionDialogClickListener() {
                                        @Override
                                        public void onCancelClick() {
                                            Toast.makeText(mContext, "用户取消权限", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }, Manifest.permission.CAMERA);
                        }
                    }
                });

                // IDcard_front is read when the button is clicked, not when the handler is
                // attached, so it holds the file saved by the latest OCR result.
                btng_upload_IDcard.getBtnRight1().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UploadData(mUploadType, IDcard_front);
                    }
                });


                break;
            case OCR_TYPE_CODE_IDCARD_SIDE_BACK:
                iv_upload_IDcard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //需要拍照的权限
                        if (CcbUtils.hasAppPermission(Manifest.permission.CAMERA)) {
                            CcbOcrIntentHelper.getInstance().startOcrIDcardSideBack(mContext,
                                    new CcbOcrIntentHelper.OcrIntentListener<OcrIDCardSideBackEntity>() {
                                        @Override
                                        public void onSuccess(OcrIDCardSideBackEntity data) {
                                            resetBackViews(data);
                                        }
                                    });
                        } else {
                            CcbPermissionHelper.getInstance().requestPermission(mContext, new ICcbPermissionListener() {
                                @Override
                                public void onPermissionRequestSuccess(String... permissions) {
                                    CcbOcrIntentHelper.getInstance().startOcrIDcardSideBack(mContext,
                                            new CcbOcrIntentHelper.OcrIntentListener<OcrIDCardSideBackEntity>() {
                                                @Override
                                                public void onSuccess(OcrIDCardSideBackEntity data) {
                                                    resetBackViews(data);
                                                }
                                            });
                                }

                                @Override
                                public void onPermissionRequestFailed(String... permissions) {
                                    CcbPermissionDialogUtil.getInstance().showPermissionDeniedDialog(mContext, new OnCcbPermissionDialogClickListener() {
                                        @Override
                                        public void onCancelClick() {
                                            Log.i(TAG, "onCancelClick: 用户取消权限");
                                        }
                                    });
                                }
                            }, Manifest.permission.CAMERA);
                        }
                    }
                });

                btng_upload_IDcard.getBtnRight1().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-null model means the second face check already passed on this
                        // page, so the stored result is reported again through finishOpenActivitys
                        // and nothing is uploaded a second time.
                        if (signContractSJPX03Model == null) {
                            UploadData(mUploadType, IDcard_back);
                        } else {
                            Log.w(TAG, "CcbUploadIDcardHelper: Resend SJPX03");
                            CcbUploadIDcardHelper.INSTANCE.finishOpenActivitys(true, signContractSJPX03Model);
                        }
                    }
                });
                break;
            default:
                return;
        }

        CcbLogger.info(TAG, "initListener:success;" + mUploadType);

    }

    /**
     * Shows the OCR result for the front side and fills the data rows. It then saves both the full
     * card image and the cropped avatar as JPEGs and records their files for the later upload
     * steps.
     */
    private void resetFrontViews(OcrIDCardSideFrontEntity idCardSideFrontData) {
        MbsLogManager.logD(idCardSideFrontData.toString());
        // In the FULL_PROCESS and OCR_ONLY modes the OCR-read number and name replace the values
        // from the launch bean. In every other mode the bean values stay as they are.
        if(!TextUtils.isEmpty(CcbUploadIDcardHelper.INSTANCE.getType_sign_contract()) &&
                ("FULL_PROCESS".equalsIgnoreCase(CcbUploadIDcardHelper.INSTANCE.getType_sign_contract()) ||
                        "OCR_ONLY".equalsIgnoreCase(CcbUploadIDcardHelper.INSTANCE.getType_sign_contract()))){
            //从ocr获取CardId 和 姓名
            UserIDCardNum = idCardSideFrontData.getIDCardID();
            UserName = idCardSideFrontData.getIDCardName();
        }

        // The placeholder image is cleared and the captured card bitmap is set as the view
        // background, so the photo fills the frame in place of the template.
        rly_upload_IDcard_pic.setBackgroundResource(R.color.white);
        iv_upload_IDcard.setImageResource(0);
        iv_upload_IDcard.setBackgroundDrawable(new BitmapDrawable(idCardSideFrontData.getIDCardPicture()));
        rly_upload_IDcard_data_front.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(CcbUploadIDcardHelper.INSTANCE.getType_sign_contract()) &&
                ("FULL_PROCESS".equalsIgnoreCase(CcbUploadIDcardHelper.INSTANCE.getType_sign_contract()) ||
                        "OCR_ONLY".equalsIgnoreCase(CcbUploadIDcardHelper.INSTANCE.getType_sign_contract()))){
            // The name row shows the OCR name in the OCR-driven modes and the bean name otherwise.
            // The number row below always shows UserIDCardNum, which the block above may already
            // have replaced.
            upload_IDcard_name.setMiddleEditTextStr(idCardSideFrontData.getIDCardName());
        }else{
            upload_IDcard_name.setMiddleEditTextStr(UserName);
        }
        upload_IDcard_sex.setMiddleEditTextStr(idCardSideFrontData.getIDCardSex());
        upload_IDcard_nation.setMiddleEditTextStr(idCardSideFrontData.getIDCardNation());
        upload_IDcard_birthday.setMiddleTextViewStr(idCardSideFrontData.getIDCardBirthday());
        upload_IDcard_address.setMiddleEditTextStr(idCardSideFrontData.getIDCardAddress());
        upload_IDcard_number.setMiddleEditTextStr(UserIDCardNum);
        btng_upload_IDcard.setVisibility(View.VISIBLE);


        // Both files get the card number and a timestamp in their names. A null card number is
        // turned into the text "null" by the string concatenation in getFileName.
        IDcard_front = new File(getFileName(UserIDCardNum, front));
        File savePic_avatar = new File(getFileName(UserIDCardNum,avatar));
        try {
            saveBitmapToJPG(idCardSideFrontData.getIDCardPicture(), IDcard_front);
            saveBitmapToJPG(idCardSideFrontData.getIDCardAvatar(),savePic_avatar);
        } catch (IOException e) {
            CcbLogger.info(TAG, "save IDcard front pic error");
            e.printStackTrace();
            Toast.makeText(mContext, "图片保存失败，请重新拍摄", Toast.LENGTH_SHORT).show();
            btng_upload_IDcard.setVisibility(View.GONE);
            return;
        }

        // The avatar name is recorded even when the avatar bitmap was null. In that case
        // getAvatarImage later finds no file at that path.
        IDcard_avatar = savePic_avatar.getName();
    }

    /**
     * Shows the OCR result for the back side, fills the authority and validity rows and saves the
     * back image. The name and number were already settled on the front page.
     */
    private void resetBackViews(OcrIDCardSideBackEntity idCardSideBackData) {
        rly_upload_IDcard_pic.setBackgroundResource(R.color.white);
        iv_upload_IDcard.setImageResource(0);
        iv_upload_IDcard.setBackgroundDrawable(new BitmapDrawable(idCardSideBackData.getIDCardBackPicture()));
        btng_upload_IDcard.setVisibility(View.VISIBLE);
        rly_upload_IDcard_data_back.setVisibility(View.VISIBLE);

        upload_IDcard_office.setMiddleEditTextStr(idCardSideBackData.getIDCardAuthority());
        // The validity string must contain a "-": for example "A-B" gives "A" in the begin row and
        // "B" in the end row. A string without "-" gives a one-element array, and the end row is
        // then left empty.
        String[] date = idCardSideBackData.getIDCardValid().split("-");
        upload_IDcard_begin_time.setMiddleEditTextStr(date[0]);
        // The validity rows switch to a numeric keyboard, so later edits to the dates use digits.
        upload_IDcard_begin_time.getMiddleEdittext().setInputType(InputType.TYPE_CLASS_NUMBER);
        upload_IDcard_end_time.setMiddleEditTextStr(date.length > 1 ? date[1] : "");
        upload_IDcard_end_time.getMiddleEdittext().setInputType(InputType.TYPE_CLASS_NUMBER);

        // The back image is named from the card number carried over by the front page, using the
        // back suffix.
        IDcard_back = new File(getFileName(UserIDCardNum, back));
        try {
            saveBitmapToJPG(idCardSideBackData.getIDCardBackPicture(), IDcard_back);
        } catch (IOException e) {
            CcbLogger.info(TAG, "save IDcard back pic error");
            e.printStackTrace();
            Toast.makeText(mContext, "图片保存失败，请重新拍摄", Toast.LENGTH_SHORT).show();
            btng_upload_IDcard.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the path as the cache directory, then "/", the current time in the given pattern,
     * "_", the number, "_", the suffix and ".jpg". For a number N and the front suffix this gives
     * <cache>/<time>_N_ZM.jpg.
     */
    private String getFileName(String num, String front) {
        return IMAGE_STOR_PATH + "/" + getSystemTime("yyyyMMddHHmmSS") + "_" + num + "_" + front + ".jpg";
    }

    /**
     * A null bitmap returns quietly and no file is written, so the caller's File object then names
     * a file that does not exist.
     */
    private void saveBitmapToJPG(Bitmap bitmap, File file) throws IOException {
        if (null == bitmap) {
            return;
        }
        // The bitmap is drawn onto a white ARGB_8888 canvas first, because JPEG keeps no alpha.
        // Without this step, transparent pixels would not come out white.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(file);
        // The image is written as JPEG at quality 80. The stream is closed only when compress
        // returns without throwing.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * Deletes every regular file in the cache directory whose name contains ".jpg". This includes
     * images saved for earlier cards, not only the current ones.
     */
    private void clearImageCache() {
        File path = new File(IMAGE_STOR_PATH);
        if (path.exists() && path.isDirectory()) {
            File[] childs = path.listFiles();
            for (File cameraFile : childs) {
                // The name test uses contains rather than endsWith, so any file with ".jpg"
                // anywhere in its name is also deleted.
                if (cameraFile.isFile() && cameraFile.getName().contains(".jpg"))
                    cameraFile.delete();
            }
        }
    }

    /**
     * Formats the current time with a pattern in the default locale. Callers use it for file
     * names, the SJPX00 date and the SYSTEM_TIME fields of the face requests.
     */
    private String getSystemTime(String format) {
        //日期格式
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String time = formatter.format(curDate);
        return time;
    }

    /**
     * Takes the values currently in the front rows, including any edits the user made after OCR,
     * not the raw OCR values. It adds the saved file names and holder identifiers to a new model
     * and opens the back page with it.
     */
    private void goNextUpload() {
        mUploadIDcardModel = new UploadIDcardModel();
        mUploadIDcardModel.setIDCardID(upload_IDcard_number.getMiddleEditText());
        mUploadIDcardModel.setIDCardName(upload_IDcard_name.getMiddleEditText());
        mUploadIDcardModel.setIDCardSex(upload_IDcard_sex.getMiddleEditText());
        mUploadIDcardModel.setIDCardBirthday(upload_IDcard_birthday.getTextViewContent());
        mUploadIDcardModel.setIDCardAddress(upload_IDcard_address.getMiddleEditText());
        mUploadIDcardModel.setIDCardNation(upload_IDcard_nation.getMiddleEditText());

        // Only the file name is stored. getIDCardFrontImage and SJPX01 rely on it staying relative
        // to IMAGE_STOR_PATH.
        mUploadIDcardModel.setIDCardPicture(IDcard_front.getName());

        mUploadIDcardModel.setUserId(UserID);
        mUploadIDcardModel.setUserP6Id(UserP6ID);
        mUploadIDcardModel.setIDCardAvatar(IDcard_avatar);
        mUploadIDcardModel.setBranchId(mBranchId);
        mUploadIDcardModel.setIDcardType(mCardType);
        // The front page stays open beneath the back page and finishes later through the helper or
        // the back navigation.
        startUploadIDcardActToNext(mUploadIDcardModel);

    }

    /**
     * Submits one side of the card. The OCR-driven modes skip the SJPX00 upload, and any other
     * mode sends photo_file first and carries on in the response callback. The front side always
     * ends in goNextUpload, and the back side starts the identity check for the mode.
     */
    private void UploadData(String mUploadType, File photo_file) {

        // Both OCR-driven modes go through the same branch, and only the back case below tells
        // them apart.
        if(!TextUtils.isEmpty(CcbUploadIDcardHelper.INSTANCE.getType_sign_contract()) &&
                ("FULL_PROCESS".equalsIgnoreCase(CcbUploadIDcardHelper.INSTANCE.getType_sign_contract()) ||
                        "OCR_ONLY".equalsIgnoreCase(CcbUploadIDcardHelper.INSTANCE.getType_sign_contract()))){
            switch (mUploadType) {
                case OCR_TYPE_CODE_IDCARD_SIDE_FRONT:
                    goNextUpload();
                    break;
                case OCR_TYPE_CODE_IDCARD_SIDE_BACK:
                    // The back rows are copied into the model that came from the front page before
                    // any result is built. The model must therefore be non-null on the back page.
                    mUploadIDcardModel.setIDCardAuthority(upload_IDcard_office.getMiddleEditText());
                    mUploadIDcardModel.setIDCardValidBegin(upload_IDcard_begin_time.getMiddleEditText());
                    mUploadIDcardModel.setIDCardValidEnd(upload_IDcard_end_time.getMiddleEditText());
                    mUploadIDcardModel.setIDCardBackPicture(IDcard_back.getName());

                    CcbLogger.info("ocr", mUploadIDcardModel.toString());
                    // FULL_PROCESS runs a live face capture and then sendIdentityVerify, while
                    // OCR_ONLY reports the collected card data straight away without any face
                    // check.
                    if("FULL_PROCESS".equalsIgnoreCase(CcbUploadIDcardHelper.INSTANCE.getType_sign_contract())){
                        getUserFace();
                    }else if("OCR_ONLY".equalsIgnoreCase(CcbUploadIDcardHelper.INSTANCE.getType_sign_contract())){
                        Bundle bundle = new Bundle();
                        // Unwinds to the page tagged with the same string the front page
                        // registered in onCreate, before the result model is built and reported.
                        CcbActivityManager.getInstance().backToTag(mContext.getResources().getString(R.string.open_sign_contract), bundle);
                        // The OCR_ONLY result holds only card fields copied from the model. None
                        // of the face-verification fields are set.
                        SignContractSJPX03Model model = new SignContractSJPX03Model();
                        model.setCrdt_No(mUploadIDcardModel.getIDCardID());
                        model.setCst_Nm(mUploadIDcardModel.getIDCardName());
                        model.setIDCardAddress(mUploadIDcardModel.getIDCardAddress());
                        model.setIDCardSex(mUploadIDcardModel.getIDCardSex());
                        model.setIDCardNation(mUploadIDcardModel.getIDCardNation());
                        model.setIDCardBirthday(mUploadIDcardModel.getIDCardBirthday());
                        model.setIDCardAuthority(mUploadIDcardModel.getIDCardAuthority());
                        model.setIDCardValidBegin(mUploadIDcardModel.getIDCardValidBegin());
                        model.setIDCardValidEnd(mUploadIDcardModel.getIDCardValidEnd());

                        //完成OpenActivity
                        CcbUploadIDcardHelper.INSTANCE.finishOpenActivitys(true, model);
                    }

                    break;
            }
        }else{
            // SJPX00 uploads the saved JPEG for the current side together with the card number,
            // today's date and the branch id.
            EbsSJPX00Request request = new EbsSJPX00Request();
            request.File_Nm = photo_file;
            switch (mUploadType) {
                case OCR_TYPE_CODE_IDCARD_SIDE_FRONT:
                    // The front side takes the number from the editable row, while the back side
                    // uses the number carried over in the model.
                    request.cardId = upload_IDcard_number.getMiddleEditText();
                    break;
                case OCR_TYPE_CODE_IDCARD_SIDE_BACK:
                    request.cardId = UserIDCardNum;
                    break;
            }
            // Only the date part is sent here, in the yyyyMMdd pattern.
            request.File_Date = getSystemTime("yyyyMMdd");
            request.BRANCHID = mBranchId;
            // The response and the exception are not examined in this callback, so the next step
            // runs whenever onResult is reached.
            request.send(new RunUiThreadResultListener<EbsSJPX00Response>(mContext) {
                @Override
                public void onResult(EbsSJPX00Response ebsSJPX00Response, Exception e) {
                    // The front side moves on to the back page, and the back side copies the back
                    // rows into the model and starts SJPX01.
                    CcbLogger.info(TAG, "UploadData:SJPX00,success;" + mUploadType);
                    switch (mUploadType) {
                        case OCR_TYPE_CODE_IDCARD_SIDE_FRONT:
                            goNextUpload();
                            break;
                        case OCR_TYPE_CODE_IDCARD_SIDE_BACK:
                            mUploadIDcardModel.setIDCardAuthority(upload_IDcard_office.getMiddleEditText());
                            mUploadIDcardModel.setIDCardValidBegin(upload_IDcard_begin_time.getMiddleEditText());
                            mUploadIDcardModel.setIDCardValidEnd(upload_IDcard_end_time.getMiddleEditText());
                            mUploadIDcardModel.setIDCardBackPicture(IDcard_back.getName());
                            CcbLogger.info("ocr", mUploadIDcardModel.toString());
                            sendSJPX01();
                            break;
                    }
                }

                @Override
                protected void showErrDialog(Context context, String errCode, String errMsg) {
                    // An error code equal to this request's TXCODE followed by "." is replaced
                    // with a fixed code and a server-busy message. For a TXCODE of T, a returned
                    // code "T." is shown as "T.MCLWa00108001". Any other code is shown unchanged.
                    String error = request.TXCODE + ".";
                    if (error.equals(errCode)) {
                        errCode = errCode + "MCLWa00108001";
                        errMsg = "服务器忙，请稍后再试。";
                    }
                    super.showErrDialog(context, errCode, errMsg);
                }
            });
        }

    }

    /**
     * Sends the combined holder and card data from both sides, with both image file names. On
     * success it starts the first ZXQY face check with the flow number returned by SJPX01.
     */
    private void sendSJPX01() {

        EbsSJPX01Request request = new EbsSJPX01Request();

        request.Cst_Nm = UserName;
        request.Crdt_No = UserIDCardNum;
        request.Crdt_TpCd = mCardType;
        // The current sign-contract type is sent along in StrUsInd_2, and the ZXQY request sends
        // it again later.
        request.StrUsInd_2 = CcbUploadIDcardHelper.INSTANCE.getType_sign_contract();
        request.Gnd_Cd = mUploadIDcardModel.getIDCardSex();
        request.Ethnct_Cd = mUploadIDcardModel.getIDCardNation();
        request.Brth_Dt = mUploadIDcardModel.getIDCardBirthday();
        request.AvlDt_Dt = mUploadIDcardModel.getIDCardValidBegin();
        request.AvlDt_EdDt = mUploadIDcardModel.getIDCardValidEnd();
        request.Inst_Chn_FullNm = mUploadIDcardModel.getIDCardAuthority();
        request.Dtl_Adr = mUploadIDcardModel.getIDCardAddress();

        //P6 ID （ecifno）,用户identityId
        request.Cst_ID = UserP6ID;
        //userId
        request.CHNL_CUST_NO = UserID;

        // Only the file names are sent here; the images themselves went up earlier through SJPX00.
        request.File_Nm = mUploadIDcardModel.getIDCardPicture();
        request.Upload_FlNm = mUploadIDcardModel.getIDCardBackPicture();//身份证反面文件
        //机构号
        request.BRANCHID = mBranchId;
        request.USERID = UserID;

        // This uses UiResultListener instead of the RunUiThreadResultListener seen elsewhere, and
        // only onSuccess is overridden.
        request.send(new UiResultListener<EbsSJPX01Response>() {
            @Override
            protected void onSuccess(EbsSJPX01Response ebsSJPX01Response) {
                CcbLogger.info(TAG, "UploadData:SJPX01,success;");
                // Count 1 tells sendZXQYFaceModelVerify to send the card avatar and to run the
                // live face capture if the check passes.
                sendZXQYFaceModelVerify(ebsSJPX01Response.PLAT_FLOW_NO, 1, null);
            }
        });

    }


    /**
     * Reads the saved avatar JPEG fully into memory in 1024-byte chunks and returns it
     * Base64-encoded.
     */
    private String getAvatarImage() {
        String str = null;
        byte[] avatarImage = null;
        ByteArrayOutputStream out = null;
        FileInputStream inAvatarImage = null;
        try {
            // If the file is missing or a read fails, the stack trace is printed, avatarImage
            // stays null and is passed to Base64.Encode as it is.
            inAvatarImage = new FileInputStream(new File(IMAGE_STOR_PATH + "/" + IDcard_avatar));
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inAvatarImage.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            inAvatarImage.close();
            out.close();
            avatarImage = out.toByteArray();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Encoding happens outside the try block, so it runs whether or not the read succeeded.
        str = Base64.Encode(avatarImage);
        return str;
    }

    /**
     * Reads the front image named in the model, using the same chunked read and Base64 step as
     * getAvatarImage.
     */
    private String getIDCardFrontImage() {
        String str = null;
        byte[] avatarImage = null;
        ByteArrayOutputStream out = null;
        FileInputStream inAvatarImage = null;
        try {
            inAvatarImage = new FileInputStream(new File(IMAGE_STOR_PATH + "/" + mUploadIDcardModel.getIDCardPicture()));
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inAvatarImage.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            inAvatarImage.close();
            out.close();
            avatarImage = out.toByteArray();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        str = Base64.Encode(avatarImage);
        return str;
    }

    /**
     * Reads the back image named in the model, using the same chunked read and Base64 step as
     * getAvatarImage.
     */
    private String getIDCardBackImage() {
        String str = null;
        byte[] avatarImage = null;
        ByteArrayOutputStream out = null;
        FileInputStream inAvatarImage = null;
        try {
            inAvatarImage = new FileInputStream(new File(IMAGE_STOR_PATH + "/" + mUploadIDcardModel.getIDCardBackPicture()));
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inAvatarImage.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            inAvatarImage.close();
            out.close();
            avatarImage = out.toByteArray();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        str = Base64.Encode(avatarImage);
        return str;
    }

    /**
     * Used only in FULL_PROCESS. It sends the live face image and the HMAC produced by the face
     * capture for a model check. The signing result counts as valid only when the service echoes
     * back the same Comm_Auth_Fields that the helper supplied.
     */
    private void sendIdentityVerify(byte[] faceImgByte, String hMac) {
        MbsLogManager.logI("sendIdentityVerify");
        SPCommFaceModelVerifyRequest request = new SPCommFaceModelVerifyRequest() {
            @Override
            protected void overrideParams() {
                super.overrideParams();
            }
        };

        // The second-level time pattern is used here, unlike the pattern used for file names.
        request.SYSTEM_TIME = getSystemTime("yyyyMMddHHmmss");
        request.Comm_Auth_Fields = CcbUploadIDcardHelper.INSTANCE.getComm_Auth_Fields();
        request.Stm_Chnl_ID = "1345";
        request.Stm_Chnl_Txn_CD = "FACE-WDFZ";
        //hmacVal，人脸客户端带出的hmac
        request.Hmac_Val = hMac;
        request.Cst_Nm = UserName;
        request.CrdTp_Cd = "1010";
        //身份证号
        request.Crdt_No = UserIDCardNum;
        request.Br_ID = "110000000";
        request.Rmrk_1_Rcrd_Cntnt = CcbUploadIDcardHelper.INSTANCE.getRmrk_1_Rcrd_Cntnt();
        // The raw face bytes are Base64-encoded once, and the same string is copied into the
        // result model below.
        request.base64_Ecrp_Txn_Inf = Base64.Encode(faceImgByte);
        request.send(new RunUiThreadResultListener<SPCommFaceModelVerifyResponse>(mContext) {
            @Override
            public void onResult(SPCommFaceModelVerifyResponse response, Exception e) {
                // The response is cast to SubBean and used with no null check, so a missing
                // response or sub bean throws here.
                SPCommFaceModelVerifyResponse.SubBean bean = (SPCommFaceModelVerifyResponse.SubBean) response.getSubJsonBean();
                CcbLogger.info(TAG, "IdentityVerify: SPCommFaceModelVerifyResponse,success");
                Bundle bundle = new Bundle();
                SignContractSJPX03Model model = new SignContractSJPX03Model();
                model.setEnc_Rslt_Info(bean.Enc_Rslt_Info);
                model.setCmp_Rslt_Ind(bean.Cmp_Rslt_Ind);
                model.setSmlr_Dgr_Cmnt(bean.Smlr_Dgr_Cmnt);
                model.setComm_Auth_Fields(bean.Comm_Auth_Fields);
                model.setSYS_EVT_TRACE_ID(bean.SYS_EVT_TRACE_ID);
                // Besides the verification fields, the model also gets the holder name and number
                // and the back-page card fields, so the receiver gets one complete record.
                model.setBase64_Ecrp_Txn_Inf(request.base64_Ecrp_Txn_Inf);
                model.setCrdt_No(UserIDCardNum);
                model.setCst_Nm(UserName);
                model.setIDCardAddress(mUploadIDcardModel.getIDCardAddress());
                model.setIDCardSex(mUploadIDcardModel.getIDCardSex());
                model.setIDCardNation(mUploadIDcardModel.getIDCardNation());
                model.setIDCardBirthday(mUploadIDcardModel.getIDCardBirthday());
                model.setIDCardAuthority(mUploadIDcardModel.getIDCardAuthority());
                model.setIDCardValidBegin(mUploadIDcardModel.getIDCardValidBegin());
                model.setIDCardValidEnd(mUploadIDcardModel.getIDCardValidEnd());

                // The result is accepted only if Comm_Auth_Fields came back non-empty and equal to
                // the value sent. Any other result shows a comparison-failed dialog, and the page
                // stays open for another try.
                if (!TextUtils.isEmpty(bean.Comm_Auth_Fields) && bean.Comm_Auth_Fields.equals(request.Comm_Auth_Fields)) {
                    CcbUploadIDcardAct.this.finish(bundle);
                    //完成OpenActivity
                    CcbUploadIDcardHelper.INSTANCE.finishOpenActivitys(true, model);

                } else {
                    // No error code is given here, only the message.
                    showErrDialog(CcbUploadIDcardAct.this.mContext, "", "报文比对失败");
                }
            }
        });
    }

    /**
     * Starts the face capture for FULL_PROCESS with the face action parameters supplied by the
     * helper, and passes the captured image and HMAC on to sendIdentityVerify.
     */
    private void getUserFace() {

        FaceModelForSignContractUtils.verify(mContext, new FaceModelForSignContractUtils.ISignContractResultListener() {
            @Override
            public IFaceRecognitionListener.FaceActionParamBean getInitFaceActionParamBean() {
                // The helper's faceActionParamBean field is returned as it is, so any setup for it
                // must be done on the helper before this call.
                return CcbUploadIDcardHelper.INSTANCE.faceActionParamBean;
            }

            @Override
            public void success(@NonNull IFaceRecognitionListener.SuccessResult resultBean) {
                // Only the success callback is handled here, so a failed or cancelled capture
                // leaves the page waiting.
                byte[] faceInfoImgByte = resultBean.getFaceInfoImgByte();
                String hMac = resultBean.getHMac();
                sendIdentityVerify(faceInfoImgByte, hMac);
            }
        });
    }

    /**
     * Starts the second step of the ZXQY route: a live face capture whose image goes back to the
     * same flow number, this time with count 2.
     */
    private void getUserFace(final String PLAT_FLOW_NO) {

        FaceModelForSignContractUtils.verify(mContext, new FaceModelForSignContractUtils.ISignContractResultListener() {

            @Override
            public void success(@NonNull IFaceRecognitionListener.SuccessResult resultBean) {
                byte[] faceInfoImgByte = resultBean.getFaceInfoImgByte();
                // Count 2 sends these captured bytes instead of the card avatar. If the check
                // passes, the result is reported.
                sendZXQYFaceModelVerify(PLAT_FLOW_NO, 2, faceInfoImgByte);
            }
        });
    }

    /**
     * Runs one of two ZXQY checks tied to the SJPX01 flow number. Count 1 sends the card avatar
     * and, if it passes, starts the live capture. Any other count sends the captured face and, if
     * it passes, reports the result. A StrUsInd_1 of "0" means the check passed.
     */
    private void sendZXQYFaceModelVerify(String PLAT_FLOW_NO, final int count, byte[] faceInfoImgByte) {

        ZXQYFaceModelVerifyRequest getZXQYFaceModelVerifyRequest = new ZXQYFaceModelVerifyRequest();

        getZXQYFaceModelVerifyRequest.SYSTEM_TIME = getSystemTime("yyyyMMddHHmmss");

        getZXQYFaceModelVerifyRequest.Cst_Nm = UserName;
        getZXQYFaceModelVerifyRequest.Crdt_TpCd = mCardType;
        getZXQYFaceModelVerifyRequest.Crdt_No = UserIDCardNum;

        getZXQYFaceModelVerifyRequest.Cst_ID = UserP6ID;
        getZXQYFaceModelVerifyRequest.CHNL_CUST_NO = UserID;

        getZXQYFaceModelVerifyRequest.StrUsInd_2 = CcbUploadIDcardHelper.INSTANCE.getType_sign_contract();

        getZXQYFaceModelVerifyRequest.PLAT_FLOW_NO = PLAT_FLOW_NO;
        // 首次上送身份证头像，第二次上送人脸采集图像
        getZXQYFaceModelVerifyRequest.base64_Ecrp_Txn_Inf = (1 == count) ? getAvatarImage() : Base64.Encode(faceInfoImgByte);

        // The response's sub bean is cast and read with no null check, as in sendIdentityVerify.
        getZXQYFaceModelVerifyRequest.send(new RunUiThreadResultListener<ZXQYFaceModelVerifyResponse>(mContext) {
            @Override
            public void onResult(ZXQYFaceModelVerifyResponse response, Exception e) {

                ZXQYFaceModelVerifyResponse.ZXQYFaceModelVerifyTextBean bean = (ZXQYFaceModelVerifyResponse.ZXQYFaceModelVerifyTextBean) response.getSubJsonBean();

                //根据返回码判断是否通过
                if ("0".equals(bean.StrUsInd_1)) {

                    CcbLogger.info(TAG, "UploadData: ZXQYFaceModel,success;" + "count = " + count);
                    // Passing count 1 does not finish anything yet; it only opens the face
                    // capture, which comes back here with count 2.
                    if (1 == count) {
                        getUserFace(PLAT_FLOW_NO);
                    } else {

                        // An empty result model is stored and reported, so the confirm button on
                        // this page can report it again later without another upload.
                        signContractSJPX03Model = new SignContractSJPX03Model();

                        CcbUploadIDcardHelper.INSTANCE.finishOpenActivitys(true, signContractSJPX03Model);
                    }

                } else {

                    // Each count has its own error: count 1 means the card avatar did not pass the
                    // identity check, and count 2 means the live face did not match.
                    if (1 == count) {
                        showErrDialog(CcbUploadIDcardAct.this.mContext, "MCLWa00108004", "您的身份核查不通过，请到柜面签约。");

                    } else {
                        showErrDialog(CcbUploadIDcardAct.this.mContext, "MCLWa13012000", "您的脸部信息不匹配。");
                    }

                }
            }
        });
    }

    /**
     * Goes back through the base class first. Only the front page then reports a failed result to
     * the helper with an empty model. Leaving the back page just returns to the front page.
     */
    @Override
    protected void handleBack() {
        super.handleBack();
        // A null page type reaching this switch throws, as it does in onCreate.
        switch (mUploadType) {
            case OCR_TYPE_CODE_IDCARD_SIDE_FRONT:
                CcbUploadIDcardHelper.INSTANCE.finishOpenActivitys(false,new SignContractSJPX03Model());
                CcbLogger.info(TAG, "handleBack:success;" + mUploadType);
                break;
        }
    }

    /**
     * Finishes any activity this one started with request code 1, using the standard
     * Activity.finishActivity. The result object itself is ignored.
     */
    @Override
    public void onResult(Object result) {
        finishActivity(1);
    }
}
