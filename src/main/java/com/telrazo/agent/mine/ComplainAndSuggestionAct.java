/*
 * Builds a complaint and suggestion form with a feedback category, free text and up to five
 * attached images, and submits it to the server. Images come from the camera or the gallery
 * through a shared popup. The permission callback launches the chosen source, and onActivityResult
 * adds the resulting path to a FlowLayout whose last child is a placeholder tile while there is
 * room. On submit, the attached images are zipped and uploaded first. The returned file URI is
 * then sent with the category and text through request(), which opens the success screen.
 */
package com.telrazo.agent.mine;

import android.Manifest;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrazo.agent.BaseActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.model.ImageResult;
import com.telrazo.agent.model.RopStatusResult;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.net.Transformer;
import com.telrazo.agent.pop.SelectImagePop;
import com.telrazo.agent.util.BitmapUtil;
import com.telrazo.agent.util.DimenTool;
import com.telrazo.agent.util.FileProviderUtil;
import com.telrazo.agent.util.FlowLayout;
import com.telrazo.agent.util.ZipUtil;
import com.telrazo.agent.widget.ImageItem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ComplainAndSuggestionAct extends BaseActivity implements View.OnClickListener {
    ImageView backIv;

    FlowLayout imageLayout;
    
    
    EditText contentEt;
    LinearLayout productLl;
    LinearLayout qualityLl;
    LinearLayout otherLl;
    TextView productTv;
    TextView serviceTv;
    TextView otherTv;
    
    Button submitBtn;
    /**
     * Category code sent to the server: 1 for product, 2 for service quality, 0 otherwise. It is
     * assigned only inside request() from the selected layout.
     */
    int type;
    /**
     * Placeholder "add image" tile, always kept as the last child of imageLayout. It is null while
     * the layout is full, and several counts in this class subtract it.
     */
    ImageItem imageItem0;
    /**
     * Path of the most recently processed image. afterChosePic sets it as a side effect, and
     * onActivityResult then reads it.
     */
    String imagePath;
    
    /**
     * Image source popup, built once on first use and reused on every later tap.
     */
    PopupWindow selectPop;
    Uri uriForFile;
    /**
     * Target file for the camera capture. onActivityResult checks it to see whether a photo was
     * actually written.
     */
    File file;
    String zipFilePath;
    
    /**
     * Zip from the previous submit attempt. It is deleted before a new zip is created so repeated
     * submits do not pile up archives.
     */
    File zipFile;
    /**
     * Total number of children, placeholder included, at which the placeholder is swapped for a
     * real image. With 5, four images plus the placeholder fill the layout, and a fifth image
     * replaces the placeholder.
     */
    public int maxCount = 5;
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            file = new File(savedInstanceState.getString("photoFile"));
        }
        setContentView(R.layout.act_complain_and_suggestion);
        setStatusBar(getResources().getColor(R.color.white), true);
        
        backIv = (ImageView) findViewById(R.id.back_iv);
        submitBtn = (Button)findViewById(R.id.btn_action);
        imageLayout = (FlowLayout)findViewById(R.id.imageLayout);
    
        backIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    
        productLl = (LinearLayout)findViewById(R.id.product);
        qualityLl = (LinearLayout)findViewById(R.id.service_quilty);
        otherLl = (LinearLayout)findViewById(R.id.other_advice);
        productTv = (TextView)findViewById(R.id.productTv);
        serviceTv = (TextView)findViewById(R.id.serviceTv);
        otherTv = (TextView)findViewById(R.id.otherTv);
    
        productLl.setOnClickListener(this);
        qualityLl.setOnClickListener(this);
        otherLl.setOnClickListener(this);
    
    
        contentEt = (EditText) findViewById(R.id.editText);
        // A 6dp gap is used both between tiles in a row and between rows. addEmptyView then seeds
        // the layout with the placeholder so the user has something to tap.
        int space = DimenTool.dip2px(this, 6);
        imageLayout.setHorizontalSpacing(space);
        imageLayout.setVerticalSpacing(space);
        addEmptyView();
    }
    
    
    /**
     * Creates a fresh placeholder tile and appends it to the end of the layout. Callers must only
     * do this when imageItem0 is null, or a second placeholder appears. Its delete callback is
     * empty because the placeholder itself is never removed by the user.
     */
    public void addEmptyView() {
        imageItem0 = new ImageItem(this);
        imageItem0.setLocalRes(R.drawable.pic_upload_min);
        
        imageItem0.setListener(new ImageItem.ImageListener() {
            @Override
            public void ivClickListener() {
                showSelectPop();
                
            }
    
            @Override
            public void deleteListener() {
        
            }
        });
        imageLayout.addView(imageItem0);
    }
    
    /**
     * Adds an image while keeping the placeholder invariant. When the layout already holds
     * maxCount children, the placeholder is removed and the image takes its slot. If the layout is
     * full and no placeholder exists, the image is dropped. Example: 4 images plus placeholder
     * equals 5, so the placeholder goes away and the fifth image is appended.
     */
    public void add(String localUrl){
        if (imageLayout.getChildCount() == maxCount){
            if (imageItem0 != null){
                imageLayout.removeView(imageItem0);
                imageItem0 = null;
                addImage(localUrl);
            }
        } else {
            addImage(localUrl);
        }
    }
    
    /**
     * Builds a tile for one local image. Deleting the tile brings the placeholder back once there
     * is room, that is, at most 4 children and no placeholder present.
     */
    public void addImage(String localUrl){
        final ImageItem imageItem = new ImageItem(ComplainAndSuggestionAct.this);
    
        imageItem.setLocalUrl(localUrl);
    
        imageItem.setListener(new ImageItem.ImageListener() {
            @Override
            public void ivClickListener() {
                showSelectPop();
            }
        
            @Override
            public void deleteListener() {
            
                imageLayout.removeView(imageItem);
                
                if (imageLayout.getChildCount() <= 4 && imageItem0 == null){
                    addEmptyView();
                }
            }
        });
    
        // When the placeholder exists, it is at index count-1, so inserting at that index keeps it
        // last. Example: with 2 images and the placeholder, count is 3 and the new image goes in
        // at index 2, ahead of the placeholder.
        if (imageLayout.getChildCount() >= 1){
            if (imageItem0 == null){
                imageLayout.addView(imageItem);
            } else {
                imageLayout.addView(imageItem, imageLayout.getChildCount() - 1);
            }
        }
    }
    
    
    /**
     * Hides the soft keyboard first, then shows the image source popup centred over the form with
     * the window dimmed.
     */
    public void showSelectPop(){
    
        if (softKeyIsOpen()){
            closeSoftKey();
        }
        
        if (selectPop == null){
            SelectImagePop selectImagePop = new SelectImagePop(ComplainAndSuggestionAct.this);
            selectImagePop.setListener(new SelectImagePop.SelectPopListener() {
                @Override
                public void takePhoto() {
                    // CAMERA is deliberately first in the array because setPermissionOprate routes
                    // on permission[0]. That is how a camera request is told apart from the album
                    // request, which starts with WRITE_EXTERNAL_STORAGE.
                    requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            "该功能需获取储存设备，通讯录，相机等权限，才可正常使用");
                    dismissPop();
                }
            
                @Override
                public void album() {
                    requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            "该功能需要获取储存设备权限才可正常使用");
                    dismissPop();
                }
            
                @Override
                public void cancel() {
                    dismissPop();
                }
            });
        
            // The popup fills the screen and is created only once. Its dismiss listener restores
            // full opacity, undoing the 0.5 dim applied every time it is shown.
            selectPop = new PopupWindow(selectImagePop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            selectPop.setOnDismissListener(() -> backgroundAlpha(1.0f));
            ColorDrawable dw = new ColorDrawable(0);
            // A transparent background together with focusable lets the popup take focus and be
            // dismissed like a normal dialog.
            selectPop.setBackgroundDrawable(dw);
            selectPop.setFocusable(true);
            selectPop.setAnimationStyle(R.style.pop_translate_top_buttom);
        }
        backgroundAlpha(0.5f);

        selectPop.showAtLocation(imageLayout, Gravity.CENTER, 0, 0);
    
    
    }
    
    public void dismissPop(){
        if (selectPop != null && selectPop.isShowing()){
            selectPop.dismiss();
        }
    }
    
    @Override
    public void setPermissionOprate(String[] permission, boolean isSuccess) {
        super.setPermissionOprate(permission, isSuccess);
        
        if (permission != null && permission.length > 0 && permission[0].equals(Manifest.permission.CAMERA)){
            //当请求权限是相机权限时
            if (isSuccess){
                file = getPhotoPath();
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The output file is passed as a content URI from FileProviderUtil rather than
                    // a raw file path. The camera app writes the photo there, and onActivityResult
                    // later checks that same file.
                    uriForFile = FileProviderUtil.getUriForFile(getActivity(), file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    toastInfo("打开相机失败");
                }
                
            } else {
                toastInfo("获取权限失败，无法打开相机");
            }
        } else if (permission != null && permission.length > 0 && permission[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            //当请求权限是读取储存权限时
    
            if (isSuccess){
                //成功
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 110);
            } else {
                //失败
                toastInfo("获取权限失败，无法打开相册");
            }
        }
    }
    
    
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (file != null) {
            outState.putString("photoFile", file.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 ){
            if (resultCode==RESULT_OK) {
                if (file.exists() && file.length() > 0) {
                    imagePath = file.getAbsolutePath();
                    imagePath = BitmapUtil.getFileByName(this, imagePath, 90);
                    add(imagePath);
                } else {
                    toastInfo("拍摄失败");
                }
            }
            
        } else if (requestCode == 110 ) {
            if (resultCode==RESULT_OK) {
                //相册成功
                if (data != null && data.getData() != null) {
                    // afterChosePic updates imagePath itself, so a non-null return is the only
                    // sign that imagePath now refers to the picked image.
                    if (afterChosePic(data) != null) {
                        add(imagePath);
                    }
                    
                } else {
                    toastInfo("获取图片失败");
                }
            }
        }
    }
    
    
    
    /**
     * Resolves the picked gallery URI to a file path through the MediaStore DATA column, reading
     * the first row. It returns null, leaving imagePath unchanged, when the cursor is null, the
     * path is null, or any exception occurs. The cursor is always closed in finally.
     */
    private Uri afterChosePic(Intent data) {
        // 查询所选图片的文件路径
        String[] filePath = {MediaStore.Images.Media.DATA};
        
        CursorLoader loader = new CursorLoader(getActivity(), data.getData(),
                filePath, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return null;
        }
        try{
            int columnIndex = cursor.getColumnIndexOrThrow(filePath[0]);
            cursor.moveToFirst();
            String picPath = cursor.getString(columnIndex);
            if (picPath != null) {
                imagePath = BitmapUtil.getFileByName(getActivity(), picPath, 90);
                
                return Uri.fromFile(new File(imagePath));
            } else {
                toastInfo("获取图片失败");
            }
        } catch (Exception e){
        
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return null;
    }
    
    /**
     * Photos go into a "sijibao" folder on external storage when it is mounted, otherwise into the
     * app cache directory under the same folder name.
     */
    protected File getPhotoDirectory() {
        File file = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory()
                    + "/sijibao");
        } else {
            file = new File(getBaseContext().getCacheDir() + "/sijibao");
        }
        return file;
    }
    
    /**
     * mkdirs creates the folder on first use. Its result is ignored, and an existing folder is
     * fine.
     */
    protected File getPhotoPath() {
        File photoDirectory = getPhotoDirectory();
        photoDirectory.mkdirs();
        File photoPath = new File(photoDirectory, getPhotoFilename());
        return photoPath;
    }
    
    /**
     * The file name has one-second resolution, so two captures within the same second map to the
     * same file name.
     */
    protected String getPhotoFilename() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.US);
        Date date = new Date();
        String filename = dateFormat.format(date) + ".jpg";
        return filename;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.btn_action:
                submit();
                break;
            case R.id.product:
                productLl.setSelected(true);
                qualityLl.setSelected(false);
                otherLl.setSelected(false);
                
                productTv.setTextColor(Color.parseColor("#ffffff"));
                serviceTv.setTextColor(Color.parseColor("#666666"));
                otherTv.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.service_quilty:
                
                productLl.setSelected(false);
                qualityLl.setSelected(true);
                otherLl.setSelected(false);
                
                productTv.setTextColor(Color.parseColor("#666666"));
                serviceTv.setTextColor(Color.parseColor("#ffffff"));
                otherTv.setTextColor(Color.parseColor("#666666"));
                
                break;
            case R.id.other_advice:
                
                productLl.setSelected(false);
                qualityLl.setSelected(false);
                otherLl.setSelected(true);
                
                productTv.setTextColor(Color.parseColor("#666666"));
                serviceTv.setTextColor(Color.parseColor("#666666"));
                otherTv.setTextColor(Color.parseColor("#ffffff"));
                
                break;
                
        }
    }
    
    /**
     * Validates that a category is chosen and text is entered. If only the placeholder is present,
     * it sends the complaint with an empty image URI. Otherwise it collects the image paths, zips
     * them, uploads the zip, and lets upload() chain into request().
     */
    public void submit() {
        if (!productLl.isSelected() && !qualityLl.isSelected() && !otherLl.isSelected()){
            toastInfo("请选择反馈类型");
            return;
        }
        
        if (TextUtils.isEmpty(contentEt.getText().toString())){
            toastInfo("请输入反馈内容");
            return;
        }
        
        if (imageLayout.getChildCount() == 1 && imageItem0 != null) {
            
            request("");
            return;
        }
        
        showLoadingDialog();
        
        List<String> imageList = new ArrayList<>();
        // The placeholder is always the last child, so excluding it only needs the loop bound
        // reduced by one. Example: 3 images plus placeholder gives 4 children, so num is 3.
        int num = imageItem0 == null ? imageLayout.getChildCount() : imageLayout.getChildCount()-1;
        for (int i=0;i < num;i++){
            if (imageLayout.getChildAt(i) instanceof ImageItem){
                imageList.add(((ImageItem)imageLayout.getChildAt(i)).getLocalUrl());
            }
        }
        
        if (zipFile != null && zipFile.exists())
            zipFile.delete();
    
        // A millisecond timestamp in the name keeps each attempt's archive distinct. The directory
        // is the same external "sijibao" folder used for photos.
        zipFilePath =  Environment.getExternalStorageDirectory() + "/sijibao/" + System.currentTimeMillis()+".zip";
        zipFile = new File(zipFilePath);
        if (imageList.size() > 0){
            try {
                List<File> files = new ArrayList<>();
                for (String path : imageList){
                    files.add(new File(path));
                }
                zipFile.getParentFile().mkdirs();
                ZipUtil.zipFiles(files,zipFile);
                // The archive size limit is 20 MiB, that is, 20,971,520 bytes.
                if (zipFile.length() >= 1024 * 1024  * 20){
                    toastInfo("您选择的文件过大请适当的删除某些图片");
                    dismissLoadingDialog();
                    return;
                } else {
                    zipFilePath = zipFile.getPath();
                }
                
            } catch (IOException e) {
                e.printStackTrace();
                toastInfo("图片压缩失败");
                dismissLoadingDialog();
                return;
            }
    
            upload(zipFile);
        } else {
            request("");
        }
    }
    
    
    /**
     * Uploads the zip. A response with code 0 and a non-empty fileUri passes that URI on to
     * request() and keeps the loading dialog open. Any other response or an error closes the
     * dialog and shows the server message when there is one.
     */
    public void upload(File imageFile){
        NetRequest.getInstance().uploadImage(imageFile).compose(Transformer.<ImageResult>switchSchedulers()).subscribe(new ResponseObserver<ImageResult>() {
            @Override
            protected void onError(String errMsg) {
                toastInfo(errMsg);
                dismissLoadingDialog();
            }
        
            @Override
            protected void onSuccess2(ImageResult result) {
                super.onSuccess2(result);
                if (result != null && result.code ==0 && result.data != null && !TextUtils.isEmpty(result.data.fileUri)){
                        request(result.data.fileUri);
                } else {
                    dismissLoadingDialog();
                    if (result != null) {
                        toastInfo(result.message);
                    }
                }
            }
        
        
            @Override
            protected void onSuccess(String responseStr) {
        
            }
        });
    }
    
    
    /**
     * Maps the selected layout to the category code, then posts the code as a string together with
     * the text and image URI. On success it opens ComplainSuccessAct and finishes this screen.
     * Both outcomes close the loading dialog opened in submit().
     */
    public void request(String uri){
        if (productLl.isSelected()){
            type = 1;
        } else if (qualityLl.isSelected()){
            type = 2;
        } else {
            type = 0;
        }
        NetRequest.getInstance().complain(type + "", contentEt.getText().toString(), uri).compose(Transformer.<RopStatusResult>switchSchedulers()).subscribe(new ResponseObserver<RopStatusResult>() {
            @Override
            protected void onError(String errMsg) {
                toastInfo(errMsg);
                dismissLoadingDialog();
            }
        
            @Override
            protected void onSuccess2(RopStatusResult result) {
                super.onSuccess2(result);
                dismissLoadingDialog();
                
                if (result.isSuccess()){
                    Intent inetnt = new Intent(ComplainAndSuggestionAct.this, ComplainSuccessAct.class);
                    startActivity(inetnt);
                    finish();
                } else {
                    toastInfo(result.getErrorMsg());
                }
            }
        
        
            @Override
            protected void onSuccess(String responseStr) {
        
            }
        });
    }
}
