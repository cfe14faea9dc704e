/*
 * Collects a name, an ID card number and up to two card pictures, and submits them as one
 * multipart form through CertificationPresenter. Each picture slot sets tag before a dialog offers
 * camera or gallery. Missing permissions are requested first, and onAuth resumes the same action
 * from its request code. onActivityResult reads tag to decide which slot and which file field get
 * the picture. Loading, success and failure come back through the CertificationContract.View
 * callbacks.
 */
package org.lorlavik.app.ui.mine.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.PermissionActivity;
import org.lorlavik.app.ui.widget.NavToolBar;
import org.lorlavik.app.util.FileUtil;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.PermissionManager;
import org.lorlavik.app.util.ToastUtil;
import org.lorlavik.app.util.ValideUtil;

/**
 * 身份认证
 */
public class CertificationActivity extends PermissionActivity implements TextWatcher, CertificationContract.View {
    private CertificationPresenter presenter;
    private NavToolBar navToolBar;
    private EditText nameEdit,idCardNumberEdit;
    private ImageView idCard1,idCard2;
    private Button button;
    /**
     * REQUEST_CAMERA_CODE is used twice: as the permission request code handed to onAuth and as
     * the camera's activity result code. REQUEST_SDCARD_CODE is only a permission code; the
     * gallery result comes back under REQUEST_GET_IMAGE.
     */
    private final int REQUEST_SDCARD_CODE=0x18;
    private final int REQUEST_GET_IMAGE=0x11;
    private final int REQUEST_CAMERA_CODE=0x12;
    private Uri uri;
    /**
     * Which slot the next picture fills: 1 for idCard1 and file1, 2 for idCard2 and file2. The
     * slot's click handler sets it before the dialog opens, and it is read when the result
     * arrives, so a pick fills only the slot last tapped.
     */
    private int tag;
    /**
     * These become the firstPic and secondPic parts. Each stays null until a picture comes back
     * for its slot, and a later pick replaces it.
     */
    private File file1,file2;
    /**
     * Kept in a field because the camera result intent is never read; onActivityResult takes the
     * picture from this path.
     */
    private File cameraSavePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        initView();
    }

    private void initView() {
        presenter=new CertificationPresenter(this);
        navToolBar=findViewById(R.id.nav);
        nameEdit=findViewById(R.id.name);
        idCardNumberEdit=findViewById(R.id.id_card_number);
        idCard1=findViewById(R.id.id_card1);
        idCard2=findViewById(R.id.id_card2);
        button=findViewById(R.id.btn_submit);

        // Both fields share this activity as watcher, so afterTextChanged sees whichever field was
        // just edited and sets the button from that field alone.
        nameEdit.addTextChangedListener(this);
        idCardNumberEdit.addTextChangedListener(this);


        navToolBar.setOnNavToolBarItemClickListener(new NavToolBar.OnNavToolBarItemClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        idCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag=1;
                showPhotoDialog();
            }
        });
        idCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag=2;
                showPhotoDialog();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=nameEdit.getText().toString().trim();
                String idNumber=idCardNumberEdit.getText().toString().trim();
                // Checks run in order: empty name, empty number, then number format. The first
                // failure shows its toast and nothing is sent.
                if(name.length()==0){
                    ToastUtil.showToast("姓名不能为空");
                    return;
                }
                if(idNumber.length()==0){
                    ToastUtil.showToast("身份证号码不能为空");
                    return;
                }
                if(!ValideUtil.isIdCard(idNumber)){
                    ToastUtil.showToast("身份证号码错误");
                    return;
                }
                MultipartBody.Builder builder=new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("customerId", LoginUtil.getInstance().getUserId());
                builder.addFormDataPart("name",name);
                builder.addFormDataPart("iDNumber",idNumber);

                // Pictures are attached only as a pair. With one or none picked, the form goes out
                // with just the three text parts.
                if(file1!=null&&file2!=null){
                    RequestBody file1Body=MultipartBody.create(MultipartBody.FORM,file1);
                    RequestBody file2Body=MultipartBody.create(MultipartBody.FORM,file2);
                    builder.addFormDataPart("firstPic",file1.getName(),file1Body);
                    builder.addFormDataPart("secondPic",file2.getName(),file2Body);
                }
                presenter.submitCertification(builder.build());
            }
        });

    }


    private void showPhotoDialog(){
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        View view=View.inflate(this,R.layout.portrait_select_dialog,null);
        dialog.setView(view);

        view.findViewById(R.id.open_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The camera needs camera and storage permission, since the shot is written to
                // external storage. Without them the request goes out under REQUEST_CAMERA_CODE,
                // and onAuth opens the camera afterwards.
                if (!PermissionManager.hasPermissions(CertificationActivity.this,
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionManager.requestPermissions(
                            CertificationActivity.this, REQUEST_CAMERA_CODE,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    openCamera();
                }
            }
        });

        view.findViewById(R.id.open_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (!PermissionManager.hasPermissions(CertificationActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionManager.requestPermissions(
                            CertificationActivity.this, REQUEST_SDCARD_CODE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    openPhoto();
                }
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    private void  openCamera(){
        // Each shot gets a new file stamped with the current milliseconds, so captures don't
        // overwrite each other. FileUtil turns it into the Uri passed as EXTRA_OUTPUT.
        cameraSavePath = new File(Environment.getExternalStorageDirectory()
                .getPath() + "/" +System.currentTimeMillis()+ ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        uri = FileUtil.uriFromFile(this, cameraSavePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    //打开相册
    private void openPhoto(){
        Intent intent=new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        startActivityForResult(intent,REQUEST_GET_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results fall through both branches and leave the slots and files unchanged.
        if(REQUEST_GET_IMAGE==requestCode&&resultCode==RESULT_OK){//相册
            Uri uri=data.getData();
            // The picked content Uri is resolved to a filesystem path, because both the preview
            // decoder and the upload work from a File.
            String imagePath=FileUtil.getPathFromUri(getBaseContext(),uri);
            File file=new File(imagePath);
            if(tag==1){
                // The file is decoded at about the slot's size for the preview.
                idCard1.setImageBitmap(decodePreview(imagePath, idCard1));
                file1=file;
            }
            else if(tag==2){
                idCard2.setImageBitmap(decodePreview(imagePath, idCard2));
                file2=file;
            }
        }
        else if(REQUEST_CAMERA_CODE==requestCode&&resultCode==RESULT_OK){//相机
            // The picture is read back from cameraSavePath, the same path that was given as
            // EXTRA_OUTPUT.
            if(tag==1){
                idCard1.setImageBitmap(decodePreview(cameraSavePath.getPath(), idCard1));
                file1=cameraSavePath;
            }
            else if(tag==2){
                idCard2.setImageBitmap(decodePreview(cameraSavePath.getPath(), idCard2));
                file2=cameraSavePath;
            }
        }
    }

    /**
     * Decodes the picture halved as often as it stays larger than the slot, so a camera photo
     * doesn't take its full size in memory.
     */
    private Bitmap decodePreview(String path, ImageView slot) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Another doubling happens only while both halved sides still exceed the slot. Example
        // with a 4000x3000 photo in a 500x300 slot: 2000x1500 is larger, so the size becomes 2;
        // 1000x750 is larger, so it becomes 4; 500 is not above 500, so it stops at 4 and decodes
        // about 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) > slot.getWidth()
                && options.outHeight / (options.inSampleSize * 2) > slot.getHeight()) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enabled once the edited field holds at least two characters.
        button.setEnabled(s.length()>1);
    }

    /**
     * Maps the request code given to PermissionManager.requestPermissions back to the action that
     * asked for permission.
     */
    @Override
    public void onAuth(int mRequestCode) {
        if(REQUEST_SDCARD_CODE==mRequestCode){
            openPhoto();
        }
        else if(REQUEST_CAMERA_CODE==mRequestCode){
            openCamera();
        }
    }

    @Override
    public void showLoading() {
        // hideLoading, which the contract also requires, is not declared here and comes from the
        // superclass.
        super.showLoading("提交中...");
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast("提交成功");
    }

    @Override
    public void onFail(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's view reference, so a response that arrives after the
        // screen closes is dropped.
        if(presenter!=null){
            presenter.onDetach();
        }
    }
}
